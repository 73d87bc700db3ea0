/*
 * Checks the config screen opened by its key binding. Clicks, drags and typing at window
 * coordinates drive its controls, and the saved JSON file and later frames show the effect. Two
 * cases drag timer previews in the position editor, where a dragged preview's centre snaps to
 * guide lines. The in-game HUD then draws the timer at the saved place.
 */
package me.galvinix.blood_sorrow_timer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

/** Widget places follow the config screen's layout on the 640 by 360 window. */
class ScreensTest {
    @Test
    void configKeyOpensTheScreenWhoseControlsChangeTheSavedFile() throws Exception {
        Game game = new Game();
        String out = game.run("""
                key key.blood_sorrow_timer.open_config
                wait 50
                render
                click 320 100
                click 320 160
                click 200 220
                click 350 160
                erase
                type 00ff00
                click 320 220
                click 400 70
                click 320 100
                render
                click 320 130""");

        List<String> frames = Game.frames(out);
        assertTrue(frames.get(0).contains("text \"Timer Config\""), frames.get(0));
        // The render after the clicks shows the cast delay at 525 ms with its tip. The file checks
        // below show the enable switch off, TIER_1, and the colour stored as 00FF00 in upper case
        // although 00ff00 was typed.
        assertTrue(frames.get(1).contains("widget \"Cast Delay: 525ms\""), frames.get(1));
        assertTrue(frames.get(1).contains("text \"Tip: set to 3x your spell cast interval\""), frames.get(1));
        // The screen line is printed under the wait, not under the key: the press is acted on only
        // when a tick runs.
        assertTrue(out.contains("> wait 50\nscreen Timer Config\n"), out);
        assertTrue(out.endsWith("> click 320 130\nscreen none\n"), out);
        JsonObject config = game.config();
        assertFalse(config.get("bloodSorrowEnabled").getAsBoolean());
        assertEquals("TIER_1", config.get("aspectTier").getAsString());
        assertEquals("00FF00", config.get("bloodSorrowStartupColor").getAsString());
        assertEquals(525, config.get("castDelay").getAsInt());
    }

    @Test
    void nonHexColourEntryIsNotSavedAndEscapeCloses() throws Exception {
        Game game = new Game();
        String out = game.run("""
                key key.blood_sorrow_timer.open_config
                wait 50
                click 200 220
                click 350 190
                erase
                type 12G
                esc""");

        assertTrue(out.endsWith("> esc\nscreen none\n"), out);
        // Of the typed 12G, only the hex digits 12 reach the file.
        assertEquals("12", game.config().get("bloodSorrowTimerColor").getAsString());
    }

    @Test
    void draggedTimerSnapsItsCentreToAGuideAndTheHudDrawsItThere() throws Exception {
        Game game = new Game();
        // The Blood Sorrow preview "5.00" is 24 by 9 at 5 5: grabbed at 10 10, its centre lands
        // at 162 90 and snaps to the guides at 160 and 90.
        List<String> frames = Game.frames(game.run("""
                key key.blood_sorrow_timer.open_config
                wait 50
                click 320 190
                render
                drag 10 10 155 91
                render
                click 320 340
                esc
                sneak on
                caster RRL
                render"""));

        assertTrue(frames.get(0).contains("text \"Drag timers to reposition\" at 245 10 scale 1.00 color FFFFFFFF"), frames.get(0));
        // Snapping the centre to 160 90 puts the 24 by 9 preview's top left at 160 − 12 = 148 and
        // 90 − 4 = 86, with 9 halved by integer division.
        assertTrue(frames.get(1).contains("text \"5.00\" at 148 86"), frames.get(1));
        assertEquals(148, game.config().get("bloodSorrowCustomX").getAsInt());
        assertEquals(86, game.config().get("bloodSorrowCustomY").getAsInt());
        // After the screen closes, the live timer (1.25 from the defaults) is drawn at the saved
        // place.
        assertTrue(frames.get(2).contains("text \"1.25\" at 148 86"), frames.get(2));
    }

    @Test
    void eachAxisSnapsOnlyToItsOwnGuides() throws Exception {
        Game game = new Game();
        // Blood Sorrow's centre at 92 158 is near the height's quarter and the width's quarter, on
        // the wrong axes; Eldritch Call's "EC: 10.00" (54 by 9 at 0 100) lands at 322 181.
        game.run("""
                key key.blood_sorrow_timer.open_config
                wait 50
                click 320 190
                drag 10 10 85 159
                drag 10 105 305 182
                click 320 340""");

        JsonObject config = game.config();
        // Blood Sorrow moved by 75 149 keeps its top left at 80 154 with no snap. Eldritch Call
        // moved by 295 77 lands centred at 322 181 and snaps to 320 180, so it is stored at 320 −
        // 27 = 293 and 180 − 4 = 176.
        assertEquals(List.of(80, 154, 293, 176), List.of(config.get("bloodSorrowCustomX").getAsInt(),
                config.get("bloodSorrowCustomY").getAsInt(), config.get("eldritchCallCustomX").getAsInt(),
                config.get("eldritchCallCustomY").getAsInt()));
    }
}
