// Stand-in for Minecraft 1.16.5 (not the real game): text colour codes.
package net.minecraft.util.text;

public enum TextFormatting {
    GOLD('6'), GRAY('7'), GREEN('a'), YELLOW('e');

    private final char code;

    TextFormatting(char code) { this.code = code; }

    /** The formatting code ("\u00a7" + code) as it appears inside text. */
    @Override public String toString() { return "\u00a7" + code; }
}
