package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;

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
        BossRun.check("lost", waitMode(4, 30000));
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

    /** The level-7 boss can be hurt while up (active) and not teleporting (state 7). */
    public static final GameDriver.Condition SEVEN_OPEN = new GameDriver.Condition() {
        public boolean holds() throws Exception
        {
            Object boss = GameDriver.get(BossRun.boss(), "enemy");
            return boss != null && GameDriver.get(boss, "active").equals(Boolean.TRUE) && BossRun.num(boss, "state") != 7;
        }
    };

    /** The whirlpool boss can be hurt while up (active) and out of its wait state 1. */
    public static final GameDriver.Condition WHIRLPOOL_OPEN = new GameDriver.Condition() {
        public boolean holds() throws Exception
        {
            Object boss = GameDriver.get(BossRun.boss(), "enemy");
            return boss != null && GameDriver.get(boss, "active").equals(Boolean.TRUE) && BossRun.num(boss, "state") != 1;
        }
    };

    /** The eye boss can be hurt until its death (state 4; then it is let go). */
    public static final GameDriver.Condition EYE_OPEN = new GameDriver.Condition() {
        public boolean holds() throws Exception
        {
            Object eye = GameDriver.get(BossRun.boss(), "enemy");
            return eye != null && BossRun.num(eye, "state") != 4;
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
        long end = System.currentTimeMillis() + 30000;
        while (BossRun.mode() == 1 && System.currentTimeMillis() < end) {
            moved |= BossRun.num(head, "posX") != x || BossRun.num(head, "posY") != y;
            GameDriver.sleep(40);
        }
        return moved;
    }

    /** The last boss from the map, beaten at the first try: the ending (state 5) starts. */
    public static Object reachEnding() throws Exception
    {
        BossRun.reach(9, 0);
        BossRun.readDialogue();
        BossRun.waitCountdown();
        beat(EYE_OPEN);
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
        for (int i = 0; i < 6; i++) {
            GameDriver.key(GameDriver.SOFT_LEFT);
        }
        BossRun.check("other games dialog", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return "ConfirmDialog".equals(GameDriver.dialog());
            }
        }, 20000));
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
        BossRun.continueFromMenu();
        BossRun.check("restored fight", waitMode(1, 3000));
        return held;
    }

    /**
     * Leaves the fight to the menu and continues: the rebuilt fight matches what was left and runs
     * on, and god fruit still hurts the boss once it is open.
     */
    public static void leaveAndResume(GameDriver.Condition open) throws Exception
    {
        Object left = BossRun.field();
        String held = leaveAndContinue();
        BossRun.check("rebuilt stage", BossRun.field() != left);
        assertEquals(held, snapshot());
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
        GameDriver.tick();
        return bossLife() < life;
    }

    /**
     * A goal reached once the boss is hurt: its health, or its worm's length, falls (a boss worm
     * also grows on the leaves it takes).
     */
    public abstract static class BossHurt implements Goal
    {
        int last = -1;

        public boolean reached() throws Exception
        {
            int n = bossLife();
            boolean cut = last >= 0 && n < last;
            last = n;
            return cut;
        }
    }

    /** Steers the worm to goal's cells until the boss is hurt; a round the boss wins is replayed: five rounds. */
    public static void hurtBy(BossHurt goal, String what) throws Exception
    {
        for (int round = 1; !steerTo(goal, 90000); round++) {
            BossRun.check(what + " within five rounds", round < 5);
            loseAndReplay();
            goal.last = -1;
        }
    }

    /**
     * A god fruit taken as a player takes it: once one has landed (tile 22, dropped by
     * LevelScene.countIdle), the worm is steered onto it, and its blast cuts the boss.
     */
    public static void fruitHit() throws Exception
    {
        hurtBy(new BossHurt() {
            public int[] cell() throws Exception
            {
                // while it falls, make for the cell it lands on
                Object objects = GameDriver.get(BossRun.field(), "hazards");
                int[] landing = (int[]) GameDriver.get(objects, "godFruitPos");
                int[] fruit = find(22);
                if (Boolean.TRUE.equals(GameDriver.get(objects, "godFruitFalling")) && landing != null) {
                    fruit = new int[] {BossRun.num(GameDriver.get(objects, "godFruitSprite"), "posX") / 14, landing[1]};
                }
                // a fruit the boss takes first strikes the worm twice: unless the worm is nearer
                // to it, or long enough to outlive that, leaves make it longer
                Object worm = GameDriver.get(BossRun.battle(), "snake");
                return fruit != null && (BossRun.nearer(fruit) || BossRun.segments(worm) >= 5) ? fruit : find(11);
            }
        }, "god fruit taken and the boss cut");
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
                GameDriver.tick();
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
     * Cells the worm may cross: ground, items and the gate (TileMap.getTile), not the trap layer's
     * objects (whirlpools), nor a boss worm's body unless running, nor (with body) its own body.
     * Spare 2 keeps a cell round that body and two round its head; 1 a cell round its head; 0 none.
     */
    static boolean[][] free(boolean body, int spare) throws Exception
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
        if (body) {
            block(free, worm, 1, ((Number) BossRun.invoke(worm, "getSegmentCount")).intValue() - 1, 0);
        }
        // a boss worm's body, and the cells its head reaches soon, are deadly to a worm that is
        // not running
        Object boss = BossRun.boss();
        if (boss != null && !((Boolean) GameDriver.get(worm, "running")).booleanValue()) {
            try {
                Object bossWorm = GameDriver.get(boss, "snake");
                int n = bossWorm == null ? 0 : ((Number) BossRun.invoke(bossWorm, "getSegmentCount")).intValue();
                // with a cell to spare round its body, for a turn taken a cell late
                block(free, bossWorm, 0, n, spare > 1 ? 1 : 0);
                block(free, bossWorm, 0, Math.min(n, 1), spare);
            } catch (NoSuchFieldException e) {
                // a boss that is no worm
            }
        }
        return free;
    }

    /** Marks the cells of pieces from..to-1 of a worm, and those within around of them, as not free. */
    static void block(boolean[][] free, Object worm, int from, int to, int around) throws Exception
    {
        for (int i = from; worm != null && i < to; i++) {
            int[] cell = BossRun.cell(BossRun.invoke(worm, "getSegment", new Class[] {int.class}, new Object[] {new Integer(i)}));
            for (int dr = -around; dr <= around; dr++) {
                for (int dc = Math.abs(dr) - around; dc <= around - Math.abs(dr); dc++) {
                    int r = cell[1] + dr, c = cell[0] + dc;
                    if (r >= 0 && r < free.length && c >= 0 && c < free[r].length) {
                        free[r][c] = false;
                    }
                }
            }
        }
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

    /** Where steerTo leads the worm. */
    public interface Goal
    {
        /** The cell {col, row} to make for, or null while there is none. */
        int[] cell() throws Exception;

        boolean reached() throws Exception;
    }

    /** The cell {col, row} holding tile v nearest to the worm's head, or null. */
    public static int[] find(int v) throws Exception
    {
        byte[][] t = (byte[][]) GameDriver.get(GameDriver.get(BossRun.field(), "tileMap"), "tiles");
        int[] h = BossRun.head();
        int[] best = null;
        for (int r = 0; h != null && r < t.length; r++) {
            for (int c = 0; c < t[r].length; c++) {
                if (t[r][c] == v && (best == null || BossRun.distance(new int[] {c, r}, h) < BossRun.distance(best, h))) {
                    best = new int[] {c, r};
                }
            }
        }
        return best;
    }

    /**
     * Steers the worm along a free path to the goal's cell, turning by arrow keys ahead of each
     * cell where the path bends, until the goal is reached, the round ends or ms pass; it patrols
     * while there is no cell or no way to it. Returns whether the goal was reached.
     */
    public static boolean steerTo(Goal goal, long ms) throws Exception
    {
        int tile = BossRun.num(GameDriver.type("unnamed.GameScreen2"), "tileWidth");
        long end = System.currentTimeMillis() + ms;
        int queued = -1;
        Object lastCell = null;
        while (BossRun.mode() == 1 && System.currentTimeMillis() < end) {
            if (goal.reached()) {
                return true;
            }
            if ("ConfirmDialog".equals(GameDriver.dialog())) {
                // an egg taken on the way (they come with the gate) asks to be smashed now: "Không"
                GameDriver.key(GameDriver.SOFT_RIGHT);
                continue;
            }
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
            int[] g = goal.cell();
            boolean[][] free = free(true, 2);
            int d = g == null ? -1 : c == g[0] && r == g[1] ? onward(c, r, h) : firstStep(free, c, r, h, g[0], g[1]);
            if (d < 0 && g != null) {
                // its own body in the way: it moves on, so go as if it were not there, yet not
                // into it on this step (a worm parked at a corner would bite itself)
                d = firstStep(free(false, 2), c, r, h, g[0], g[1]);
                if (d >= 0 && !(r + DR[d] >= 0 && r + DR[d] < free.length && c + DC[d] >= 0 && c + DC[d] < free[0].length
                        && free[r + DR[d]][c + DC[d]])) {
                    d = onward(c, r, h);
                }
            }
            if (d < 0) {
                // nowhere to go yet: on over free cells until a way opens
                d = onward(c, r, h);
            }
            if (d != queued) {
                GameDriver.press(ARROWS[d]);
                queued = d;
            }
            GameDriver.sleep(15);
        }
        return false;
    }

    /**
     * On ahead where that is free, else the first free turn (on the goal cell the gate takes it
     * in); boxed in by the room kept round a boss worm, it keeps less room, never into a wall.
     */
    static int onward(int c, int r, int h) throws Exception
    {
        for (int spare = 2; spare >= 0; spare--) {
            boolean[][] free = free(true, spare);
            for (int k = 0; k < 4; k++) {
                int d = k == 0 ? h : k - 1;
                int nc = c + DC[d], nr = r + DR[d];
                if (d != (h ^ 1) && nr >= 0 && nr < free.length && nc >= 0 && nc < free[0].length && free[nr][nc]) {
                    return d;
                }
            }
        }
        return h;
    }

    /**
     * Steers the worm into the gate (always on row 2, LevelScene.pickSpawnPoint) along a free
     * path. Returns whether the step was won; false when the worm was lost on the way, or is
     * still out of the gate after 40 s.
     */
    public static boolean enterGate() throws Exception
    {
        final int[] gate = {BossRun.num(gate(), "posX") / BossRun.num(GameDriver.type("unnamed.GameScreen2"), "tileWidth"), 2};
        steerTo(new Goal() {
            public int[] cell()
            {
                return gate;
            }

            public boolean reached()
            {
                return false;
            }
        }, 40000);
        // won: state 2 passes on to the victory dialogue (4, after 2), the ending (5) or the
        // panel (6); lost: state 3 passes on to the captive dialogue (4, after 3)
        if (BossRun.mode() == 1) {
            return false;
        }
        BossRun.check("round over", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return BossRun.mode() > 3;
            }
        }, 30000));
        return BossRun.mode() != 4 || BossRun.num(BossRun.play(), "previousState") == 2;
    }

    /**
     * God fruit until the gate opens, then into it; a round the boss wins on the way is replayed
     * by "chơi lại", three tries at most.
     */
    public static void beat(final GameDriver.Condition open) throws Exception
    {
        BossRun.win(new BossRun.Win() {
            public boolean play() throws Exception
            {
                hitUntilGate(open, 30000);
                return enterGate();
            }
        });
    }

    /**
     * The victory dialogue, the score panel ("Bỏ qua", "Đóng"), the reward dialog where the boss
     * step was built fresh ("Không"; a step continued from the menu offers none), and the world
     * map at the next level. Returns the first victory line shown.
     */
    public static String victoryToMap(boolean fresh) throws Exception
    {
        BossRun.check("victory dialogue", waitMode(4, 5000));
        String first = BossRun.line();
        BossRun.readDialogue();
        BossRun.check("score panel", waitMode(6, 3000));
        GameDriver.key(GameDriver.SOFT_LEFT);
        GameDriver.key(GameDriver.FIRE);
        BossRun.check(fresh ? "reward dialog" : "no reward offered", "ConfirmDialog".equals(GameDriver.dialog()) == fresh);
        if (fresh) {
            GameDriver.key(GameDriver.SOFT_RIGHT);
        }
        BossRun.check("map", GameDriver.waitForScreen("MapScreen", 5000));
        return first;
    }

    /**
     * A late boss that is a worm itself (levels 8 and 9: LightsLevel), from the map: battle
     * dialogue, a lost try while the boss worm roams (captive dialogue, replay), god fruit cuts it
     * (on level 8 one the worm is steered onto), leaving to the menu and "Tiếp tục" bring the
     * fight back as it was, then god fruit cuts the boss worm down until it is gone and the gate
     * leads to the victory dialogue, the score panel and the next level on the map.
     */
    public static void bossWormFight(int level, int step, String worm) throws Exception
    {
        BossRun.reach(level, step);
        assertEquals("LightsLevel", BossRun.field().getClass().getSimpleName());
        assertEquals(worm, GameDriver.get(BossRun.boss(), "snake").getClass().getSimpleName());
        assertEquals(scriptLine("battleDialogues", level, 0), BossRun.line());
        BossRun.readDialogue();
        BossRun.waitCountdown();
        BossRun.check("boss worm roams", bossWormRoamsWhileLost());
        assertEquals(scriptLine("captiveDialogues", level, 0), loseAndReplay());

        if (level == 7) {
            // the first hit as a player makes it
            fruitHit();
        } else {
            int length = bossLife();
            BossRun.godFruit();
            BossRun.check("god fruit cuts the boss worm", bossLife() < length);
        }
        leaveAndResume(ALWAYS);
        beat(ALWAYS);
        assertEquals(scriptLine("victoryDialogues", level, 0), victoryToMap(false));
        assertEquals(level + 1, ((Number) progress("levelIndex")).intValue());
        assertEquals(0, ((Number) progress("stepIndex")).intValue());
    }
}
