// Stand-in for Minecraft's ServerPlayer: its chat goes to the stand-in game's output.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private final Consumer<Component> chat;

    public ServerPlayer(ServerLevel level, ItemStack[] hands, Consumer<Component> chat) {
        super(level, hands);
        this.chat = chat;
    }

    @Override
    public void sendSystemMessage(Component message) {
        chat.accept(message);
    }
}
