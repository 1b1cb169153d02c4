/*
 * Runs a sieve block entity that turns rubble items into drops over a number of progress steps,
 * wears down its mesh and frame, and reports that wear to nearby players. A manual path
 * (startSieving, advanceProgress, stopSieving) and an automatic path (autoAdvance, which pulls
 * from five input slots) both finish a cycle by calling dropOutputs and then decrementDurability.
 * Both of those read the shared fields rubbleType, rubbleGrade, isRareRubble and
 * sievingPlayerUUID, and dropOutputs clears the rubble fields afterwards. On the REINFORCED tier
 * the slots are exposed upward as an item handler, outputs go into a handler below, and experience
 * earned with no player is stored until collectStoredExp. writeCommonNbt and readCommonNbt carry
 * the state for saving and syncing, and the tick method relays scheduled inspection messages.
 */
package com.zalvano.prospectoroverhaul;

import com.zalvano.prospectoroverhaul.api.ProspectorRegistry;
import com.zalvano.prospectoroverhaul.config.ToolConfig;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.HopperContainer;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

@SuppressWarnings("deprecation")
public class SieveTileEntity extends TileEntity implements ITickableTileEntity, IAnimatable, IInventory, INamedContainerProvider {

    int autoTimer = 0;
    /**
     * Five input slots that start empty; autoAdvance fills cycles from them, and outside code
     * reaches them through the inventory overrides or inputCap.
     */
    private final NonNullList<ItemStack> inputSlots = NonNullList.func_191197_a(5, ItemStack.field_190927_a);
    /**
     * Built lazily around this entity, so anything inserted through the handler lands in
     * inputSlots via the inventory overrides below.
     */
    private final LazyOptional<IItemHandler> inputCap = LazyOptional.of(() -> new InvWrapper(this));

    private int progress = 0;
    /**
     * Cycle length in progress points; it stays 80 until setTier or readCommonNbt takes it from
     * the tier.
     */
    private int maxProgress = 80; 
    private boolean isSieving = false;
    /**
     * True when a manual cycle was stopped partway, with progress kept so the next start resumes
     * it.
     */
    private boolean isPaused = false;
    private int soundTimer = 0;
    /**
     * Player who started the current manual cycle; dropOutputs and decrementDurability use it to
     * look up who receives experience and messages.
     */
    private UUID sievingPlayerUUID = null;
    private long lastInteractionTime = 0;
    /**
     * Window in milliseconds used by isBeingInteracted.
     */
    private static final long INTERACTION_TIMEOUT = 500;

    // Identity
    private Item rubbleType = null;
    private SieveTier tier = SieveTier.BASIC;

    // Durability
    private int meshDurability  = 100;
    /**
     * Stays 0 for tiers without a frame, as set by setTier.
     */
    private int frameDurability = 0;

    // Pending inspection message
    private String pendingInspectionMessage = null;
    /**
     * Number of ticks left for the tick method to keep resending pendingInspectionMessage.
     */
    private int inspectionMessageTimer = 0;
    private UUID inspectionPlayerUUID = null;

    // Rare rubble state
    private SieveDropTable.RubbleGrade rubbleGrade = null;
    /**
     * Set from isRareRubbleItem when a cycle starts; only rare rubble rolls a grade.
     */
    private boolean isRareRubble = false;

    // Stockpiled EXP — Reinforced Sieve only
    private float storedExp = 0f;

    public SieveTileEntity() {
        // Binds this entity to the SIEVE type registered in ModTileEntities.
        super(ModTileEntities.SIEVE.get());
    }

    // --- Tier / Durability setters ---

    public void setTier(SieveTier tier) {
        // Restores full durability for the new tier, so calling this on a worn sieve also repairs
        // it; unlike the setters below it does not call func_70296_d.
        this.tier          = tier;
        this.maxProgress   = tier.getMaxProgress();
        this.meshDurability  = tier.getMeshDurability();
        this.frameDurability = tier.hasFrame() ? tier.getFrameDurability() : 0;
    }

    public void setMeshDurability(int value) {
        // Negative values clamp to 0, e.g. -5 is stored as 0.
        this.meshDurability = Math.max(0, value);
        func_70296_d();
    }

    public void setFrameDurability(int value) {
        this.frameDurability = Math.max(0, value);
        func_70296_d();
    }

    public int    getMeshDurability()  { return meshDurability; }
    public int    getFrameDurability() { return frameDurability; }
    public boolean isSieving()        { return isSieving; }
    public boolean isPaused()         { return isPaused; }
    public SieveTier getTier()        { return tier; }
    /**
     * Fraction of the cycle done, e.g. progress 20 of maxProgress 80 gives 0.25.
     */
    public float  getProgress()       { return (float) progress / maxProgress; }
    public Item   getRubbleType()     { return rubbleType; }

