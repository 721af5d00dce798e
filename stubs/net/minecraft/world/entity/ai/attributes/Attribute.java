// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.attributes.Attribute: only what this project calls.
package net.minecraft.world.entity.ai.attributes;

/**
 * Concrete here, unlike the game's Attribute, which is abstract.
 */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public String getDescriptionId() { return descriptionId; }
    public double getDefaultValue() { return defaultValue; }
}
