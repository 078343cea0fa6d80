// Stand-in for Brigadier's CommandSyntaxException: only what Echoes of Avalon calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
