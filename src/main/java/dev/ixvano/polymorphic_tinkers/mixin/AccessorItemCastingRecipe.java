/*
 * Mixin accessor that exposes an item casting recipe's result output, so CastingOutputs.tagOf can
 * check whether that result is a tag preference.
 */
package dev.ixvano.polymorphic_tinkers.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import slimeknights.mantle.recipe.helper.ItemOutput;
import slimeknights.tconstruct.library.recipe.casting.ItemCastingRecipe;

@Mixin(value = ItemCastingRecipe.class, remap = false)
public interface AccessorItemCastingRecipe {

    @Accessor("result")
    ItemOutput polytinkers$getResult();
}
