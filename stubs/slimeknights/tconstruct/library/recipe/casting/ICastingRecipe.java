// Stand-in for Tinkers' Construct's ICastingRecipe: a recipe on a casting container, with its fluid and cooling time.
package slimeknights.tconstruct.library.recipe.casting;

import net.minecraft.world.item.crafting.Recipe;

public interface ICastingRecipe extends Recipe<ICastingContainer> {

    int getFluidAmount(ICastingContainer inv);

    int getCoolingTime(ICastingContainer inv);
}
