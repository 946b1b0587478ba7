package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 1, the main menu without a save: UP/DOWN move the selection, "Thông tin" opens the info row
 * and back returns to the start row (which has no "Tiếp tục"); back at the start row asks, "Không"
 * stays, "Có" ends the MIDlet.
 */
public class MainMenuTest extends GameDriver
{
    static int get(String field) throws Exception
    {
        return ((Integer) GameDriver.get(GameDriver.currentScreen(), field)).intValue();
    }

    /** Label ids of the row on show (MenuScreen.menuLabels order: 0 Tiếp tục ... 9 Hỗ trợ). */
    static int[] row() throws Exception
    {
        return ((int[][]) GameDriver.get(GameDriver.currentScreen(), "menuLayout"))[get("menuIndex")];
    }

    static String rightLabel() throws Exception
    {
        return (String) GameDriver.get(GameDriver.call(GameDriver.currentScreen(), "getRightCommand"), "label");
    }

    @Test
    public void moveInfoRowBackAndExit() throws Exception
    {
        MIDlet midlet = GameDriver.start();
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        assertTrue("intro over", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return Boolean.TRUE.equals(GameDriver.get(GameDriver.type("com.mg.smsgame.main.MenuScreen"), "introDone"));
            }
        }, 5000));
        assertEquals("no save: Chơi mới, Luyện tập, Vật phẩm, Thông tin", "[1, 2, 3, 4]", java.util.Arrays.toString(row()));
        assertEquals("Tho\u00e1t", rightLabel());

        GameDriver.key(GameDriver.DOWN);
        assertEquals(1, get("selectedIndex"));
        GameDriver.key(GameDriver.UP);
        GameDriver.key(GameDriver.UP);
        assertEquals("wraps to the last entry, Thông tin", 3, get("selectedIndex"));

        GameDriver.key(GameDriver.FIRE);
        assertEquals("info row", "[5, 6, 7, 8, 9]", java.util.Arrays.toString(row()));
        assertEquals("Tr\u1edf v\u1ec1", rightLabel());
        GameDriver.key(GameDriver.SOFT_RIGHT); // back from the info row: no question, the start row again
        assertNull(GameDriver.dialog());
        assertEquals("[1, 2, 3, 4]", java.util.Arrays.toString(row()));
        assertEquals(0, get("selectedIndex"));

        GameDriver.key(GameDriver.SOFT_RIGHT); // back at the start row asks
        assertEquals("ConfirmDialog", GameDriver.dialog());
        GameDriver.key(GameDriver.SOFT_RIGHT); // "Không"
        assertNull(GameDriver.dialog());
        assertEquals("MenuScreen", GameDriver.screen());

        GameDriver.key(GameDriver.SOFT_RIGHT);
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có"
        assertTrue("the MIDlet has ended", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }, 3000));
    }
}
