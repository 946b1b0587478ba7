package com.mg.smsgame.main;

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
        GameDriver.press(GameDriver.SOFT_RIGHT);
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

    /** The worm left the route: it did not turn, or not reach a cell, where the test steered it. */
    public static class Missed extends Exception
    {
        public Missed(String what)
        {
            super(what);
        }
    }

    /** A part of a test that steers the worm through a step. */
    public interface Round
    {
        void play() throws Exception;
    }

    /**
     * Plays a round; when the steering misses, the round is lost on the clock (the full-time
     * banner) and "chơi lại" starts the step afresh, then the round is played again: three tries.
     * Only the steering is retried; a failed check of the round fails the test.
     */
    public static void steer(Round round) throws Exception
    {
        StringBuffer missed = new StringBuffer();
        for (int i = 1; ; i++) {
            try {
                round.play();
                return;
            } catch (Missed e) {
                missed.append(i == 1 ? "" : "; ").append(e.getMessage());
                if (i == 3) {
                    throw new AssertionError("steering missed three times: " + missed);
                }
                replay();
            }
        }
    }

    static int mode() throws Exception
    {
        return ((Number) GameDriver.call(GameDriver.get(GameDriver.currentScreen(), "gameMode"), "getMode")).intValue();
    }

    /** Lets the clock of the round run out, then "chơi lại": the same step afresh, its worm ready. */
    static void replay() throws Exception
    {
        final Object game = GameDriver.currentScreen();
        if (mode() == 1) {
            Object timer = GameDriver.get(game, "stageTimer");
            timer.getClass().getMethod("setSecondsLeft", new Class[] {int.class}).invoke(timer, new Object[] {Integer.valueOf(1)});
        }
        if (!GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                Object c = GameDriver.call(game, "getCenterCommand");
                return mode() == 3 && c != null && "chơi lại".equals(GameDriver.get(c, "label"));
            }
        }, 10000)) {
            throw new IllegalStateException("no chơi lại after a missed steer");
        }
        GameDriver.key(GameDriver.FIRE);
        if (!GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return mode() == 1 && Boolean.TRUE.equals(GameDriver.get(GameDriver.get(game, "wipe"), "finished"));
            }
        }, 8000)) {
            throw new IllegalStateException("the step did not start again");
        }
    }

    /** The heading (0 up, 1 down, 2 left, 3 right) a raw arrow or 2/8/4/6 key asks for. */
    static int heading(int key)
    {
        switch (key) {
            case GameDriver.UP:
            case '2':
                return 0;
            case GameDriver.DOWN:
            case '8':
                return 1;
            case GameDriver.LEFT:
            case '4':
                return 2;
        }
        return 3;
    }

    /**
     * Presses key while the head is on its way into cell (col,row) from the cell before it (the
     * game keeps the direction until the head stands on the next cell), then checks that the worm
     * turned there. Polled closely, so the key goes in early on the way.
     */
    public static void turnAt(final int col, final int row, int key) throws Exception
    {
        final int x = col * TILE, y = row * TILE;
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            if (mode() != 1 || System.currentTimeMillis() > end) {
                throw new Missed("never on the way into " + col + "," + row);
            }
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
                GameDriver.press(key);
                break;
            }
            GameDriver.sleep(3);
        }
        final int want = heading(key);
        final int[] turned = new int[1];
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                int[] h = head();
                turned[0] = h[2] == want ? 1 + (want < 2 ? h[0] - x : h[1] - y) : 0;
                return turned[0] != 0 || mode() != 1;
            }
        }, 3000);
        if (turned[0] != 1) {
            throw new Missed("no turn at " + col + "," + row);
        }
    }

    /** Waits until the head has come to cell (col,row) along the line it is on. */
    public static void reach(final int col, final int row) throws Exception
    {
        final int x = col * TILE, y = row * TILE;
        final boolean[] off = new boolean[1];
        boolean there = GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                int[] h = head();
                off[0] = mode() != 1 || (h[2] < 2 ? h[0] != x : h[1] != y);
                switch (h[2]) {
                    case 0:
                        return off[0] || h[1] <= y;
                    case 1:
                        return off[0] || h[1] >= y;
                    case 2:
                        return off[0] || h[0] <= x;
                }
                return off[0] || h[0] >= x;
            }
        }, 10000);
        if (!there || off[0]) {
            throw new Missed("did not come to " + col + "," + row);
        }
    }

    /** Waits until the worm has n segments (growth runs down the body over several ticks). */
    public static boolean segmentsReach(final int n) throws Exception
    {
        return GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return segments() == n;
            }
        }, 5000);
    }
}
