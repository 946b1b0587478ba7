package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Job 3, "Chơi mới": without a save it goes straight to mode select; once a game is saved, the
 * menu offers "Tiếp tục" and "Chơi mới" asks first: "Không" keeps the save, "Có" wipes it and
 * opens mode select.
 */
public class NewGameTest extends GameDriver
{
    static boolean hasRecord(int id) throws Exception
    {
        return ((Boolean) GameDriver.type("unnamed.RecordStore2").getMethod("hasRecord", new Class[] {String.class, int.class})
                .invoke(null, new Object[] {"wormsave", Integer.valueOf(id)})).booleanValue();
    }

    static String row() throws Exception
    {
        Object menu = GameDriver.currentScreen();
        int[][] layout = (int[][]) GameDriver.get(menu, "menuLayout");
        return Arrays.toString(layout[((Integer) GameDriver.get(menu, "menuIndex")).intValue()]);
    }

    @Test
    public void newGameWithAndWithoutSave() throws Exception
    {
        GameDriver.start();
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        assertFalse(hasRecord(111));
        GameDriver.key(GameDriver.FIRE); // "Chơi mới": no save, no question
        assertTrue(GameDriver.waitForScreen("ModeSelectScreen", 8000));

        GameDriver.key(GameDriver.FIRE); // "Chọn" the worm
        GameDriver.key(GameDriver.SOFT_RIGHT); // no tutorial: the map, and the game is saved
        assertTrue(GameDriver.waitForScreen("MapScreen", 8000));
        assertTrue(hasRecord(111));
        assertTrue(hasRecord(100));
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Menu"
        assertTrue(GameDriver.waitForScreen("MenuScreen", 8000));
        assertEquals("a save: Tiếp tục first", "[0, 1, 2, 3, 4]", row());

        GameDriver.key(GameDriver.DOWN); // "Chơi mới"
        GameDriver.key(GameDriver.FIRE);
        assertEquals("ConfirmDialog", GameDriver.dialog());
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Không": back to the menu, the save kept
        assertNull(GameDriver.dialog());
        assertEquals("MenuScreen", GameDriver.screen());
        assertTrue(hasRecord(111));

        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có"
        assertTrue(GameDriver.waitForScreen("ModeSelectScreen", 8000));
        assertNull(GameDriver.dialog());
        assertFalse("the save is wiped", hasRecord(111));
        assertFalse(hasRecord(100));
        Class progress = GameDriver.type("unnamed.GameProgress");
        assertEquals(0, ((Byte) GameDriver.get(progress, "levelIndex")).intValue());
        assertEquals(0, ((Byte) GameDriver.get(progress, "stepIndex")).intValue());
    }
}
