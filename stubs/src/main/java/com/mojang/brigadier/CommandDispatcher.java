// Stand-in for Brigadier's CommandDispatcher: walks the registered builders word by word.
package com.mojang.brigadier;

import java.util.*;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * Brigadier's register builds the node tree and returns the literal node, whereas this stub
     * only keeps the builder.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public List<LiteralArgumentBuilder<S>> getRoots() { return roots; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(new StringReader(input), roots, source, arguments);
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /** A literal that does not match passes to the next node; an argument that does not parse ends with its error. */
    private Command<S> find(StringReader reader, Collection<? extends ArgumentBuilder<S, ?>> nodes, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            // Nodes whose requirement fails are invisible to the source.
            if (!node.getRequirement().test(source)) {
                continue;
            }
            try {
                node.parse(reader, arguments);
            } catch (CommandSyntaxException e) {
                // Brigadier records a failed argument and still tries the other children, whereas
                // this stub throws at once.
                if (!(node instanceof LiteralArgumentBuilder)) {
                    throw e;
                }
                continue;
            }
            if (!reader.canRead()) {
                if (node.getCommand() != null) {
                    return node.getCommand();
                }
            } else if (reader.peek() == ' ') {
                reader.skip();
                Command<S> found = find(reader, node.getArguments(), source, arguments);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
