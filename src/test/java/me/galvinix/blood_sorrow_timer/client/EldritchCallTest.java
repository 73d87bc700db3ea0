/*
 * Checks the Eldritch Call totem display: totem lines give a position and a name, and the test
 * reads back the EC text, its bar, the alarm sound lines and the alarm text. The player is Steve,
 * from Game's username argument, so only Steve's Totem counts as the player's own.
 */
package me.galvinix.blood_sorrow_timer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class EldritchCallTest {
    @Test
    void ownTotemShowsItsTimeAndBar() throws Exception {
        List<String> frames = Game.frames(new Game().withConfig("{\"eldritchCallBarEnabled\": true}").run("""
                totem 3 0 3 Steve's Totem 12s
                wait 100
                render
                untotem
                totem 3 0 3 Steve's Totem 5s
                wait 100
                render"""));

        assertTrue(frames.get(0).contains("text \"EC: 12s\" at 0 100 scale 1.00 color FF00FFFF"), frames.get(0));
        // The grey track spans 0 to 100 across and 111 to 119 down, just under the text at 0 100;
        // the 12 s totem fills all of it and the 5 s one half.
        assertTrue(frames.get(0).contains("fill 0 111 100 119 color FF333333"), frames.get(0));
        assertTrue(frames.get(0).contains("fill 0 111 100 119 color FF00FFFF"), frames.get(0));
        assertTrue(frames.get(1).contains("fill 0 111 50 119 color FF00FFFF"), frames.get(1));
    }

    @Test
    void onlyTheLongestOwnTotemInRangeCountsFormattingAside() throws Exception {
        // Alex's 30 s totem is not the player's and the 40 s one at 70 0 0 is out of range. The
        // §-coded 20 s one counts once its codes are ignored, and it beats the 15 s one.
        String out = new Game().run("""
                totem 1 0 1 Alex's Totem 30s
                totem 70 0 0 Steve's Totem 40s
                totem 2 0 0 §aSteve's Totem §c20s
                totem 0 0 60 Steve's Totem 15s
                wait 100
                render""");

        assertTrue(Game.frames(out).get(0).contains("text \"EC: 20s\""), out);
    }

    @Test
    void alarmPlaysOnceShowsItsTextForItsDurationAndRearmsForAFreshTotem() throws Exception {
        String out = new Game().withConfig("""
                {"eldritchCallAlarmEnabled": true, "alarmSound": "WITHER", "eldritchCallAlarmVolume": 0.5,
                 "eldritchCallAlarmTextDuration": 0.5}""").run("""
                totem 1 0 0 Steve's Totem 5s
                wait 100
                untotem
                totem 1 0 0 Steve's Totem 3s
                wait 100
                render
                wait 600
                render
                untotem
                wait 100
                totem 1 0 0 Steve's Totem 3s
                wait 100
                untotem
                totem 1 0 0 Steve's Totem 10s
                wait 100
                untotem
                totem 1 0 0 Steve's Totem 2s
                wait 100""");

        String sound = "sound minecraft:entity.wither.spawn volume 0.5";
        // The sound follows each totem showing 3 s or 2 s and none showing 5 s or 10 s; the 3 s
        // totem sounds again after a removal and a 100 ms wait.
        assertEquals(List.of("> totem 1 0 0 Steve's Totem 5s", "> untotem", "> totem 1 0 0 Steve's Totem 3s", sound,
                "> untotem", "> totem 1 0 0 Steve's Totem 3s", sound,
                "> untotem", "> totem 1 0 0 Steve's Totem 10s", "> untotem", "> totem 1 0 0 Steve's Totem 2s", sound),
                out.lines().filter(line -> line.matches("> (un)?totem.*|sound.*")).toList());

        List<String> frames = Game.frames(out);
        Matcher alarm = Pattern.compile("text \"TOTEM EXPIRING!\" at (\\d+) 120 scale 3.00 color FFFF0000")
                .matcher(frames.get(0));
        assertTrue(alarm.find(), frames.get(0));
        // Taking 6 px per character at scale 3, the 15 characters give a half width of 135, so a
        // centre at 320 (half of 640) puts the text's left edge near 185.
        int middle = Integer.parseInt(alarm.group(1)) + "TOTEM EXPIRING!".length() * 6 * 3 / 2;
        assertTrue(Math.abs(middle - 320) <= 3, "middle " + middle);
        assertFalse(frames.get(1).contains("TOTEM EXPIRING!"), frames.get(1));
    }
}
