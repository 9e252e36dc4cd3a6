// Stand-in for Tinkers' Construct's FaucetBlock: a faucet faces away from the block it drains.
package slimeknights.tconstruct.smeltery.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public final class FaucetBlock {

    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    private FaucetBlock() {}
}
