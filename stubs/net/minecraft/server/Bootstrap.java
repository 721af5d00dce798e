// Stand-in for Minecraft 1.21.1 net.minecraft.server.Bootstrap: fills the built-in registries before mods load.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // This only loads these classes so that their static registrations run, this project's
        // included.
        Object[] touch = {Blocks.AIR, Items.AIR, SoundEvents.GENERIC_EAT, EntityType.PIG,
                net.vit.jurassicreborn.common.entities.JRRegistry.VELOCIRAPTOR};
    }
}
