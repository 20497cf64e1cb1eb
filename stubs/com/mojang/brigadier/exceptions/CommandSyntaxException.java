// Stand-in for Mojang's brigadier (not served): a command line that does not parse or is refused.
package com.mojang.brigadier.exceptions;

/** Thrown when a command cannot be parsed or run. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
