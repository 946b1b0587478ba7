package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Interruption: pausing the MIDlet, or hiding the canvas behind another displayable, pauses the
 * current screen (it is no longer updated) and its music; resuming continues both.
 */
public class InterruptionTest extends GameDriver
{
    static Object music() throws Exception
    {
        return GameDriver.call(GameDriver.type("unnamed.SoundManager"), "getInstance");
    }

    /** The menu's spider swing, which moves on every update once the intro is over. */
    static Object swing() throws Exception
    {
        return GameDriver.get(GameDriver.currentScreen(), "swingOffset");
    }

    /** Waits up to 2 s for the music's flag to be set (the game thread handles pause and resume). */
    static boolean musicState(String flag) throws Exception
    {
        for (int i = 0; i < 50 && !Boolean.TRUE.equals(GameDriver.get(music(), flag)); i++) {
            GameDriver.sleep(40);
        }
        return Boolean.TRUE.equals(GameDriver.get(music(), flag));
    }

    static void assertPaused(String how) throws Exception
    {
        assertTrue(how + ": music paused", musicState("paused"));
        assertEquals(how + ": music stopped", Boolean.FALSE, GameDriver.get(music(), "playing"));
        Object before = swing();
        for (int i = 0; i < 5; i++) {
            GameDriver.tick();
        }
        assertEquals(how + ": screen not updated", before, swing());
    }

    static void assertRunning(String how) throws Exception
    {
        assertTrue(how + ": music playing", musicState("playing"));
        assertEquals("menu", GameDriver.get(music(), "trackName"));
        final Object before = swing();
        assertTrue(how + ": screen updated", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return !before.equals(swing());
            }
        }, 2000));
    }

    @Test
    public void pauseAndHideStopScreenAndMusicUntilBack() throws Exception
    {
        MIDletAccess app = MIDletBridge.getMIDletAccess(GameDriver.start());
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        assertRunning("started");

        app.pauseApp();
        assertPaused("MIDlet paused");
        app.startApp();
        assertRunning("MIDlet resumed");

        DisplayAccess display = app.getDisplayAccess();
        Displayable canvas = display.getCurrent();
        display.setCurrent(new Form("call"));
        assertPaused("canvas hidden");
        display.setCurrent(canvas);
        assertRunning("canvas shown");
        assertEquals("MenuScreen", GameDriver.screen());
    }
}
