/*
 * Checks what the loader registered in the jrcarnivoreeat namespace: 18 sound events, the stomach
 * acid fluid type, and the source and flowing fluids linked to each other, the bucket and the
 * liquid block. It also checks for 7 blocks, the Flesh Blocks tab listing 7 items that match all
 * of the mod's items in registry order, and four network payloads with the direction each is
 * registered for.
 */
package com.obbetro.eataddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.obbetro.eataddon.registry.ModBlocks;
import com.obbetro.eataddon.registry.ModCreativeTabs;
import com.obbetro.eataddon.registry.ModFluids;
import com.obbetro.eataddon.registry.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class ModLoadTest extends Host {

    @Test
    void registersEverythingThroughTheLoader() {
        assertEquals(18, BuiltInRegistries.SOUND_EVENT.entrySet().stream()
                .filter(e -> e.getKey().location().getNamespace().equals("jrcarnivoreeat")).count());
        assertSame(ModFluids.STOMACH_ACID_TYPE.get(), NeoForgeRegistries.FLUID_TYPES.get(
                ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", "stomach_acid")));
        assertTrue(ModFluids.STOMACH_ACID.get().isSource());
        assertFalse(ModFluids.FLOWING_STOMACH_ACID.get().isSource());
        // The source's flowing form, its bucket and the acid block's fluid must be the exact
        // registered instances, not just equal types.
        assertSame(ModFluids.FLOWING_STOMACH_ACID.get(), ModFluids.STOMACH_ACID.get().getFlowing());
        assertSame(ModItems.STOMACH_ACID_BUCKET.get(), ModFluids.STOMACH_ACID.get().getBucket());
        assertSame(ModFluids.STOMACH_ACID.get(), ModBlocks.STOMACH_ACID.get().getFluid());
        assertEquals(7, BuiltInRegistries.BLOCK.entrySet().stream()
                .filter(e -> e.getKey().location().getNamespace().equals("jrcarnivoreeat")).count());
        List<String> tabItems = ModCreativeTabs.FLESH_BLOCKS.get().getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList();
        assertEquals(7, tabItems.size());
        // List equality requires the tab's items to match the mod's item registry entries one for
        // one and in the same order.
        assertEquals(tabItems, BuiltInRegistries.ITEM.entrySet().stream()
                .filter(e -> e.getKey().location().getNamespace().equals("jrcarnivoreeat"))
                .map(e -> e.getKey().location().toString()).toList());
        assertEquals("Flesh Blocks", ModCreativeTabs.FLESH_BLOCKS.get().getDisplayName().getString());
        assertSame(ModCreativeTabs.FLESH_BLOCKS.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(
                ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", "flesh_blocks")));
        // Each pair is a payload name and whether it is registered to go to the client:
        // swallow_phase and hatchling_sync are, swallow_camera and hatchling_input are not.
        for (String[] p : new String[][] {{"swallow_phase", "true"}, {"swallow_camera", "false"},
                {"hatchling_sync", "true"}, {"hatchling_input", "false"}}) {
            var reg = PayloadRegistrar.PAYLOADS.get(ResourceLocation.fromNamespaceAndPath("jrcarnivoreeat", p[0]));
            assertEquals(Boolean.parseBoolean(p[1]), reg.toClient(), p[0]);
        }
    }
}