    public boolean isBeingInteracted() {
        // True for 500 ms after the last updateInteractionTime call.
        return System.currentTimeMillis() - lastInteractionTime < INTERACTION_TIMEOUT;
    }

    public void updateInteractionTime() {
        this.lastInteractionTime = System.currentTimeMillis();
    }

    // --- Collect stockpiled EXP ---

    public void collectStoredExp(PlayerEntity player) {
        // Nothing happens when no experience is stored or when func_201670_d() is true; the orb
        // code below casts field_145850_b to ServerWorld.
        if (storedExp <= 0 || field_145850_b == null || field_145850_b.func_201670_d()) return;

        // The whole part is always given and the fraction becomes a chance of one extra point,
        // e.g. 4.3 stored gives 4, or 5 with 30% odds.
        int expToGive = (int) storedExp;
        float frac = storedExp - expToGive;
        if (new Random().nextFloat() < frac) expToGive++;

        if (expToGive > 0) {
            field_145850_b.func_217376_c(new ExperienceOrbEntity((ServerWorld) field_145850_b,
                    func_174877_v().func_177958_n() + 0.5, func_174877_v().func_177956_o() + 1.0,
                    func_174877_v().func_177952_p() + 0.5, expToGive));
        }
        // The store is cleared even when rounding gave 0, e.g. 0.3 stored with a failed roll
        // grants nothing and still empties it.
        storedExp = 0f;
        func_70296_d();
        player.func_146105_b(
                new StringTextComponent("Collected " + expToGive + " experience from the sieve."), true);
    }

