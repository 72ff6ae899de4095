// Stand-in for Minecraft's KeyMapping: counts clicks until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final String category;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(keyCode);
    }

    /** Clicks every registered mapping bound to the key. */
    public static void click(InputConstants.Key key) {
        // The game clicks only the one mapping it holds for the key, not all of them.
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public void setKey(InputConstants.Key key) { this.key = key; }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }
}
