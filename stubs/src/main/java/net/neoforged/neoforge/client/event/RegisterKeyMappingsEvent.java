// Stand-in for NeoForge's RegisterKeyMappingsEvent: adds each mapping to the options.
package net.neoforged.neoforge.client.event;

import java.util.Arrays;

import net.minecraft.client.*;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }

    public void register(KeyMapping mapping) {
        options.keyMappings = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
        options.keyMappings[options.keyMappings.length - 1] = mapping;
    }
}
