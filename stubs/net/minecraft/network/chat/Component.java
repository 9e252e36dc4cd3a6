// Stand-in for Minecraft's Component: literal text, or a key translated by assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.FormattedCharSequence;

public final class Component {

    private static final Map<String, Map<?, ?>> LANGUAGES = new HashMap<>();

    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** An unknown key reads as itself, with its arguments filled in for each %s. */
    public String getString() {
        if (args == null) {
            return text;
        }
        // The key's first dot-separated part chooses the language file, so "gui.x" is read from
        // assets/gui/lang/en_us.json alone, while Minecraft merges every namespace's file into one
        // map.
        Object template = LANGUAGES.computeIfAbsent(text.split("\\.")[0], Component::language).get(text);
        return String.format(template == null ? text : template.toString(), Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }

    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }

    @Override
    public String toString() {
        return getString();
    }

    private static Map<?, ?> language(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
