package com.mg.smsgame.main;

/**
 * Helper for the boss tests of levels 5-9 (on top of BossRun): reaches the boss step from the
 * world map (story hints included), loses and replays, hits the boss with god fruit until the
 * gate opens, enters it and follows the victory to the next level on the map. Not a test itself.
 */
public class LateBossRun
{
    public static Object progress(String field) throws Exception
    {
        return GameDriver.get(GameDriver.type("unnamed.GameProgress"), field);
    }

    /** Text of line i of a GameScript dialogue table for a level. */
    public static String scriptLine(String table, int level, int i) throws Exception
    {
        String[][][] t = (String[][][]) GameDriver.get(GameDriver.type("com.mg.smsgame.main.GameScript"), table);
        return t[level][i][1];
    }

    /** As BossRun.reach, but presses on through the map's story hints (step 0 of a level). */
    public static void reach(int level, int step) throws Exception
    {
        GameDriver.start(true);
        BossRun.check("menu", GameDriver.waitForScreen("MenuScreen", 25000));
        GameDriver.sleep(1000);
        BossRun.setProgress(level, step);
        GameDriver.key(GameDriver.FIRE);
        BossRun.check("mode select", GameDriver.waitForScreen("ModeSelectScreen", 5000));
        GameDriver.key(GameDriver.FIRE);
        GameDriver.key(GameDriver.SOFT_RIGHT);
        BossRun.check("map", GameDriver.waitForScreen("MapScreen", 5000));
        GameDriver.sleep(500);
        for (int i = 0; i < 15 && "MapScreen".equals(GameDriver.screen()); i++) {
            GameDriver.key(GameDriver.FIRE);
        }
        BossRun.check("play screen", GameDriver.waitForScreen("GameScreen2", 5000));
        BossRun.check("limit dialog", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return "ConfirmDialog".equals(GameDriver.dialog());
            }
        }, 3000));
        GameDriver.key(GameDriver.FIRE);
    }

    /** Waits until the play screen is in the given state. */
    public static boolean waitMode(final int mode, long ms) throws Exception
    {
        return GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return "GameScreen2".equals(GameDriver.screen()) && BossRun.mode() == mode;
            }
        }, ms);
    }

    /**
     * The worm runs on into the wall with no key pressed until it is lost: the captive dialogue,
     * the lose image and "chơi lại", which rebuilds the boss step. Returns the first captive line
     * shown.
     */
    public static String loseAndReplay() throws Exception
    {
        BossRun.check("lost", waitMode(4, 20000));
        String first = BossRun.line();
        BossRun.readDialogue();
        BossRun.check("lose image", BossRun.mode() == 3);
        final Object lostField = BossRun.field();
        GameDriver.key(GameDriver.FIRE);
        BossRun.check("replayed", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return BossRun.mode() == 1 && BossRun.field() != lostField;
            }
        }, 5000));
        BossRun.waitCountdown();
        return first;
    }

    /** Not at all. */
    public static final GameDriver.Condition NEVER = new GameDriver.Condition() {
        public boolean holds()
        {
            return false;
        }
    };

    /** Any time. */
    public static final GameDriver.Condition ALWAYS = new GameDriver.Condition() {
        public boolean holds()
        {
            return true;
        }
    };

    /**
     * The worm runs on unsteered until it is lost; meanwhile the boss worm's head moves and it
     * bites or grows. Returns whether it roamed.
     */
    public static boolean bossWormRoamsWhileLost() throws Exception
    {
        Object worm = GameDriver.get(BossRun.boss(), "snake");
        Object head = BossRun.invoke(worm, "getHead");
        int x = BossRun.num(head, "posX"), y = BossRun.num(head, "posY");
        boolean moved = false;
        while (BossRun.mode() == 1) {
            moved |= BossRun.num(head, "posX") != x || BossRun.num(head, "posY") != y;
            GameDriver.sleep(40);
        }
        return moved;
    }

    /** The last boss from the map, beaten at the first try: the ending (state 5) starts. */
    public static Object reachEnding() throws Exception
    {
        reach(9, 0);
        BossRun.readDialogue();
        BossRun.waitCountdown();
        final Object eye = GameDriver.get(BossRun.boss(), "enemy");
        hitUntilGate(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return BossRun.num(eye, "state") != 4;
            }
        }, 30000);
        enterGate();
        BossRun.check("ending", waitMode(5, 5000));
        BossRun.check("credits", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return GameDriver.get(BossRun.play(), "endingScreen") != null;
            }
        }, 2000));
        return GameDriver.get(BossRun.play(), "endingScreen");
    }

    /** Presses "nhanh lên" until the credits have scrolled by and the other-games dialog shows. */
    public static void hurryCredits() throws Exception
    {
        for (int i = 0; i < 200 && GameDriver.dialog() == null; i++) {
            if (i < 6) {
                GameDriver.key(GameDriver.SOFT_LEFT);
            } else {
                GameDriver.sleep(50);
            }
        }
        BossRun.check("other games dialog", "ConfirmDialog".equals(GameDriver.dialog()));
    }

    /**
     * What a restore must bring back: the stage class, the boss (health, state, place; for a boss
     * worm its length and head), the health bar and the player's worm.
     */
    public static String snapshot() throws Exception
    {
        StringBuffer b = new StringBuffer(BossRun.field().getClass().getSimpleName());
        Object c = BossRun.boss();
        Object e = c == null ? null : GameDriver.get(c, "enemy");
        Object w = c == null ? null : GameDriver.get(c, "snake");
        if (e != null) {
            b.append(" " + e.getClass().getSimpleName() + " hp=" + BossRun.num(e, "health") + " state="
                    + BossRun.num(e, "state") + " at " + BossRun.num(e, "posX") + "," + BossRun.num(e, "posY"));
        }
        if (w != null) {
            Object h = BossRun.invoke(w, "getHead");
            b.append(" " + w.getClass().getSimpleName() + " length=" + BossRun.invoke(w, "getSegmentCount") + " head at "
                    + BossRun.num(h, "posX") / 14 + "," + BossRun.num(h, "posY") / 14);
        }
        Object bar = GameDriver.get(BossRun.field(), "healthBar");
        if (bar != null) {
            b.append(" bar=" + BossRun.num(bar, "value"));
        }
        int[] h = BossRun.head();
        b.append(" worm=" + BossRun.invoke(GameDriver.get(BossRun.battle(), "snake"), "getSegmentCount") + " at " + h[0] + "," + h[1]);
        return b.toString();
    }

    /**
     * "Thoát", "Có" in the back-to-menu dialog, then "Tiếp tục" in the menu: the saved boss step
     * is rebuilt from the records (paying for the play again if the limit dialog asks). Returns
     * the snapshot taken while the dialog held the fight.
     */
    public static String leaveAndContinue() throws Exception
    {
        GameDriver.key(GameDriver.SOFT_RIGHT);
        BossRun.check("back-to-menu dialog", "ConfirmDialog".equals(GameDriver.dialog()));
        String held = snapshot();
        GameDriver.key(GameDriver.SOFT_LEFT);
        BossRun.check("menu", GameDriver.waitForScreen("MenuScreen", 5000));
        GameDriver.sleep(1500);
        GameDriver.key(GameDriver.FIRE);
        BossRun.check("play screen", GameDriver.waitForScreen("GameScreen2", 5000));
        GameDriver.sleep(300);
        if ("ConfirmDialog".equals(GameDriver.dialog())) {
            GameDriver.key(GameDriver.FIRE);
        }
        BossRun.check("restored fight", waitMode(1, 3000));
        return held;
    }

    /**
     * Job 2 for one boss: reach it, let the fight run (and land one hit where open allows it
     * within the time), leave to the menu and continue; the rebuilt fight matches what was left
     * and runs on: the boss acts, and god fruit hurts it.
     */
    public static void resume(int level, int step, boolean hitFirst, GameDriver.Condition open) throws Exception
    {
        reach(level, step);
        BossRun.readDialogue();
        BossRun.waitCountdown();
        if (hitFirst) {
            hitWhenOpen(open, 4000);
        }
        Object left = BossRun.field();
        String held = leaveAndContinue();
        BossRun.check("rebuilt stage", BossRun.field() != left);
        String restored = snapshot();
        org.junit.Assert.assertEquals(held, restored);
        // the restored boss is wired: its stage still takes god fruit hits
        BossRun.check("restored boss hurt", hitWhenOpen(open, 12000));
    }

    /** The boss's health, or its worm's length (0 once it is gone). */
    public static int bossLife() throws Exception
    {
        if (BossRun.boss() == null) {
            return 0;
        }
        Object e = GameDriver.get(BossRun.boss(), "enemy");
        return e != null ? BossRun.num(e, "health")
                : ((Number) BossRun.invoke(GameDriver.get(BossRun.boss(), "snake"), "getSegmentCount")).intValue();
    }

    /** Patrols until the boss is open, then lands a god fruit; returns whether it hurt. */
    public static boolean hitWhenOpen(GameDriver.Condition open, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !open.holds()) {
            BossRun.fight(100);
        }
        int life = bossLife();
        BossRun.godFruit();
        GameDriver.sleep(120);
        return bossLife() < life;
    }

    /** The gate of the step, or null. */
    public static Object gate() throws Exception
    {
        return GameDriver.get(GameDriver.get(BossRun.field(), "hazards"), "gateSprite");
    }

    /**
     * God fruit after god fruit whenever the boss can be hurt (open), the worm patrolling between
     * them, until the gate opens.
     */
    public static void hitUntilGate(GameDriver.Condition open, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        int replays = 0;
        while (gate() == null && System.currentTimeMillis() < end) {
            if (BossRun.mode() != 1) {
                // the boss won this round: the step is replayed, as the game offers
                BossRun.check("still playing", replays++ < 3);
                loseAndReplay();
                end = Math.max(end, System.currentTimeMillis() + ms);
                continue;
            }
            Object enemy = BossRun.boss() == null ? null : GameDriver.get(BossRun.boss(), "enemy");
            if (BossRun.boss() != null && GameDriver.get(BossRun.boss(), "finished").equals(Boolean.FALSE)
                    && (enemy == null || BossRun.num(enemy, "health") > 0) && open.holds()) {
                BossRun.godFruit();
                // a tick of play after the blast, in which the stage sees the boss's new health
                GameDriver.sleep(120);
            } else {
                BossRun.fight(200);
            }
        }
        BossRun.check("gate open", gate() != null);
    }

    /** Arrow keys by heading (0 up, 1 down, 2 left, 3 right). */
    static final int[] ARROWS = {GameDriver.UP, GameDriver.DOWN, GameDriver.LEFT, GameDriver.RIGHT};
    static final int[] DC = {0, 0, -1, 1}, DR = {-1, 1, 0, 0};

    /**
     * Cells the worm may cross on its way to the gate: ground, items and the gate
     * (TileMap.getTile), not the trap layer's objects (whirlpools) nor its own body.
     */
    static boolean[][] free() throws Exception
    {
        Object map = GameDriver.get(BossRun.field(), "tileMap");
        int cols = BossRun.num(map, "cols"), rows = BossRun.num(map, "rows");
        boolean[][] free = new boolean[rows][cols];
        Class[] ints = {int.class, int.class};
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int t = ((Number) BossRun.invoke(map, "getTile", ints, new Object[] {new Integer(c), new Integer(r)})).intValue();
                free[r][c] = t == 0 || t == 7 || t == 8 || (t >= 11 && t <= 22);
            }
        }
        java.lang.reflect.Field f = GameDriver.type("unnamed.LevelScene").getDeclaredField("objects");
        f.setAccessible(true);
        Object layer = f.get(BossRun.field());
        Object list = layer == null ? null : BossRun.invoke(layer, "getObjects");
        for (int i = 0; list != null && i < ((Number) BossRun.invoke(list, "size")).intValue(); i++) {
            Object o = BossRun.invoke(list, "get", new Class[] {int.class}, new Object[] {new Integer(i)});
            Object b = BossRun.invoke(o, "getBounds");
            if (b != null) {
                for (int y = BossRun.num(b, "y") / 14; y <= (BossRun.num(b, "y") + BossRun.num(b, "height")) / 14; y++) {
                    for (int x = BossRun.num(b, "x") / 14; x <= (BossRun.num(b, "x") + BossRun.num(b, "width")) / 14; x++) {
                        if (y >= 0 && y < rows && x >= 0 && x < cols) {
                            free[y][x] = false;
                        }
                    }
                }
            }
        }
        Object worm = GameDriver.get(BossRun.battle(), "snake");
        int n = ((Number) BossRun.invoke(worm, "getSegmentCount")).intValue();
        for (int i = 1; i < n - 1; i++) {
            Object seg = BossRun.invoke(worm, "getSegment", new Class[] {int.class}, new Object[] {new Integer(i)});
            free[BossRun.num(seg, "posY") / 14][BossRun.num(seg, "posX") / 14] = false;
        }
        return free;
    }

    /**
     * First heading of a shortest free path from (c, r) to the goal, not reversing heading h; -1
     * when there is none yet (a whirlpool or the boss in the way).
     */
    static int firstStep(boolean[][] free, int c, int r, int h, int gc, int gr)
    {
        int rows = free.length, cols = free[0].length;
        int[][] first = new int[rows][cols];
        for (int i = 0; i < rows; i++) {
            java.util.Arrays.fill(first[i], -1);
        }
        java.util.LinkedList queue = new java.util.LinkedList();
        for (int d = 0; d < 4; d++) {
            int nc = c + DC[d], nr = r + DR[d];
            if (d != (h ^ 1) && nr >= 0 && nr < rows && nc >= 0 && nc < cols && free[nr][nc] && first[nr][nc] < 0) {
                first[nr][nc] = d;
                queue.add(new int[] {nc, nr});
            }
        }
        while (!queue.isEmpty()) {
            int[] p = (int[]) queue.removeFirst();
            if (p[0] == gc && p[1] == gr) {
                return first[gr][gc];
            }
            for (int d = 0; d < 4; d++) {
                int nc = p[0] + DC[d], nr = p[1] + DR[d];
                if (nr >= 0 && nr < rows && nc >= 0 && nc < cols && free[nr][nc] && first[nr][nc] < 0) {
                    first[nr][nc] = first[p[1]][p[0]];
                    queue.add(new int[] {nc, nr});
                }
            }
        }
        return -1;
    }

    /**
     * Steers the worm into the gate along a free path, turning by arrow keys ahead of each cell
     * where the path bends; the step is won once it has gone through.
     */
    public static void enterGate() throws Exception
    {
        Object gate = gate();
        int tile = BossRun.num(GameDriver.type("unnamed.GameScreen2"), "easyLevelDelay");
        // the gate tile is always on row 2 (LevelScene.pickSpawnPoint)
        int gc = BossRun.num(gate, "posX") / tile, gr = 2;
        org.microemu.DisplayAccess keys = org.microemu.MIDletBridge.getMIDletAccess(GameDriver.start()).getDisplayAccess();
        long end = System.currentTimeMillis() + 40000;
        int queued = -1;
        Object lastCell = null;
        while (BossRun.mode() == 1 && System.currentTimeMillis() < end) {
            Object worm = GameDriver.get(BossRun.battle(), "snake");
            // once in the gate the worm is drawn in on its own
            if (worm == null || ((Number) BossRun.invoke(worm, "getSegmentCount")).intValue() == 0
                    || GameDriver.get(BossRun.battle(), "paused").equals(Boolean.TRUE)) {
                GameDriver.sleep(20);
                continue;
            }
            Object head = BossRun.invoke(worm, "getHead");
            int x = BossRun.num(head, "posX"), y = BossRun.num(head, "posY"), h = BossRun.num(head, "state");
            // the cell where the worm next takes a heading: here when aligned, else the one ahead
            int c = x / tile, r = y / tile;
            if (x % tile != 0 || y % tile != 0) {
                c += h == 3 ? 1 : 0;
                r += h == 1 ? 1 : 0;
            }
            String cell = c + "," + r;
            if (!cell.equals(lastCell)) {
                lastCell = cell;
                queued = -1;
            }
            int d = c == gc && r == gr ? h : firstStep(free(), c, r, h, gc, gr);
            if (d < 0) {
                // no way through yet: keep off the walls until one opens
                BossRun.patrol();
                queued = -1;
                continue;
            }
            if (d != queued) {
                keys.keyPressed(ARROWS[d]);
                keys.keyReleased(ARROWS[d]);
                queued = d;
            }
            GameDriver.sleep(15);
        }
        BossRun.check("through the gate", BossRun.mode() != 1);
    }

    /**
     * The victory dialogue, the score panel ("Bỏ qua", "Đóng"), "Không" in the reward dialog, and
     * the world map at the next level. Returns the first victory line shown.
     */
    public static String victoryToMap() throws Exception
    {
        BossRun.check("victory dialogue", waitMode(4, 5000));
        String first = BossRun.line();
        BossRun.readDialogue();
        BossRun.check("score panel", waitMode(6, 3000));
        GameDriver.key(GameDriver.SOFT_LEFT);
        GameDriver.key(GameDriver.FIRE);
        BossRun.check("reward dialog", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return "ConfirmDialog".equals(GameDriver.dialog());
            }
        }, 3000));
        GameDriver.key(GameDriver.SOFT_RIGHT);
        BossRun.check("map", GameDriver.waitForScreen("MapScreen", 5000));
        return first;
    }
}
