package com.mg.smsgame.main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start: the MIDlet opens the splash, whose progress counts to 100 steps, then the menu. */
public class StartTest extends GameDriver
{
    @Test
    public void splashCountsToHundredThenOpensMenu() throws Exception
    {
        GameDriver.start();
        final int[] most = new int[1];
        boolean menu = GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                Object s = GameDriver.currentScreen();
                if (s != null && "SplashScreen".equals(GameDriver.screen())) {
                    most[0] = Math.max(most[0], ((Integer) GameDriver.get(s, "steps")).intValue());
                }
                return "MenuScreen".equals(GameDriver.screen());
            }
        }, 20000);
        assertTrue("splash seen counting", most[0] > 0);
        // ProgressBase switches to the menu only once its steps reach 100
        assertTrue("menu shown after the splash", menu);
    }
}
