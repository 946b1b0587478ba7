package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Menu "Luyện tập": the practice stage counts down and runs, "Menu" asks before leaving ("Không"
 * stays), and losing offers retry ("Tiếp tục", a fresh stage) or the menu.
 */
public class PracticeTest extends GameDriver
{
    private static int headX() throws Exception
    {
        Object snake = GameDriver.get(GameDriver.get(GameDriver.currentScreen(), "engine"), "snake");
        return ((Integer) GameDriver.get(GameDriver.call(snake, "getHead"), "posX")).intValue();
    }

    @Test
    public void runsConfirmsMenuAndOffersRetryOrMenu() throws Exception
    {
        GameDriver.start();
        GameDriver.waitForScreen("MenuScreen", 20000);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.FIRE); // "Luyện tập"
        assertTrue(GameDriver.waitForScreen("PauseScreen", 5000));
        Object practice = GameDriver.currentScreen();
        assertEquals("ready countdown", Boolean.TRUE, GameDriver.get(practice, "showIntro"));
        final int start = headX();
        assertTrue("the worm runs", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return headX() > start;
            }
        }, 5000));

        GameDriver.key(GameDriver.SOFT_RIGHT); // "Menu"
        assertEquals("confirm", "ConfirmDialog", GameDriver.dialog());
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Không"
        assertEquals(null, GameDriver.dialog());
        assertEquals("PauseScreen", GameDriver.screen());

        // heading right along row 5, the worm runs into the wall
        assertTrue("lost", MiniGames.waitDialog(true));
        GameDriver.key(GameDriver.SOFT_LEFT); // "Tiếp tục"
        assertTrue(GameDriver.waitForScreen("PauseScreen", 5000));
        assertNotSame("a fresh stage", practice, GameDriver.currentScreen());
        assertEquals(start, headX());

        assertTrue("lost again", MiniGames.waitDialog(true));
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Menu"
        assertTrue(GameDriver.waitForScreen("MenuScreen", 5000));
    }
}
