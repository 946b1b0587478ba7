package com.mg.smsgame.main;

import java.lang.reflect.Method;

/**
 * Steps shared by the mini-game tests: a saved game at a map step (records 100/111, as a
 * between-stages save), Continue to that step's play screen with a bought play, and steering the
 * worm up a tile column to a pickup.
 */
public class MiniGames
{
    /** Writes a record of the game's save store, as a saved game holds it. */
    public static void record(int id, byte[] data) throws Exception
    {
        Method m = GameDriver.type("unnamed.RecordStore2").getMethod("writeRecord",
                new Class[] {String.class, int.class, byte[].class});
        m.invoke(null, new Object[] {GameDriver.get(GameDriver.type("unnamed.RecordIds"), "store"), new Integer(id), data});
    }

    public static byte[] record(int id) throws Exception
    {
        Method m = GameDriver.type("unnamed.RecordStore2").getMethod("readRecord", new Class[] {String.class, int.class});
        return (byte[]) m.invoke(null, new Object[] {GameDriver.get(GameDriver.type("unnamed.RecordIds"), "store"), new Integer(id)});
    }

    /** Counter i of a record of seven 4-byte ints (105, 115). */
    public static int counter(byte[] rec, int i)
    {
        return ((rec[i * 4] & 0xff) << 24) | ((rec[i * 4 + 1] & 0xff) << 16) | ((rec[i * 4 + 2] & 0xff) << 8) | (rec[i * 4 + 3] & 0xff);
    }

    /**
     * Starts with the paid test billing service and a save between stages at (level, step, block);
     * menu "Tiếp tục" opens the map, "Chọn" and the step hint lead to the play screen, whose limit
     * dialog "Có" buys a play.
     */
    public static void continueToStep(int level, int step, int block) throws Exception
    {
        GameDriver.start(true);
        record(100, new byte[] {(byte) level, (byte) step, (byte) block, 0});
        record(111, new byte[] {5});
        GameDriver.waitForScreen("MenuScreen", 20000);
        GameDriver.key(GameDriver.FIRE);
        LevelPlay.chooseStep();
        buyPlay();
    }

    /** The play screen's limit dialog: "Có" buys a play and the stage runs. */
    public static void buyPlay() throws Exception
    {
        waitDialog(true);
        GameDriver.key(GameDriver.SOFT_LEFT);
        waitDialog(false);
    }

    public static boolean waitDialog(final boolean up) throws Exception
    {
        return GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return (GameDriver.dialog() != null) == up;
            }
        }, 8000);
    }

    public static Object head() throws Exception
    {
        Object battle = GameDriver.get(GameDriver.get(GameDriver.currentScreen(), "playField"), "battle");
        return GameDriver.call(GameDriver.get(battle, "snake"), "getHead");
    }

    public static int headX() throws Exception
    {
        return ((Integer) GameDriver.get(head(), "posX")).intValue();
    }

    public static int headY() throws Exception
    {
        return ((Integer) GameDriver.get(head(), "posY")).intValue();
    }

    /**
     * The worm starts on row 18 heading right; UP pressed while the head is between the column
     * before and col turns it at col (14 px tiles), then it runs up that column until a pickup's
     * dialog comes up.
     */
    public static boolean upColumnToDialog(final int col) throws Exception
    {
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return headX() > (col - 1) * 14;
            }
        }, 8000);
        GameDriver.key(GameDriver.UP);
        return waitDialog(true);
    }

    /** Makes the test billing service answer "not paid" (no callback), as the main stand-in does. */
    public static void setUnpaid(boolean unpaid) throws Exception
    {
        GameDriver.set(GameDriver.type("unnamed.Network"), "unpaid", Boolean.valueOf(unpaid));
    }

    public static int billingRequests() throws Exception
    {
        return ((Integer) GameDriver.get(GameDriver.type("unnamed.Network"), "requests")).intValue();
    }

    public static String centerLabel() throws Exception
    {
        Object c = GameDriver.call(GameDriver.currentScreen(), "getCenterCommand");
        return c == null ? null : (String) GameDriver.get(c, "label");
    }
}
