package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Sound on/off: Game.soundEnabled off, or Game.soundMuted on, keeps a screen's track from playing
 * (it is still selected); with sound on again the next screen's track plays.
 */
public class SoundFlagsTest
{
    static Object music() throws Exception
    {
        return GameDriver.call(GameDriver.type("unnamed.SoundManager"), "getInstance");
    }

    @Test
    public void soundOffOrMutedKeepsTracksSilent() throws Exception
    {
        Class game = GameDriver.type("unnamed.Game");
        GameDriver.set(game, "soundEnabled", Boolean.FALSE); // during the splash, before the menu
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        assertEquals("menu", GameDriver.get(music(), "trackName"));
        assertEquals("sound off", Boolean.FALSE, GameDriver.get(music(), "playing"));

        GameDriver.set(game, "soundEnabled", Boolean.TRUE);
        GameDriver.set(game, "soundMuted", Boolean.TRUE);
        GameDriver.key(GameDriver.FIRE);
        assertTrue(GameDriver.waitForScreen("ModeSelectScreen", 5000));
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.SOFT_RIGHT);
        assertTrue(GameDriver.waitForScreen("MapScreen", 5000));
        assertEquals("map", GameDriver.get(music(), "trackName"));
        assertEquals("muted", Boolean.FALSE, GameDriver.get(music(), "playing"));

        GameDriver.set(game, "soundMuted", Boolean.FALSE);
        GameDriver.key(GameDriver.SOFT_RIGHT); // the map's "Menu" command: back to the menu
        assertTrue(GameDriver.waitForScreen("MenuScreen", 5000));
        assertEquals("menu", GameDriver.get(music(), "trackName"));
        assertEquals("sound on", Boolean.TRUE, GameDriver.get(music(), "playing"));
    }
}
