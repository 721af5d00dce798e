/*
 * Entry point for the mod. The constructor registers the common config, adds the content
 * registries to the mod event bus, and puts the gameplay handlers on the global NeoForge bus, then
 * logs a startup banner. The single PredatorForceSystem is built around
 * CarnivoreEatEvents.FORCE_EAT, so proximity eating in the tick loop and the /jreat eatme command
 * feed the same eat consumer. FORCE_SYSTEM and DAGER are public static fields, so other code can
 * reach the live handler instances. A login listener greets each server player and resends
 * hatchling state.
 */
package com.obbetro.eataddon;

import com.obbetro.eataddon.dager.DagerEvents;
import com.obbetro.eataddon.registry.ModBlocks;
import com.obbetro.eataddon.registry.ModCreativeTabs;
import com.obbetro.eataddon.registry.ModFluids;
import com.obbetro.eataddon.registry.ModItems;
import com.obbetro.eataddon.registry.ModSounds;
import com.obbetro.eataddon.swallow.HatchlingConvert;
import com.obbetro.eataddon.swallow.HatchlingPossession;
import com.obbetro.eataddon.swallow.HatchlingState;
import com.obbetro.eataddon.swallow.ThroatSwallowEvents;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;

@Mod(JRCarnivoreEat.MOD_ID)
public class JRCarnivoreEat {
    public static final String MOD_ID = "jrcarnivoreeat";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static DagerEvents DAGER;

    public static PredatorForceSystem FORCE_SYSTEM;

    public JRCarnivoreEat(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, ModCommonConfig.SPEC);
        modEventBus.addListener(this::commonSetup);
        ModSounds.register(modEventBus);
        ModFluids.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        CarnivoreEatEvents eatEvents = new CarnivoreEatEvents();
        FORCE_SYSTEM = new PredatorForceSystem(CarnivoreEatEvents.FORCE_EAT);
        DAGER = new DagerEvents();
        // Registering an instance subscribes its non-static @SubscribeEvent methods. The Class
        // registrations that follow subscribe only static handler methods.
        NeoForge.EVENT_BUS.register(eatEvents);
        NeoForge.EVENT_BUS.register(FORCE_SYSTEM);
        NeoForge.EVENT_BUS.register(DAGER);
        NeoForge.EVENT_BUS.register(HatchlingPossession.class);
        NeoForge.EVENT_BUS.register(HatchlingConvert.class);
        NeoForge.EVENT_BUS.register(ThroatSwallowEvents.class);
        NeoForge.EVENT_BUS.register(JreatCommand.class);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLogin);

        LOGGER.info("========================================");
        LOGGER.info(" JR Carnivore Eat + DAGER LOADED");
        LOGGER.info(" Mod ID: {}", MOD_ID);
        LOGGER.info(" Commands: /jreat | scan | eatme | state human");
        LOGGER.info("========================================");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("JR Carnivore Eat common setup OK — flesh blocks + swallow sounds ready");
    }

    private void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players get messages or a state sync; any other entity returns early.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The false flag sends both lines to chat rather than to the action bar.
        player.displayClientMessage(
                Component.literal("§a§l[JR Carnivore Eat 1.3.7] §fgeladen"),
                false);
        player.displayClientMessage(
                Component.literal("§eTyp §f/jreat scan §enaast raptors om te checken"),
                false);
        // A hatchling's state is resent on each login so the client matches the server; when no
        // body entity id is stored, -1 is sent in its place.
        if (HatchlingState.isHatchling(player)) {
            Integer id = HatchlingState.bodyEntityId(player);
            HatchlingState.sync(player, true, id != null ? id : -1);
        }
    }
}
