// Stand-in for Tinkers' Construct's CastingFluidHandler: the casting block's tank. The first fluid starts a cast
// and sets the capacity to what its recipe needs; more of the same fluid fills it up to that.
package slimeknights.tconstruct.smeltery.block.entity.tank;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import slimeknights.tconstruct.smeltery.block.entity.CastingBlockEntity;

public class CastingFluidHandler {

    private final CastingBlockEntity parent;
    private FluidStack fluid = FluidStack.EMPTY;
    private int capacity;

    public CastingFluidHandler(CastingBlockEntity parent) {
        this.parent = parent;
    }

    public FluidStack getFluid() {
        return fluid;
    }

    public int getCapacity() {
        return capacity;
    }

    /** Empties the tank. */
    public void clear() {
        fluid = FluidStack.EMPTY;
        capacity = 0;
    }

    public int fill(FluidStack resource, FluidAction action) {
        int room = fluid.isEmpty()
                ? parent.initNewCasting(resource, action)
                : resource.getFluid().equals(fluid.getFluid()) ? capacity - fluid.getAmount() : 0;
        int filled = Math.min(resource.getAmount(), room);
        if (action.execute() && filled > 0) {
            capacity = fluid.isEmpty() ? room : capacity;
            fluid = new FluidStack(resource.getFluid(), fluid.getAmount() + filled);
        }
        return filled;
    }
}
