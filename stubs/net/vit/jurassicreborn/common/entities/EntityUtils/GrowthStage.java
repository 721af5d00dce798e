// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.entities.EntityUtils.GrowthStage: only what this project calls.
package net.vit.jurassicreborn.common.entities.EntityUtils;

public enum GrowthStage {
    INFANT, JUVENILE, ADOLESCENT, ADULT, SKELETON;

    /** The stage for an age percentage (0-100): a quarter of the way each. */
    public static GrowthStage forPercentage(double percentage) {
        if (percentage < 25) return INFANT;
        if (percentage < 50) return JUVENILE;
        if (percentage < 75) return ADOLESCENT;
        return ADULT;
    }
}
