// Stand-in for NeoForge's FluidStack: an amount of a fluid, in millibuckets.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;

public record FluidStack(Fluid getFluid, int getAmount) {

    public static final FluidStack EMPTY = new FluidStack(new Fluid("empty"), 0);

    public boolean isEmpty() {
        return getAmount <= 0;
    }

    @Override
    public String toString() {
        return getAmount + " mB of " + getFluid.name();
    }
}
