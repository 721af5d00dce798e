// Stand-in for Minecraft 1.21.1 net.minecraft.world.damagesource.DamageType: only what this project calls.
package net.minecraft.world.damagesource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;

public record DamageType(String msgId, float exhaustion, boolean bypassesInvulnerability) {
    private static final Pattern MESSAGE_ID = Pattern.compile("\"message_id\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern EXHAUSTION = Pattern.compile("\"exhaustion\"\\s*:\\s*([0-9.]+)");

    /** Vanilla types are built in; others come from data/<namespace>/damage_type/<path>.json. */
    public static DamageType load(ResourceLocation id) {
        if ("minecraft".equals(id.getNamespace())) {
            return switch (id.getPath()) {
                case "generic" -> new DamageType("generic", 0.0F, false);
                case "generic_kill" -> new DamageType("genericKill", 0.0F, true);
                case "mob_attack" -> new DamageType("mob", 0.1F, false);
                case "player_attack" -> new DamageType("player", 0.1F, false);
                default -> null;
            };
        }
        String file = "data/" + id.getNamespace() + "/damage_type/" + id.getPath() + ".json";
        try (InputStream in = DamageType.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return null;
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher msg = MESSAGE_ID.matcher(json);
            if (!msg.find()) return null;
            Matcher ex = EXHAUSTION.matcher(json);
            // bypassesInvulnerability is true whenever the JSON text contains
            // bypasses_invulnerability anywhere. In Minecraft, bypassing invulnerability comes
            // from the bypasses_invulnerability damage type tag, not from a field of the type.
            return new DamageType(msg.group(1), ex.find() ? Float.parseFloat(ex.group(1)) : 0.0F,
                    json.contains("bypasses_invulnerability"));
        } catch (IOException e) {
            return null;
        }
    }
}
