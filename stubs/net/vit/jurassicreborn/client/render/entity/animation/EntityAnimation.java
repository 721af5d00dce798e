// Stand-in for Jurassic Reborn net.vit.jurassicreborn.client.render.entity.animation.EntityAnimation: only what this project calls.
package net.vit.jurassicreborn.client.render.entity.animation;

import java.util.function.Supplier;

public final class EntityAnimation {
    public static final Supplier<EntityAnimation> IDLE = of("idle");
    public static final Supplier<EntityAnimation> ATTACKING = of("attacking");
    public static final Supplier<EntityAnimation> EATING = of("eating");

    private final String name;

    private EntityAnimation(String name) {
        this.name = name;
    }

    private static Supplier<EntityAnimation> of(String name) {
        EntityAnimation animation = new EntityAnimation(name);
        return () -> animation;
    }

    public String name() { return name; }
    @Override public String toString() { return name; }
}
