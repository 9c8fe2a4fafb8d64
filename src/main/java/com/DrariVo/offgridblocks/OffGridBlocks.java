/*
 * Wires the mod in at start-up. It registers the entity type and the rail steering, then adds two
 * use hooks. Both hooks send block items to placeFromHand, which asks OffGridPlacement to place
 * the item's block state at the hit point against a face. The block hook takes the face from the
 * block hit. The entity hook works the face out from the entity's box, and can also light a portal
 * or pass an empty-handed use to the shadow block. Only a server world is changed.
 */
package com.DrariVo.offgridblocks;

import com.DrariVo.offgridblocks.entity.ModEntities;
import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;
import com.DrariVo.offgridblocks.placement.OffGridPlacement;
import com.DrariVo.offgridblocks.portal.OffGridPortals;
import com.DrariVo.offgridblocks.rail.OffGridRails;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/**
 * Main entrypoint: registers the entity type, rail steering and the use hooks through which
 * players place, light and use off-grid blocks.
 */
public class OffGridBlocks implements ModInitializer {

    public static final String MOD_ID = "offgridblocks";

    @Override
    public void onInitialize() {
        ModEntities.register();
        OffGridRails.register();
        UseBlockCallback.EVENT.register(OffGridBlocks::onUseBlock);
        UseEntityCallback.EVENT.register(OffGridBlocks::onUseEntity);
    }

    /** A block item used on a block is placed off the grid; it never falls through to ordinary placement. */
    private static class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        class_1799 stack = player.method_5998(hand);
        if (!(stack.method_7909() instanceof class_1747 item)) return class_1269.field_5811;
        // Only the server world places, but the client also gets field_5812 back.
        if (world instanceof class_3218 serverWorld) {
            placeFromHand(serverWorld, player, stack, item, hit.method_17784(), hit.method_17780());
        }
        return class_1269.field_5812;
    }

    /** Flint and steel lights a portal, a block item is placed against the hit face, an empty hand uses the shadow block. */
    private static class_1269 onUseEntity(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit) {
        // A client world, any other entity or a missing hit gets field_5811, so here, unlike
        // onUseBlock, the client returns early.
        if (!(entity instanceof OffGridBlockEntity block) || hit == null || !(world instanceof class_3218 serverWorld)) {
            return class_1269.field_5811;
        }
        class_238 box = block.method_5829();
        // The face comes from the hit point against the entity's own box; PairsAndObserversTest
        // traces the rule.
        class_2350 face = OffGridPlacement.faceFromHit(hit.method_17784(), box);
        class_1799 stack = player.method_5998(hand);
        // Flint and steel lights only on an entity whose state is field_10540, trying from the
        // block position of the box centre; a failed try returns field_5811.
        if (stack.method_31574(class_1802.field_8884) && block.getRepresentedState().method_27852(class_2246.field_10540)) {
            return OffGridPortals.tryLight(serverWorld, class_2338.method_49638(box.method_1005()), face)
                    ? class_1269.field_5812 : class_1269.field_5811;
        }
        if (stack.method_7909() instanceof class_1747 item) {
            placeFromHand(serverWorld, player, stack, item, hit.method_17784(), face);
            return class_1269.field_5812;
        }
        class_2338 shadowPos = block.getShadowPos();
        // An empty hand passes the use to the block state at the shadow position, with a hit built
        // there and the box face, so a shadow lever flips as if clicked.
        if (stack.method_7960() && shadowPos != null) {
            return serverWorld.method_8320(shadowPos).method_55781(serverWorld, player,
                    new class_3965(class_243.method_24953(shadowPos), face, shadowPos, false));
        }
        return class_1269.field_5811;
    }

    private static void placeFromHand(class_3218 world, class_1657 player, class_1799 stack, class_1747 item,
                                      class_243 hitPos, class_2350 face) {
        // A refused placement, such as a second one within a player's three-tick pause, costs no
        // item; the field_7477 flag, set for creative in the tests, also keeps the stack whole.
        if (OffGridPlacement.place(world, player, item.method_7711().method_9564(), hitPos, face)
                && !player.method_31549().field_7477) {
            stack.method_7934(1);
        }
    }
}
