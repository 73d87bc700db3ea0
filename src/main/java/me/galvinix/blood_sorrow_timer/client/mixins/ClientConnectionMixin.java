package me.galvinix.blood_sorrow_timer.client.mixins;

import me.galvinix.blood_sorrow_timer.client.BloodSorrowTimerClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_2596;
import net.minecraft.class_2879;
import net.minecraft.class_2886;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to intercept outgoing hand swing and item interaction packets.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_8673.class)
public class ClientConnectionMixin {

    /**
     * Inject into packet sending to detect main-hand swing and interaction
     * packets and forward them to BloodSorrowTimerClient as spell caster clicks.
     */
    @Inject(method = "method_52787", at = @At("HEAD"))
    private void onSendPacket(class_2596<?> packet, CallbackInfo ci) {
        // Only main-hand packets count, so off-hand swings and uses do not register as caster
        // clicks.
        if (packet instanceof class_2879 swingPacket) {
            if (swingPacket.method_12512() == class_1268.field_5808) {
                BloodSorrowTimerClient.onSpellCasterLeftClick();
            }
        } else if (packet instanceof class_2886 interactPacket) {
            if (interactPacket.method_12551() == class_1268.field_5808) {
                BloodSorrowTimerClient.onSpellCasterRightClick();
            }
        }
    }
}
