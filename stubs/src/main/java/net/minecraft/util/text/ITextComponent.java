// Stand-in for Minecraft 1.16.5 (not the real game): a chat/message text.
package net.minecraft.util.text;

public interface ITextComponent {
    /** The plain text. */
    String getString();
}
