// Stand-in for Brigadier's CommandSyntaxException: carries its message alone.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
