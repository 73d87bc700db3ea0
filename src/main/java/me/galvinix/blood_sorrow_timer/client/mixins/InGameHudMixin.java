package me.galvinix.blood_sorrow_timer.client.mixins;

import me.galvinix.blood_sorrow_timer.client.BloodSorrowTimerClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to render Blood Sorrow and Eldritch Call timers in the HUD.
 *
 * <p>
 * This mixin injects at the TAIL of the HUD render method to draw both timer
 * texts
 * on top of all other HUD elements. It handles:
 * </p>
 * <ul>
 * <li>Blood Sorrow timer</li>
 * <li>Eldritch Call timer</li>
 * <li>Eldritch Call alarm text</li>
 * </ul>
 *
 * <p>
 * Nothing is rendered while a GUI screen is open.
 * </p>
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * Render timers at the end of the HUD render method.
     * Skips rendering when a GUI screen is open.
     */
    @Inject(method = "method_55798", at = @At("TAIL"))
    private void renderTimer(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // The text renderer is needed for every draw call below.
        if (client == null || client.field_1772 == null) {
            return;
        }

        // Skip rendering if a GUI screen is open
        if (client.field_1755 != null) {
            return;
        }

        // Skip if config is not yet loaded
        if (BloodSorrowTimerClient.config == null) {
            return;
        }

        // Get screen dimensions for alarm text positioning
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();

        // Default positions if custom positions are not set (0,0)
        int defaultBloodX = 5;
        int defaultBloodY = 5;
        int defaultEldritchX = 5;
        int defaultEldritchY = 5 + 11; // Below Blood Sorrow timer

        // Use config values if set (non-zero), or defaults if both are 0
        int bsX = BloodSorrowTimerClient.config.bloodSorrowCustomX;
        int bsY = BloodSorrowTimerClient.config.bloodSorrowCustomY;
        // Zero on both axes means "unset", so a timer cannot be placed exactly at the top-left
        // corner.
        if (bsX == 0 && bsY == 0) {
            bsX = defaultBloodX;
            bsY = defaultBloodY;
        }

        int ecX = BloodSorrowTimerClient.config.eldritchCallCustomX;
        int ecY = BloodSorrowTimerClient.config.eldritchCallCustomY;
        if (ecX == 0 && ecY == 0) {
            ecX = defaultEldritchX;
            ecY = defaultEldritchY;
        }

        // Render Blood Sorrow Timer
        if (BloodSorrowTimerClient.config.bloodSorrowEnabled && BloodSorrowTimerClient.isBloodSorrowTimerActive()) {
            boolean inStartupPhase = BloodSorrowTimerClient.isBloodSorrowInStartup();
            float remainingTime = BloodSorrowTimerClient.getBloodSorrowRemainingTime();

            String prefix = BloodSorrowTimerClient.config.bloodSorrowPrefix;
            String timeStr = String.format("%.2f", remainingTime);
            String text = prefix + timeStr;

            // The alpha byte is forced to opaque, since the config stores RGB only and a zero
            // alpha would render invisibly.
            int color = 0xFF000000 | (inStartupPhase
                    ? BloodSorrowTimerClient.config.getBloodSorrowStartupColorInt()
                    : BloodSorrowTimerClient.config.getBloodSorrowTimerColorInt());

            Matrix3x2fStack matrices = context.method_51448();
            float scale = BloodSorrowTimerClient.config.bloodSorrowTextScale;

            // Text is drawn in scaled space, so positions are divided by the scale to land at the
            // configured screen pixel, e.g. x 10 at scale 2 is drawn at 5.
            matrices.pushMatrix();
            matrices.scale(scale, scale);
            context.method_51433(
                    client.field_1772,
                    text,
                    (int) (bsX / scale),
                    (int) (bsY / scale),
                    color,
                    true);
            matrices.popMatrix();

            // Render progress bar if enabled
            if (BloodSorrowTimerClient.config.bloodSorrowBarEnabled) {
                float progress = BloodSorrowTimerClient.getBloodSorrowProgress();
                // Use correct color based on phase
                int barColor = 0xFF000000 | (inStartupPhase
                        ? BloodSorrowTimerClient.config.getBloodSorrowBarStartupColorInt()
                        : BloodSorrowTimerClient.config.getBloodSorrowBarColorInt());

                // Blood Sorrow bar positioning:
                // - X follows text position (or uses config override)
                // - Y is based on: text Y + text height (close to text but in next row)
                int defaultBarX = bsX;
                // Line height is multiplied by the text scale so the bar sits below the enlarged
                // text, e.g. 9 at scale 2 gives 18 plus the 2-pixel gap.
                int textHeight = (int) (client.field_1772.field_2000 * scale);
                int defaultBarY = bsY + textHeight + 2; // Just below text with small gap

                int barX = BloodSorrowTimerClient.config.bloodSorrowBarUseCustomPosition
                        ? BloodSorrowTimerClient.config.bloodSorrowBarCustomX
                        : defaultBarX;
                int barY = BloodSorrowTimerClient.config.bloodSorrowBarUseCustomPosition
                        ? BloodSorrowTimerClient.config.bloodSorrowBarCustomY
                        : defaultBarY;

                renderProgressBar(
                        context,
                        barX,
                        barY,
                        BloodSorrowTimerClient.config.bloodSorrowBarWidth,
                        BloodSorrowTimerClient.config.bloodSorrowBarHeight,
                        progress,
                        barColor,
                        0xFF000000 | BloodSorrowTimerClient.config.getBloodSorrowBarBgColorInt(),
                        BloodSorrowTimerClient.config.bloodSorrowBarRightToLeft);
            }
        }

        // Render Eldritch Call Timer
        if (BloodSorrowTimerClient.config.eldritchCallEnabled && BloodSorrowTimerClient.isEldritchCallTimerActive()) {
            float remainingTime = BloodSorrowTimerClient.getEldritchCallRemainingTime();

            String prefix = BloodSorrowTimerClient.config.eldritchCallPrefix;
            // Rounded to whole seconds, unlike the two-decimal Blood Sorrow timer.
            String timeStr = String.format("%.0f", remainingTime);
            String text = prefix + timeStr + "s";

            int color = 0xFF000000 | BloodSorrowTimerClient.config.getEldritchCallColorInt();

            Matrix3x2fStack matrices = context.method_51448();
            float scale = BloodSorrowTimerClient.config.eldritchCallTextScale;

            matrices.pushMatrix();
            matrices.scale(scale, scale);
            context.method_51433(
                    client.field_1772,
                    text,
                    (int) (ecX / scale),
                    (int) (ecY / scale),
                    color,
                    true);
            matrices.popMatrix();

            // Render progress bar if enabled
            if (BloodSorrowTimerClient.config.eldritchCallBarEnabled) {
                float progress = BloodSorrowTimerClient.getEldritchCallProgress();

                // Eldritch Call bar positioning:
                // - X follows text position (or uses config override)
                // - Y is based on: text Y + text height (close to text but in next row)
                int defaultBarX = ecX;
                int textHeight = (int) (client.field_1772.field_2000 * scale);
                int defaultBarY = ecY + textHeight + 2; // Just below text with small gap

                int barX = BloodSorrowTimerClient.config.eldritchCallBarUseCustomPosition
                        ? BloodSorrowTimerClient.config.eldritchCallBarCustomX
                        : defaultBarX;
                int barY = BloodSorrowTimerClient.config.eldritchCallBarUseCustomPosition
                        ? BloodSorrowTimerClient.config.eldritchCallBarCustomY
                        : defaultBarY;

                renderProgressBar(
                        context,
                        barX,
                        barY,
                        BloodSorrowTimerClient.config.eldritchCallBarWidth,
                        BloodSorrowTimerClient.config.eldritchCallBarHeight,
                        progress,
                        0xFF000000 | BloodSorrowTimerClient.config.getEldritchCallBarColorInt(),
                        0xFF000000 | BloodSorrowTimerClient.config.getEldritchCallBarBgColorInt(),
                        BloodSorrowTimerClient.config.eldritchCallBarRightToLeft);
            }
        }

        // Render Alarm Warning Text if active
        if (BloodSorrowTimerClient.shouldShowAlarmText() && BloodSorrowTimerClient.config.eldritchCallAlarmTextEnabled) {
            String alarmText = BloodSorrowTimerClient.config.eldritchCallAlarmText;
            int alarmColor = 0xFF000000 | BloodSorrowTimerClient.config.getEldritchCallAlarmTextColorInt();
            float alarmScale = BloodSorrowTimerClient.config.eldritchCallAlarmTextScale;

            Matrix3x2fStack matrices = context.method_51448();

            matrices.pushMatrix();
            matrices.scale(alarmScale, alarmScale);

            // Calculate position
            int alarmTextWidth = client.field_1772.method_1727(alarmText);

            int alarmX; // Scaled coordinates
            int alarmY; // Scaled coordinates

            if (BloodSorrowTimerClient.config.eldritchCallAlarmTextUseCustomPosition) {
                alarmX = (int) (BloodSorrowTimerClient.config.eldritchCallAlarmTextCustomX / alarmScale);
                alarmY = (int) (BloodSorrowTimerClient.config.eldritchCallAlarmTextCustomY / alarmScale);
            } else {
                // Screen-space centre is computed first with the width as drawn, then divided by the
                // scale like the custom position, e.g. width 400, text 60, scale 2 gives
                // (200 - 60) / 2 = 70.
                alarmX = (int) (((screenWidth / 2) - (alarmTextWidth * alarmScale / 2)) / alarmScale);
                alarmY = (int) ((screenHeight / 3) / alarmScale); // Upper third of screen
            }

            context.method_51433(
                    client.field_1772,
                    alarmText,
                    alarmX,
                    alarmY,
                    alarmColor,
                    true);
            matrices.popMatrix();
        }
    }

    /**
     * Render a progress bar at the given position (simple rectangle rendering).
     */
    private void renderProgressBar(
            class_332 context,
            int x,
            int y,
            int width,
            int height,
            float progress,
            int fillColor,
            int bgColor,
            boolean rightToLeft) {
        // Draw background
        context.method_25294(x, y, x + width, y + height, bgColor);

        // Draw filled portion
        int fillWidth = (int) (width * Math.max(0, Math.min(1, progress)));
        // A zero fill skips the second draw, leaving just the background.
        if (fillWidth > 0) {
            if (rightToLeft) {
                // Fill from right to left
                context.method_25294(x + (width - fillWidth), y, x + width, y + height, fillColor);
            } else {
                // Fill from left to right
                context.method_25294(x, y, x + fillWidth, y + height, fillColor);
            }
        }
    }
}
