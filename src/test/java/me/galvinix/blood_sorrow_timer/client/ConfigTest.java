/*
 * Checks how the JSON config file is read and written: Game.withConfig places a file before the
 * run and Game.config reads it back afterwards. The cases cover first-start defaults, partial
 * files with unknown values, a file that fails to parse, and colours that are not hex.
 */
package me.galvinix.blood_sorrow_timer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void firstStartWritesTheDefaults() throws Exception {
        Game game = new Game();
        // An empty script only quits; the loaded-mod line shows the mod started, and the file read
        // below was written without any save from the screen.
        assertTrue(game.run("").contains("loaded mod blood_sorrow_timer"));

        JsonObject config = game.config();
        assertEquals(240, config.get("castDelay").getAsInt());
        assertEquals("NONE", config.get("aspectTier").getAsString());
        assertTrue(config.get("bloodSorrowUsingResonance").getAsBoolean());
        assertEquals(100, config.get("eldritchCallCustomY").getAsInt());
        assertEquals("TOTEM EXPIRING!", config.get("eldritchCallAlarmText").getAsString());
    }

    @Test
    void partialFileAndUnknownNamesLoadWithTheRestAtDefaults() throws Exception {
        // TIER_9 and BOOM match no tier or sound, so both come back as NONE while castDelay keeps
        // 600.
        Game game = new Game().withConfig("{\"castDelay\": 600, \"aspectTier\": \"TIER_9\", \"alarmSound\": \"BOOM\"}");
        // Leaving the config screen saves the config as loaded.
        game.run("key key.blood_sorrow_timer.open_config\nwait 50\nesc");

        JsonObject config = game.config();
        assertEquals(600, config.get("castDelay").getAsInt());
        assertEquals("NONE", config.get("aspectTier").getAsString());
        assertEquals("NONE", config.get("alarmSound").getAsString());
        assertEquals("EC: ", config.get("eldritchCallPrefix").getAsString());
        assertTrue(config.get("bloodSorrowEnabled").getAsBoolean());
    }

    @Test
    void fileThatDoesNotParseIsReplacedByTheDefaults() throws Exception {
        // A comma is missing after 600, so the file does not parse; the timer still draws with the
        // defaults, and the file afterwards holds castDelay 240.
        Game game = new Game().withConfig("{\"castDelay\": 600 \"bloodSorrowPrefix\": \"BS \"}");
        String out = game.run("sneak on\ncaster RRL\nwait 50\nrender");

        assertTrue(Game.frames(out).get(0).contains("text \"1.25\" at 5 5"), out);
        assertEquals(240, game.config().get("castDelay").getAsInt());
    }

    @Test
    void badColoursFallBackToTheirDefaults() throws Exception {
        String out = new Game().withConfig("{\"bloodSorrowStartupColor\": \"XYZ\", \"eldritchCallColor\": \"12345G\"}")
                .run("""
                        sneak on
                        caster RRL
                        totem 1 0 0 Steve's Totem 12s
                        wait 50
                        render""");

        String frame = Game.frames(out).get(0);
        // Yellow and cyan are the startup and Eldritch Call defaults, and 0 100 is the default
        // Eldritch Call place.
        assertTrue(frame.contains("text \"1.25\" at 5 5 scale 1.00 color FFFFFF00"), frame);
        assertTrue(frame.contains("text \"EC: 12s\" at 0 100 scale 1.00 color FF00FFFF"), frame);
    }
}
