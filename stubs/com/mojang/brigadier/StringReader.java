// Stand-in for Mojang's brigadier (not served): a cursor over a typed command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads a command line word by word. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** Reads up to the next space or the end of the line. */
    public String readUnquotedString() {
        int start = cursor;
        // Stops only at spaces; brigadier also stops at characters not allowed unquoted.
        while (canRead() && string.charAt(cursor) != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    /** Consumes the given character, or fails when the line has another one there. */
    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || string.charAt(cursor) != c) {
            throw new CommandSyntaxException("Expected '" + c + "' at position " + cursor + ": " + string);
        }
        cursor++;
    }
}
