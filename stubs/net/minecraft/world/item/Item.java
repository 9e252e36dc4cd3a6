// Stand-in for Minecraft's Item, named as the player sees it.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class Item {

    private final String name;

    public Item(String name) {
        this.name = name;
    }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return new Holder.Reference<>(BuiltInRegistries.ITEM, this);
    }

    public String getName() {
        return name;
    }
}
