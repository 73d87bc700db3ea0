package me.galvinix.blood_sorrow_timer.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Master configuration (POJO) for Blood Sorrow Timer and Eldritch Call Timer.
 *
 * <p>
 * This class combines the following feature configurations:
 * </p>
 * <ul>
 * <li>Blood Sorrow Timer configuration</li>
 * <li>Eldritch Call Timer configuration</li>
 * </ul>
 *
 * <p>
 * Persists settings to a shared JSON file under {@code config/}.
 * </p>
 */
@Environment(EnvType.CLIENT)
public class TimerConfig {
    /**
     * Pretty printing keeps the saved JSON readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("blood_sorrow_timer.json");

    // ==================== BLOOD SORROW TIMER FIELDS ====================

    public boolean bloodSorrowEnabled = true;
    public boolean bloodSorrowUsingResonance = true;
    // Aspect Tier
    @Environment(EnvType.CLIENT)
    public enum AspectTier {
        /**
         * The duration is in seconds per tier, e.g. TIER_1 gives 6.
         */
        NONE("None", 5),
        TIER_1("Tier 1", 6),
        TIER_3("Tier 3", 7);

        public final String displayName;
        public final int duration;
        
        AspectTier(String displayName, int duration) {
            this.displayName = displayName;
            this.duration = duration;
        }
    }
    public AspectTier aspectTier = AspectTier.NONE;
    public float bloodSorrowTextScale = 1.0f;
    public String bloodSorrowStartupColor = "FFFF00"; // Yellow
    public String bloodSorrowTimerColor = "FFFFFF"; // White
    public boolean bloodSorrowUseCustomPosition = false;
    public int bloodSorrowCustomX = 0;
    public int bloodSorrowCustomY = 0;
    public String bloodSorrowPrefix = "";
    // Blood Sorrow Progress Bar
    public boolean bloodSorrowBarEnabled = false;
    public int bloodSorrowBarWidth = 100;
    public int bloodSorrowBarHeight = 8;
    public String bloodSorrowBarColor = "FFFFFF";
    public String bloodSorrowBarStartupColor = "FFFF00"; // Yellow for startup phase
    public String bloodSorrowBarBgColor = "333333";
    public boolean bloodSorrowBarRightToLeft = false;
    public boolean bloodSorrowBarUseCustomPosition = false;
    public int bloodSorrowBarCustomX = 0;
    public int bloodSorrowBarCustomY = 0;

    // ==================== ELDRITCH CALL TIMER FIELDS ====================

    public boolean eldritchCallEnabled = true;
    public float eldritchCallTextScale = 1.0f;
    public String eldritchCallColor = "00FFFF"; // Cyan
    public boolean eldritchCallUseCustomPosition = false;
    public int eldritchCallCustomX = 0;
    /**
     * Custom coordinates are only used when not both zero, so this default of 100 is honoured by
     * the HUD.
     */
    public int eldritchCallCustomY = 100; // Below blood sorrow timer by default
    public String eldritchCallPrefix = "EC: ";
    // Progress Bar
    public boolean eldritchCallBarEnabled = false;
    public int eldritchCallBarWidth = 100;
    public int eldritchCallBarHeight = 8;
    public String eldritchCallBarColor = "00FFFF";
    public String eldritchCallBarBgColor = "333333";
    public boolean eldritchCallBarRightToLeft = false;
    public boolean eldritchCallBarUseCustomPosition = false;
    public int eldritchCallBarCustomX = 0;
    public int eldritchCallBarCustomY = 0;

    // ==================== ELDRITCH CALL ALARM FIELDS ====================

    public boolean eldritchCallAlarmEnabled = false;
    public float eldritchCallAlarmTime = 3.0f; // Seconds remaining to trigger alarm
    // Alarm Sound
    @Environment(EnvType.CLIENT)
    public enum AlarmSound {
        NONE("None"),
        EXPLOSION("Explosion"),
        WITHER("Wither Spawn"),
        ANVIL("Anvil Land"),
        THUNDER("Thunder"),
        TOTEM("Totem of Undying");
        
        public final String displayName;
        
        AlarmSound(String displayName) {
            this.displayName = displayName;
        }
    }
    public AlarmSound alarmSound = AlarmSound.NONE;
    public float eldritchCallAlarmVolume = 1.0f;
    // Alarm Text
    public boolean eldritchCallAlarmTextEnabled = true;
    public String eldritchCallAlarmText = "TOTEM EXPIRING!";
    public float eldritchCallAlarmTextScale = 3.0f;
    public String eldritchCallAlarmTextColor = "FF0000";
    public float eldritchCallAlarmTextDuration = 2.0f; // Text visibility duration
    public boolean eldritchCallAlarmTextUseCustomPosition = false;
    public int eldritchCallAlarmTextCustomX = 0;
    public int eldritchCallAlarmTextCustomY = 0;

    // ==================== SHARED FIELDS ====================

    public int castDelay = 240; // Delay for casting detection

    // ==================== COLOR HELPER METHODS (BLOOD SORROW) ====================

    public int getBloodSorrowStartupColorInt() {
        try {
            // Parsing as long first accepts eight hex digits with the top bit set, such as
            // "FF000000", which Integer.parseInt would reject; the cast then keeps the low 32
            // bits.
            return (int) Long.parseLong(bloodSorrowStartupColor, 16);
        } catch (NumberFormatException e) {
            // A malformed or null string falls back to the field's default colour, so a bad edit
            // never breaks rendering.
            return 0xFFFF00;
        }
    }

    public int getBloodSorrowTimerColorInt() {
        try {
            return (int) Long.parseLong(bloodSorrowTimerColor, 16);
        } catch (NumberFormatException e) {
            return 0xFFFFFF;
        }
    }

    public int getBloodSorrowBarColorInt() {
        try {
            return (int) Long.parseLong(bloodSorrowBarColor, 16);
        } catch (NumberFormatException e) {
            return 0xFFFFFF;
        }
    }

    public int getBloodSorrowBarStartupColorInt() {
        try {
            return (int) Long.parseLong(bloodSorrowBarStartupColor, 16);
        } catch (NumberFormatException e) {
            return 0xFFFF00; // Yellow
        }
    }

    public int getBloodSorrowBarBgColorInt() {
        try {
            return (int) Long.parseLong(bloodSorrowBarBgColor, 16);
        } catch (NumberFormatException e) {
            return 0x333333;
        }
    }

    // ==================== COLOR HELPER METHODS (ELDRITCH CALL) ====================

    public int getEldritchCallColorInt() {
        try {
            return (int) Long.parseLong(eldritchCallColor, 16);
        } catch (NumberFormatException e) {
            return 0x00FFFF;
        }
    }

    public int getEldritchCallBarColorInt() {
        try {
            return (int) Long.parseLong(eldritchCallBarColor, 16);
        } catch (NumberFormatException e) {
            return 0x00FFFF;
        }
    }

    public int getEldritchCallBarBgColorInt() {
        try {
            return (int) Long.parseLong(eldritchCallBarBgColor, 16);
        } catch (NumberFormatException e) {
            return 0x333333;
        }
    }

    public int getEldritchCallAlarmTextColorInt() {
        try {
            return (int) Long.parseLong(eldritchCallAlarmTextColor, 16);
        } catch (NumberFormatException e) {
            return 0xFF0000; // Default to red
        }
    }

    // ==================== CONFIG LOADING/SAVING ====================

    public static TimerConfig load() {
        File file = CONFIG_PATH.toFile();
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                // Gson leaves fields absent from the JSON at their initialised defaults, so older
                // files missing newer keys still load; an empty file yields null and a file that
                // does not parse is caught below, and both fall through to the defaults.
                TimerConfig config = GSON.fromJson(reader, TimerConfig.class);
                if (config != null) {
                    // Ensure enums are not null
                    if (config.aspectTier == null) {
                        config.aspectTier = AspectTier.NONE;
                    }
                    if (config.alarmSound == null) {
                        config.alarmSound = AlarmSound.NONE;
                    }
                    return config;
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }

        // No usable config - create default and save it
        TimerConfig defaults = new TimerConfig();
        defaults.save(); // Write the file to disk
        return defaults;
    }

    public void save() {
        try {
            File file = CONFIG_PATH.toFile();
            // Creates the config directory if absent; a failure here surfaces as an IOException
            // from the writer.
            file.getParentFile().mkdirs();
            try (Writer writer = new FileWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