    // --- Item Handling Capabilities ---

    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The handler is offered only on a REINFORCED sieve and only from the top face; every
        // other tier, side or capability falls back to the superclass.
        if (this.tier == SieveTier.REINFORCED && cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY && side == Direction.UP) {
            return inputCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    protected void invalidateCaps() {
        super.invalidateCaps();
        // Invalidates inputCap as well, so anything holding the handler drops it along with the
        // superclass capabilities.
        inputCap.invalidate();
    }

    @Override public int func_70302_i_() { return 5; }
    /**
     * True only if all five slots hold empty stacks.
     */
    @Override public boolean func_191420_l() { return inputSlots.stream().allMatch(ItemStack::func_190926_b); }
    @Override public ItemStack func_70301_a(int slot) { return inputSlots.get(slot); }
    @Override
    public ItemStack func_70298_a(int slot, int count) {
        // Splits up to count items off the slot; the update runs only when something was actually
        // taken.
        ItemStack result = ItemStackHelper.func_188382_a(inputSlots, slot, count);
        if (!result.func_190926_b()) markAndUpdate();
        return result;
    }
    /**
     * Takes the whole stack out of the slot without calling markAndUpdate.
     */
    @Override public ItemStack func_70304_b(int slot) { return ItemStackHelper.func_188383_a(inputSlots, slot); }
    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        inputSlots.set(slot, stack);
        // The clamp acts on the stack already placed in the slot, so a 70-item stack is stored as
        // 64.
        if (stack.func_190916_E() > func_70297_j_()) stack.func_190920_e(func_70297_j_());
        markAndUpdate();
    }
    @Override public int func_70297_j_() { return 64; }
    @Override
    public boolean func_70300_a(PlayerEntity player) {
        if (field_145850_b == null) return false;
        // Usable only while this entity is still the one at its position and the player's distance
        // from the block centre, as func_70092_e reports it, is at most 64.
        return field_145850_b.func_175625_s(field_174879_c) == this &&
               player.func_70092_e(field_174879_c.func_177958_n() + 0.5, field_174879_c.func_177956_o() + 0.5,
                       field_174879_c.func_177952_p() + 0.5) <= 64;
    }
    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // The slot index is ignored: any item with at least one entry in SieveDropTable is
        // accepted in every slot.
        return !SieveDropTable.getDrops(stack.func_77973_b()).isEmpty();
    }
    @Override public void func_174888_l() { inputSlots.clear(); markAndUpdate(); }

    @Override
    public Container createMenu(int windowId, PlayerInventory playerInv, PlayerEntity player) {
        // Reuses the vanilla hopper menu, whose five slots line up with the five input slots here.
        return new HopperContainer(windowId, playerInv, this);
    }

    @Override
    public ITextComponent func_145748_c_() {
        return new TranslationTextComponent("container.prospectoroverhaul.sieve");
    }

    // --- Sieving Logic ---

    public void startSieving(PlayerEntity player, Item rubble) {
        this.isSieving = true;
        this.isPaused = false;
        this.soundTimer = 0;
        this.sievingPlayerUUID = player.func_110124_au();
        // A fresh rubble type and grade are taken only when none is loaded, so resuming a paused
        // cycle keeps the item and grade it already rolled.
        if (this.rubbleType == null) {
            this.rubbleType = rubble;
            this.isRareRubble = isRareRubbleItem(rubble);
            if (this.isRareRubble) {
                this.rubbleGrade = SieveDropTable.RubbleGrade.roll(new Random());
                // Grade particles are shown right away so the rolled grade is visible before any
                // progress.
                if (field_145850_b != null && !field_145850_b.func_201670_d()) spawnGradeParticles();
            } else {
                this.rubbleGrade = null;
            }
        }
        markAndUpdate();
    }

    public void stopSieving() {
        this.isSieving       = false;
        // Progress is kept, so stopping at 30 of 80 leaves the sieve paused at 30 rather than
        // reset.
        this.isPaused        = this.progress > 0;
        this.soundTimer      = 0;
        this.sievingPlayerUUID = null;
        markAndUpdate();
    }

    public void advanceProgress() {
        // Each call is one step of a manual cycle and does nothing unless startSieving has set
        // isSieving.
        if (!isSieving || field_145850_b == null || field_145850_b.func_201670_d()) return;

        soundTimer++;
        // A sound plays on every tenth step with pitch between 0.8 and 1.2, so an 80-step cycle
        // gives 8 sounds.
        if (soundTimer >= 10) {
            soundTimer = 0;
            field_145850_b.func_184133_a(null, func_174877_v(), SoundEvents.field_187585_bY, SoundCategory.BLOCKS,
                    1.0f, 0.8f + (float)(Math.random() * 0.4f));
        }

        progress++;
        spawnGradeParticles();

        // dropOutputs and decrementDurability run before sievingPlayerUUID is cleared, so both can
        // still find the player who started the cycle.
        if (progress >= maxProgress) {
            isSieving        = false;
            progress         = 0;
            dropOutputs();
            decrementDurability();
            sievingPlayerUUID = null;
        }

        markAndUpdate();
    }

    // --- Auto Advance Logic ---

    public void autoAdvance() {
        if (field_145850_b == null || field_145850_b.func_201670_d()) return;

        // When idle, the first non-empty slot in order 0 to 4 supplies the next cycle's rubble.
        if (!isSieving) {
            ItemStack input = ItemStack.field_190927_a;
            int foundSlot = -1;
            for (int i = 0; i < func_70302_i_(); i++) {
                ItemStack s = func_70301_a(i);
                if (!s.func_190926_b()) {
                    input     = s;
                    foundSlot = i;
                    break;
                }
            }

            if (foundSlot != -1) {
                // Identify the rubble type and roll its grade
                rubbleType    = input.func_77973_b();
                isRareRubble  = isRareRubbleItem(rubbleType);
                rubbleGrade   = isRareRubble ? SieveDropTable.RubbleGrade.roll(new Random()) : null;

                if (isRareRubble) spawnGradeParticles();

                // Consume 1 item from input slots
                func_70298_a(foundSlot, 1);

                // Start progress immediately
                isSieving           = true;
                isPaused            = false;
                soundTimer          = 0;
                progress            = 0;
                markAndUpdate();
                // Returns with progress at 0, so the first auto progress is added on the next
                // call.
                return;
            }
        } else {
            // Apply configurable auto-progress strength
            progress += ToolConfig.COMMON.reinforcedAutoProgressStrength.get();
            spawnGradeParticles();

            if (progress >= maxProgress) {
                isSieving        = false;
                // The player is cleared before dropOutputs, so grantExp receives null and a
                // REINFORCED sieve stores the experience instead of spawning orbs.
                sievingPlayerUUID = null;
                progress         = 0;
                dropOutputs();
                decrementDurability();
            }
            markAndUpdate();
        }
    }

    // --- EXP helpers ---

    /** Returns EXP for the currently loaded rubble, with the grade multiplier applied. */
    private float getExpForRubble() {
        // Plain rubble is worth a flat 0.5 and is not scaled by grade.
        if (!isRareRubble) return 0.5f;
        float base;

        // Base value depends on which built-in rare rubble is loaded; rare rubble from
        // ProspectorRegistry layers matches none of these and gets 2.
        if (rubbleType == ModBlocks.ANDESITE_RARE.get().func_199767_j())     base = 2.0f;
        else if (rubbleType == ModBlocks.DIORITE_RARE.get().func_199767_j()) base = 4.0f;
        else if (rubbleType == ModBlocks.GRANITE_RARE.get().func_199767_j()) base = 6.0f;
        else if (rubbleType == ModBlocks.BASALT_RARE.get().func_199767_j())   base = 8.0f;
        else if (rubbleType == ModBlocks.BLACKSTONE_RARE.get().func_199767_j()) base = 10.0f;
        else base = 2.0f;

        if (rubbleGrade == null) return base;

        // POOR yields nothing, RICH doubles and MOTHERLOAD triples, e.g. granite at RICH gives 6 ×
        // 2 = 12.
        switch (rubbleGrade) {
            case POOR:       return 0.0f;
            case RICH:       return base * 2.0f;
            case MOTHERLOAD: return base * 3.0f;
            default:         return base;
        }
    }

    /**
     * Grants EXP for the just-completed sieve cycle.
     * Reinforced Sieve with no player → stockpiled.
     * Everything else → dropped as orbs.
     */
    private void grantExp(PlayerEntity player) {
        float exp = getExpForRubble();
        // Zero experience, such as from a POOR grade, ends here before anything is stored or
        // spawned.
        if (exp <= 0f || field_145850_b == null || field_145850_b.func_201670_d()) return;

        if (tier == SieveTier.REINFORCED && player == null) {
            storedExp += exp;
            func_70296_d();
        } else {
            // Same rounding as collectStoredExp: 0.5 gives 0 or 1 with even odds, and an orb
            // spawns only for a positive amount.
            int expToGive = (int) exp;
            if (new Random().nextFloat() < (exp - expToGive)) expToGive++;
            if (expToGive > 0) {
                field_145850_b.func_217376_c(new ExperienceOrbEntity((ServerWorld) field_145850_b,
                        func_174877_v().func_177958_n() + 0.5, func_174877_v().func_177956_o() + 1.0,
                        func_174877_v().func_177952_p() + 0.5, expToGive));
            }
        }
    }

    // --- Helpers ---

	private static boolean isRareRubbleItem(Item item) {
	    // Rare rubble is any of the five built-in rare blocks or the rare rubble block of any
	    // layer in ProspectorRegistry.
	    if (item == ModBlocks.ANDESITE_RARE.get().func_199767_j())   return true;
	    if (item == ModBlocks.DIORITE_RARE.get().func_199767_j())   return true;
	    if (item == ModBlocks.GRANITE_RARE.get().func_199767_j())   return true;
	    if (item == ModBlocks.BASALT_RARE.get().func_199767_j())   return true;
	    if (item == ModBlocks.BLACKSTONE_RARE.get().func_199767_j())   return true;
	    for (ProspectorRegistry.StoneLayer layer : ProspectorRegistry.getLayers()) {
	        if (item == layer.rareRubbleBlock.func_199767_j()) return true;
	    }
	    return false;
	}
    private void spawnGradeParticles() {
        if (field_145850_b == null || field_145850_b.func_201670_d()) return;
        ServerWorld serverWorld = (ServerWorld) field_145850_b;
        double px = func_174877_v().func_177958_n() + 0.5;
        double py = func_174877_v().func_177956_o() + 1.1;
        double pz = func_174877_v().func_177952_p() + 0.5;

        // Colour is an RGB set: grey for plain rubble or no grade, with dark, gold-yellow and blue
        // marking POOR, RICH and MOTHERLOAD.
        RedstoneParticleData dust = new RedstoneParticleData(0.6f, 0.6f, 0.6f, 1.0f); // grey default
        if (isRareRubble && rubbleGrade != null) {
            switch (rubbleGrade) {
                case POOR:
                    dust = new RedstoneParticleData(0.1f, 0.1f, 0.1f, 1.0f); break;
                case RICH:
                    dust = new RedstoneParticleData(1.0f, 0.8f, 0.0f, 1.0f); break;

                case MOTHERLOAD:
                    dust = new RedstoneParticleData(0.2f, 0.4f, 1.0f, 1.0f); break;
                default:
                    break;
            }
        }

        // Called on every progress step, so particles keep appearing for the whole cycle.
        serverWorld.func_195598_a(dust, px, py, pz, 3, 0.3, 0.1, 0.3, 0.05);
    }

    // --- Inspection Messages (scheduled, fired from tick()) ---

    public void sendInspectionMessages(PlayerEntity player) {
        // The text is fixed here and not refreshed, so wear during the countdown does not change
        // it; the timer value is how many ticks the tick method resends it.
        this.inspectionPlayerUUID = player.func_110124_au();
        if (tier == SieveTier.REINFORCED) {
            pendingInspectionMessage = getReinforcedMeshInspectionMessage();
            inspectionMessageTimer   = 60;
        } else if (tier == SieveTier.ADVANCED) {
            pendingInspectionMessage = getMeshInspectionMessage() + " " + getFrameInspectionMessage();
            inspectionMessageTimer   = 100;
        } else {
            pendingInspectionMessage = getBasicInspectionMessage();
            inspectionMessageTimer   = 40;
        }
    }

    private String getBasicInspectionMessage() {
        // Bands match checkBasicWarning's thresholds, e.g. durability 60 reads as wood chips,
        // which is also the warning given on reaching 75.
        if (meshDurability > 75) return "The fragile structure seems to hold for now...";
        if (meshDurability > 50) return "You can see chips of wood under the sieve...";
        if (meshDurability > 25) return "The sticks are starting to dislodge...";
        if (meshDurability > 10) return "The frame itself is starting to deform...";
        if (meshDurability > 5)  return "The sieve wobbles with every bit of pressure...";
        return "You can see visible cracks all over the structure as it trembles...";
    }

    private String getMeshInspectionMessage() {
        if (meshDurability > 200) return "The strings are in peak condition.";
        if (meshDurability > 125) return "You can see the strings are offset from repeated use...";
        if (meshDurability > 50)  return "Some of the strings got stretched on your last use...";
        if (meshDurability > 20)  return "The strings are quite thin now...";
        if (meshDurability > 10)  return "The entire shape of the mesh is deformed...";
        return "The strings have been chipped so much, you can barely see them...";
    }

    private String getFrameInspectionMessage() {
        if (frameDurability > 500) return "The sieve feels perfectly fine.";
        if (frameDurability > 250) return "You feel the sieve isn't perfectly stable anymore...";
        if (frameDurability > 125) return "You can see the sticks that hold the mesh bend...";
        if (frameDurability > 25)  return "You feel an uncomfortable wobble from the frame...";
        return "You begin to hear the fibers of the wood slowly snap as you use it...";
    }

    private String getReinforcedMeshInspectionMessage() {
        if (meshDurability > 400) return "[The metal shines clearly.]";
        if (meshDurability > 300) return "[The mesh seems a bit deformed.]";
        if (meshDurability > 200) return "[Parts of the mesh are fraying, it might be a good time to repair.]";
        if (meshDurability > 100) return "[You hear the audible snap of a wire]";
        if (meshDurability > 50)  return "[The mesh's luster is completely gone, now dull]";
        return "[The mesh is barely holding on]";
    }


    /**
     * The caller supplies the frame value; bands are above 500, above 250, above 125, and anything
     * lower.
     */
    public String getRepairMessage(int frame) {
        if (frame > 500) return "You bind new strings to the sturdy structure.";
        if (frame > 250) return "You bind new strings to the structure, accompanied by a creak in the wood...";
        if (frame > 125) return "Though the weird angle caused some issues, you eventually manage to bind new strings to the frame.";
        return "The frame wobbled heavily when you tried to repair the sieve... repairing it further might be a waste...";
    }

    // --- Durability State Machine ---

    private void decrementDurability() {
        // Runs once per finished cycle; a player who has left is found as null, which silences
        // messages and the break sounds, while warning sounds still play.
        if (field_145850_b == null || field_145850_b.func_201670_d()) return;
        PlayerEntity player = sievingPlayerUUID != null ? field_145850_b.func_217371_b(sievingPlayerUUID) : null;

        boolean isReinforced = (tier == SieveTier.REINFORCED);

        // Non-BASIC tiers lose one mesh point per cycle, and non-reinforced ones also lose one
        // frame point.
        if (tier != SieveTier.BASIC) {
            meshDurability--;
            if (!isReinforced) frameDurability--;

            // Frame snap check (non-reinforced only): total destruction
            if (!isReinforced && frameDurability <= 0) {
                sendMessage(player, "The sticks snap in half suddenly, the mesh being destroyed from the impact...");
                if (player != null) field_145850_b.func_184133_a(null, func_174877_v(), SoundEvents.field_187927_ha, SoundCategory.BLOCKS, 1.0f, 1.0f);
                field_145850_b.func_217377_a(func_174877_v(), false);
                func_70296_d();
                return;
            }

            if (!isReinforced) checkFrameWarning(player, frameDurability);

            // A worn-out mesh swaps the block for the matching empty frame, so the sieve becomes a
            // frame instead of vanishing.
            if (meshDurability <= 0) {
                Block frameBlock = isReinforced ? ModBlocks.SIEVE_FRAME_IRON.get() : ModBlocks.SIEVE_FRAME.get();
                String breakMsg = isReinforced
                    ? "The iron bars snap, leaving behind the solid frame..."
                    : "The mesh gave way, leaving behind an empty frame...";
                sendMessage(player, breakMsg);
                if (player != null) field_145850_b.func_184133_a(null, func_174877_v(), isReinforced ? SoundEvents.field_187677_b : SoundEvents.field_219616_bH, SoundCategory.BLOCKS, 1.0f, 1.0f);
                // Carry frameDurability over to the replacement frame TE
                field_145850_b.func_175656_a(func_174877_v(), frameBlock.func_176223_P());
                // The new block's entity is looked up after the block is placed so the remaining
                // frame durability can be handed to it.
                TileEntity newTe = field_145850_b.func_175625_s(func_174877_v());
                if (newTe instanceof BrokenSieveTileEntity) {
                    ((BrokenSieveTileEntity) newTe).setFrameDurability(frameDurability);
                }
            } else if (isReinforced) {
                checkReinforcedMeshWarning(player, meshDurability);
            } else {
                checkMeshWarning(player, meshDurability);
            }
        } else {
            // Basic single-block: mesh IS the structure
            meshDurability--;
            if (meshDurability <= 0) {
                sendMessage(player, "The sieve collapses, the wood too worn to be repurposed...");
                if (player != null) field_145850_b.func_184133_a(null, func_174877_v(), SoundEvents.field_187927_ha, SoundCategory.BLOCKS, 1.0f, 1.0f);
                field_145850_b.func_217377_a(func_174877_v(), false);
            } else {
                checkBasicWarning(player, meshDurability);
            }
        }

        func_70296_d();
    }

    private void checkBasicWarning(PlayerEntity player, int dur) {
        String msg = null;
        // Messages fire only on exact values, so each one appears once as durability counts down
        // by one; a value skipped through setMeshDurability gives no warning.
        if      (dur == 75) msg = "You can see chips of wood under the sieve...";
        else if (dur == 50) msg = "The sticks are starting to dislodge...";
        else if (dur == 25) msg = "The frame itself is starting to deform...";
        else if (dur == 10) msg = "The sieve wobbles with every bit of pressure...";
        else if (dur == 5)  msg = "You can see visible cracks all over the structure as it trembles...";
        if (msg != null) {
            sendMessage(player, msg);
            if (field_145850_b != null) field_145850_b.func_184133_a(null, func_174877_v(), SoundEvents.field_187889_gU, SoundCategory.BLOCKS, 1.0f, 1.0f);
        }
    }

    private void checkMeshWarning(PlayerEntity player, int dur) {
        String msg = null;
        // Pitch rises from 0.8 (low/warped) → 1.4 (full/stable)
        float pitch = 0.8f + (dur / 250f) * 0.6f;
        if      (dur == 200) msg = "You can see the strings are offset from repeated use...";
        else if (dur == 125) msg = "Some of the strings got stretched on your last use... It might be a good time to do some repairs.";
        else if (dur == 50)  msg = "The strings are quite thin now...";
        else if (dur == 20)  msg = "The entire shape of the mesh is deformed...";
        else if (dur == 10)  msg = "The strings have been chipped so much, you can barely see them...";
        if (msg != null) {
            sendMessage(player, msg);
            if (field_145850_b != null) field_145850_b.func_184133_a(null, func_174877_v(), SoundEvents.field_219611_bC, SoundCategory.BLOCKS, 1.0f, pitch);
        }
    }

    private void checkFrameWarning(PlayerEntity player, int frame) {
        String msg = null;
        // Frame warnings use exact values too and always sound at pitch 0.8.
        if      (frame == 500) msg = "You feel the sieve isn't perfectly stable anymore...";
        else if (frame == 250) msg = "You can see the sticks that hold the mesh bend...";
        else if (frame == 125) msg = "You feel an uncomfortable wobble from the frame... it might be a waste to replace the mesh continuing forth...";
        else if (frame == 25)  msg = "You begin to hear the fibers of the wood slowly snap as you use it...";
        if (msg != null) {
            sendMessage(player, msg);
            if (field_145850_b != null) field_145850_b.func_184133_a(null, func_174877_v(), SoundEvents.field_187653_cW, SoundCategory.BLOCKS, 1.0f, 0.8f);
        }
    }

    private void checkReinforcedMeshWarning(PlayerEntity player, int dur) {
        String msg = null;
        // Pitch rises from 0.8 (warped) → 1.4 (full) across a 500 max
        float pitch = 0.8f + (dur / 500f) * 0.6f;
        if (dur == 400) msg = "You notice the mesh starting to shift slightly...";
        else if (dur == 300) msg = "Some of the strands have started to bend from the pressure...";
        else if (dur == 200) msg = "The iron mesh is visibly warped now, now seems like a good time to repair it.";
        else if (dur == 100) msg = "Several strings have snapped, leaving gaps in the mesh...";
        else if (dur == 50)  msg = "The mesh is barely holding together...";
        if (msg != null) {
            sendMessage(player, msg);
            if (field_145850_b != null) field_145850_b.func_184133_a(null, func_174877_v(), SoundEvents.field_187698_i, SoundCategory.BLOCKS, 1.0f, pitch);
        }
    }

    private void sendMessage(PlayerEntity player, String text) {
        if (player != null) player.func_146105_b(new StringTextComponent(text), true);
    }

    // --- Utility ---

    private void markAndUpdate() {
        // Nothing runs until field_145850_b is set; the same state is passed as old and new with
        // flag 3.
        if (field_145850_b == null) return;
        func_70296_d();
        field_145850_b.func_184138_a(func_174877_v(), func_195044_w(), func_195044_w(), 3);
    }

    private void dropOutputs() {
        // With no rubble loaded nothing drops and no experience is granted, though the caller
        // still applies wear afterwards.
        if (field_145850_b == null || rubbleType == null) return;
        Random rand           = new Random();
        List<SieveDropTable.Drop> drops = SieveDropTable.getDrops(rubbleType);
        PlayerEntity player             = sievingPlayerUUID != null ? field_145850_b.func_217371_b(sievingPlayerUUID) : null;

        // Grant EXP — for Reinforced Sieve without a player it stockpiles internally
        grantExp(player);

        // REINFORCED gathers stacks into a list so they can be routed to the block below; other
        // tiers hand drops straight to SieveDropTable with the world and position.
        if (tier == SieveTier.REINFORCED) {
            // Reinforced: collect all items first, then try to insert into a chest below
            List<ItemStack> collected;
            if (isRareRubble && rubbleGrade != null) {
                collected = SieveDropTable.collectDropsWithGrade(drops, rubbleGrade, rand);
            } else {
                collected = SieveDropTable.collectDrops(drops, rand);
            }
            outputToChestOrDrop(collected);
        } else if (isRareRubble && rubbleGrade != null) {
            SieveDropTable.processDropsWithGrade(drops, rubbleGrade, field_145850_b, func_174877_v(), rand);
        } else {
            for (SieveDropTable.Drop drop : drops) {
                SieveDropTable.processDrop(drop, field_145850_b, func_174877_v(), rand);
            }
        }

        spawnGradeParticles();

        // Reset rubble state
        rubbleType   = null;
        rubbleGrade  = null;
        isRareRubble = false;
        isPaused     = false;
        markAndUpdate();
    }

    /** Reinforced sieve: try to insert all collected items into the chest below; drop any overflow. */
    private void outputToChestOrDrop(List<ItemStack> items) {
        // Only the block directly below is tried, through its item handler as seen from its top
        // face.
        BlockPos below = func_174877_v().func_177977_b();
        TileEntity te = field_145850_b.func_175625_s(below);

        IItemHandler chest = null;
        if (te != null) {
            LazyOptional<IItemHandler> lo =
                te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, Direction.UP);
            chest = lo.resolve().orElse(null);
        }

        for (ItemStack stack : items) {
            if (chest != null) {
                // A copy is inserted so the collected stack is left alone; whatever does not fit
                // is dropped above the sieve.
                ItemStack remainder = ItemHandlerHelper.insertItemStacked(
                        chest, stack.func_77946_l(), false);
                if (!remainder.func_190926_b()) {
                    spawnDrop(remainder);
                }
            } else {
                spawnDrop(stack);
            }
        }
    }

    private void spawnDrop(ItemStack stack) {
        // Drops appear centred one block above the sieve's base.
        field_145850_b.func_217376_c(new ItemEntity(
                field_145850_b,
                func_174877_v().func_177958_n() + 0.5, func_174877_v().func_177956_o() + 1.0,
                func_174877_v().func_177952_p() + 0.5,
                stack));
    }

    // --- NBT / Sync ---

    private void writeCommonNbt(CompoundNBT nbt) {
        // Shared by the save tag, the update tag and the update packet; sievingPlayerUUID is added
        // only by func_189515_b, so it is saved but not synced.
        nbt.func_74778_a("tier", tier.name());
        nbt.func_74757_a("isSieving", isSieving);
        nbt.func_74757_a("isPaused", isPaused);
        nbt.func_74768_a("progress", progress);
        nbt.func_74768_a("meshDurability", meshDurability);
        nbt.func_74768_a("frameDurability", frameDurability);
        nbt.func_74757_a("isRareRubble", isRareRubble);
        nbt.func_74776_a("storedExp", storedExp);
        if (rubbleGrade != null) nbt.func_74778_a("rubbleGrade", rubbleGrade.name());
        if (rubbleType != null && rubbleType.getRegistryName() != null)
            nbt.func_74778_a("rubbleType", rubbleType.getRegistryName().toString());
        ItemStackHelper.func_191282_a(nbt, inputSlots);
    }

    private void readCommonNbt(CompoundNBT nbt) {
        // A missing or unknown tier name falls back to BASIC instead of failing the load.
        this.tier         = nbt.func_74764_b("tier") ? safeParseTier(nbt.func_74779_i("tier")) : SieveTier.BASIC;
        this.isSieving    = nbt.func_74767_n("isSieving");
        this.isPaused     = nbt.func_74767_n("isPaused");
        this.progress     = nbt.func_74762_e("progress");
        this.meshDurability  = nbt.func_74762_e("meshDurability");
        this.frameDurability = nbt.func_74762_e("frameDurability");
        this.isRareRubble = nbt.func_74767_n("isRareRubble");
        this.storedExp    = nbt.func_74764_b("storedExp") ? nbt.func_74760_g("storedExp") : 0f;
        this.rubbleGrade  = nbt.func_74764_b("rubbleGrade") ? safeParseGrade(nbt.func_74779_i("rubbleGrade")) : null;
        // maxProgress is not stored, so it is rebuilt from the tier here.
        this.maxProgress  = tier.getMaxProgress(); // re-derive from tier
        // rubbleType is stored by registry name and looked up again in ForgeRegistries.ITEMS.
        this.rubbleType   = nbt.func_74764_b("rubbleType")
                ? ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("rubbleType")))
                : null;
        ItemStackHelper.func_191283_b(nbt, inputSlots);
    }

    private static SieveTier safeParseTier(String name) {
        // valueOf throws for names not in SieveTier, which maps to BASIC.
        try { return SieveTier.valueOf(name); } catch (Exception e) { return SieveTier.BASIC; }
    }

    private static SieveDropTable.RubbleGrade safeParseGrade(String name) {
        // An unknown grade name yields no grade, so the rubble then counts as ungraded.
        try { return SieveDropTable.RubbleGrade.valueOf(name); } catch (Exception e) { return null; }
    }

    @Override
    @Nonnull
    public CompoundNBT func_189515_b(@Nonnull CompoundNBT nbt) {
        super.func_189515_b(nbt);
        writeCommonNbt(nbt);
        if (sievingPlayerUUID != null) nbt.func_186854_a("sievingPlayer", sievingPlayerUUID);
        return nbt;
    }

    @Override
    public void func_230337_a_(@Nonnull BlockState state, @Nonnull CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        this.isSieving = false; 
        
        readCommonNbt(nbt);
        
        if (nbt.func_186855_b("sievingPlayer")) {
            this.sievingPlayerUUID = nbt.func_186857_a("sievingPlayer");
        }
    }

    @Override
    @Nonnull
    public CompoundNBT func_189517_E_() {
        CompoundNBT nbt = super.func_189517_E_();
        writeCommonNbt(nbt);
        return nbt;
    }

    @Override
    public void handleUpdateTag(@Nonnull BlockState state, @Nonnull CompoundNBT nbt) {
        super.handleUpdateTag(state, nbt);
        readCommonNbt(nbt);
    }

    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        CompoundNBT nbt = new CompoundNBT();
        writeCommonNbt(nbt);
        // The packet carries the same fields as writeCommonNbt, which onDataPacket reads back
        // through readCommonNbt.
        return new SUpdateTileEntityPacket(func_174877_v(), 1, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager net,
                             SUpdateTileEntityPacket pkt) {
        readCommonNbt(pkt.func_148857_g());
    }

    // --- GeckoLib ---
    public AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * No animation controllers are registered.
     */
    @Override public void registerControllers(AnimationData data) {}
    @Override public AnimationFactory getFactory() { return factory; }

    // --- Tick (Messages and Client Animation) ---

    @Override
    public void func_73660_a() {
        if (field_145850_b == null) return;

        // When func_201670_d() is true the tick only makes sure animation data exists for this
        // entity and stops.
        if (field_145850_b.func_201670_d()) {
            factory.getOrCreateAnimationData(this.hashCode());
            return;
        }

        // Tick down inspection message countdown
        if (inspectionMessageTimer > 0 && pendingInspectionMessage != null) {
            PlayerEntity player = inspectionPlayerUUID != null ? field_145850_b.func_217371_b(inspectionPlayerUUID) : null;
            if (player != null) {
                player.func_146105_b(new StringTextComponent(pendingInspectionMessage), true);
            }
            inspectionMessageTimer--;
            // The message and the player are cleared together once the countdown runs out.
            if (inspectionMessageTimer <= 0) {
                pendingInspectionMessage = null;
                inspectionPlayerUUID     = null;
            }
        }
    }
}
