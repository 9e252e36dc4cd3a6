// Stand-in for Tinkers' Construct's ICastingContainer: the fluid a casting recipe is matched on.
package slimeknights.tconstruct.library.recipe.casting;

import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.material.Fluid;

public interface ICastingContainer extends RecipeInput {

    Fluid getFluid();
}
