/*
 * Accessor onto the nested tag-preference output class, targeted by its name, that exposes the tag
 * it resolves, so casting results can be read.
 */
package dev.ixvano.polymorphic_tinkers.mixin;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "slimeknights.mantle.recipe.helper.ItemOutput$OfTagPreference", remap = false)
public interface AccessorOfTagPreference {

    @Accessor("tag")
    TagKey<Item> polytinkers$getTag();
}
