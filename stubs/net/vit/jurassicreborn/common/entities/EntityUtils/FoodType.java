// Stand-in for Jurassic Reborn net.vit.jurassicreborn.common.entities.EntityUtils.FoodType: only what this project calls.
package net.vit.jurassicreborn.common.entities.EntityUtils;

public enum FoodType {
    MEAT, FISH, PLANT, INSECT
}
