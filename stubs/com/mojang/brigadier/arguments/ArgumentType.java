// Stand-in for Mojang's brigadier (not served): the parser of one command argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses an argument's value from the reader. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
