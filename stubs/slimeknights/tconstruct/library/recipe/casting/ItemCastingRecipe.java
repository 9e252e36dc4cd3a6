// Stand-in for Tinkers' Construct's ItemCastingRecipe: an amount of one fluid, cooled for a time, makes the result.
package slimeknights.tconstruct.library.recipe.casting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

import slimeknights.mantle.recipe.helper.ItemOutput;

public class ItemCastingRecipe implements ICastingRecipe {

    private final Fluid fluid;
    private final int fluidAmount;
    private final ItemOutput result;
    private final int coolingTime;

    public ItemCastingRecipe(Fluid fluid, int fluidAmount, ItemOutput result, int coolingTime) {
        this.fluid = fluid;
        this.fluidAmount = fluidAmount;
        this.result = result;
        this.coolingTime = coolingTime;
    }

    @Override
    public boolean matches(ICastingContainer inv, Level level) {
        // Checks only the fluid, unlike Tinkers' Construct, which also tests the cast item.
        return fluid.equals(inv.getFluid());
    }

    @Override
    public ItemStack assemble(ICastingContainer inv) {
        return result.get();
    }

    @Override
    public int getFluidAmount(ICastingContainer inv) {
        return fluidAmount;
    }

    @Override
    public int getCoolingTime(ICastingContainer inv) {
        return coolingTime;
    }
}
