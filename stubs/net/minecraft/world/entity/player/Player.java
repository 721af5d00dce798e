// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.player.Player: only what this project calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    @Override public net.minecraft.network.chat.Component getName() { return net.minecraft.network.chat.Component.literal(gameProfile.getName()); }

    /** A melee hit on the entity with the held item. */
    public void attack(Entity target) {
        // Unlike Minecraft, there are no crits, cooldown, enchantments, sweep or knockback; the
        // damage is just the attack attribute.
        target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** Right-click on an entity: the interact event decides. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        // Unlike Minecraft, the target's own interact and the held item are never consulted; only
        // the event decides.
        return event.isCanceled() ? InteractionResult.FAIL : InteractionResult.PASS;
    }
}
