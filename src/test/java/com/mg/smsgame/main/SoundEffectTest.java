package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Effects: the level registers useitem/spell/hit/bossdefeat with their priorities; a playing effect
 * is replaced by one of higher priority, not by a lower one, and the level's tick() ends it.
 */
public class SoundEffectTest
{
    static Object effects() throws Exception
    {
        return GameDriver.call(GameDriver.type("unnamed.SoundManager2"), "getInstance");
    }

    static void play(int id) throws Exception
    {
        effects().getClass().getMethod("play", new Class[] {int.class}).invoke(effects(), new Object[] {Integer.valueOf(id)});
    }

    /** Name of the current effect, or null. */
    static Object current() throws Exception
    {
        Object event = GameDriver.get(effects(), "current");
        return event == null ? null : GameDriver.get(event, "name");
    }

    @Test
    public void higherPriorityReplacesLowerAndTickEndsIt() throws Exception
    {
        GameDriver.start(true);
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        GameDriver.key(GameDriver.FIRE);
        assertTrue(GameDriver.waitForScreen("ModeSelectScreen", 5000));
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.SOFT_RIGHT);
        assertTrue(GameDriver.waitForScreen("MapScreen", 5000));
        for (int i = 0; i < 12 && Boolean.TRUE.equals(GameDriver.get(GameDriver.currentScreen(), "revealing")); i++) {
            GameDriver.key(GameDriver.FIRE);
        }
        GameDriver.sleep(1500);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.FIRE);
        assertTrue(GameDriver.waitForScreen("GameScreen2", 5000));
        GameDriver.sleep(500);
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có" in the play-limit dialog: one paid play
        GameDriver.sleep(1000);
        assertNull(GameDriver.dialog());
        assertEquals("stage0", GameDriver.get(GameDriver.call(GameDriver.type("unnamed.SoundManager"), "getInstance"), "trackName"));

        play(4);
        assertEquals("hit", current());
        play(5);
        assertEquals("higher priority replaces", "bossdefeat", current());
        play(4);
        assertEquals("lower priority dropped", "bossdefeat", current());
        GameDriver.sleep(1000);
        assertNull("the level's tick ended it", current());
        play(3);
        assertEquals("spell", current());
    }
}
