package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 5: saving and "Tiếp tục". A game saved mid-stage on another screen size (records 100, 111 =
 * 4, 116) asks first and goes on at the saved step on the map (111 = 5); a between-steps save
 * (111 = 5) resumes on the map; leaving a step by "Thoát" saves it (111 = 4) and "Tiếp tục"
 * restores the worm where it was.
 */
public class SaveContinueTest extends GameDriver
{
    static Object call(String cls, String m, Class[] types, Object[] args) throws Exception
    {
        return GameDriver.type(cls).getMethod(m, types).invoke(null, args);
    }

    static void write(int id, byte[] data) throws Exception
    {
        call("unnamed.RecordStore2", "writeRecord", new Class[] {String.class, int.class, byte[].class},
                new Object[] {"wormsave", Integer.valueOf(id), data});
    }

    static int resumeKind() throws Exception
    {
        byte[] b = (byte[]) call("unnamed.RecordStore2", "readRecord", new Class[] {String.class, int.class},
                new Object[] {"wormsave", Integer.valueOf(111)});
        return b == null ? -1 : b[0];
    }

    @Test
    public void saveLeaveAndContinue() throws Exception
    {
        GameDriver.start(true);
        // before the menu opens: a game saved mid-stage at step 1-3 on a 176x208 screen
        write(100, new byte[] {0, 2, 2, 0});
        write(111, new byte[] {4});
        write(116, new byte[] {0, 0, 0, (byte) 176, 0, 0, 0, (byte) 208});
        GameDriver.waitForScreen("MenuScreen", 20000);
        GameDriver.key(GameDriver.FIRE); // "Tiếp tục"
        assertEquals("the size differs: asks first", "ConfirmDialog", GameDriver.dialog());
        GameDriver.key(GameDriver.SOFT_LEFT); // "Tiếp tục": the step starts afresh from the map
        assertTrue(GameDriver.waitForScreen("MapScreen", 5000));
        assertEquals("the saved step", 2, ((Byte) GameDriver.get(GameDriver.type("unnamed.GameProgress"), "stepIndex")).intValue());
        assertEquals("kept as a between-steps save", 5, resumeKind());

        GameDriver.key(GameDriver.SOFT_RIGHT); // "Menu"
        assertTrue(GameDriver.waitForScreen("MenuScreen", 5000));
        GameDriver.key(GameDriver.FIRE); // "Tiếp tục" of a between-steps save: the map
        assertTrue(GameDriver.waitForScreen("MapScreen", 5000));

        LevelPlay.chooseStep();
        LevelPlay.buyPlayAndStart();
        LevelPlay.steer(new LevelPlay.Round() {
            public void play() throws Exception
            {
                LevelPlay.turnAt(6, 18, GameDriver.UP);
                LevelPlay.reach(6, 13);
                assertTrue("the big leaf adds two", LevelPlay.segmentsReach(5));
            }
        });
        GameDriver.press(GameDriver.SOFT_RIGHT); // "Thoát"
        assertTrue(LevelPlay.waitDialog());
        int length = LevelPlay.segments();
        int[] saved = LevelPlay.head();
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có"
        assertTrue(GameDriver.waitForScreen("MenuScreen", 5000));
        assertEquals("saved mid-stage", 4, resumeKind());

        GameDriver.key(GameDriver.FIRE); // "Tiếp tục"
        assertTrue(GameDriver.waitForScreen("GameScreen2", 5000));
        LevelPlay.buyPlayAndStart();
        int[] head = LevelPlay.head();
        assertEquals("the worm as saved", length, LevelPlay.segments());
        assertEquals(saved[0], head[0]);
        assertTrue("where it was", Math.abs(saved[1] - head[1]) <= 2 * LevelPlay.TILE);
        assertEquals("heading up", 0, head[2]);
        assertEquals(2, ((Byte) GameDriver.get(GameDriver.type("unnamed.GameProgress"), "totalIndex")).intValue());
        assertEquals("the restored session is written back", 5, resumeKind());
    }
}
