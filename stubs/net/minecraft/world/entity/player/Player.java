// Stand-in for Minecraft's Player: an eye, a view direction, a main hand and the message shown above the hotbar.
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Player {

    private final Level level;
    private ItemStack mainHand = ItemStack.EMPTY;
    private Vec3 eye = Vec3.ZERO;
    private Vec3 view = new Vec3(0, -1, 0);
    @Nullable
    private Component overlayMessage;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
    }

    /** Puts the eye at a point, looking at another. */
    public void lookAt(Vec3 eye, Vec3 target) {
        this.eye = eye;
        this.view = target.subtract(eye).normalize();
    }

    public Vec3 getEyePosition() {
        return eye;
    }

    public Vec3 getViewVector(float partialTick) {
        return view;
    }

    public double blockInteractionRange() {
        return 4.5;
    }

    /** Walks the view ray in small steps until it enters a block's shape. */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        for (double distance = 0; distance <= range; distance += 0.01) {
            Vec3 point = eye.add(view.scale(distance));
            BlockPos pos = BlockPos.containing(point);
            if (level.getBlockState(pos).getBlock().contains(point.subtract(new Vec3(pos.getX(), pos.getY(), pos.getZ())))) {
                return new BlockHitResult(pos, HitResult.Type.BLOCK);
            }
        }
        return new BlockHitResult(BlockPos.containing(eye.add(view.scale(range))), HitResult.Type.MISS);
    }

    public void sendOverlayMessage(Component message) {
        overlayMessage = message;
    }

    @Nullable
    public Component getOverlayMessage() {
        return overlayMessage;
    }
}
