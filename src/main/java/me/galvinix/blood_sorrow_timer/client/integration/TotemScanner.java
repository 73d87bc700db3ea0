package me.galvinix.blood_sorrow_timer.client.integration;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_8113;

/**
 * Scans for totems by reading the text of nearby floating text display
 * entities.
 *
 * <p>
 * <b>How it works:</b>
 * </p>
 * <ol>
 * <li>Scans nearby text display entities for text containing "Totem" and a
 * time</li>
 * <li>Only matches totems belonging to the local player (by username)</li>
 * <li>Extracts the time using regex pattern</li>
 * </ol>
 *
 * <p>
 * <b>Expected nametag format:</b>
 * </p>
 * 
 * <pre>
 * "Username's Totem 12s"
 * "Username's Totem Of Decay 8s"
 * </pre>
 */
@Environment(EnvType.CLIENT)
public class TotemScanner {

    // Matches: "<name>'s Totem" or "<name>'s Totem of ..." followed by " <time>s"
    private static final Pattern TOTEM_TIMER = Pattern.compile(
            "(?<username>[^\n]+?)'(?:s)? Totem[\\s\\S]* (?<time>\\d+)s",
            Pattern.CASE_INSENSITIVE);
    // State
    private static boolean totemActive = false;
    private static int currentTotemSecs = -1;

    private TotemScanner() {
    }

    /**
     * Scan for totem nametags and update state.
     * Called every tick from Client.
     */
    public static void tick() {
        // Without a world or player there is nothing to scan, so state is cleared rather than left
        // stale.
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) {
            totemActive = false;
            currentTotemSecs = -1;
            return;
        }

        // Scan for totem nametags
        int maxTime = scanTotemTimers(mc);

        // Update state
        if (maxTime >= 0) {
            totemActive = true;
            currentTotemSecs = maxTime;
        } else {
            totemActive = false;
            currentTotemSecs = -1;
        }
    }

    /**
     * @return True if a totem timer was found near the player
     */
    public static boolean isTotemActive() {
        return totemActive;
    }

    /**
     * @return Current totem timer in seconds (integer), or -1 if no active totem
     */
    public static int getTotemTimerSeconds() {
        return currentTotemSecs;
    }

    /**
     * @return The total remaining time in seconds, or 0 if no active totem
     */
    public static float getRemainingTime() {
        if (!totemActive || currentTotemSecs < 0) {
            return 0;
        }
        // currentTotemSecs is already remaining in seconds as int
        return currentTotemSecs;
    }

    /**
     * Reset state.
     */
    public static void reset() {
        totemActive = false;
        currentTotemSecs = -1;
    }

    /**
     * Scan for totem nametag entities and find max time for local player.
     *
     * @return Max time found, or -1 if no totem found
     */
    private static int scanTotemTimers(class_310 mc) {
        String playerName = mc.field_1724.method_5477().getString();
        // The search box grows 64 blocks each way horizontally and 32 vertically around the
        // player.
        class_238 box = mc.field_1724.method_5829().method_1009(64.0, 32.0, 64.0);

        int maxTime = -1;

        try {
            // Query text display entities
            List<class_8113.class_8123> entities = mc.field_1687.method_8390(
                    class_8113.class_8123.class,
                    box,
                    m -> true);

            for (class_8113.class_8123 entity : entities) {
                class_2561 nameText = entity.method_48915();
                if (nameText == null)
                    continue;

                String raw = nameText.getString();
                if (raw == null || raw.isEmpty())
                    continue;

                // Strip Minecraft formatting codes (§ followed by a color or format code)
                String text = raw.replaceAll("§[0-9a-fk-or]", "");

                Matcher m = TOTEM_TIMER.matcher(text);
                if (m.find()) {
                    String username = m.group("username");
                    // Only match totems belonging to the local player
                    if (username.equals(playerName)) {
                        // Can throw on a number too large for int; the catch below then drops the
                        // rest of this scan and keeps any maximum found so far.
                        int t = Integer.parseInt(m.group("time"));
                        if (t > maxTime) {
                            maxTime = t;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return maxTime;
    }
}
