// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.LivingEntity: only what this project calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new HashMap<>();
    private float health;
    private float absorption;
    private boolean dead;

    public float yBodyRot;
    public float yHeadRot;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    @Override public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }

    @Override public void setYHeadRot(float yaw) { yHeadRot = yaw; }
    @Override public float getYHeadRot() { return yHeadRot; }

    @Override
    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        super.moveTo(x, y, z, yaw, pitch);
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    @Override
    public void tick() {
        super.tick();
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) it.remove();
        }
    }

    // ---- health ----
    public float getHealth() { return health; }
    public void setHealth(float value) { health = Math.max(0.0F, Math.min(value, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0.0F, amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    /** Invulnerability, LivingDamageEvent.Pre (its new damage applies, absorption first), Post, then death at 0. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved() || dead || isDeadOrDying()) return false;
        if (isInvulnerable() && !source.type().bypassesInvulnerability()) return false;
        // No armor, resistance or hurt-cooldown step runs, so each call that passes these checks
        // deals its full Pre damage. Minecraft reduces repeated hits during the invulnerability
        // window after a hit.
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = Math.max(0.0F, pre.getNewDamage());
        float absorbed = Math.min(absorption, damage);
        absorption -= absorbed;
        damage -= absorbed;
        if (damage > 0.0F) health = Math.max(0.0F, health - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage));
        if (health <= 0.0F) {
            LivingDeathEvent death = NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
            if (death.isCanceled()) {
                if (health <= 0.0F) health = 1.0F;
            } else {
                die(source);
            }
        }
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        health = 0.0F;
        onDeathMessage(deathMessage(source));
        // The entity is discarded at once. In Minecraft a dead living entity stays through its
        // death animation and drops its loot before it is removed.
        discard();
    }

    /** Dies at once: unblockable, endless damage (the death event still runs). */
    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    protected Component deathMessage(DamageSource source) {
        String key = "death.attack." + source.getMsgId();
        if (source.getEntity() != null && source.getEntity() != this) {
            return Component.translatable(key + ".player", getDisplayName(), source.getEntity().getDisplayName());
        }
        return Component.translatable(key, getDisplayName());
    }

    /** Players' deaths are announced by the server. */
    protected void onDeathMessage(Component message) { }

    // ---- effects ----
    public boolean addEffect(MobEffectInstance effect) {
        // Any instance of the same effect is replaced outright and true is always returned.
        // Minecraft merges the new instance with an existing one and can refuse effects the entity
        // cannot have.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    // ---- hands ----
    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /** Steps along the line between the eyes; a solid block in between blocks the sight. */
    public boolean hasLineOfSight(Entity other) {
        // Any non-air block between the eyes blocks sight, including blocks without collision.
        // Minecraft traces a ray against block collision shapes instead.
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double dist = from.distanceTo(to);
        int steps = (int) Math.ceil(dist * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.add(to.subtract(from).scale(i / (double) steps));
            if (!level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).isAir()) return false;
        }
        return true;
    }

    /** Walk animation of a living model. */
    public static class WalkAnimationState {
        private float speed;
        private float position;

        public void update(float movementSpeed, float multiplier) {
            speed += (movementSpeed - speed) * multiplier;
            position += speed;
        }

        public float speed() { return speed; }
        public float position() { return position; }
    }
}
