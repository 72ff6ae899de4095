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

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public double blockInteractionRange() {
        return 4.5;
    }

    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double range = blockInteractionRange() + distance;
        return new AABB(pos).distanceToSqr(getEyePosition()) < range * range;
    }
}
