// Stand-in for Minecraft's Font: every glyph is 6 units wide.
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public class Font {

    public int width(FormattedCharSequence text) {
        return text.text().length() * 6;
    }

    public enum DisplayMode {
        SEE_THROUGH
    }
}
