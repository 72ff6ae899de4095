/*
 * Handles the four client-to-server tool requests. Each handler defers its body with enqueueWork,
 * then finds the tool in the sender's hands through resolveToolStack and drops the request when
 * neither hand holds one. Quick fill and quick clear must also pass canEditAt for the target
 * position before they call MicroBlockActions. Mode and source changes are written straight into
 * the held stack through MicroToolStateHelper.
 */
package com.altevel.microblocks.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.altevel.microblocks.item.MicroBlockToolItem;
import com.altevel.microblocks.item.MicroToolMode;
import com.altevel.microblocks.item.MicroToolStateHelper;
import com.altevel.microblocks.util.MicroBlockActions;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-side payload handlers. Each handler runs on the main server thread.
 */
public final class ModNetworkingServer {

	private ModNetworkingServer() {}

	public static void handleCycleMode(CycleModePayload payload, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			// The cast relies on these handlers being registered playToServer, so the sender is a
			// server player.
			ServerPlayer player = (ServerPlayer) ctx.player();
			ItemStack stack = resolveToolStack(player);
			if (stack == null) return;

			MicroToolMode current = MicroToolStateHelper.getMode(stack);
			// The stack is changed in place, so the new mode lands on whichever hand
			// resolveToolStack chose, checking the main hand first.
			MicroToolStateHelper.setMode(stack, payload.forward() ? current.next() : current.previous());
		});
	}

	public static void handleQuickFill(QuickFillPayload payload, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			ServerPlayer player = (ServerPlayer) ctx.player();
			ItemStack stack = resolveToolStack(player);
			if (stack == null) return;
			if (!canEditAt(player, payload.pos())) return;

			// Quick fill uses the source state stored on the tool, so the payload supplies only
			// where to fill and never what to fill with.
			BlockState source = MicroToolStateHelper.getSourceState(stack);
			MicroBlockActions.fillAll((ServerLevel) player.level(), payload.pos(), source);
		});
	}

	public static void handleQuickClear(QuickClearPayload payload, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			ServerPlayer player = (ServerPlayer) ctx.player();
			// Clearing reads no tool data, but the player still has to hold the tool for the
			// request to be acted on.
			if (resolveToolStack(player) == null) return;
			if (!canEditAt(player, payload.pos())) return;
			MicroBlockActions.clearAll((ServerLevel) player.level(), payload.pos());
		});
	}

	public static void handleSetSource(SetSourcePayload payload, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			ServerPlayer player = (ServerPlayer) ctx.player();
			ItemStack stack = resolveToolStack(player);
			if (stack == null) return;

			// Server-authoritative parse: clients must never pick an invalid state.
			try {
				// Parses the client's text against the server's block registry. The false argument
				// disallows NBT in the string, so only a block id with optional properties parses.
				BlockState parsed = BlockStateParser.parseForBlock(
					player.level().registryAccess().lookupOrThrow(Registries.BLOCK),
					payload.blockState(), false
				).blockState();
				MicroToolStateHelper.setSourceState(stack, parsed);
			} catch (CommandSyntaxException | RuntimeException ignored) {
				// Silently drop invalid states (desynced client or malformed string).
			}
		});
	}

	/**
	 * Runs three checks in order: the chunk at pos is loaded, the block is within the player's
	 * reach plus one extra block of distance, and the level's mayInteract allows this player to
	 * modify that position.
	 */
	private static boolean canEditAt(ServerPlayer player, BlockPos pos) {
		ServerLevel level = (ServerLevel) player.level();
		return level.isLoaded(pos)
			&& player.canInteractWithBlock(pos, 1.0)
			&& level.mayInteract(player, pos);
	}

	/**
	 * Locates the main-hand or off-hand stack holding a {@link MicroBlockToolItem}.
	 * Returns {@code null} if neither hand holds one.
	 */
	public static ItemStack resolveToolStack(Player player) {
		ItemStack main = player.getItemInHand(InteractionHand.MAIN_HAND);
		if (main.getItem() instanceof MicroBlockToolItem) {
			return main;
		}
		ItemStack off = player.getItemInHand(InteractionHand.OFF_HAND);
		if (off.getItem() instanceof MicroBlockToolItem) {
			return off;
		}
		return null;
	}
}
