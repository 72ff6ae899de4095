// Stand-in for Minecraft's MutableComponent: resolves its translation key through Language when read.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (key == null) {
            return String.valueOf(args[0]);
        }
        String format = Language.getInstance().getOrDefault(key);
        Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        try {
            // Java's String.format fills the arguments here, while Minecraft's translatable text
            // handles its %s-style markers itself.
            return String.format(format, resolved);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public String toString() { return getString(); }
}
