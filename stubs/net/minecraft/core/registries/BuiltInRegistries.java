// Stand-in for Minecraft's BuiltInRegistries: the item registry, whose default is air.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {

    public static final Registry<Item> ITEM = new Registry<>(Identifier.withDefaultNamespace("air"), Items.AIR);

    private BuiltInRegistries() {}
}
