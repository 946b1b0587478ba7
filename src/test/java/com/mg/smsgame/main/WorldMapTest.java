package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 6, the world map of a game saved before level 2 (level 1, step 0): the cursor at the
 * level's position, the plays left, the level's story dialogue (keys other than "T.Tục" do not
 * skip it), the level preview, "Menu" back to the menu, and "Chọn" with the hint dialog and its
 * icons before the step starts.
 */
public class WorldMapTest extends GameDriver
{
    static Object map() throws Exception
    {
        return GameDriver.currentScreen();
    }

    static String center() throws Exception
    {
        Object c = GameDriver.call(map(), "getCenterCommand");
        return c == null ? null : (String) GameDriver.get(c, "label");
    }

    static void write(int id, byte[] data) throws Exception
    {
        GameDriver.type("unnamed.RecordStore2").getMethod("writeRecord", new Class[] {String.class, int.class, byte[].class})
                .invoke(null, new Object[] {"wormsave", Integer.valueOf(id), data});
    }

    static void continueToMap() throws Exception
    {
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        GameDriver.key(GameDriver.FIRE); // "Tiếp tục"
        assertTrue(GameDriver.waitForScreen("MapScreen", 8000));
    }

    @Test
    public void mapStoryPreviewMenuAndStart() throws Exception
    {
        GameDriver.start();
        // a game saved between steps: level 1, step 0, worm 0
        write(100, new byte[] {1, 0, 4, 0});
        write(111, new byte[] {5});
        // two plays bought before
        GameDriver.type("unnamed.RecordIds").getMethod("add", new Class[] {int.class}).invoke(null, new Object[] {Integer.valueOf(2)});
        continueToMap();

        Object cursor = GameDriver.get(map(), "cursor");
        assertEquals(GameScript.positions[1][0].first + 40, ((Integer) GameDriver.call(cursor, "getX")).intValue());
        assertEquals(GameScript.positions[1][0].second + 40, ((Integer) GameDriver.call(cursor, "getY")).intValue());
        assertEquals("plays left", Integer.valueOf(2), GameDriver.get(map(), "docId"));

        // the story: one InfoBox, the player's worm speaking
        assertEquals(Boolean.TRUE, GameDriver.get(map(), "revealing"));
        assertEquals("T.T\u1ee5c", center());
        Object box = GameDriver.call(GameDriver.get(map(), "hints"), "last");
        assertEquals(GameScript.storyDialogues[1][0][1], GameDriver.get(box, "textInfo2"));
        assertNotNull("portrait", GameDriver.get(box, "img"));
        GameDriver.key(GameDriver.LEFT); // not "T.Tục": the story stays
        assertEquals(Boolean.TRUE, GameDriver.get(map(), "revealing"));
        GameDriver.key(GameDriver.FIRE); // "T.Tục"
        assertEquals(Boolean.FALSE, GameDriver.get(map(), "revealing"));
        assertTrue("preview grows to full size, then Chọn", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                Object preview = GameDriver.get(map(), "levelMap");
                return ((Integer) GameDriver.get(map(), "revealWidth")).intValue() >= ((Integer) GameDriver.call(preview, "getWidth")).intValue()
                        && "Ch\u1ecdn".equals(center());
            }
        }, 3000));

        GameDriver.key(GameDriver.SOFT_RIGHT); // "Menu"
        continueToMap();
        GameDriver.key(GameDriver.FIRE); // past the story
        assertTrue(GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return "Ch\u1ecdn".equals(center());
            }
        }, 3000));
        GameDriver.key(GameDriver.FIRE); // "Chọn": the hint dialog with its icons
        assertEquals("Dialog", GameDriver.dialog());
        Object d = GameDriver.currentDialog();
        assertEquals(GameScript.hintTexts[1][0], GameDriver.get(d, "text"));
        assertEquals("the telegate icon", 1, ((Integer) GameDriver.call(GameDriver.get(d, "icons"), "size")).intValue());
        GameDriver.key(GameDriver.FIRE); // "Đóng": the step starts
        assertTrue(GameDriver.waitForScreen("GameScreen2", 8000));
    }
}
