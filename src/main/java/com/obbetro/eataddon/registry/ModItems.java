/*
 * Registers a block item for each flesh block and a bucket for stomach acid. The block items
 * borrow their ids from the matching ModBlocks holders, while the bucket pulls the source fluid
 * from ModFluids. ModCreativeTabs lists these holders, and ModFluids uses the bucket holder in its
 * shared properties.
 */
package com.obbetro.eataddon.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("jrcarnivoreeat");
    /**
     * registerSimpleBlockItem builds a BlockItem with default properties for the given block
     * holder under the same name, so each item id equals its block id.
     */
    public static final DeferredItem<BlockItem> THROAT_FLESH =
            ITEMS.registerSimpleBlockItem("throat_flesh", ModBlocks.THROAT_FLESH);
    public static final DeferredItem<BlockItem> STOMACH_FLESH =
            ITEMS.registerSimpleBlockItem("stomach_flesh", ModBlocks.STOMACH_FLESH);
    public static final DeferredItem<BlockItem> INTESTINE_FLESH =
            ITEMS.registerSimpleBlockItem("intestine_flesh", ModBlocks.INTESTINE_FLESH);
    public static final DeferredItem<BlockItem> EYE_FLESH =
            ITEMS.registerSimpleBlockItem("eye_flesh", ModBlocks.EYE_FLESH);
    public static final DeferredItem<BlockItem> ANUS_FLESH =
            ITEMS.registerSimpleBlockItem("anus_flesh", ModBlocks.ANUS_FLESH);
    public static final DeferredItem<BlockItem> UTERUS_FLESH =
            ITEMS.registerSimpleBlockItem("uterus_flesh", ModBlocks.UTERUS_FLESH);
    /**
     * Resolves ModFluids.STOMACH_ACID when the supplier runs, so the fluid must be registered
     * before items. The bucket stacks to one, and using it in a crafting recipe leaves an empty
     * bucket behind.
     */
    public static final DeferredItem<BucketItem> STOMACH_ACID_BUCKET = ITEMS.register("stomach_acid_bucket",
            () -> new BucketItem(
                    ModFluids.STOMACH_ACID.get(),
                    new Item.Properties()
                            .craftRemainder(Items.BUCKET)
                            .stacksTo(1)));

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
