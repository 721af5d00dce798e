// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.entities.EntityUtils.Metabolism: only what this project calls.
package net.vit.jurassicreborn.common.entities.EntityUtils;

/** Food level of a dinosaur: it drops one point a second and rises by what it eats. */
public class Metabolism {
    private final int maxFood;
    private int food;

    public Metabolism(int maxFood) {
        this.maxFood = maxFood;
        this.food = maxFood;
    }

    public int getFood() { return food; }
    public int getMaxFood() { return maxFood; }
    public void setFood(int value) { food = Math.max(0, Math.min(maxFood, value)); }
    public void eat(int amount) { setFood(food + amount); }
    public boolean isHungry() { return food < maxFood / 2; }
    public boolean isStarving() { return food < maxFood * 15 / 100; }

    public void tick(int tickCount) {
        if (tickCount % 20 == 0) setFood(food - 1);
    }
}
