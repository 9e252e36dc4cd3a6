// Stand-in for Minecraft's Items: air alone.
package net.minecraft.world.item;

public final class Items {

    public static final Item AIR = new Item("Air");

    private Items() {}
}
