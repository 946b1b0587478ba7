package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Menu "Vật phẩm": the item screen's 3x3 slots move with the keys along ItemScreen.cells, "Mở"
 * opens the pending reward item (one declined earlier) in the selected slot and uses it up, and
 * "Trở về" returns to the menu.
 */
public class ItemScreenTest
{
    private static int cursor() throws Exception
    {
        return ((Integer) GameDriver.get(GameDriver.currentScreen(), "cursor")).intValue();
    }

    @Test
    public void slotsMoveOpenPendingItemAndBack() throws Exception
    {
        GameDriver.start();
        // a reward item kept for later, as after "Không" on a reward dialog
        GameDriver.type("unnamed.RecordIds").getMethod("openItem", new Class[] {int.class})
                .invoke(null, new Object[] {new Integer(2)});
        GameDriver.waitForScreen("MenuScreen", 20000);
        GameDriver.sleep(300);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.FIRE); // "Vật phẩm"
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
        assertEquals("the pending item", new Integer(2), GameDriver.get(GameDriver.currentScreen(), "opened"));
        assertEquals("used up", new Integer(-1), GameDriver.get(GameDriver.type("unnamed.RecordIds"), "rewardItem"));
        assertNull(MiniGames.centerLabel());
        GameDriver.key(GameDriver.RIGHT);
        assertEquals("stays on the opened slot", 8, cursor());

        GameDriver.key(GameDriver.SOFT_RIGHT); // "Trở về"
        assertTrue(GameDriver.waitForScreen("MenuScreen", 5000));
    }
}
