package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 5, the tutorial on /map/guide: the intro panel, a wrong key answered by the reminder
 * panel, the scripted path with its arrow, pointer and tips, then free play. Running into the
 * wall twice loses and offers a retry ("Có" starts the lesson again); the second time the worm
 * eats leaves up to 10 segments, the gate opens and going through it leads to the map.
 */
public class TutorialTest extends GameDriver
{
    static final int TILE = 14;
    static final int[] SCRIPT = {GameDriver.RIGHT, GameDriver.UP, GameDriver.RIGHT, GameDriver.DOWN, GameDriver.LEFT};

    static Object tut() throws Exception
    {
        return GameDriver.currentScreen();
    }

    static int stage() throws Exception
    {
        return ((Byte) GameDriver.get(tut(), "stage")).intValue();
    }

    static int intOf(Object o, String field) throws Exception
    {
        return ((Integer) GameDriver.get(o, field)).intValue();
    }

    static boolean flag(String field) throws Exception
    {
        return ((Boolean) GameDriver.get(tut(), field)).booleanValue();
    }

    static Object worm() throws Exception
    {
        return GameDriver.get(GameDriver.get(tut(), "snake"), "snake");
    }

    static int length() throws Exception
    {
        return ((Integer) GameDriver.call(worm(), "getSegmentCount")).intValue();
    }

