package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Music: each screen's call of RSMMidlet.playTrack selects its track and SoundManager plays it
 * looped; with Game.soundMuted on, the track is selected but does not play.
 */
public class MusicTrackTest extends GameDriver
{
    static Object music() throws Exception
    {
        return GameDriver.call(GameDriver.type("unnamed.SoundManager"), "getInstance");
    }

    @Test
    public void menuThenMapTrackPlays() throws Exception
    {
        GameDriver.start();
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        assertEquals("menu", GameDriver.get(music(), "trackName"));
        assertEquals(Boolean.TRUE, GameDriver.get(music(), "playing"));
        assertEquals(Integer.valueOf(-1), GameDriver.get(music(), "trackLoops"));
        // New game -> mode select -> no tutorial -> the world map, which picks "map"
        GameDriver.key(GameDriver.FIRE);
        assertTrue(GameDriver.waitForScreen("ModeSelectScreen", 5000));
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.SOFT_RIGHT);
        assertTrue(GameDriver.waitForScreen("MapScreen", 5000));
        assertEquals("map", GameDriver.get(music(), "trackName"));
        assertEquals(Boolean.TRUE, GameDriver.get(music(), "playing"));

        // with the sound muted the next screen's track is selected and stays silent
        GameDriver.set(GameDriver.type("unnamed.Game"), "soundMuted", Boolean.TRUE);
        GameDriver.key(GameDriver.SOFT_RIGHT); // the map's "Menu"
        assertTrue(GameDriver.waitForScreen("MenuScreen", 5000));
        assertEquals("menu", GameDriver.get(music(), "trackName"));
        assertEquals("muted", Boolean.FALSE, GameDriver.get(music(), "playing"));
    }
}
