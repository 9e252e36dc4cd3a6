// Stand-in for Minecraft's KeyMapping: a control and the name of the key bound to it.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {

    private final String keyName;

    public KeyMapping(String keyName) {
        this.keyName = keyName;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(keyName);
    }
}
