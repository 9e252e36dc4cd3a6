package dev.ixvano.polymorphic_tinkers.casting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Ray-vs-icon test for the casting block's output icon.
 *
 * <p>The view ray is intersected with the block's top face, and the hit point is rotated by the
 * block's facing and tested against the icon's bounds.
 */
public final class CastingIconHit {

    /** Block-local center of the icon, in unrotated coordinates. */
    public static final float CENTER = 0.8F;
    /** Half the icon's width. */
    public static final float HALF_SIZE = 0.16F;

    private CastingIconHit() {}

    /**
     * Tests only the block hit by result; the icon lies on the top face, so the eye must be above
     * that face and looking down.
     */
    public static boolean isOnIcon(BlockState state, BlockPos pos, Player viewer, HitResult result) {
        if (!(result instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK
                || !hit.getBlockPos().equals(pos)) {
            return false;
        }

        Vec3 eye = viewer.getEyePosition();
        Vec3 view = viewer.getViewVector(1f);
        // Level or upward views never reach the top face; this check also keeps view.y away from
        // zero in the division below.
        if (view.y >= 0 || eye.y <= pos.getY() + 1.0) {
            return false;
        }

        // Intersect the view ray with the top face of the block.
        double t = (pos.getY() + 1.0 - eye.y) / view.y;
        // Offsets from the block center, within -0.5..0.5 on the face.
        double x = eye.x + view.x * t - pos.getX() - 0.5;
        double z = eye.z + view.z * t - pos.getZ() - 0.5;

        // get2DDataValue gives 0..3 for south, west, north, east; a block without a facing is
        // treated as step 0.
        int steps = state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? state.getValue(BlockStateProperties.HORIZONTAL_FACING).get2DDataValue()
                : 0;
        double angle = Math.toRadians(90.0 * steps);
        // Rotates back into the unrotated frame; at step 0 a hit at offsets (0.3, 0.3) gives (0.8,
        // 0.8), the icon center.
        double rotX = x * Math.cos(angle) + z * Math.sin(angle) + 0.5;
        double rotZ = -x * Math.sin(angle) + z * Math.cos(angle) + 0.5;

        // Square test: the icon spans 0.64..0.96 on both axes.
        return Math.abs(rotX - CENTER) <= HALF_SIZE && Math.abs(rotZ - CENTER) <= HALF_SIZE;
    }

    public static boolean isLookingAtIcon(Player player, BlockState state, BlockPos pos) {
        return isOnIcon(state, pos, player, player.pick(player.blockInteractionRange(), 1f, false));
    }
}
