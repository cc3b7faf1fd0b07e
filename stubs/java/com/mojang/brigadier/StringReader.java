// Stand-in for Brigadier (not served here): reads words, quoted strings and numbers from a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }

    /** As Brigadier: only 0-9 A-Z a-z _ - . + are read, so "minecraft:coal" stops at the colon. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) cursor++;
        return string.substring(start, cursor);
    }

    private static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readString() throws CommandSyntaxException {
        // Only a double quote opens a quoted string, and a backslash may escape any character.
        // Brigadier also opens one with a single quote, and throws on escaping anything but the
        // quote or a backslash.
        if (!canRead() || peek() != '"') return readUnquotedString();
        StringBuilder result = new StringBuilder();
        skip();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '\\' && canRead()) {
                result.append(string.charAt(cursor++));
            } else if (c == '"') {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public double readDouble() throws CommandSyntaxException {
        String token = readUnquotedString();
        try {
            return Double.parseDouble(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected double, found '" + token + "'");
        }
    }

    public int readInt() throws CommandSyntaxException {
        String token = readUnquotedString();
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected integer, found '" + token + "'");
        }
    }
}
