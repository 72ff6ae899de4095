// Stand-in for Minecraft's ServerLevel: collects the changes to send to the client.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final Set<BlockPos> changed = new LinkedHashSet<>();

    public ServerLevel() {
        super(false);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean set = super.setBlock(pos, state, flags);
        // Flag 2 sends the change to clients.
        if (set && (flags & 2) != 0) {
            changed.add(pos);
        }
        return set;
    }

    /**
     * Only records the position for takeChanges; Minecraft's ServerLevel sends the change to
     * watching players.
     */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changed.add(pos);
    }

    public List<BlockPos> takeChanges() {
        List<BlockPos> taken = new ArrayList<>(changed);
        changed.clear();
        return taken;
    }
}
