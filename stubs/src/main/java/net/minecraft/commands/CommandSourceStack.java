// Stand-in for Minecraft's CommandSourceStack: a player running a command at a permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel getLevel() { return (ServerLevel) player.level(); }
    public RegistryAccess registryAccess() { return getLevel().registryAccess(); }
    public Vec3 getPosition() { return player.position(); }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /** In single player the player is the only operator to tell. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        player.sendSystemMessage(message.get());
    }
}
