// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerPlayerGameMode: only what this project calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Breaks the block unless the break event is canceled. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        // Goes straight to air, with no drops or block callbacks, which Minecraft's destroyBlock
        // also runs.
        return level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Right-click on a block: the event decides. */
    public InteractionResult useItemOn(ServerPlayer user, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(user, hand, hit.getBlockPos()));
        // Neither the block's nor the item's use runs here, unlike Minecraft.
        return event.isCanceled() ? InteractionResult.FAIL : InteractionResult.PASS;
    }
}
