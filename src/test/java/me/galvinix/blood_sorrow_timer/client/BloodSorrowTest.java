/*
 * Drives the game through command scripts and checks what the Blood Sorrow timer draws. Game.run
 * feeds each script to a fresh game process, and Game.frames cuts the output into one string per
 * render, empty when nothing was drawn. The cases cover the fourth spell key with its cast delay,
 * and right, right, left clicks made by hand or by the caster. They also cover the duration by
 * aspect tier and resonance, click sequences that must not start the timer, and the drain bar.
 */
package me.galvinix.blood_sorrow_timer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class BloodSorrowTest {
    @Test
    void spellKeyWhileSneakingStartsTheTimerAfterTheCastDelay() throws Exception {
        List<String> frames = Game.frames(new Game().run("""
                sneak on
                key key.wynncraft-spell-caster.spell.fourth
                wait 150
                render
                wait 300
                render
                wait 600
                render
                wait 1200
                render"""));

        // Renders fall 150, 450, 1050 and 2250 ms after the key; the first comes before the
        // default 240 ms cast delay.
        assertEquals("", frames.get(0), "not before the cast delay");
        // 1.25 is what the defaults give (aspect tier NONE with resonance on), and it is drawn
        // first in the yellow startup colour.
        assertTrue(frames.get(1).contains("text \"1.25\" at 5 5 scale 1.00 color FFFFFF00"), frames.get(1));
        Matcher counting = Pattern.compile("text \"(\\d\\.\\d\\d)\" at 5 5 scale 1.00 color FFFFFFFF")
                .matcher(frames.get(2));
        assertTrue(counting.find(), frames.get(2));
        float remaining = Float.parseFloat(counting.group(1));
        // A range rather than one value, so small shifts in timing still pass; the count only has
        // to have dropped below 1.25 and still be above 0.5.
        assertTrue(remaining > 0.5f && remaining < 1.25f, counting.group(1));
        assertEquals("", frames.get(3), "ended");
    }

    @Test
    void castDelayOverTheKeyTimeoutStillStartsTheTimer() throws Exception {
        // With a 600 ms delay the renders at 500 and 800 ms fall on either side of it.
        List<String> frames = Game.frames(new Game().withConfig("{\"castDelay\": 600}").run("""
                sneak on
                key key.wynncraft-spell-caster.spell.fourth
                wait 500
                render
                wait 300
                render"""));

        assertEquals("", frames.get(0));
        assertTrue(frames.get(1).contains("text \"1.25\" at 5 5"), frames.get(1));
    }

    @Test
    void noTimerWithoutSneakingOrFromTheOtherSpellKeys() throws Exception {
        List<String> frames = Game.frames(new Game().run("""
                key key.wynncraft-spell-caster.spell.fourth
                wait 400
                render
                sneak on
                key key.wynncraft-spell-caster.spell.first
                key key.wynncraft-spell-caster.spell.second
                key key.wynncraft-spell-caster.spell.third
                wait 400
                render"""));

        // Both renders follow 400 ms waits, past the default 240 ms delay, so a timer started by
        // any of these keys would have shown.
        assertEquals(List.of("", ""), frames);
    }

    @Test
    void durationFollowsTheAspectTierWithoutResonance() throws Exception {
        String out = new Game().withConfig("{\"aspectTier\": \"TIER_3\", \"bloodSorrowUsingResonance\": false}")
                .run("sneak on\ncaster RRL\nrender");

        // Tier 3 without resonance gives 7.00 in place of the default 1.25.
        assertTrue(Game.frames(out).get(0).contains("text \"7.00\" at 5 5"), out);
    }

    @Test
    void playerAndCasterRightRightLeftStartTheTimer() throws Exception {
        String byHand = new Game().run("sneak on\nuse\nwait 100\nuse\nwait 100\nswing\nrender");
        String byCaster = new Game().run("sneak on\ncaster RRL\nrender");

        assertTrue(Game.frames(byHand).get(0).contains("text \"1.25\" at 5 5"), byHand);
        assertTrue(Game.frames(byCaster).get(0).contains("text \"1.25\" at 5 5"), byCaster);
    }

    @Test
    void otherClickSequencesDoNotStartTheTimer() throws Exception {
        List<String> sequences = List.of(
                "sneak on\ncaster RLRRL",                      // RLR is dropped, not the head of an RRL
                "sneak on\ncaster RRR\nwait 50\ncaster L",     // the caster's RRR is dropped
                "sneak on\nuse\nwait 100\ncaster RL",          // one by hand, two by the caster
                "sneak on\nuse\nuse\nwait 100\nswing",         // the second right click is within the debounce
                "sneak on\nuse\nwait 100\nuse\nwait 2100\nswing", // left for over 2 s
                "caster RRL");                                 // not sneaking
        for (String clicks : sequences) {
            // A fresh game per sequence keeps clicks from one sequence from completing another,
            // and that game's one render must be empty.
            String out = new Game().run(clicks + "\nrender");
            assertEquals(List.of(""), Game.frames(out), clicks);
        }
    }

    @Test
    void barDrainsFromTheRightAtItsOwnPlaceInStartupThenTimerColour() throws Exception {
        List<String> frames = Game.frames(new Game().withConfig("""
                {"bloodSorrowBarEnabled": true, "bloodSorrowBarRightToLeft": true,
                 "bloodSorrowBarUseCustomPosition": true, "bloodSorrowBarCustomX": 200, "bloodSorrowBarCustomY": 50}""")
                .run("sneak on\ncaster RRL\nrender\nwait 600\nrender"));

        // The grey track spans 200 to 300 across and 50 to 58 down, a 100 by 8 bar at the custom
        // place.
        assertTrue(frames.get(0).contains("fill 200 50 300 58 color FF333333"), frames.get(0));
        assertTrue(frames.get(0).matches("(?s).*fill 20\\d 50 300 58 color FFFFFF00.*"), frames.get(0));
        Matcher fill = Pattern.compile("fill (\\d+) 50 300 58 color FFFFFFFF").matcher(frames.get(1));
        assertTrue(fill.find(), frames.get(1));
        int left = Integer.parseInt(fill.group(1));
        // If the fill shrinks evenly, 100 px over 1.25 s is 80 px a second, so 600 ms removes
        // about 48 px and the left edge sits near 248; the range leaves room for timing.
        assertTrue(left > 225 && left < 250, fill.group());
    }
}
