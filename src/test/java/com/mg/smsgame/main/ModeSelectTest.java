package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 4, mode select: left/right pick the worm (other keys keep it), "T.Tin" shows the chosen
 * worm's story intro in a full-screen dialog, "Chọn" asks about the tutorial and "Có" starts it
 * with the choice saved in record 100.
 */
public class ModeSelectTest extends GameDriver
{
    static int mode() throws Exception
    {
        return ((Byte) GameDriver.get(GameDriver.type("unnamed.ModeSelectScreen"), "mode")).intValue();
    }

    @Test
    public void chooseWormReadIntroStartTutorial() throws Exception
    {
        GameDriver.start();
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        GameDriver.key(GameDriver.FIRE); // "Chơi mới"
        assertTrue(GameDriver.waitForScreen("ModeSelectScreen", 8000));
        assertEquals(0, mode());
        GameDriver.key(GameDriver.RIGHT);
        assertEquals(1, mode());
        assertEquals(GameScript.wormNames[1], GameDriver.get(GameDriver.currentScreen(), "modeLabel"));
        GameDriver.key(GameDriver.LEFT);
        assertEquals(0, mode());
        GameDriver.key(GameDriver.LEFT);
        assertEquals(1, mode());
        GameDriver.key(GameDriver.UP); // not a choice: the worm stays
        assertEquals(1, mode());

        GameDriver.key(GameDriver.SOFT_LEFT); // "T.Tin"
        assertEquals("Dialog", GameDriver.dialog());
        assertEquals(GameScript.storyIntro[1], GameDriver.get(GameDriver.currentDialog(), "text"));
        GameDriver.key(GameDriver.FIRE); // "Đóng"
        assertNull(GameDriver.dialog());
        assertEquals("ModeSelectScreen", GameDriver.screen());

        GameDriver.key(GameDriver.FIRE); // "Chọn"
        assertEquals("ConfirmDialog", GameDriver.dialog());
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có": the tutorial
        assertTrue(GameDriver.waitForScreen("TutorialScreen", 8000));
        byte[] saved = (byte[]) GameDriver.type("unnamed.RecordStore2").getMethod("readRecord", new Class[] {String.class, int.class})
                .invoke(null, new Object[] {"wormsave", Integer.valueOf(100)});
        assertEquals("the worm is saved with the progress", 1, saved[3]);
        assertEquals(1, mode());
    }
}
