package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The reward chest in level 3-1 (block 9, row 10 column 9): the reward dialog, "Có" opens the
 * item screen with the reward, and "Trở về" returns to the level where it was left.
 */
public class RewardChestTest
{
    @Test
    public void chestDialogItemScreenAndBack() throws Exception
    {
        MiniGames.continueToStep(2, 0, 9);
        assertTrue("reward dialog", MiniGames.upColumnToDialog(9));
        int reward = ((Integer) GameDriver.get(GameDriver.type("unnamed.RecordIds"), "rewardItem")).intValue();
        assertTrue("a reward item is pending", reward >= 0 && reward < 4);
        int x = MiniGames.headX();
        int y = MiniGames.headY();

        GameDriver.key(GameDriver.SOFT_LEFT); // "Có": open it now
        assertTrue(GameDriver.waitForScreen("ItemScreen", 5000));
        assertEquals(new Integer(4), GameDriver.get(GameDriver.currentScreen(), "returnId"));
        GameDriver.key(GameDriver.FIRE); // "Mở"
        assertEquals(new Integer(reward), GameDriver.get(GameDriver.currentScreen(), "opened"));

        GameDriver.key(GameDriver.SOFT_RIGHT); // "Trở về"
        assertTrue("back to the level", GameDriver.waitForScreen("GameScreen2", 5000));
        MiniGames.buyPlay();
        assertEquals(new Byte((byte) 9), GameDriver.get(GameDriver.type("unnamed.GameProgress"), "totalIndex"));
        assertEquals("worm where it was", x, MiniGames.headX());
        assertEquals(y, MiniGames.headY());
    }
}
