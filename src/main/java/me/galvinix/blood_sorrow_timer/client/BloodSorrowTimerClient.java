/*
 * Tracks two countdowns on the client and draws them: a Blood Sorrow countdown started locally
 * from a keybind press or click pattern made while sneaking, and an Eldritch Call countdown read
 * from TotemScanner. Each client tick runs TotemScanner.tick, then ends pending keybind waits,
 * drops stale click history and fires a one-shot alarm near the end of the totem countdown.
 * Keybind presses arrive through onKeybindPressed and clicks through onSpellCasterRightClick and
 * onSpellCasterLeftClick; they share the wait flags, the keybind timestamp and the two parallel
 * click lists, and the methods that change those are synchronized on the class. renderHud reads
 * the same static state and config to draw text, progress bars and the alarm banner.
 */
package me.galvinix.blood_sorrow_timer.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.galvinix.blood_sorrow_timer.client.config.TimerConfig;
import me.galvinix.blood_sorrow_timer.client.integration.TotemScanner;
import me.galvinix.blood_sorrow_timer.client.screen.ConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_9779;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class BloodSorrowTimerClient implements ClientModInitializer {
    /**
     * Registered in onInitializeClient and polled every tick; each true result from method_1436
     * opens a new ConfigScreen.
     */
    private static class_304 configKeybind;
    
    /**
     * Epoch milliseconds when the Blood Sorrow countdown began, or -1 when none is running; the
     * getters treat -1 as inactive, and getBloodSorrowRemainingTime writes -1 back once the
     * countdown has run out.
     */
    private static long bloodSorrowTimerStartTime = -1;

    /**
     * Set when the alarm fires so it plays once per countdown; handleEldritchCallAlarms clears it
     * when the totem goes inactive or its remaining time jumps up by more than 3 seconds.
     */
    private static boolean eldritchCallAlarmPlayed = false;
    /**
     * Epoch milliseconds when the alarm text started showing, or -1; shouldShowAlarmText puts it
     * back to -1 once the configured duration has passed.
     */
    private static long eldritchCallAlarmTextStartTime = -1;

    // The spell caster clicks from its own thread, so the methods that touch the click lists are
    // synchronized.
    private static List<ClickType> clickSequence = new ArrayList<>();
    /**
     * Parallel to clickSequence: entry i is true when click i came from the spell caster, so both
     * lists are always added to, trimmed and cleared together to keep indexes aligned.
     */
    private static List<Boolean> clickSourceSequence = new ArrayList<>();
    /**
     * Time of the last accepted click of either source; starting at 0 lets the first click pass
     * the debounce check.
     */
    private static long lastClickTime = 0;

    /**
     * A gap longer than this between accepted clicks discards the stored sequence, both on the
     * tick and just before the next click is appended.
     */
    private static final long SEQUENCE_TIMEOUT = 2000;
    /**
     * Both debounce windows are measured against lastClickTime whichever source set it, so a spell
     * caster click 20 ms after a manual one is accepted, while a manual click 20 ms after any
     * click is dropped.
     */
    private static final long CLICK_DEBOUNCE = 50;
    private static final long SPELLCASTER_CLICK_DEBOUNCE = 10;

    private static boolean waitingForBloodSorrow = false;
    private static boolean waitingForEldritchCall = false;
    /**
     * Shared by both waits, so pressing the other spell key restarts the timing of a wait that is
     * still pending.
     */
    private static long spellcasterKeybindTime = 0;
    private static final long SPELLCASTER_KEYBIND_TIMEOUT = 500;

    /**
     * Captured at press time; only the Blood Sorrow flag decides anything, in
     * handleSpellcasterTimers, where a countdown starts only if it is true.
     */
    private static boolean wasSneakingOnBloodSorrowKeybind = false;
    private static boolean wasSneakingOnEldritchCallKeybind = false;

    /**
     * onKeybindPressed consults only the keys, returning early for any key not in the map; the
     * second and third keys pass that check but match neither of its branches.
     */
    private static Map<String, String> spellSequences = new HashMap<>();

    /**
     * Loaded in onInitializeClient; the tick handlers read it without a null check, while
     * renderHud returns early when it is null.
     */
    public static TimerConfig config;

    @Environment(EnvType.CLIENT)
    private enum ClickType {
        RIGHT, LEFT
    }

    @Override
    public void onInitializeClient() {
        config = TimerConfig.load();

        // Initialize spell caster sequences
        spellSequences.put("key.wynncraft-spell-caster.spell.first", "RLR");
        spellSequences.put("key.wynncraft-spell-caster.spell.second", "RLR");
        spellSequences.put("key.wynncraft-spell-caster.spell.third", "RLL");
        spellSequences.put("key.wynncraft-spell-caster.spell.fourth", "RRL");

        configKeybind = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.blood_sorrow_timer.open_config",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_K,
                        new class_304.class_11900(class_2960.method_60655("blood_sorrow_timer", "keybinds"))
                )
        );

        // Disconnecting clears totem tracking and the Blood Sorrow countdown but leaves the alarm
        // flags, waits and click lists as they are; resetAllTimers also clears the alarm state.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            TotemScanner.reset();
            bloodSorrowTimerStartTime = -1;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // One timestamp per tick is passed to every handler, so their elapsed-time comparisons
            // agree within the tick.
            long currentTime = System.currentTimeMillis();

            // Runs before handleEldritchCallAlarms, so the alarm check reads TotemScanner state
            // after this tick's scan.
            TotemScanner.tick();

            handleSpellcasterTimers(currentTime);
            handleClickSequences(currentTime);
            handleEldritchCallAlarms(currentTime);

            if (configKeybind.method_1436()) {
                class_310.method_1551().method_1507(new ConfigScreen(null, config));
            }
        });
    }

    /**
     * Returns without drawing when client, field_1772 or config is null, or when field_1755 is
     * non-null.
     */
    private static void renderHud(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null) return;

        if (client.field_1755 != null) return;

        if (config == null) return;

        // Custom coordinates of exactly (0, 0) select the defaults, (5, 5) for Blood Sorrow and
        // (5, 16) for Eldritch Call; any other pair is used as stored, so (0, 40) draws at x 0, y
        // 40.
        int bsX = (config.bloodSorrowCustomX == 0 && config.bloodSorrowCustomY == 0) ? 5 : config.bloodSorrowCustomX;
        int bsY = (config.bloodSorrowCustomX == 0 && config.bloodSorrowCustomY == 0) ? 5 : config.bloodSorrowCustomY;
        int ecX = (config.eldritchCallCustomX == 0 && config.eldritchCallCustomY == 0) ? 5 : config.eldritchCallCustomX;
        int ecY = (config.eldritchCallCustomX == 0 && config.eldritchCallCustomY == 0) ? 16 : config.eldritchCallCustomY;

        if (config.bloodSorrowEnabled && isBloodSorrowTimerActive()) {
            boolean isStartup = isBloodSorrowInStartup();
            float remaining = getBloodSorrowRemainingTime();

            // The two decimals show hundredths, so 7.256 seconds left appears as the prefix
            // followed by 7.26.
            String timerText = config.bloodSorrowPrefix + String.format("%.2f", remaining);
            int textColor = isStartup ? config.getBloodSorrowStartupColorInt() : config.getBloodSorrowTimerColorInt();

            Matrix3x2fStack matrices = context.method_51448();
            matrices.pushMatrix();
            // Positions are divided by the scale because drawing happens inside the scaled matrix;
            // at scale 2 an x of 5 truncates to 2 and lands at 4 screen pixels.
            matrices.scale(config.bloodSorrowTextScale, config.bloodSorrowTextScale);
            context.method_51433(
                    client.field_1772,
                    timerText,
                    (int)(bsX / config.bloodSorrowTextScale),
                    (int)(bsY / config.bloodSorrowTextScale),
                    textColor,
                    true
            );
            matrices.popMatrix();

            if (config.bloodSorrowBarEnabled) {
                float progress = getBloodSorrowProgress();
                int barColor = isStartup ? config.getBloodSorrowBarStartupColorInt() : config.getBloodSorrowBarColorInt();

                int barX = config.bloodSorrowBarUseCustomPosition ? config.bloodSorrowBarCustomX : bsX;
                // Without a custom position the bar sits under the text: with field_2000 of 9 at
                // scale 1.5, 13.5 truncates to 13, so bsY 5 gives a bar y of 5 + 13 + 2 = 20.
                int barY = config.bloodSorrowBarUseCustomPosition ? config.bloodSorrowBarCustomY : bsY + (int)(client.field_1772.field_2000 * config.bloodSorrowTextScale) + 2;

                renderProgressBar(context, barX, barY, config.bloodSorrowBarWidth, config.bloodSorrowBarHeight, progress, barColor, config.getBloodSorrowBarBgColorInt(), config.bloodSorrowBarRightToLeft);
            }
        }

        if (config.eldritchCallEnabled && isEldritchCallTimerActive()) {
            float remaining = getEldritchCallRemainingTime();

            // %.0f rounds rather than truncating, so 6.6 seconds left shows as 7s.
            String timerText = config.eldritchCallPrefix + String.format("%.0f", remaining) + "s";
            int textColor = config.getEldritchCallColorInt();

            Matrix3x2fStack matrices = context.method_51448();
            matrices.pushMatrix();
            matrices.scale(config.eldritchCallTextScale, config.eldritchCallTextScale);
            context.method_51433(
                    client.field_1772,
                    timerText,
                    (int)(ecX / config.eldritchCallTextScale),
                    (int)(ecY / config.eldritchCallTextScale),
                    textColor,
                    true
            );
            matrices.popMatrix();

            if (config.eldritchCallBarEnabled) {
                float progress = getEldritchCallProgress();
                int barColor = config.getEldritchCallBarColorInt();

                int barX = config.eldritchCallBarUseCustomPosition ? config.eldritchCallBarCustomX : ecX;
                int barY = config.eldritchCallBarUseCustomPosition ? config.eldritchCallBarCustomY : ecY + (int)(client.field_1772.field_2000 * config.eldritchCallTextScale) + 2;

                renderProgressBar(context, barX, barY, config.eldritchCallBarWidth, config.eldritchCallBarHeight, progress, barColor, config.getEldritchCallBarBgColorInt(), config.eldritchCallBarRightToLeft);
            }
        }

        if (shouldShowAlarmText() && config.eldritchCallAlarmTextEnabled) {
            String alarmText = config.eldritchCallAlarmText;
            int alarmColor = config.getEldritchCallAlarmTextColorInt();
            float alarmScale = config.eldritchCallAlarmTextScale;

            int screenWidth = context.method_51421();
            int screenHeight = context.method_51443();

            Matrix3x2fStack matrices = context.method_51448();
            matrices.pushMatrix();
            matrices.scale(alarmScale, alarmScale);
            // The width is measured unscaled and scaled for the centering, which is done in screen
            // pixels and then converted into scaled space.
            int textWidth = client.field_1772.method_1727(alarmText);

            int x, y;
            if (config.eldritchCallAlarmTextUseCustomPosition) {
                x = (int)(config.eldritchCallAlarmTextCustomX / alarmScale);
                y = (int)(config.eldritchCallAlarmTextCustomY / alarmScale);
            } else {
                // Example: width 400, text width 60, scale 2 gives (200 - 60) / 2 = 70 in scaled
                // space, which is 140 screen pixels, and the 120-pixel-wide text then spans 140 to
                // 260, centred on 200.
                x = (int)((screenWidth / 2 - textWidth * alarmScale / 2) / alarmScale);
                // The division by 3 is integer division before scaling: height 241 gives 80, then
                // 40 at scale 2, which is 80 screen pixels.
                y = (int)(screenHeight / 3 / alarmScale);
            }

            context.method_51433(
                    client.field_1772,
                    alarmText,
                    x,
                    y,
                    alarmColor,
                    true
            );
            matrices.popMatrix();
        }
    }

    /**
     * Draws the background at full width and then overlays the filled part; the OR with 0xFF000000
     * sets the top byte of both colours to 0xFF whatever the config holds.
     */
    private static void renderProgressBar(class_332 context, int x, int y, int width, int height, float progress, int fillColor, int bgColor, boolean rightToLeft) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000 | bgColor);

        // Progress is clamped to 0..1 and the product truncated, so width 100 at 0.377 fills 37
        // pixels, and a negative or zero progress draws only the background.
        int fillWidth = (int)(width * Math.max(0, Math.min(1, progress)));
        if (fillWidth > 0) {
            if (rightToLeft) {

                // Right to left anchors the fill at the right edge: width 100 with 37 filled
                // covers x + 63 up to x + 100.
                context.method_25294(x + (width - fillWidth), y, x + width, y + height, 0xFF000000 | fillColor);
            } else {

                context.method_25294(x, y, x + fillWidth, y + height, 0xFF000000 | fillColor);
            }
        }
    }

    /**
     * After castDelay elapses, a pending Blood Sorrow wait starts the countdown at this tick's
     * time, not at the press time, and only if the player was sneaking at the press and the
     * feature is enabled; with castDelay 300 and a tick at 320 ms, the countdown starts at that
     * tick. Either way, the click lists are emptied so that clicks from the cast are not matched
     * again.
     */
    private static synchronized void handleSpellcasterTimers(long currentTime) {
        long castDelay = config.castDelay;

        if (waitingForBloodSorrow && currentTime - spellcasterKeybindTime >= castDelay) {
            if (wasSneakingOnBloodSorrowKeybind && config.bloodSorrowEnabled) {
                bloodSorrowTimerStartTime = currentTime;
            }
            waitingForBloodSorrow = false;
            wasSneakingOnBloodSorrowKeybind = false;
            clickSequence.clear();
            clickSourceSequence.clear();
        }

        // An Eldritch Call wait only ends here; it starts no countdown, because that timer comes
        // from TotemScanner.
        if (waitingForEldritchCall && currentTime - spellcasterKeybindTime >= castDelay) {
            waitingForEldritchCall = false;
            wasSneakingOnEldritchCallKeybind = false;
            clickSequence.clear();
            clickSourceSequence.clear();
        }

        // This runs after the castDelay checks on the same tick and clears both waits 500 ms after
        // the keybind press, or once castDelay has passed if that is longer, so a wait always
        // reaches its castDelay check.
        if ((waitingForBloodSorrow || waitingForEldritchCall) && currentTime - spellcasterKeybindTime > Math.max(SPELLCASTER_KEYBIND_TIMEOUT, castDelay)) {
            waitingForBloodSorrow = false;
            waitingForEldritchCall = false;
            wasSneakingOnBloodSorrowKeybind = false;
            wasSneakingOnEldritchCallKeybind = false;
            clickSequence.clear();
            clickSourceSequence.clear();
        }
    }

    private static synchronized void handleClickSequences(long currentTime) {
        // Clears stale history on the tick even when no further click arrives, so an old partial
        // pattern cannot join a later click.
        if (currentTime - lastClickTime > SEQUENCE_TIMEOUT && !clickSequence.isEmpty()) {
            clickSequence.clear();
            clickSourceSequence.clear();
        }
    }

    private static float lastTotemRemaining = 0.0f;

    private static void handleEldritchCallAlarms(long currentTime) {
        boolean active = TotemScanner.isTotemActive();
        float remaining = TotemScanner.getRemainingTime();

        // Re-arms the alarm when the totem ends or a new one appears with more time: remaining
        // going from 2.0 to 9.5 between ticks exceeds 2.0 + 3 and re-arms it, while normal ticking
        // down does not.
        if (eldritchCallAlarmPlayed && (!active || remaining > lastTotemRemaining + 3.0f)) {
            eldritchCallAlarmPlayed = false;
        }

        // Stored after the comparison, so the next tick compares against this tick's value.
        lastTotemRemaining = remaining;

        if (active && config.eldritchCallAlarmEnabled && !eldritchCallAlarmPlayed) {
            // Fires once per countdown as soon as remaining first falls within the configured
            // time: with an alarm time of 3, a reading of 2.9 plays the sound and starts the text,
            // while a reading of exactly 0 never fires.
            if (remaining > 0 && remaining <= config.eldritchCallAlarmTime) {
                playAlarm();
                eldritchCallAlarmPlayed = true;
                eldritchCallAlarmTextStartTime = currentTime;
            }
        }
    }

    /**
     * Only the fourth and first keys start a wait; each records the sneaking state as
     * field_1724.method_5715(), or false when field_1724 is null, and clears the click lists so
     * earlier clicks cannot complete a pattern.
     */
    public static synchronized void onKeybindPressed(String translationKey) {
        if (!spellSequences.containsKey(translationKey)) return;

        class_310 mc = class_310.method_1551();
        boolean isSneaking = mc.field_1724 != null && mc.field_1724.method_5715();

        if (translationKey.equals("key.wynncraft-spell-caster.spell.fourth")) {
            waitingForBloodSorrow = true;
            wasSneakingOnBloodSorrowKeybind = isSneaking;
            spellcasterKeybindTime = System.currentTimeMillis();
            clickSequence.clear();
            clickSourceSequence.clear();
        } else if (translationKey.equals("key.wynncraft-spell-caster.spell.first")) {
            waitingForEldritchCall = true;
            wasSneakingOnEldritchCallKeybind = isSneaking;
            spellcasterKeybindTime = System.currentTimeMillis();
            clickSequence.clear();
            clickSourceSequence.clear();
        }
    }

    // Clicks arriving off the client thread come from the spell caster
    public static void onSpellCasterRightClick() {
        // The click is flagged as from the spell caster when method_18854 returns false, and as
        // manual otherwise.
        boolean isManual = class_310.method_1551().method_18854();
        registerClick(ClickType.RIGHT, !isManual);
    }

    public static void onSpellCasterLeftClick() {
        boolean isManual = class_310.method_1551().method_18854();
        registerClick(ClickType.LEFT, !isManual);
    }

    /**
     * Synchronized because the spell caster calls it from its own thread while the tick handlers
     * change the same lists.
     */
    private static synchronized void registerClick(ClickType type, boolean fromSpellCaster) {
        // Clicks during a keybind wait are dropped entirely, so the cast's own clicks are never
        // recorded.
        if (waitingForBloodSorrow || waitingForEldritchCall) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long debounceTime = fromSpellCaster ? SPELLCASTER_CLICK_DEBOUNCE : CLICK_DEBOUNCE;

        // Example: a manual click 30 ms after the last accepted click is rejected by the 50 ms
        // window, and a spell caster click at the same gap passes its 10 ms window.
        if (currentTime - lastClickTime < debounceTime) {
            return;
        }

        if (currentTime - lastClickTime > SEQUENCE_TIMEOUT && !clickSequence.isEmpty()) {
            clickSequence.clear();
            clickSourceSequence.clear();
        }

        clickSequence.add(type);
        clickSourceSequence.add(fromSpellCaster);
        lastClickTime = currentTime;

        // Only the newest 10 clicks are kept, removing the oldest from both lists at the same
        // index.
        if (clickSequence.size() > 10) {
            clickSequence.remove(0);
            clickSourceSequence.remove(0);
        }

        // Runs while the class lock is still held, so the lists cannot change during detection.
        detectManualSequences(currentTime);
    }

    /**
     * Looks only at the last three clicks and their sources; fewer than three does nothing.
     */
    private static void detectManualSequences(long currentTime) {
        int size = clickSequence.size();
        if (size < 3) return;

        class_310 mc = class_310.method_1551();
        boolean sneaking = mc.field_1724 != null && mc.field_1724.method_5715();


        boolean isRLR = clickSequence.get(size-3) == ClickType.RIGHT &&
                clickSequence.get(size-2) == ClickType.LEFT &&
                clickSequence.get(size-1) == ClickType.RIGHT;

        boolean isRRL = clickSequence.get(size-3) == ClickType.RIGHT &&
                clickSequence.get(size-2) == ClickType.RIGHT &&
                clickSequence.get(size-1) == ClickType.LEFT;


        boolean allManual = !clickSourceSequence.get(size-3) &&
                !clickSourceSequence.get(size-2) &&
                !clickSourceSequence.get(size-1);

        boolean allSpellcaster = clickSourceSequence.get(size-3) &&
                clickSourceSequence.get(size-2) &&
                clickSourceSequence.get(size-1);


        // RLR clears the history from any mix of sources, so its trailing R cannot start a later
        // RRL.
        if (isRLR) {
            clickSequence.clear();
            clickSourceSequence.clear();
            return;
        }

        boolean isRRR = clickSequence.get(size-3) == ClickType.RIGHT &&
                clickSequence.get(size-2) == ClickType.RIGHT &&
                clickSequence.get(size-1) == ClickType.RIGHT;

        // RRR is cleared only when every click came from the spell caster; a manual RRR stays, so
        // a following manual L completes RRL from the last two Rs.
        if (isRRR && allSpellcaster) {
            clickSequence.clear();
            clickSourceSequence.clear();
            return;
        }

        // RRL counts only when all three clicks share one source; a mixed RRL leaves the lists
        // untouched and starts nothing.
        if (isRRL && (allManual || allSpellcaster)) {
            if (sneaking && config.bloodSorrowEnabled) {
                bloodSorrowTimerStartTime = currentTime;
            }
            clickSequence.clear();
            clickSourceSequence.clear();
        }
    }

    public static boolean isBloodSorrowInStartup() {
        // The first 500 ms after the start are the startup phase, which renderHud colours
        // differently.
        if (bloodSorrowTimerStartTime == -1) return false;
        long elapsed = System.currentTimeMillis() - bloodSorrowTimerStartTime;
        return elapsed < 500;
    }

    public static boolean isBloodSorrowTimerActive() {
        if (bloodSorrowTimerStartTime == -1) return false;
        return System.currentTimeMillis() - bloodSorrowTimerStartTime < getBloodSorrowTotalDuration();
    }

    public static float getBloodSorrowRemainingTime() {
        if (bloodSorrowTimerStartTime == -1) return 0;
        long elapsed = System.currentTimeMillis() - bloodSorrowTimerStartTime;
        long totalDuration = getBloodSorrowTotalDuration();

        // During startup the full countdown is shown frozen: a total of 10500 gives 10.0, and at
        // 3500 ms elapsed it gives (10000 - 3000) / 1000 = 7.0.
        if (elapsed < 500) return (totalDuration - 500) / 1000f;

        long countdownElapsed = elapsed - 500;
        long countdownDuration = totalDuration - 500;

        // Calling this getter ends the countdown as a side effect once it has run out.
        if (countdownElapsed >= countdownDuration) {
            bloodSorrowTimerStartTime = -1;
            return 0;
        }
        return (countdownDuration - countdownElapsed) / 1000f;
    }

    public static float getBloodSorrowProgress() {
        if (bloodSorrowTimerStartTime == -1) return 0;
        long elapsed = System.currentTimeMillis() - bloodSorrowTimerStartTime;
        // Progress counts the startup phase too, so 5250 ms into a 10500 ms total gives 0.5 even
        // though the text shows 4.75.
        return Math.max(0, Math.min(1, 1.0f - (float) elapsed / getBloodSorrowTotalDuration()));
    }

    public static long getBloodSorrowTotalDuration() {
        float bloodSorrowTime = config.aspectTier.duration;

        if (config.bloodSorrowUsingResonance) {
            // The extra 0.5 seconds covers the startup phase: a duration of 10 gives 10500 ms, or
            // 3000 ms with resonance, where 10 / 4 + 0.5 = 3.0.
            return (long)((bloodSorrowTime / 4f + 0.5f) * 1000);
        } else {
            return (long)((bloodSorrowTime + 0.5f) * 1000);
        }
    }

    public static boolean isEldritchCallTimerActive() {
        return TotemScanner.isTotemActive();
    }

    public static float getEldritchCallRemainingTime() {
        return TotemScanner.getRemainingTime();
    }

    public static float getEldritchCallProgress() {
        // Full scale is 10 seconds: 7 seconds left gives 0.7, and anything above 10 shows a full
        // bar.
        return Math.max(0, Math.min(1, getEldritchCallRemainingTime() / 10.0f));
    }

    public static boolean shouldShowAlarmText() {
        if (eldritchCallAlarmTextStartTime == -1) return false;
        long elapsed = System.currentTimeMillis() - eldritchCallAlarmTextStartTime;
        // A duration of 2.5 seconds becomes 2500 ms; reaching it resets the start to -1, so the
        // text stays hidden until the next alarm.
        long duration = (long)(config.eldritchCallAlarmTextDuration * 1000);

        if (elapsed >= duration) {
            eldritchCallAlarmTextStartTime = -1;
            return false;
        }
        return true;
    }

    private static void playAlarm() {
        class_310 mc = class_310.method_1551();
        // Nothing plays when field_1724 is null, and any alarmSound value without a case here
        // stays silent.
        if (mc.field_1724 != null) {
            float volume = config.eldritchCallAlarmVolume;

            switch (config.alarmSound) {
                case TOTEM -> mc.field_1724.method_5783(
                        class_3417.field_14931,
                        volume,
                        1.0f
                );
                case ANVIL -> mc.field_1724.method_5783(
                        class_3417.field_14833,
                        volume,
                        1.0f
                );
                case WITHER -> mc.field_1724.method_5783(
                        class_3417.field_14792,
                        volume,
                        1.0f
                );
                case EXPLOSION -> mc.field_1724.method_5783(
                        class_3417.field_15152.comp_349(),
                        volume,
                        1.0f
                );
                case THUNDER -> mc.field_1724.method_5783(
                        class_3417.field_14865,
                        volume,
                        1.0f
                );
                default -> {
                }
            }
        }
    }

    /**
     * Clears both countdowns' state and the alarm, but leaves pending keybind waits and click
     * history as they are.
     */
    public static void resetAllTimers() {
        bloodSorrowTimerStartTime = -1;
        eldritchCallAlarmPlayed = false;
        eldritchCallAlarmTextStartTime = -1;
        TotemScanner.reset();
    }
}
