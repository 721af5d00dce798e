// Stand-in for NeoForge 21.1 net.neoforged.fml.config.ModConfig: only what this project calls.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {}

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
