// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.entities.Dinosaurs.Dinosaur: the species data this project reads.
package net.vit.jurassicreborn.common.entities.Dinosaurs;

import net.vit.jurassicreborn.common.entities.EntityUtils.Diet;

public class Dinosaur {
    private final String name;
    private final Diet diet;
    private final int maximumAge;
    private final double scaleInfant;
    private final double scaleAdult;
    private final double health;
    private final double attack;
    private final int maxFood;

    public Dinosaur(String name, Diet diet, int maximumAge, double scaleInfant, double scaleAdult,
                    double health, double attack, int maxFood) {
        this.name = name;
        this.diet = diet;
        this.maximumAge = maximumAge;
        this.scaleInfant = scaleInfant;
        this.scaleAdult = scaleAdult;
        this.health = health;
        this.attack = attack;
        this.maxFood = maxFood;
    }

    public String getName() { return name; }
    public Diet getDiet() { return diet; }
    public int getMaximumAge() { return maximumAge; }
    public double getScaleInfant(boolean male) { return scaleInfant; }
    public double getScaleAdult(boolean male) { return scaleAdult; }
    public double getHealth() { return health; }
    public double getAttack() { return attack; }
    public int getMaxFood() { return maxFood; }
}
