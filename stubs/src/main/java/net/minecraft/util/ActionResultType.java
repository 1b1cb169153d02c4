// Stand-in for Minecraft 1.16.5 (not the real game): outcome of an interaction.
package net.minecraft.util;

public enum ActionResultType { SUCCESS, CONSUME, PASS, FAIL }
