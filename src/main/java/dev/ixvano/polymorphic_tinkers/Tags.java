/*
 * Holds the mod id, display name and version strings shared by the other classes.
 */
package dev.ixvano.polymorphic_tinkers;

public class Tags {

    public static final String MOD_ID = "polymorphic_tinkers";
    public static final String MOD_NAME = "Polymorphic Tinkers";
    public static final String VERSION = "1.0.0+1.12.2";

    private Tags() {}
}
