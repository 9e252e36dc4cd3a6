// Stand-in for Minecraft's defaulted registry: ids to values, and tags bound to lists of values as data packs do.
package net.minecraft.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Registry<T> {

    private final Map<Identifier, T> values = new HashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
    private final T defaultValue;

    public Registry(Identifier defaultKey, T defaultValue) {
        this.defaultValue = register(defaultKey, defaultValue);
    }

    public T register(Identifier id, T value) {
        values.put(id, value);
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    /** The value of an unknown id is the default one. */
    public T getValue(Identifier id) {
        return values.getOrDefault(id, defaultValue);
    }

    /** Replaces what the tag holds, in the order given. */
    @SafeVarargs
    public final void bindTag(TagKey<T> tag, T... members) {
        tags.put(tag, java.util.Arrays.stream(members).<Holder<T>>map(value -> new Holder.Reference<>(this, value)).toList());
    }

    public List<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }
}
