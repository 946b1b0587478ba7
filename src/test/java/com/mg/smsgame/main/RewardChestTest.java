package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The reward chest in level 3-1 (block 9, row 10 column 9): the reward dialog, "Không" keeps the
 * item for later and the level goes on. Later, menu "Vật phẩm": the item screen's 3x3 slots move
 * with the keys along ItemScreen.cells, "Mở" opens the kept item in the selected slot and uses it
 * up, and "Trở về" returns to the menu.
 */
public class RewardChestTest extends GameDriver
{
    private static int cursor() throws Exception
    {
        return ((Integer) GameDriver.get(GameDriver.currentScreen(), "cursor")).intValue();
    }

    @Test
    public void chestKeptForLaterThenOpenedFromTheMenu() throws Exception
    {
        MiniGames.continueToStep(2, 0, 9);
        assertTrue("reward dialog", MiniGames.upColumnToDialog(9));
        int reward = ((Integer) GameDriver.get(GameDriver.type("unnamed.RecordIds"), "rewardItem")).intValue();
        assertTrue("a reward item is pending", reward >= 0 && reward < 4);
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Không": kept for later
        assertNull(GameDriver.dialog());
        assertEquals("the level goes on", "GameScreen2", GameDriver.screen());
        LevelPlay.leaveToMenu();

        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.FIRE); // "Vật phẩm", under "Tiếp tục", "Chơi mới" and "Luyện tập"
        assertTrue(GameDriver.waitForScreen("ItemScreen", 5000));
        assertEquals(new Integer(2), GameDriver.get(GameDriver.currentScreen(), "returnId"));

        // cells per slot: up, right, down, left
        assertEquals(0, cursor());
        GameDriver.key(GameDriver.RIGHT);
        assertEquals(1, cursor());
        GameDriver.key(GameDriver.DOWN);
        assertEquals(4, cursor());
        GameDriver.key(GameDriver.LEFT);
        assertEquals(3, cursor());
        GameDriver.key(GameDriver.UP);
        assertEquals(0, cursor());
        GameDriver.key(GameDriver.UP);
        assertEquals("wraps as cells[0] says", 8, cursor());

        assertEquals("Mở", MiniGames.centerLabel());
        GameDriver.key(GameDriver.FIRE);
        assertEquals("the kept item", new Integer(reward), GameDriver.get(GameDriver.currentScreen(), "opened"));
        assertEquals("used up", new Integer(-1), GameDriver.get(GameDriver.type("unnamed.RecordIds"), "rewardItem"));
        assertNull(MiniGames.centerLabel());
        GameDriver.key(GameDriver.RIGHT);
        assertEquals("stays on the opened slot", 8, cursor());

        GameDriver.key(GameDriver.SOFT_RIGHT); // "Trở về"
        assertTrue(GameDriver.waitForScreen("MenuScreen", 5000));
    }
}
