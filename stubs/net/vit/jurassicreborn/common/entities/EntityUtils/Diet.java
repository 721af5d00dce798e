// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.entities.EntityUtils.Diet: only what this project calls.
package net.vit.jurassicreborn.common.entities.EntityUtils;

import java.util.EnumSet;
import java.util.Set;

import net.vit.jurassicreborn.common.entities.DinosaurEntity;

public final class Diet {
    public static final Diet CARNIVORE = new Diet(EnumSet.of(FoodType.MEAT, FoodType.FISH));
    public static final Diet HERBIVORE = new Diet(EnumSet.of(FoodType.PLANT));

    private final Set<FoodType> foods;

    public Diet(Set<FoodType> foods) {
        this.foods = Set.copyOf(foods);
    }

    public boolean canEat(DinosaurEntity dino, FoodType food) {
        return foods.contains(food);
    }
}
