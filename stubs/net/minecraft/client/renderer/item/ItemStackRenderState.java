// Stand-in for Minecraft's ItemStackRenderState: the item to draw, or none.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {

    ItemStack item = ItemStack.EMPTY;

    public ItemStack item() {
        return item;
    }

    public void clear() {
        item = ItemStack.EMPTY;
    }

    public boolean isEmpty() {
        return item.isEmpty();
    }

    /**
     * Drops light, overlay and outline, which Minecraft uses to draw.
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        collector.submitItem(poseStack, item);
    }
}
