// Stand-in for NeoForge 21.1 net.neoforged.api.distmarker.Dist: only what this project calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

}
