// Stand-in for Minecraft (not served): a block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named property and its possible values, the first being the default. */
public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
