// Stand-in for Minecraft's Player: its two hands, which the stand-in's server and client players share.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Player extends Entity {
    private final ItemStack[] hands;

    protected Player(Level level, ItemStack[] hands) {
        super(level);
        this.hands = hands;
    }

    public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }

    /** A survival player reaches 4.5 blocks. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double range = 4.5 + distance;
        return new AABB(pos).distanceToSqr(getEyePosition()) < range * range;
    }
}
