/*
 * Holds the mod id string shared by the mod annotation.
 */
package dev.ixvano.polymorphic_tinkers;

public final class PolymorphicTinkers {

    public static final String MOD_ID = "polymorphic_tinkers";

    private PolymorphicTinkers() {}
}
