/*
 * Registers the operator-only `/microblocks` command tree and runs its three branches against the
 * micro container at a given block position. Fill parses a block-state string and passes it to
 * `MicroBlockActions.fillAll`, and clear calls `MicroBlockActions.clearAll`; both report success
 * to the source and to other operators. Info only reads: it looks up an existing
 * `MicroBlockEntity` and reports how many cells are filled out of the container volume, plus the
 * palette size. Each branch gets its position from the same `pos` argument, so the argument names
 * in the tree must match the names read in the handlers.
 */
package com.altevel.microblocks.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.altevel.microblocks.MicroBlocksConstants;
import com.altevel.microblocks.blockentity.MicroBlockEntity;
import com.altevel.microblocks.storage.MicroBlockContainer;
import com.altevel.microblocks.util.MicroBlockActions;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Operator commands for editing micro containers directly.
 *
 *   /microblocks fill &lt;pos&gt; &lt;block&gt;   - fill all 512 micro cells with one block state
 *   /microblocks clear &lt;pos&gt;            - empty the micro container
 *   /microblocks info &lt;pos&gt;             - report filled cells and palette size
 */
@EventBusSubscriber(modid = MicroBlocksConstants.MOD_ID)
public final class MicroBlockCommands {
    /**
     * Holds only static members, so instances are never created.
     */
    private MicroBlockCommands() {}

    /**
     * Runs once per dispatcher registration, and every command has to be added here.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The `requires` predicate sits on the root literal, so a source without gamemaster
        // permission cannot see or run any of the three subcommands.
        event.getDispatcher().register(Commands.literal("microblocks")
            .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.literal("fill")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                    .then(Commands.argument("block", StringArgumentType.greedyString())
                        .executes(MicroBlockCommands::executeFill))))
            .then(Commands.literal("clear")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                    .executes(MicroBlockCommands::executeClear)))
            .then(Commands.literal("info")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                    .executes(MicroBlockCommands::executeInfo))));
    }

    /**
     * A parse failure throws `CommandSyntaxException`, which Brigadier reports to the sender; in
     * that case nothing is written and no success message is sent.
     */
    private static int executeFill(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerLevel world = ctx.getSource().getLevel();
        BlockPos pos = BlockPosArgument.getBlockPos(ctx, "pos");
        // The greedy string takes the rest of the input, so a state with properties such as
        // `oak_stairs[facing=east]` arrives as one string.
        String blockInput = StringArgumentType.getString(ctx, "block");

        // The final `false` makes the parser reject NBT in the input, and the lookup comes from
        // the source's registries, so blocks from any loaded mod resolve.
        BlockStateParser.BlockResult parsed = BlockStateParser.parseForBlock(
            ctx.getSource().registryAccess().lookupOrThrow(Registries.BLOCK),
            blockInput,
            false);
        BlockState state = parsed.blockState();

        MicroBlockActions.fillAll(world, pos, state);
        // The `true` flag also broadcasts the message to other operators, because this command
        // changes the world.
        ctx.getSource().sendSuccess(
            () -> Component.translatable("detailledblocks.command.filled", pos.toShortString()),
            true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Has no checked exception because it parses nothing beyond the position argument.
     */
    private static int executeClear(CommandContext<CommandSourceStack> ctx) {
        ServerLevel world = ctx.getSource().getLevel();
        BlockPos pos = BlockPosArgument.getBlockPos(ctx, "pos");
        MicroBlockActions.clearAll(world, pos);
        ctx.getSource().sendSuccess(
            () -> Component.translatable("detailledblocks.command.cleared", pos.toShortString()),
            true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Read-only, so the replies below pass `false` and are not broadcast to other operators.
     */
    private static int executeInfo(CommandContext<CommandSourceStack> ctx) {
        ServerLevel world = ctx.getSource().getLevel();
        BlockPos pos = BlockPosArgument.getBlockPos(ctx, "pos");
        MicroBlockEntity entity = MicroBlockActions.getExistingEntity(world, pos);
        // A null here means the position holds no micro block entity; the lookup does not create
        // one for a query.
        if (entity == null) {
            ctx.getSource().sendSuccess(
                () -> Component.translatable("detailledblocks.command.info.none", pos.toShortString()),
                false);
            // Returning 0 rather than `SINGLE_SUCCESS` marks the command result as failed, even
            // though a message was still sent.
            return 0;
        }
        MicroBlockContainer container = entity.container();
        // VOLUME is the full cell count of a container, 8 × 8 × 8 = 512.
        ctx.getSource().sendSuccess(
            () -> Component.translatable("detailledblocks.command.info.result",
                pos.toShortString(),
                container.filledCount(),
                MicroBlockContainer.VOLUME,
                container.palette().size()),
            false);
        return Command.SINGLE_SUCCESS;
    }
}
