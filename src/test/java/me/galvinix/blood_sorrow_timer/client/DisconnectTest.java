/*
 * Checks that leaving a world drops both the Blood Sorrow timer and the tracked totem.
 */
package me.galvinix.blood_sorrow_timer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class DisconnectTest {
    @Test
    void disconnectClearsTheBloodSorrowTimerAndTheTotem() throws Exception {
        List<String> frames = Game.frames(new Game().run("""
                sneak on
                caster RRL
                totem 1 0 0 Steve's Totem 12s
                wait 50
                render
                disconnect
                join
                render"""));

        assertTrue(frames.get(0).contains("text \"1.25\"") && frames.get(0).contains("text \"EC: 12s\""), frames.get(0));
        // A render draws the HUD only while in a world, so the join is what lets this empty frame
        // show that nothing carried over.
        assertEquals("", frames.get(1));
    }
}
