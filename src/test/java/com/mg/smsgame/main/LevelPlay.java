package com.mg.smsgame.main;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Steps shared by the level tests: reaching a map step's play screen from the menu, reading the
 * worm on GameScreen2 and steering it cell by cell (tiles are 14 px).
 */
public class LevelPlay
{
    public static final int TILE = 14;

    /** From a menu without a save: "Chơi mới", the mode screen's "Chọn", no tutorial: the world map. */
    public static void newGameToMap() throws Exception
    {
        GameDriver.waitForScreen("MenuScreen", 20000);
        GameDriver.sleep(300);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitForScreen("ModeSelectScreen", 5000);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.SOFT_RIGHT); // no tutorial
        if (!GameDriver.waitForScreen("MapScreen", 5000)) {
            throw new IllegalStateException("no map: " + GameDriver.screen() + " " + GameDriver.dialog());
        }
    }

    /** As newGameToMap (over a save too), with the progress set on the mode screen to level, step. */
    public static void newGameToMap(int level, int step) throws Exception
    {
        GameDriver.waitForScreen("MenuScreen", 20000);
        GameDriver.sleep(300);
        if (Boolean.TRUE.equals(GameDriver.get(GameDriver.currentScreen(), "hasSave"))) {
            GameDriver.key(GameDriver.DOWN); // "Chơi mới" under "Tiếp tục"
            GameDriver.key(GameDriver.FIRE);
            GameDriver.key(GameDriver.SOFT_LEFT); // "Có": the save is wiped
        } else {
            GameDriver.key(GameDriver.FIRE);
        }
        GameDriver.waitForScreen("ModeSelectScreen", 5000);
        Class progress = GameDriver.type("unnamed.GameProgress");
        GameDriver.set(progress, "levelIndex", Byte.valueOf((byte) level));
        GameDriver.set(progress, "stepIndex", Byte.valueOf((byte) step));
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.SOFT_RIGHT); // no tutorial
        if (!GameDriver.waitForScreen("MapScreen", 5000)) {
            throw new IllegalStateException("no map: " + GameDriver.screen() + " " + GameDriver.dialog());
        }
    }

    /** "Thoát", "Có": the step is saved and the menu opens. */
    public static void leaveToMenu() throws Exception
    {
        press(GameDriver.SOFT_RIGHT);
        waitDialog();
        GameDriver.key(GameDriver.SOFT_LEFT);
        GameDriver.waitForScreen("MenuScreen", 5000);
    }

    /** The number of cells of the current step's map holding tile v. */
    public static int count(int v) throws Exception
    {
        byte[][] t = (byte[][]) GameDriver.get(GameDriver.get(GameDriver.currentScreen(), "levelData"), "tiles");
        int n = 0;
        for (int r = 0; r < t.length; r++) {
            for (int c = 0; c < t[r].length; c++) {
                n += t[r][c] == v ? 1 : 0;
            }
        }
        return n;
    }

    /** On the map: pages the story hints, then "Chọn" and closes the step hint: the play screen. */
    public static void chooseStep() throws Exception
    {
        GameDriver.waitForScreen("MapScreen", 5000);
        for (int i = 0; i < 20 && Boolean.TRUE.equals(GameDriver.get(GameDriver.currentScreen(), "revealing")); i++) {
            GameDriver.key(GameDriver.FIRE);
        }
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                Object c = GameDriver.call(GameDriver.currentScreen(), "getCenterCommand");
                return c != null && "Chọn".equals(GameDriver.get(c, "label"));
            }
        }, 5000);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return "Dialog".equals(GameDriver.dialog()) || "GameScreen2".equals(GameDriver.screen());
            }
        }, 5000);
        if ("Dialog".equals(GameDriver.dialog())) {
            GameDriver.key(GameDriver.FIRE); // "Đóng" on the step hint
        }
        if (!GameDriver.waitForScreen("GameScreen2", 5000)) {
            throw new IllegalStateException("no play screen: " + GameDriver.screen() + " " + GameDriver.dialog());
        }
    }

    /** The limit dialog is up: "Có" buys a play (paid test service), then waits for the worm. */
    public static void buyPlayAndStart() throws Exception
    {
        if (!"ConfirmDialog".equals(GameDriver.dialog()) && !waitDialog()) {
            throw new IllegalStateException("no limit dialog");
        }
        GameDriver.key(GameDriver.SOFT_LEFT);
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return GameDriver.dialog() == null
                        && Boolean.TRUE.equals(GameDriver.get(GameDriver.currentScreen(), "inputEnabled"));
            }
        }, 8000);
    }

    public static boolean waitDialog() throws Exception
    {
        return GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return GameDriver.dialog() != null;
            }
        }, 5000);
    }

    public static Object field() throws Exception
    {
        return GameDriver.get(GameDriver.currentScreen(), "playField");
    }

    public static Object battle() throws Exception
    {
        return GameDriver.get(field(), "battle");
    }

    public static Object snake() throws Exception
    {
        return GameDriver.get(battle(), "snake");
    }

    public static int segments() throws Exception
    {
        return ((Integer) GameDriver.call(snake(), "getSegmentCount")).intValue();
    }

    /** Head x, y in pixels and heading (0 up, 1 down, 2 left, 3 right). */
    public static int[] head() throws Exception
    {
        Object h = GameDriver.call(snake(), "getHead");
        return new int[] {((Integer) GameDriver.get(h, "posX")).intValue(), ((Integer) GameDriver.get(h, "posY")).intValue(),
                ((Byte) GameDriver.get(h, "state")).intValue()};
    }

    public static int tile(int col, int row) throws Exception
    {
        byte[][] t = (byte[][]) GameDriver.get(GameDriver.get(GameDriver.currentScreen(), "levelData"), "tiles");
        return t[row][col];
    }

    /** Presses a raw key without waiting. */
    public static void press(int code)
    {
        DisplayAccess da = MIDletBridge.getMIDletAccess(GameDriver.start()).getDisplayAccess();
        da.keyPressed(code);
        da.keyReleased(code);
    }

    /**
     * Waits until the head is on its way into cell (col,row) and presses key there, so the worm
     * turns on that cell. Polled closely, so the key goes in early on the way.
     */
    public static boolean turnAt(int col, int row, int key) throws Exception
    {
        int x = col * TILE, y = row * TILE;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            int[] h = head();
            boolean on;
            switch (h[2]) {
                case 0:
                    on = h[0] == x && h[1] > y && h[1] < y + TILE;
                    break;
                case 1:
                    on = h[0] == x && h[1] < y && h[1] > y - TILE;
                    break;
                case 2:
                    on = h[1] == y && h[0] > x && h[0] < x + TILE;
                    break;
                default:
                    on = h[1] == y && h[0] < x && h[0] > x - TILE;
            }
            if (on) {
                press(key);
                return true;
            }
            GameDriver.sleep(3);
        }
        return false;
    }

    /** Waits until the head stands on cell (col,row). */
    public static boolean reach(final int col, final int row) throws Exception
    {
        return GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                int[] h = head();
                return h[0] == col * TILE && h[1] == row * TILE;
            }
        }, 10000);
    }
}
