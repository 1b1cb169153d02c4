// Stand-in for Minecraft 1.16.5 (not the real game): translated text (no language files: shows the key).
package net.minecraft.util.text;

import java.util.Arrays;

public class TranslationTextComponent implements ITextComponent {
    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }
    /**
     * The game's getter returns the array itself; this gives a copy.
     */
    public Object[] getArgs() { return args.clone(); }

    /** The key, with any arguments appended in brackets. */
    @Override
    public String getString() {
        if (args.length == 0) return key;
        StringBuilder sb = new StringBuilder(key).append(" [");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(args[i] instanceof ITextComponent t ? t.getString() : String.valueOf(args[i]));
        }
        return sb.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslationTextComponent t && t.key.equals(key) && Arrays.equals(t.args, args);
    }

    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }

    @Override public String toString() { return getString(); }
}
