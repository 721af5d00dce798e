// Stand-in for Minecraft 1.21.1 net.minecraft.world.damagesource.DamageSources: only what this project calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    /**
     * This looks the type up on every call and gives a new source each time; the game resolves
     * sources once and caches them.
     */
    private Holder<DamageType> type(String path) {
        return registries.registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(path)));
    }

    public DamageSource generic() { return new DamageSource(type("generic")); }
    public DamageSource genericKill() { return new DamageSource(type("generic_kill")); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(type("mob_attack"), mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(type("player_attack"), player); }
}
