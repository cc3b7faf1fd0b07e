/*
 * Stops players other than a shop's owner or an operator from interacting with a shop chest. At
 * the start of the injected handler it finds the block entity at the packet's target position. If
 * that is a class_2595 that ChestShopManager records as a shop chest and canOpenShop refuses, the
 * player gets a message and the handler is cancelled.
 */
package viper.economy.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2885;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import viper.economy.shop.ChestShopManager;

@Mixin(class_3244.class)
public class ChestShopProtectionMixin {
    @Shadow
    public class_3222 field_14140;

    /**
     * cancellable = true is what lets ci.cancel() skip the rest of the original method.
     */
    @Inject(at = @At("HEAD"), method = "method_12046", cancellable = true)
    private void onInteractBlock(class_2885 packet, CallbackInfo ci) {
        class_2338 pos = packet.method_12543().method_17777();
        class_1937 world = field_14140.method_51469();
        class_2586 blockEntity = world.method_8321(pos);

        if (blockEntity instanceof class_2595) {
            ChestShopManager shopManager = ChestShopManager.getInstance();
            if (shopManager.isShopChest(pos)) {
                if (!shopManager.canOpenShop(field_14140, pos)) {
                    field_14140.method_7353(class_2561.method_43470("§cThis chest is part of a shop!"), false);
                    ci.cancel();
                }
            }
        }
    }
}
