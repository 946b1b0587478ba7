package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.HashSet;

import org.junit.Test;

/**
 * Level 10 (index 9), the last boss, from the world map: Boss9Level with the EyeBoss under a
 * BossBrain, its FireballSwarm and the hopping fire demons. Battle dialogue, a lost try while the
 * boss attacks (captive dialogue, replay), a hit, leaving to the menu and "Tiếp tục" (the fight
 * comes back as it was), then god fruit empties its health bar, and its gate at step 42 leads to
 * the ending: the credits scroll up, "nhanh lên" speeds them up and "chậm lại" slows them again;
 * then the other-games dialog, where "Không" clears the progress (best score too) and returns to
 * the menu.
 */
public class BossEyeTest extends GameDriver
{
    static boolean has(int id) throws Exception
    {
        Method m = GameDriver.type("unnamed.RecordStore2").getMethod("hasRecord", new Class[] {String.class, int.class});
        return ((Boolean) m.invoke(null, new Object[] {GameDriver.get(GameDriver.type("unnamed.RecordIds"), "store"), new Integer(id)})).booleanValue();
    }

    /** Waits for the credits' next move (every second update) and returns how far they went up. */
    static int scrollStep(final Object credits) throws Exception
    {
        final int y = BossRun.num(credits, "posY");
        BossRun.check("credits move", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return BossRun.num(credits, "posY") != y;
            }
        }, 2000));
        return y - BossRun.num(credits, "posY");
    }

    static int count(Object list) throws Exception
    {
        return ((Number) BossRun.invoke(list, "size")).intValue();
    }

    static Object ball(Object list, int i) throws Exception
    {
        return BossRun.invoke(list, "get", new Class[] {int.class}, new Object[] {Integer.valueOf(i)});
    }

    @Test
    public void eyeBossFoughtLostReplayedResumedWonAndEnding() throws Exception
    {
        BossRun.reach(9, 0);
        assertEquals("Boss9Level", BossRun.field().getClass().getSimpleName());
        assertEquals(LateBossRun.scriptLine("battleDialogues", 9, 0), BossRun.line());
        BossRun.readDialogue();
        BossRun.waitCountdown();

        // the brain's fireball event, held by the "Thoát" dialog: with the first and third of three
        // fireballs out and the second still flying, the swarm is not done yet
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(LevelPlay.waitDialog());
        final Object fire = GameDriver.get(BossRun.field(), "eventManager");
        BossRun.invoke(fire, "onEvent", new Class[] {int.class}, new Object[] {Integer.valueOf(7)});
        final Object balls = BossRun.invoke(fire, "getFireballs");
        while (count(balls) > 3) {
            BossRun.invoke(balls, "remove", new Class[] {int.class}, new Object[] {Integer.valueOf(count(balls) - 1)});
        }
        GameDriver.set(ball(balls, 0), "visible", Boolean.FALSE);
        GameDriver.set(ball(balls, 2), "visible", Boolean.FALSE);
        GameDriver.key(GameDriver.SOFT_RIGHT); // Không
        BossRun.check("fireballs out", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return count(balls) < 2;
            }
        }, 5000));
        assertFalse("done while a fireball flies", GameDriver.get(fire, "done").equals(Boolean.TRUE) && count(balls) > 0);

        // the worm patrols while the boss casts fireballs and demons (a round lost meanwhile is
        // replayed), then runs on unsteered until it is lost
        HashSet states = new HashSet();
        int fireballs = 0, demons = 0;
        String captive = null;
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end && (states.size() < 2 || fireballs == 0 || demons == 0)) {
            if (BossRun.mode() != 1) {
                String first = LateBossRun.loseAndReplay();
                captive = captive == null ? first : captive;
                continue;
            }
            states.add(GameDriver.get(GameDriver.get(BossRun.boss(), "enemy"), "state"));
            Object swarm = GameDriver.get(BossRun.field(), "eventManager");
            fireballs = Math.max(fireballs, ((Number) BossRun.invoke(BossRun.invoke(swarm, "getFireballs"), "size")).intValue());
            demons = Math.max(demons, ((Number) BossRun.invoke(GameDriver.get(BossRun.field(), "enemies"), "getCount")).intValue());
            BossRun.patrol();
        }
        assertTrue("boss runs its states " + states, states.size() >= 2);
        assertTrue("fireballs cast or fire demons out", fireballs + demons > 0);
        if (captive == null) {
            captive = LateBossRun.loseAndReplay();
        }
        assertEquals(LateBossRun.scriptLine("captiveDialogues", 9, 0), captive);

        LateBossRun.hitWhenOpen(LateBossRun.EYE_OPEN, 4000);
        LateBossRun.leaveAndResume(LateBossRun.EYE_OPEN);
        LateBossRun.beat(LateBossRun.EYE_OPEN);
        assertEquals("health bar emptied", 0, BossRun.num(GameDriver.get(BossRun.field(), "healthBar"), "value"));
        assertTrue("ending", LateBossRun.waitMode(5, 5000));
        assertTrue("credits", GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return GameDriver.get(BossRun.play(), "endingScreen") != null;
            }
        }, 2000));
        Object credits = GameDriver.get(BossRun.play(), "endingScreen");

        // the best score of the finished game is kept until the player says no to other games
        Method write = GameDriver.type("unnamed.RecordStore2").getMethod("writeRecord", new Class[] {String.class, int.class, byte[].class});
        write.invoke(null, new Object[] {GameDriver.get(GameDriver.type("unnamed.RecordIds"), "store"), new Integer(113), new byte[] {0, 0, 1, 0}});
        assertFalse("save wiped when the ending starts", has(111));
        assertEquals(0, ((Number) LateBossRun.progress("levelIndex")).intValue());

        assertEquals("credits scroll up", 1, scrollStep(credits));
        GameDriver.key(GameDriver.SOFT_LEFT);
        GameDriver.key(GameDriver.SOFT_LEFT);
        GameDriver.key(GameDriver.SOFT_LEFT);
        assertEquals(4, BossRun.num(credits, "scrollSpeed"));
        assertEquals("faster after nhanh lên", 4, scrollStep(credits));
        GameDriver.key(GameDriver.SOFT_RIGHT);
        assertEquals("chậm lại", 1, BossRun.num(credits, "scrollSpeed"));

        LateBossRun.hurryCredits();
        assertTrue("progress best score still there", has(113));
        GameDriver.key(GameDriver.SOFT_RIGHT);
        assertTrue("menu", GameDriver.waitForScreen("MenuScreen", 5000));
        assertFalse("best score cleared", has(113));
        assertFalse(has(111));
        assertEquals(0, ((Number) LateBossRun.progress("totalIndex")).intValue());
    }
}
