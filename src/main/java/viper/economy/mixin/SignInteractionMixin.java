/*
 * Turns a click on a shop sign into opening that shop. At the start of the injected handler it
 * finds the block entity at the hit position. When that is a class_2625 whose position
 * ChestShopManager has on record, openShop shows the shop and the original handler is cancelled.
 */
package viper.economy.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2586;
import net.minecraft.class_2625;
import net.minecraft.class_2885;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import viper.economy.shop.ChestShopData;
import viper.economy.shop.ChestShopManager;

@Mixin(class_3244.class)
public class SignInteractionMixin {
    @Shadow
    public class_3222 field_14140;

    @Inject(at = @At("HEAD"), method = "method_12046", cancellable = true)
    private void onInteractBlock(class_2885 packet, CallbackInfo ci) {
        class_3965 hitResult = packet.method_12543();
        class_1937 world = field_14140.method_51469();
        class_2586 blockEntity = world.method_8321(hitResult.method_17777());

        if (blockEntity instanceof class_2625 sign) {
            ChestShopManager shopManager = ChestShopManager.getInstance();
            ChestShopData shop = shopManager.getShopAtSign(hitResult.method_17777());
            // A sign with no shop is not cancelled, so the original method still handles the click
            // on it.
            if (shop != null) {
                shopManager.openShop(field_14140, sign, hitResult.method_17777());
                ci.cancel();
            }
        }
    }
}
