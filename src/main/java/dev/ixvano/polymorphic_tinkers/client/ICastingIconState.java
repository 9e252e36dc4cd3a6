package dev.ixvano.polymorphic_tinkers.client;

import net.minecraft.client.renderer.item.ItemStackRenderState;

/** Render state of the casting output icon. */
public interface ICastingIconState {

    ItemStackRenderState polytinkers$icon();

    /**
     * The hover flag as last set through polytinkers$setHovered.
     */
    boolean polytinkers$hovered();

    void polytinkers$setHovered(boolean hovered);
}
