// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.Mob: only what this project calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected final PathNavigation navigation;
    protected final LookControl lookControl;
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
        this.lookControl = new LookControl(this);
    }

    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity newTarget) { target = newTarget; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean b) { noAi = b; }
    public void setPersistenceRequired() { persistenceRequired = true; }

    /** A mob without AI does not think or move; otherwise targets, goals, navigation, look, then gravity. */
    @Override
    public void tick() {
        super.tick();
        if (noAi || isRemoved()) return;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        lookControl.tick();
        if (!isPassenger() && !isNoGravity()) {
            // Gravity adds 0.08 downward each tick with no air drag, and only the vertical part of
            // the motion is applied. Minecraft's travel step also scales motion by 0.98 and moves
            // horizontally.
            setDeltaMovement(getDeltaMovement().add(0, -0.08, 0));
            move(MoverType.SELF, new Vec3(0, getDeltaMovement().y, 0));
        }
    }

    /** A melee hit with the mob's attack damage. */
    public boolean doHurtTarget(Entity entity) {
        return entity.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public void playAmbientSound() {
        level().playSound(null, blockPosition(), null, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
    }
}
