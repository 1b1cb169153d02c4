// Stand-in for Minecraft 1.16.5 (not the real game): the render transform stack.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

/** A stack of transforms; each entry holds the position matrix and a rotation-only normal matrix. */
public class MatrixStack {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public MatrixStack() {
        stack.addLast(new Entry(new Matrix4f(), new Matrix4f()));
    }

    /** Translate. */
    public void func_227861_a_(double x, double y, double z) {
        stack.getLast().pose.multiply(Matrix4f.translation((float) x, (float) y, (float) z));
    }

    /** Scale (positions only; normals keep their length). */
    public void scale(float x, float y, float z) {
        stack.getLast().pose.multiply(Matrix4f.scale(x, y, z));
    }

    /** Rotate by a quaternion. */
    public void func_227863_a_(Quaternion rotation) {
        Matrix4f r = new Matrix4f(rotation);
        Entry e = stack.getLast();
        e.pose.multiply(r);
        e.normal.multiply(r);
    }

    /** Push a copy of the current entry. */
    public void func_227860_a_() {
        Entry e = stack.getLast();
        stack.addLast(new Entry(new Matrix4f(e.pose), new Matrix4f(e.normal)));
    }

    /** Pop the current entry. */
    public void func_227865_b_() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("MatrixStack popped more than pushed");
        }
        stack.removeLast();
    }

    /** The current (last) entry. */
    public Entry func_227866_c_() {
        return stack.getLast();
    }

    /** Depth of the stack (1 when balanced). */
    public int depth() {
        return stack.size();
    }

    public static final class Entry {
        private final Matrix4f pose;
        private final Matrix4f normal;

        Entry(Matrix4f pose, Matrix4f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** The position matrix. */
        public Matrix4f func_227870_a_() {
            return pose;
        }

        /** The rotation applied to normals. */
        public Matrix4f normal() {
            return normal;
        }
    }
}
