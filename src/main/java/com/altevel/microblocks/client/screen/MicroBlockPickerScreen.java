/*
 * Opens a centred screen with a text box and a Done button. The box is filled with the held tool's
 * current source state, written in block-state syntax such as minecraft:stone. Done sends the
 * typed text to the server in a set-source payload and closes the screen without checking the text
 * on the client.
 */
package com.altevel.microblocks.client.screen;

import com.altevel.microblocks.item.MicroToolStateHelper;
import com.altevel.microblocks.network.ModNetworkingServer;
import com.altevel.microblocks.network.SetSourcePayload;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Edits the held tool's source as block-state text; the server parses it and drops invalid text.
 */
public class MicroBlockPickerScreen extends Screen {
    private EditBox sourceBox;

    public MicroBlockPickerScreen() {
        super(Component.translatable("detailledblocks.picker.title"));
    }

    @Override
    protected void init() {
        // The widgets are 200 wide, so half the width minus 100 centres them.
        int x = this.width / 2 - 100;
        this.sourceBox = new EditBox(this.font, x, this.height / 2 - 20, 200, 20, Component.translatable("detailledblocks.picker.source"));
        // States with all their properties outgrow the default 32 characters.
        this.sourceBox.setMaxLength(256);
        // serialize writes the block id, with its properties in brackets when it has any. The
        // server parses that same form back.
        this.sourceBox.setValue(BlockStateParser.serialize(MicroToolStateHelper.getSourceState(ModNetworkingServer.resolveToolStack(this.minecraft.player))));
        this.addRenderableWidget(this.sourceBox);
        // Done sends and closes in one step. Closing with Escape goes through the default close
        // and sends nothing.
        this.addRenderableWidget(Button.builder(Component.translatable("detailledblocks.picker.done"), button -> {
            PacketDistributor.sendToServer(new SetSourcePayload(this.sourceBox.getValue()));
            this.onClose();
        }).bounds(x, this.height / 2 + 10, 200, 20).build());
    }
}
