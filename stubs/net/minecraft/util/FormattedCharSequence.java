// Stand-in for Minecraft's FormattedCharSequence: text ready to draw.
package net.minecraft.util;

public record FormattedCharSequence(String text) {}
