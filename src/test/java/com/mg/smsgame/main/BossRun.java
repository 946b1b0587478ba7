package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

/**
 * Helper for the boss tests (levels 0-4): reaches a boss step from the world map with a saved
 * progress, reads the play screen's state and steers the worm. Not a test itself.
 */
public class BossRun
{
    /** The play screen (GameScreen2). */
    public static Object play() throws Exception
    {
        return GameDriver.currentScreen();
    }

    /** GameScreen2 state: 1 play, 2 win, 3 lose, 4 dialogue, 5 ending, 6 score panel. */
    public static int mode() throws Exception
    {
        return ((Number) GameDriver.get(GameDriver.get(play(), "gameMode"), "currentMode")).intValue();
    }

    public static Object field() throws Exception
    {
        return GameDriver.get(play(), "playField");
    }

    public static Object battle() throws Exception
    {
        return GameDriver.get(field(), "battle");
    }

    /** The boss controller of the stage (null once the boss is gone). */
    public static Object boss() throws Exception
    {
        return GameDriver.get(field(), "controller");
    }

    public static int num(Object target, String field) throws Exception
    {
        return ((Number) GameDriver.get(target, field)).intValue();
    }

    public static Object invoke(Object target, String name, Class[] types, Object[] args) throws Exception
    {
        Class c = target.getClass();
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static Object invoke(Object target, String name) throws Exception
    {
        return invoke(target, name, new Class[0], new Object[0]);
    }

    /** The worm's head tile {col, row}, or null when it is gone. */
    public static int[] head() throws Exception
    {
        Object snake = GameDriver.get(battle(), "snake");
        if (snake == null || ((Number) invoke(snake, "getSegmentCount")).intValue() == 0) {
            return null;
        }
        Object h = invoke(snake, "getHead");
        int tile = num(GameDriver.type("unnamed.GameScreen2"), "tileWidth");
        return new int[] {num(h, "posX") / tile, num(h, "posY") / tile, num(h, "state")};
    }

    public static void setProgress(int level, int step) throws Exception
    {
        Class gp = GameDriver.type("unnamed.GameProgress");
        GameDriver.set(gp, "levelIndex", Byte.valueOf((byte) level));
        GameDriver.set(gp, "stepIndex", Byte.valueOf((byte) step));
    }

    /**
     * From the start: menu "Chơi mới" with the progress set to the boss step (as a saved game
     * holds it), the worm choice, no tutorial, the world map (story hints paged), "Chọn", the hint,
     * then "Có" in the play-limit dialog (paid by the test billing service). Returns with the
     * battle dialogue on screen.
     */
    public static void reach(int level, int step) throws Exception
    {
        GameDriver.start(true);
        LevelPlay.newGameToMap(level, step);
        LevelPlay.chooseStep();
        check("limit dialog", LevelPlay.waitDialog() && "ConfirmDialog".equals(GameDriver.dialog()));
        GameDriver.key(GameDriver.FIRE);
    }

    /** "Tiếp tục" in the menu: the saved step is rebuilt; "Có" pays for the play if the limit dialog asks. */
    public static void continueFromMenu() throws Exception
    {
        GameDriver.key(GameDriver.FIRE);
        check("play screen", GameDriver.waitForScreen("GameScreen2", 5000));
        // the first update asks when no play is left
        check("play allowed or asked", until(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return "ConfirmDialog".equals(GameDriver.dialog())
                        || Boolean.TRUE.equals(GameDriver.get(GameDriver.type("unnamed.Game"), "playAllowed"));
            }
        }, 3000));
        if ("ConfirmDialog".equals(GameDriver.dialog())) {
            GameDriver.key(GameDriver.FIRE);
        }
    }

    /** Presses T.Tục through the queued dialogue (state 4) and returns how many lines it had. */
    public static int readDialogue() throws Exception
    {
        int lines = ((Number) invoke(GameDriver.get(play(), "messageQueue"), "size")).intValue();
        for (int i = 0; i < 30 && mode() == 4; i++) {
            GameDriver.key(GameDriver.FIRE);
        }
        return lines;
    }

    /** Text of the dialogue line on screen. */
    public static String line() throws Exception
    {
        Object queue = GameDriver.get(play(), "messageQueue");
        Object box = invoke(queue, "get", new Class[] {int.class},
                new Object[] {GameDriver.get(play(), "messageIndex")});
        return (String) GameDriver.get(box, "textInfo2");
    }

    /** Waits for the start countdown (3, 2, 1) to end. */
    public static void waitCountdown() throws Exception
    {
        check("countdown", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return num(field(), "countdown") == 0;
            }
        }, 5000));
    }

    /**
     * The worm takes a god fruit: the hit the game makes when the worm eats one
     * (LevelController.onAction tile 22 -> notifyAttack -> the stage's accept). Waits until the
     * blast has landed.
     */
    public static void godFruit() throws Exception
    {
        invoke(battle(), "notifyAttack");
        // unless the boss wins the round meanwhile
        check("blast over", until(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return num(field(), "state") == 1 || mode() != 1;
            }
        }, 5000));
    }

    /**
     * One step of a patrol round the arena (columns 4-13, rows 6-17 of the boss maps), so the
     * worm stays off the walls while the fight runs.
     */
    public static void patrol() throws Exception
    {
        int[] h = head();
        if (h == null) {
            return;
        }
        if (h[2] == 3 && h[0] >= 13) {
            GameDriver.key(GameDriver.UP);
        } else if (h[2] == 0 && h[1] <= 6) {
            GameDriver.key(GameDriver.LEFT);
        } else if (h[2] == 2 && h[0] <= 4) {
            GameDriver.key(GameDriver.DOWN);
        } else if (h[2] == 1 && h[1] >= 17) {
            GameDriver.key(GameDriver.RIGHT);
        } else {
            GameDriver.sleep(30);
        }
    }

    /** Lets the fight run for ms while the worm patrols. */
    public static void fight(long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && mode() == 1) {
            patrol();
        }
    }

    static Object gate() throws Exception
    {
        return GameDriver.get(GameDriver.get(field(), "hazards"), "gateSprite");
    }

    /** Steers into the exit gate that appears once the boss is beaten; true when the step was won. */
    public static boolean enterGate() throws Exception
    {
        long end = System.currentTimeMillis() + 8000;
        while (gate() == null && System.currentTimeMillis() < end && mode() == 1) {
            patrol();
        }
        check("gate placed", gate() != null);
        // along a free path, round traps, stumps and its own body
        return LateBossRun.enterGate();
    }

    /**
     * The end of a fight: win beats the boss and enters the gate (true when the step was won); a
     * try that misses the gate steers again, and a round lost on the way is replayed by "chơi lại"
     * and won again, three tries at most.
     */
    public interface Win
    {
        boolean play() throws Exception;
    }

    public static void win(Win win) throws Exception
    {
        for (int round = 1; !win.play(); round++) {
            check("won within three tries (worm at " + java.util.Arrays.toString(head()) + ", game loop in "
                    + java.util.Arrays.toString(GameDriver.loopThread().getStackTrace()) + ")", round < 3);
            if (mode() != 1) {
                LateBossRun.loseAndReplay();
            }
        }
    }

    static int segments(Object worm) throws Exception
    {
        return ((Integer) invoke(worm, "getSegmentCount")).intValue();
    }

    static int headY(Object worm) throws Exception
    {
        return num(invoke(worm, "getHead"), "posY");
    }

    /**
     * A boss that is a worm itself (levels 0 and 4), from the map: battle dialogue, the fight (the
     * boss moves), leaving it to the menu and Tiếp tục (the boss comes back where it was), a loss
     * (captive dialogue, "chơi lại"), then the win: god fruits strike two pieces off the boss at a
     * time until it is gone, the worm goes through the gate, the victory dialogue, the score panel
     * and the map of the next level.
     */
    public static void wormBossFight(int level, int step, String stage, int lines, int bossSegments) throws Exception
    {
        reach(level, step);
        assertEquals(stage, field().getClass().getSimpleName());
        assertEquals(4, mode());
        assertEquals(GameScript.battleDialogues[level][0][1], line());
        assertEquals(lines, readDialogue());
        assertEquals(1, mode());

        // the fight: the boss worm moves by itself
        waitCountdown();
        final Object boss0 = GameDriver.get(boss(), "snake");
        final int x0 = num(invoke(boss0, "getHead"), "posX"), y0 = headY(boss0);
        assertTrue("boss moved", until(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return num(invoke(boss0, "getHead"), "posX") != x0 || headY(boss0) != y0;
            }
        }, 5000));
        fight(500);
        Object boss = boss0;

        // leave to the menu and continue: the boss comes back where it was
        GameDriver.key(GameDriver.SOFT_RIGHT);
        int savedY = headY(boss), savedSegments = segments(boss);
        GameDriver.key(GameDriver.FIRE);
        check("menu", GameDriver.waitForScreen("MenuScreen", 5000));
        continueFromMenu();
        Object restored = GameDriver.get(boss(), "snake");
        assertNotSame(boss, restored);
        assertEquals(savedSegments, segments(restored));
        assertTrue("restored near " + savedY, Math.abs(headY(restored) - savedY) <= 14);

        // the loss: unsteered, the worm runs into the wall
        check("lost", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return mode() == 4;
            }
        }, 30000));
        assertEquals(GameScript.captiveDialogues[level][0][1], line());
        readDialogue();
        assertEquals(3, mode());
        Object lostField = field();
        GameDriver.key(GameDriver.FIRE); // chơi lại
        check("replayed", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return mode() == 1;
            }
        }, 5000));
        assertNotSame(lostField, field());
        boss = GameDriver.get(boss(), "snake");
        assertEquals(bossSegments, segments(boss));

        // the win: the first strike as a player makes it on level 0, then god fruits strike the
        // boss worm until it is gone
        waitCountdown();
        if (level == 0) {
            runningHit();
        } else {
            int before = segments(boss);
            godFruit();
            assertTrue("god fruit struck the boss", segments(boss) < before);
        }
        win(new Win() {
            public boolean play() throws Exception
            {
                for (int i = 0; i < 8 && boss() != null && mode() == 1; i++) {
                    fight(500);
                    if (mode() == 1) {
                        godFruit();
                    }
                }
                if (mode() != 1) {
                    return false;
                }
                assertNull(boss());
                fight(500);
                return enterGate();
            }
        });
        assertEquals(4, mode());
        assertEquals(GameScript.victoryDialogues[level][0][1], line());
        readDialogue();
        assertEquals(6, mode());
        check("score panel", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return num(GameDriver.get(play(), "continueScreen"), "state") == 6;
            }
        }, 10000));
        GameDriver.key(GameDriver.FIRE); // Đóng
        // a resumed boss stage offers no item: "Đóng" shows no reward dialog
        assertNull("no item offered", GameDriver.dialog());
        assertTrue(GameDriver.waitForScreen("MapScreen", 5000));
        assertEquals(level + 1, num(GameDriver.type("unnamed.GameProgress"), "levelIndex"));
    }

    static int distance(int[] a, int[] b)
    {
        return Math.abs(a[0] - b[0]) + Math.abs(a[1] - b[1]);
    }

    /** The cell {col, row} of the boss worm's head, or null once it is gone. */
    static int[] bossHead() throws Exception
    {
        Object w = boss() == null ? null : GameDriver.get(boss(), "snake");
        if (w == null || segments(w) == 0) {
            return null;
        }
        return cell(invoke(w, "getHead"));
    }

    /** The cell {col, row} holding most of a worm's piece. */
    static int[] cell(Object piece) throws Exception
    {
        return new int[] {(num(piece, "posX") + 7) / 14, (num(piece, "posY") + 7) / 14};
    }

    /** Whether the worm's head is nearer to the cell than the boss worm's head. */
    static boolean nearer(int[] cell) throws Exception
    {
        int[] b = bossHead();
        return cell != null && (b == null || distance(head(), cell) < distance(b, cell));
    }

    /**
     * Level 0's hit as a player makes it: the worm takes leaves (tile 11) until the sixth one
     * eaten by either worm drops an apple, takes the apple (tile 13: it runs) and, running, meets
     * the boss worm, which loses a piece (LevelController.onStep).
     */
    static void runningHit() throws Exception
    {
        LateBossRun.hurtBy(new LateBossRun.BossHurt() {
            public int[] cell() throws Exception
            {
                Object boss = GameDriver.get(boss(), "snake");
                int[] h = head(), best = null;
                if (!((Boolean) GameDriver.get(GameDriver.get(battle(), "snake"), "running")).booleanValue()) {
                    // the apple, else a leaf, where the worm is nearer to it than the boss's head;
                    // else away from the boss (it bites), to the corner farthest from its head
                    int[] target = LateBossRun.find(13) != null ? LateBossRun.find(13) : LateBossRun.find(11);
                    if (h == null || nearer(target)) {
                        return target;
                    }
                    int[] b = bossHead();
                    int[][] corners = {{3, 4}, {14, 4}, {3, 18}, {14, 18}};
                    for (int i = 0; i < corners.length; i++) {
                        if (best == null || distance(corners[i], b) > distance(best, b)) {
                            best = corners[i];
                        }
                    }
                    return best;
                }
                // running: the boss piece nearest to the head
                for (int i = 0; h != null && i < segments(boss); i++) {
                    Object piece = invoke(boss, "getSegment", new Class[] {int.class}, new Object[] {Integer.valueOf(i)});
                    int[] cell = BossRun.cell(piece);
                    if (best == null || distance(cell, h) < distance(best, h)) {
                        best = cell;
                    }
                }
                return best;
            }
        }, "a running head struck the boss worm");
    }

    /** Where levels 1-3 save what the boss puts out: needles, sand traps, spike wave. */
    static final int[] EXTRA_RECORD = {0, 106, 114, 107};

    /** How many needles (level 1), sand traps (2) or falling spikes (3) the boss has out. */
    static int extras(int level) throws Exception
    {
        Object list;
        if (level == 1) {
            list = GameDriver.get(boss(), "needles");
        } else if (level == 2) {
            list = GameDriver.get(GameDriver.get(field(), "objects"), "objects");
        } else {
            list = GameDriver.get(field(), "spikes");
        }
        return list == null ? 0 : ((Integer) invoke(list, "size")).intValue();
    }

    static boolean vulnerable(int level, Object e) throws Exception
    {
        boolean flipped = ((Boolean) GameDriver.get(e, "flipped")).booleanValue();
        int state = num(e, "state");
        if (level == 1) {
            return flipped && state != 2;
        }
        if (level == 2) {
            // the states in which SandTrap gives the boss its 14x14 hit area
            return ((Boolean) GameDriver.get(e, "active")).booleanValue() && flipped
                    && " 5 7 9 11 12 14 18 19 20 21 ".indexOf(" " + state + " ") >= 0;
        }
        // level 3: only the body is soft; sideways the body lies clear of the hard head
        return flipped && state == 0 && num(e, "kind") >= 2;
    }

    /** Puts the boss's soft part onto the worm's head at (hx, hy). */
    static void place(int level, Object e, int hx, int hy) throws Exception
    {
        if (level == 1) {
            // Boss2's box: (posX + 10, posY - frameHeight + 10, frameWidth - 20, 14)
            GameDriver.set(e, "posX", Integer.valueOf(hx + 7 - num(e, "frameWidth") / 2));
            GameDriver.set(e, "posY", Integer.valueOf(hy + num(e, "frameHeight") - 10));
        } else if (level == 2) {
            // BossSprite's hit area: (posX + 7, posY + 7, 14, 14)
            GameDriver.set(e, "posX", Integer.valueOf(hx - 7));
            GameDriver.set(e, "posY", Integer.valueOf(hy - 7));
        } else {
            // BossHeadSprite: body box (posX, posY, frameWidth, frameHeight), the head moves along
            int dx = hx + 7 - num(e, "posX") - num(e, "frameWidth") / 2;
            int dy = hy + 7 - num(e, "posY") - num(e, "frameHeight") / 2;
            GameDriver.set(e, "posX", Integer.valueOf(num(e, "posX") + dx));
            GameDriver.set(e, "headX", Integer.valueOf(num(e, "headX") + dx));
            GameDriver.set(e, "posY", Integer.valueOf(num(e, "posY") + dy));
            GameDriver.set(e, "headY", Integer.valueOf(num(e, "headY") + dy));
        }
    }

    /**
     * An apple hit on a boss of levels 1-3: the worm gets the apple's power (LevelController's
     * tile-13 action, showHint: the worm runs) and the boss's soft part is put on the running
     * worm's head, so the boss controller's own contact check deals the damage.
     */
    public static void appleHit(int level) throws Exception
    {
        Object e = GameDriver.get(boss(), "enemy");
        int hp = num(e, "health");
        long end = System.currentTimeMillis() + 20000;
        while (num(e, "health") == hp && System.currentTimeMillis() < end && mode() == 1) {
            Object worm = GameDriver.get(battle(), "snake");
            if (worm != null && !((Boolean) GameDriver.get(worm, "running")).booleanValue()) {
                invoke(battle(), "showHint");
            }
            int[] h = head();
            if (h != null && num(field(), "countdown") == 0 && num(field(), "state") == 1 && vulnerable(level, e)) {
                Object hs = invoke(worm, "getHead");
                place(level, e, num(hs, "posX"), num(hs, "posY"));
            }
            patrol();
        }
        // unless the boss won the round meanwhile
        check("boss hurt", num(e, "health") < hp || mode() != 1);
    }

    static Object record(int id) throws Exception
    {
        Class rs = GameDriver.type("unnamed.RecordStore2");
        Object store = GameDriver.get(GameDriver.type("unnamed.RecordIds"), "store");
        return rs.getMethod("readRecord", new Class[] {String.class, int.class})
                .invoke(null, new Object[] {store, Integer.valueOf(id)});
    }

    static void writeRecord(int id, byte[] data) throws Exception
    {
        Class rs = GameDriver.type("unnamed.RecordStore2");
        Object store = GameDriver.get(GameDriver.type("unnamed.RecordIds"), "store");
        rs.getMethod("writeRecord", new Class[] {String.class, int.class, byte[].class})
                .invoke(null, new Object[] {store, Integer.valueOf(id), data});
    }

    static int health() throws Exception
    {
        return num(GameDriver.get(boss(), "enemy"), "health");
    }

    static int bar() throws Exception
    {
        return num(GameDriver.get(field(), "healthBar"), "value");
    }

    static boolean until(GameDriver.Condition c, long ms) throws Exception
    {
        return GameDriver.waitFor(c, ms);
    }

    /**
     * A boss with a health bar (levels 1-3), from the map: battle dialogue, the fight (the boss
     * moves), an apple hit (health and bar fall by 20), a loss (captive dialogue, "chơi lại", a
     * fresh boss), leaving the fight to the menu and Tiếp tục (the boss comes back where it was,
     * with the health the save holds: the test saves it weakened to 20, as a long fight leaves
     * it), then the last apple hit, the gate, the victory dialogue, the score panel and the map of
     * the next level.
     */
    public static void bodyBossFight(int level, int step, String stage, int lines) throws Exception
    {
        reach(level, step);
        assertEquals(stage, field().getClass().getSimpleName());
        assertEquals(GameScript.battleDialogues[level][0][1], line());
        assertEquals(lines, readDialogue());
        assertEquals(1, mode());

        // the fight: the boss moves by itself; an apple hit takes 20
        waitCountdown();
        final Object e0 = GameDriver.get(boss(), "enemy");
        final int x0 = num(e0, "posX"), y0 = num(e0, "posY"), s0 = num(e0, "state");
        assertTrue("boss moved", until(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return num(e0, "posX") != x0 || num(e0, "posY") != y0 || num(e0, "state") != s0;
            }
        }, 5000));
        assertEquals(100, bar());
        appleHit(level);
        assertEquals(80, health());
        check("health bar fell", until(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return bar() == 80;
            }
        }, 3000));

        // the loss: unsteered, the worm runs into the wall; on level 2 the boss comes up under the
        // head of the walking worm and takes all of it, however long it is
        if (level == 2) {
            final Object e1 = GameDriver.get(boss(), "enemy");
            final Object worm = GameDriver.get(battle(), "snake");
            // grown to ten pieces while the "Thoát" dialog holds the field: touches that only halved
            // it would leave two
            GameDriver.press(GameDriver.SOFT_RIGHT);
            check("Thoát dialog", LevelPlay.waitDialog());
            while (segments(worm) < 10) {
                invoke(worm, "growTail");
            }
            GameDriver.key(GameDriver.SOFT_RIGHT); // Không
            // put under the head again until it has met it (the boss may leave its state first)
            int pieces = 0;
            long end = System.currentTimeMillis() + 20000;
            while (mode() == 1 && System.currentTimeMillis() < end && (pieces == 0 || segments(worm) >= pieces)) {
                if (!vulnerable(2, e1) || GameDriver.get(worm, "running").equals(Boolean.TRUE)) {
                    patrol();
                    continue;
                }
                pieces = segments(worm);
                Object hs = invoke(worm, "getHead");
                place(2, e1, num(hs, "posX"), num(hs, "posY"));
                GameDriver.tick();
                GameDriver.tick();
            }
            check("a worm of four", pieces >= 4);
            until(new GameDriver.Condition() {
                public boolean holds() throws Exception
                {
                    return mode() != 1;
                }
            }, 3000);
            check("the whole worm taken: " + pieces + " to " + segments(worm), segments(worm) <= 1);
        }
        if (level == 3) {
            // in one tick the body strikes the worm of three and a landed spike lies on its head
            Object worm = GameDriver.get(battle(), "snake");
            GameDriver.press(GameDriver.SOFT_RIGHT);
            check("Thoát dialog", LevelPlay.waitDialog());
            invoke(field(), "spawnSpikes");
            Object spike = invoke(GameDriver.get(field(), "spikes"), "get", new Class[] {int.class}, new Object[] {Integer.valueOf(0)});
            Object hs = invoke(worm, "getHead");
            GameDriver.set(spike, "posX", Integer.valueOf(num(hs, "posX")));
            GameDriver.set(spike, "limitY", Integer.valueOf(num(hs, "posY")));
            invoke(spike, "setState", new Class[] {byte.class}, new Object[] {Byte.valueOf((byte) 2)});
            invoke(boss(), "strikeTarget", new Class[] {GameDriver.type("unnamed.Snake"), byte.class, boolean.class},
                    new Object[] {worm, Byte.valueOf((byte) 3), Boolean.TRUE});
            invoke(field(), "damageTarget");
            assertEquals(1, segments(worm));
            GameDriver.key(GameDriver.SOFT_RIGHT); // Không
        }
        check("lost", until(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return mode() == 4;
            }
        }, 30000));
        assertEquals(GameScript.captiveDialogues[level][0][1], line());
        readDialogue();
        assertEquals(3, mode());
        Object lostField = field();
        GameDriver.key(GameDriver.FIRE); // chơi lại
        check("replayed", until(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return mode() == 1;
            }
        }, 5000));
        assertNotSame(lostField, field());
        assertEquals(100, health());

        // leave to the menu once the boss has put out its needles, sand traps or spike wave; the
        // saved boss is set to 20 health; Tiếp tục brings it all back
        waitCountdown();
        long until = System.currentTimeMillis() + 15000;
        while (extras(level) == 0 && System.currentTimeMillis() < until) {
            patrol();
        }
        int extras = extras(level);
        assertTrue("needles, traps or spikes out", extras > 0);
        if (level == 2) {
            // the boss never comes up where a sand trap lies
            Object trap = invoke(GameDriver.get(GameDriver.get(field(), "objects"), "objects"), "get", new Class[] {int.class}, new Object[] {Integer.valueOf(0)});
            Object box = invoke(trap, "getBounds");
            int tile = num(GameDriver.get(field(), "tileMap"), "tileWidth");
            assertEquals("trap cell taken", Boolean.TRUE, invoke(field(), "isBlockedAt", new Class[] {int.class, int.class},
                    new Object[] {Integer.valueOf((num(box, "x") - 7) / tile), Integer.valueOf((num(box, "y") - 7) / tile)}));
        }
        GameDriver.key(GameDriver.SOFT_RIGHT);
        Object e = GameDriver.get(boss(), "enemy");
        int savedX = num(e, "posX");
        GameDriver.key(GameDriver.FIRE);
        check("menu", GameDriver.waitForScreen("MenuScreen", 5000));
        byte[] saved = (byte[]) record(101);
        assertEquals(savedX, ((saved[4] & 0xff) << 24) | ((saved[5] & 0xff) << 16) | ((saved[6] & 0xff) << 8) | (saved[7] & 0xff));
        saved[1] = 20;
        writeRecord(101, saved);
        assertTrue(record(EXTRA_RECORD[level]) != null);
        continueFromMenu();
        assertEquals(stage, field().getClass().getSimpleName());
        assertNotSame(e, GameDriver.get(boss(), "enemy"));
        assertEquals(savedX, num(GameDriver.get(boss(), "enemy"), "posX"));
        assertEquals(20, health());
        assertEquals(20, bar());
        assertEquals(extras, extras(level));

        // the win
        waitCountdown();
        appleHit(level);
        assertEquals(0, health());
        final int bossLevel = level;
        win(new Win() {
            public boolean play() throws Exception
            {
                // a replayed round starts with a fresh boss
                while (boss() != null && GameDriver.get(boss(), "enemy") != null && health() > 0 && mode() == 1) {
                    appleHit(bossLevel);
                }
                long end = System.currentTimeMillis() + 10000;
                while (boss() != null && GameDriver.get(boss(), "enemy") != null && System.currentTimeMillis() < end) {
                    patrol();
                }
                if (mode() != 1) {
                    return false;
                }
                check("boss gone", boss() == null || GameDriver.get(boss(), "enemy") == null);
                return enterGate();
            }
        });
        assertEquals(4, mode());
        assertEquals(GameScript.victoryDialogues[level][0][1], line());
        readDialogue();
        assertEquals(6, mode());
        check("score panel", until(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return num(GameDriver.get(play(), "continueScreen"), "state") == 6;
            }
        }, 10000));
        GameDriver.key(GameDriver.FIRE); // Đóng
        assertTrue(GameDriver.waitForScreen("MapScreen", 5000));
        assertEquals(level + 1, num(GameDriver.type("unnamed.GameProgress"), "levelIndex"));
    }

    public static void check(String what, boolean ok)
    {
        if (!ok) {
            throw new AssertionError(what + " " + state());
        }
    }

    /** What a failed check reports of the play screen. */
    static String state()
    {
        try {
            Object w = GameDriver.get(battle(), "snake");
            return "(mode " + mode() + ", field state " + num(field(), "state") + ", countdown " + num(field(), "countdown") + ", gate shown "
                    + GameDriver.get(field(), "complete") + ", paused " + GameDriver.get(battle(), "paused") + ", worm "
                    + (w == null ? null : invoke(w, "getSegmentCount") + " pieces at " + java.util.Arrays.toString(head()) + " alive "
                    + GameDriver.get(w, "alive")) + ", dialog " + GameDriver.dialog() + ")";
        } catch (Exception e) {
            return "";
        }
    }
}
