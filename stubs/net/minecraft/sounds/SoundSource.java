// Stand-in for Minecraft 1.21.1 net.minecraft.sounds.SoundSource: only what this project calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, HOSTILE, PLAYERS, NEUTRAL, BLOCKS
}
