/*
 * Registers one creative-mode tab that shows the six flesh block items and the acid bucket from
 * ModItems, using the stomach flesh item as its icon. Both the icon and the contents are
 * suppliers, so item holders are resolved only when the game builds the tab, which happens after
 * item registration.
 */
package com.obbetro.eataddon.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "jrcarnivoreeat");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FLESH_BLOCKS =
            TABS.register("flesh_blocks", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.jrcarnivoreeat.flesh_blocks"))
                    .icon(() -> new ItemStack(ModItems.STOMACH_FLESH.get()))
                    .displayItems((parameters, output) -> {
                        // Entries appear in the tab in the order they are accepted. Adding an item
                        // here needs a registered holder in ModItems.
                        output.accept(ModItems.THROAT_FLESH.get());
                        output.accept(ModItems.STOMACH_FLESH.get());
                        output.accept(ModItems.INTESTINE_FLESH.get());
                        output.accept(ModItems.EYE_FLESH.get());
                        output.accept(ModItems.ANUS_FLESH.get());
                        output.accept(ModItems.UTERUS_FLESH.get());
                        output.accept(ModItems.STOMACH_ACID_BUCKET.get());
                    })
                    .build());

    private ModCreativeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        // Attaching the register to the mod bus is what actually creates the tab.
        TABS.register(modEventBus);
    }
}
