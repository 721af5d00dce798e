// Stand-in for NeoForge 21.1 net.neoforged.neoforge.fluids.FluidType: only what this project calls.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.common.SoundAction;

public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    /**
     * Null when never set; NeoForge instead derives one from the fluid type's registry name.
     */
    public String getDescriptionId() { return properties.descriptionId; }

    public static final class Properties {
        String descriptionId;
        double motionScale = 0.014D;
        float fallDistanceModifier = 0.5F;
        boolean canExtinguish, canConvertToSource, supportsBoating, canSwim = true, canDrown;
        /**
         * Only the description id can be read back in this stub; these settings are stored but no
         * getter exposes them.
         */
        int density = 1000, viscosity = 1000, temperature = 300, lightLevel;
        final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {}

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties fallDistanceModifier(float f) { fallDistanceModifier = f; return this; }
        public Properties canExtinguish(boolean b) { canExtinguish = b; return this; }
        public Properties canConvertToSource(boolean b) { canConvertToSource = b; return this; }
        public Properties supportsBoating(boolean b) { supportsBoating = b; return this; }
        public Properties sound(SoundAction action, SoundEvent sound) { sounds.put(action, sound); return this; }
        public Properties canSwim(boolean b) { canSwim = b; return this; }
        public Properties canDrown(boolean b) { canDrown = b; return this; }
        public Properties density(int d) { density = d; return this; }
        public Properties viscosity(int v) { viscosity = v; return this; }
        public Properties temperature(int t) { temperature = t; return this; }
        public Properties lightLevel(int l) { lightLevel = l; return this; }
        public Properties motionScale(double m) { motionScale = m; return this; }
    }
}
