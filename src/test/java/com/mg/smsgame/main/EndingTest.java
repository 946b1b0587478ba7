package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The ending after the last boss (step 42): the credits scroll up, "nhanh lên" speeds them up and
 * "chậm lại" slows them again; then the other-games dialog, where "Không" clears the progress
 * (best score too) and returns to the menu.
 */
public class EndingTest
{
    static boolean has(int id) throws Exception
    {
        Method m = GameDriver.type("unnamed.RecordStore2").getMethod("hasRecord", new Class[] {String.class, int.class});
        return ((Boolean) m.invoke(null, new Object[] {GameDriver.get(GameDriver.type("unnamed.RecordIds"), "store"), new Integer(id)})).booleanValue();
    }

    @Test
    public void creditsScrollFasterOnKeysThenNoClearsProgressToMenu() throws Exception
    {
        Object credits = LateBossRun.reachEnding();
        assertNotNull(credits);
        // the best score of the finished game is kept until the player says no to other games
        Method write = GameDriver.type("unnamed.RecordStore2").getMethod("writeRecord", new Class[] {String.class, int.class, byte[].class});
        write.invoke(null, new Object[] {GameDriver.get(GameDriver.type("unnamed.RecordIds"), "store"), new Integer(113), new byte[] {0, 0, 1, 0}});
        assertFalse("save wiped when the ending starts", has(111));
        assertEquals(0, ((Number) LateBossRun.progress("levelIndex")).intValue());

        int y = BossRun.num(credits, "posY");
        GameDriver.sleep(600);
        int slow = y - BossRun.num(credits, "posY");
        assertTrue("credits scroll up", slow > 0);
        GameDriver.key(GameDriver.SOFT_LEFT);
        GameDriver.key(GameDriver.SOFT_LEFT);
        GameDriver.key(GameDriver.SOFT_LEFT);
        assertEquals(4, BossRun.num(credits, "scrollSpeed"));
        y = BossRun.num(credits, "posY");
        GameDriver.sleep(600);
        assertTrue("faster after nhanh lên", y - BossRun.num(credits, "posY") > 2 * slow);
        GameDriver.key(GameDriver.SOFT_RIGHT);
        assertEquals("chậm lại", 1, BossRun.num(credits, "scrollSpeed"));

        LateBossRun.hurryCredits();
        assertTrue("progress best score still there", has(113));
        GameDriver.key(GameDriver.SOFT_RIGHT);
        assertTrue("menu", GameDriver.waitForScreen("MenuScreen", 5000));
        assertFalse("best score cleared", has(113));
        assertFalse(has(111));
        assertEquals(0, ((Number) LateBossRun.progress("totalIndex")).intValue());
    }
}
