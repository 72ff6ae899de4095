/*
 * Handles right-clicks with the micro block tool on the server and turns each click into one edit
 * of an 8×8×8 micro container, chosen by the mode stored on the item stack. The click is first
 * turned into micro cell coordinates by `MicroRaycastUtil`. PLACE, PICK, PASTE and FILL may then
 * move their target to the neighbouring block when that cell falls outside the clicked block.
 * Crouching outside COPY mode picks a source state instead of editing. The source state, mode and
 * clipboard all live in the stack through `MicroToolStateHelper`, so the edits depend on what
 * earlier clicks stored there.
 */
package com.altevel.microblocks.item;

import com.altevel.microblocks.blockentity.MicroBlockEntity;
import com.altevel.microblocks.storage.MicroBlockContainer;
import com.altevel.microblocks.util.MicroBlockActions;
import com.altevel.microblocks.util.MicroRaycastUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Handheld micro block editor. Crouch + right-click to pick a source state
 * (except in copy mode), right-click to apply the current mode.
 */
public class MicroBlockToolItem extends Item {
    public MicroBlockToolItem(Properties settings) {
        super(settings);
    }

    /**
     * The hit result is rebuilt from the context before the side check so that every later
     * coordinate conversion works from the same face and location.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level world = context.getLevel();
        Player player = context.getPlayer();

        // The surface of the clicked block is always the reference.
        BlockHitResult originalHit = new BlockHitResult(
            context.getClickLocation(), context.getClickedFace(), context.getClickedPos(), false);

        ItemStack stack = context.getItemInHand();
        // The client only returns SUCCESS, which plays the hand swing; every world edit below runs
        // on the server.
        if (world.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // The cast holds because the client side has already returned.
        ServerLevel serverWorld = (ServerLevel) world;
        MicroToolMode mode = MicroToolStateHelper.getMode(stack);

        // COPY is left out because crouching in that mode falls through to the copy action below
        // instead of picking.
        if (player != null && player.isShiftKeyDown() && mode != MicroToolMode.COPY) {
            pickSource(serverWorld, originalHit, stack, player);
            return InteractionResult.SUCCESS;
        }

        // With `false`, the conversion gives the cell just outside the clicked face, which can be
        // −1 or 8 on one axis.
        int[] outward = MicroRaycastUtil.toMicroCoords(originalHit, false);

        // These modes always act on the clicked block; the others may move to the
        // neighbouring block when the outward cell overflows the clicked one.
        boolean existingOnly = switch (mode) {
            case ROTATE, MIRROR_X, MIRROR_Z, COPY, REMOVE -> true;
            default -> false;
        };

        BlockPos targetPos;
        int[] cell;
        if (existingOnly) {
            targetPos = originalHit.getBlockPos();
            cell = outward;
        } else if (MicroRaycastUtil.overflows(outward[0], outward[1], outward[2])) {
            targetPos = MicroRaycastUtil.resolveOverflowPos(originalHit.getBlockPos(), originalHit.getDirection());
            int size = MicroBlockContainer.SIZE;
            // Wraps each axis into 0..SIZE−1 even for negatives: with SIZE 8, −1 gives ((−1 % 8) +
            // 8) % 8 = 7 and 8 gives 0, which is the matching cell in the neighbour.
            cell = new int[] { ((outward[0] % size) + size) % size, ((outward[1] % size) + size) % size, ((outward[2] % size) + size) % size };
        } else {
            targetPos = originalHit.getBlockPos();
            cell = outward;
        }

        switch (mode) {
            case PLACE -> {
                BlockState source = MicroToolStateHelper.getSourceState(stack);
                MicroBlockActions.place(serverWorld, targetPos, cell[0], cell[1], cell[2], source);
            }
            case REMOVE -> {
                // Removal uses the cell inside the clicked block rather than the
                // one just outside the clicked face.
                int[] inward = MicroRaycastUtil.toMicroCoords(originalHit, true);
                MicroBlockActions.remove(serverWorld, context.getClickedPos(), inward[0], inward[1], inward[2]);
            }
            // May receive a null player, which `pickSource` allows for; picking still happens,
            // only the message is skipped.
            case PICK -> pickSource(serverWorld, originalHit, stack, player);
            case ROTATE -> MicroBlockActions.rotateY(serverWorld, context.getClickedPos());
            case MIRROR_X -> MicroBlockActions.mirrorX(serverWorld, context.getClickedPos());
            case MIRROR_Z -> MicroBlockActions.mirrorZ(serverWorld, context.getClickedPos());
            // The clipboard is stored only when a container came back and a player is present.
            case COPY -> {
                MicroBlockContainer copied = MicroBlockActions.copyFrom(serverWorld, context.getClickedPos());
                if (copied != null && player != null) {
                    MicroToolStateHelper.setClipboard(stack, copied);
                    player.sendSystemMessage(Component.translatable("detailledblocks.tool.copied"));
                }
            }
            case PASTE -> {
                // When the stack holds no clipboard this returns an empty container, and that
                // empty container is still passed to paste.
                MicroBlockContainer clipboard = MicroToolStateHelper.getClipboard(stack, serverWorld);
                MicroBlockActions.pasteTo(serverWorld, targetPos, clipboard);
            }
            // Uses the possibly moved target, so clicking a face whose outward cell overflows
            // fills the neighbouring block, not the clicked one.
            case FILL -> {
                BlockState source = MicroToolStateHelper.getSourceState(stack);
                MicroBlockActions.fillAll(serverWorld, targetPos, source);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Inside a micro block the picked state is the cell just behind the clicked face; on any other
     * block it is the whole block's state.
     */
    private void pickSource(ServerLevel world, BlockHitResult hit, ItemStack stack, Player player) {
        BlockState picked;
        BlockEntity blockEntity = world.getBlockEntity(hit.getBlockPos());
        if (blockEntity instanceof MicroBlockEntity microEntity) {
            int[] inward = MicroRaycastUtil.toMicroCoords(hit, true);
            picked = microEntity.container().get(inward[0], inward[1], inward[2]);
        } else {
            picked = world.getBlockState(hit.getBlockPos());
        }
        // Air is ignored, so clicking an empty cell keeps the previous source state rather than
        // storing air.
        if (picked.isAir()) {
            return;
        }
        MicroToolStateHelper.setSourceState(stack, picked);
        if (player != null) {
            player.sendSystemMessage(Component.translatable("detailledblocks.tool.picked", picked.getBlock().getName()));
        }
    }

    /**
     * Passing on a use in the air leaves such clicks to other handlers, because the tool only acts
     * on blocks.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        return InteractionResultHolder.pass(user.getItemInHand(hand));
    }
}
