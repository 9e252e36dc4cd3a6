package dev.ixvano.polymorphic_tinkers.casting;

/** Duck interface implemented onto the casting table block entity via mixin. */
public interface ICastingOutputsAccess {

    /**
     * Returns the block entity's own instance, so changes to it are what gets saved and synced.
     */
    CastingOutputs polytinkers$getOutputs();
}
