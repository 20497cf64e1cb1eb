// Stand-in for Mojang's brigadier (not served): the source and parsed arguments of one command.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/** What a command runs with: its source and its parsed arguments by name. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        // A wrong type throws ClassCastException here; brigadier throws IllegalArgumentException.
        return type.cast(value);
    }

    /** Records a parsed argument; called while the line is parsed. */
    public void putArgument(String name, Object value) {
        arguments.put(name, value);
    }
}
