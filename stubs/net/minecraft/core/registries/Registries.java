// Stand-in for Minecraft's Registries: the item registry's id.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;

public final class Registries {

    public static final Identifier ITEM = Identifier.withDefaultNamespace("item");

    private Registries() {}
}
