// Stand-in for Tinkers' Construct's CastingContainerWrapper: the casting block's recipe input.
package slimeknights.tconstruct.smeltery.block.entity.inventory;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import slimeknights.tconstruct.library.recipe.casting.ICastingContainer;

/**
 * Holds no cast item, unlike Tinkers' Construct's wrapper.
 */
public class CastingContainerWrapper implements ICastingContainer {

    private Fluid fluid = FluidStack.EMPTY.getFluid();

    public void setFluid(FluidStack fluid) {
        this.fluid = fluid.getFluid();
    }

    @Override
    public Fluid getFluid() {
        return fluid;
    }
}
