// Stand-in for Minecraft's Holder: a registered value, which knows its tags through its registry.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {

    T value();

    record Reference<T>(Registry<T> registry, T value) implements Holder<T> {

        public boolean is(TagKey<T> tag) {
            return registry.getTagOrEmpty(tag).contains(this);
        }
    }
}