    static boolean waitStage(final int s) throws Exception
    {
        return GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return stage() == s;
            }
        }, 8000);
    }

    /** The scripted path: each arrow's key once the worm waits at its target, and the two tips. */
    static void followScript() throws Exception
    {
        for (int step = 0; step < SCRIPT.length; step++) {
            final int at = step;
            assertTrue("waits at target " + step, GameDriver.waitFor(new GameDriver.Condition() {
                public boolean holds() throws Exception
                {
                    return stage() == 3 && flag("waitingForKey") && intOf(tut(), "stepIndex") == at;
                }
            }, 8000));
            GameDriver.key(SCRIPT[step]);
            if (step == 3) {
                assertTrue("tip at the fourth target", waitStage(2));
                GameDriver.key(GameDriver.FIRE);
            }
        }
        assertTrue("last tip", waitStage(1));
        GameDriver.key(GameDriver.FIRE);
        assertEquals(3, stage());
    }

    /** Head cell {col, row} and heading (0 up, 1 down, 2 left, 3 right). */
    static int[] head() throws Exception
    {
        Object h = GameDriver.call(worm(), "getHead");
        return new int[] {((Integer) GameDriver.call(h, "getCenterX")).intValue() / TILE,
                ((Integer) GameDriver.call(h, "getCenterY")).intValue() / TILE, ((Byte) GameDriver.get(h, "state")).intValue()};
    }

    static final int[][] STEP = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}}; // up, down, left, right
    static final int[] KEY = {GameDriver.UP, GameDriver.DOWN, GameDriver.LEFT, GameDriver.RIGHT};

    /** Cells the worm must not enter: walls, stumps, stones and its own body. */
    static boolean[][] blocked() throws Exception
    {
        byte[][] tiles = (byte[][]) GameDriver.get(GameDriver.get(tut(), "map"), "tiles");
        boolean[][] b = new boolean[tiles.length][tiles[0].length];
        for (int r = 0; r < tiles.length; r++) {
            for (int c = 0; c < tiles[r].length; c++) {
                int t = tiles[r][c];
                b[r][c] = t >= 45 || t < 0 || (t >= 23 && t <= 26);
            }
        }
        Object w = worm();
        for (int i = 1; i < length(); i++) {
            Object s = w.getClass().getMethod("getSegment", new Class[] {int.class}).invoke(w, new Object[] {Integer.valueOf(i)});
            b[((Integer) GameDriver.call(s, "getCenterY")).intValue() / TILE][((Integer) GameDriver.call(s, "getCenterX")).intValue() / TILE] = true;
        }
        return b;
    }

    /** First direction of a shortest free path from the head to the target (no reversal), or -1. */
    static int firstStep(int[] h, int tx, int ty, boolean[][] b)
    {
        int rows = b.length, cols = b[0].length;
        int[][] first = new int[rows][cols];
        for (int r = 0; r < rows; r++) {
            java.util.Arrays.fill(first[r], -2);
        }
        java.util.LinkedList queue = new java.util.LinkedList();
        first[h[1]][h[0]] = -1;
        queue.add(new int[] {h[0], h[1]});
        while (!queue.isEmpty()) {
            int[] at = (int[]) queue.removeFirst();
            if (at[0] == tx && at[1] == ty) {
                return first[ty][tx];
            }
            for (int d = 0; d < 4; d++) {
                int c = at[0] + STEP[d][0], r = at[1] + STEP[d][1];
                boolean fromHead = first[at[1]][at[0]] == -1;
                if (fromHead && d == (h[2] ^ 1)) {
                    continue; // no reversal
                }
                if (r >= 0 && r < rows && c >= 0 && c < cols && !b[r][c] && first[r][c] == -2) {
                    first[r][c] = fromHead ? d : first[at[1]][at[0]];
                    queue.add(new int[] {c, r});
                }
            }
        }
        return -1;
    }

    /** Steers the worm to the newest leaf, then, once the gate is open, through it. */
    static boolean eatLeavesAndGoThroughGate() throws Exception
    {
        int lastCell = -1;
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end && GameDriver.dialog() == null) {
            if (stage() != 3) { // a panel after a slip
                GameDriver.key(GameDriver.FIRE);
                lastCell = -1;
                continue;
            }
            if (((Boolean) GameDriver.get(GameDriver.get(tut(), "snake"), "paused")).booleanValue()) {
                GameDriver.sleep(40); // going into the gate
                continue;
            }
            int[] h = head();
            if (h[0] * 100 + h[1] == lastCell && !flag("guideActive")) {
                GameDriver.sleep(10);
                continue;
            }
            lastCell = h[0] * 100 + h[1];
            int tx = 5, ty = 2; // the gate
            if (!flag("extraSpawned")) {
                Object leaf = GameDriver.call(GameDriver.call(GameDriver.get(tut(), "hintLayer"), "getLeafItems"), "last");
                if (leaf == null) {
                    lastCell = -1;
                    continue;
                }
                tx = ((Integer) GameDriver.call(leaf, "getX")).intValue() / TILE;
                ty = ((Integer) GameDriver.call(leaf, "getY")).intValue() / TILE;
            }
            boolean[][] b = blocked();
            int d = firstStep(h, tx, ty, b);
            if (d < 0) { // no way through: any free side
                for (d = 0; d < 4 && (d == (h[2] ^ 1) || b[h[1] + STEP[d][1]][h[0] + STEP[d][0]]); d++) {
                }
            }
            if (d < 4 && (d != h[2] || flag("guideActive"))) {
                GameDriver.key(KEY[d]);
            }
        }
        return GameDriver.dialog() != null;
    }

    @Test
    public void lessonRetryGateAndMap() throws Exception
    {
        GameDriver.start();
        assertTrue(GameDriver.waitForScreen("MenuScreen", 20000));
        GameDriver.key(GameDriver.FIRE); // "Chơi mới"
        assertTrue(GameDriver.waitForScreen("ModeSelectScreen", 8000));
        GameDriver.key(GameDriver.FIRE); // "Chọn"
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có": the tutorial
        assertTrue(GameDriver.waitForScreen("TutorialScreen", 8000));

        assertEquals("intro panel", 0, stage());
        assertTrue("help box text", ((String[]) GameDriver.get(tut(), "panelLines")).length > 0);
        assertTrue("pointer at the HUD", ((boolean[]) GameDriver.get(tut(), "highlighted"))[0]);
        GameDriver.key(GameDriver.FIRE); // "OK"
        assertEquals(3, stage());
        GameDriver.key(GameDriver.UP); // the arrow says right: the reminder panel
        assertEquals(5, stage());
        GameDriver.key(GameDriver.FIRE);
        assertEquals(0, intOf(tut(), "stepIndex"));
        followScript();

        // free play: the worm runs on into the wall (warning), a turn, the wall again: lost
        assertTrue("warning after the first hit", waitStage(4));
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.DOWN);
        assertTrue(GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return "ConfirmDialog".equals(GameDriver.dialog());
            }
        }, 8000));
        Object first = tut();
        GameDriver.key(GameDriver.SOFT_LEFT); // "Có": again
        assertTrue(GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return tut() != first && "TutorialScreen".equals(GameDriver.screen());
            }
        }, 3000));

        assertEquals(0, stage());
        GameDriver.key(GameDriver.FIRE);
        followScript();
        assertTrue("through the gate", eatLeavesAndGoThroughGate());
        assertTrue("grew to 10", flag("extraSpawned"));
        assertTrue("pointer at the gate", ((boolean[]) GameDriver.get(tut(), "highlighted"))[3]);
        Object done = GameDriver.currentDialog();
        assertEquals("the one-button end dialog, not the retry: " + GameDriver.get(done, "text"), null, GameDriver.call(done, "getRightCommand"));
        GameDriver.key(GameDriver.FIRE); // "Bắt đầu"
        assertTrue("map, not " + GameDriver.screen() + "/" + GameDriver.dialog(), GameDriver.waitForScreen("MapScreen", 8000));
    }
}
