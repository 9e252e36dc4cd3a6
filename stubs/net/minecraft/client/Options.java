// Stand-in for Minecraft's Options: the attack key, bound to the left mouse button.
package net.minecraft.client;

public class Options {

    public final KeyMapping keyAttack = new KeyMapping("Left Button");
}
