// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.entities.DinosaurEntity: only what this project calls.
package net.vit.jurassicreborn.common.entities;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.vit.jurassicreborn.client.render.entity.animation.EntityAnimation;
import net.vit.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.vit.jurassicreborn.common.entities.EntityUtils.GrowthStage;
import net.vit.jurassicreborn.common.entities.EntityUtils.Metabolism;

/** A dinosaur of one species: it ages towards the species' maximum age (adult), eats and can have an owner. */
public class DinosaurEntity extends PathfinderMob {
    private final Dinosaur dinosaur;
    private final Metabolism metabolism;
    private int age;
    private int growthSpeed = 1;
    private boolean carcass;
    private UUID owner;
    private EntityAnimation animation = EntityAnimation.IDLE.get();

    public DinosaurEntity(EntityType<? extends DinosaurEntity> type, Level level, Dinosaur dinosaur) {
        super(type, level);
        this.dinosaur = dinosaur;
        this.metabolism = new Metabolism(dinosaur.getMaxFood());
        this.age = dinosaur.getMaximumAge();
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(dinosaur.getHealth());
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(dinosaur.getAttack());
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.3);
        setHealth(getMaxHealth());
    }

    public Dinosaur getDinosaur() { return dinosaur; }
    public Metabolism getMetabolism() { return metabolism; }

    public int getDinosaurAge() { return age; }
    public void setAge(int newAge) { age = Math.max(0, Math.min(newAge, dinosaur.getMaximumAge())); }
    public void increaseGrowthSpeed() { growthSpeed++; }
    public double getAgePercentage() { return age * 100.0 / dinosaur.getMaximumAge(); }

    public GrowthStage getGrowthStage() {
        return carcass ? GrowthStage.SKELETON : GrowthStage.forPercentage(getAgePercentage());
    }

    public boolean isCarcass() { return carcass; }
    public void setCarcass(boolean b) { carcass = b; }

    public void setOwner(UUID ownerId) { owner = ownerId; }
    public boolean isOwner(Entity entity) { return entity != null && entity.getUUID().equals(owner); }

    public void setAnimation(EntityAnimation newAnimation) { animation = newAnimation; }

    /** The model grows from the infant to the adult scale with age; the SCALE attribute applies on top. */
    @Override
    public float getScale() {
        double pct = getAgePercentage() / 100.0;
        double own = dinosaur.getScaleInfant(false) + (dinosaur.getScaleAdult(false) - dinosaur.getScaleInfant(false)) * pct;
        return (float) (super.getScale() * own / dinosaur.getScaleAdult(false));
    }

    /** Ages one growth step a minute and gets hungrier while alive. */
    @Override
    public void tick() {
        super.tick();
        if (carcass) return;
        metabolism.tick(tickCount);
        if (tickCount % 1200 == 0) setAge(age + growthSpeed);
    }
}
