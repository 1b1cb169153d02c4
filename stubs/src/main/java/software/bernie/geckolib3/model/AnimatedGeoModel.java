// Stand-in for GeckoLib 3 (1.16.5) (not the real GeckoLib): where an animatable's model, texture and animations live.
package software.bernie.geckolib3.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.ResourceLocation;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.geo.render.built.GeoCube;
import software.bernie.geckolib3.geo.render.built.GeoModel;

/**
 * Supplies the model, texture and animation locations for an animatable, and turns a geometry JSON
 * into a tree of bones and cubes that is cached by location. Unlike GeckoLib, whose model provider
 * runs an animation processor that poses the bones each frame, this stub has no animation step, so
 * bones keep the pose read from the file.
 */
public abstract class AnimatedGeoModel<T extends IAnimatable> {
    /** Built models by location, shared by every provider (as the game's model cache is). */
    private static final Map<ResourceLocation, GeoModel> MODELS = new ConcurrentHashMap<>();

    public abstract ResourceLocation getModelLocation(T object);

    public abstract ResourceLocation getTextureLocation(T object);

    public abstract ResourceLocation getAnimationFileLocation(T object);

    /** The model at a location, read once from the classpath resource assets/<ns>/<path>. */
    public GeoModel getModel(ResourceLocation location) {
        // GeckoLib takes models from a cache filled during the game's resource reload; this stub
        // instead reads the classpath the first time a location is asked for.
        return MODELS.computeIfAbsent(location, AnimatedGeoModel::load);
    }

    private static GeoModel load(ResourceLocation location) {
        String resource = "/assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = AnimatedGeoModel.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("geo model not found on the classpath: " + resource);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return build(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read geo model " + resource, e);
        }
    }

    /**
     * Builds a model from a Bedrock-style geometry file: the first entry of "minecraft:geometry"
     * (or the first "geometry.*" object), its "bones" with name, parent, pivot, rotation (degrees)
     * and "cubes" (origin, size, inflate, pivot, rotation). The file's X axis is mirrored into
     * render space (x to -x), so rotations about Y and Z change sign.
     */
    static GeoModel build(JsonObject root) {
        JsonObject geometry = null;
        if (root.has("minecraft:geometry")) {
            geometry = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        } else {
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getKey().startsWith("geometry.")) {
                    geometry = e.getValue().getAsJsonObject();
                    break;
                }
            }
        }
        GeoModel model = new GeoModel();
        if (geometry == null || !geometry.has("bones")) {
            return model;
        }
        Map<String, GeoBone> byName = new HashMap<>();
        Map<GeoBone, String> parentNames = new HashMap<>();
        for (JsonElement el : geometry.getAsJsonArray("bones")) {
            JsonObject b = el.getAsJsonObject();
            GeoBone bone = new GeoBone(b.get("name").getAsString());
            float[] pivot = vec(b, "pivot");
            bone.pivotX = -pivot[0];
            bone.pivotY = pivot[1];
            bone.pivotZ = pivot[2];
            float[] rot = vec(b, "rotation");
            bone.rotationX = (float) Math.toRadians(rot[0]);
            bone.rotationY = (float) Math.toRadians(-rot[1]);
            bone.rotationZ = (float) Math.toRadians(-rot[2]);
            if (b.has("cubes")) {
                for (JsonElement c : b.getAsJsonArray("cubes")) {
                    bone.childCubes.add(cube(c.getAsJsonObject(), bone));
                }
            }
            byName.put(bone.name, bone);
            if (b.has("parent")) {
                parentNames.put(bone, b.get("parent").getAsString());
            } else {
                model.topLevelBones.add(bone);
            }
        }
        for (Map.Entry<GeoBone, String> e : parentNames.entrySet()) {
            GeoBone parent = byName.get(e.getValue());
            if (parent == null) {
                model.topLevelBones.add(e.getKey());
            } else {
                e.getKey().parent = parent;
                parent.childBones.add(e.getKey());
            }
        }
        return model;
    }

    private static GeoCube cube(JsonObject c, GeoBone bone) {
        float[] origin = vec(c, "origin");
        float[] size = vec(c, "size");
        float inflate = c.has("inflate") ? c.get("inflate").getAsFloat() : 0.0F;
        float[] rot = vec(c, "rotation");
        boolean hasPivot = c.has("pivot");
        float[] pivot = vec(c, "pivot");
        return new GeoCube(
                -(origin[0] + size[0]) - inflate, origin[1] - inflate, origin[2] - inflate,
                -origin[0] + inflate, origin[1] + size[1] + inflate, origin[2] + size[2] + inflate,
                hasPivot ? -pivot[0] : bone.pivotX, hasPivot ? pivot[1] : bone.pivotY, hasPivot ? pivot[2] : bone.pivotZ,
                (float) Math.toRadians(rot[0]), (float) Math.toRadians(-rot[1]), (float) Math.toRadians(-rot[2]));
    }

    /** A 3-number array member, zeros when absent. */
    private static float[] vec(JsonObject o, String key) {
        float[] v = new float[3];
        if (o.has(key) && o.get(key).isJsonArray()) {
            JsonArray a = o.getAsJsonArray(key);
            for (int i = 0; i < 3 && i < a.size(); i++) {
                v[i] = a.get(i).getAsFloat();
            }
        }
        return v;
    }
}
