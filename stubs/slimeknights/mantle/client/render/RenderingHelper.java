// Stand-in for Mantle's RenderingHelper: turns the pose to a block's horizontal facing.
package slimeknights.mantle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class RenderingHelper {

    private RenderingHelper() {}

    /**
     * Pushes a pose turned about the block's centre a quarter turn clockwise, seen from above, per step from south,
     * and returns true; returns false, pushing nothing, for a block facing south or with no facing.
     */
    public static boolean applyRotation(PoseStack poseStack, BlockState state) {
        int steps = state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? state.getValue(BlockStateProperties.HORIZONTAL_FACING).get2DDataValue()
                : 0;
        if (steps == 0) {
            return false;
        }
        poseStack.pushPose();
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(-90.0F * steps));
        poseStack.translate(-0.5F, 0.0F, -0.5F);
        return true;
    }
}
