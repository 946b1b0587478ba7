package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 6 (index 5) boss from the world map: WhirlpoolStage with BossSixSprite under a
 * HitboxController. Leaving the fight to the menu and "Tiếp tục" (it comes back as it was left,
 * records 101-121); then the step afresh: battle dialogue, a lost try (captive dialogue, replay),
 * the fight: the boss runs its spout/dive cycle and leaves whirlpools, god fruit lowers its health
 * bar, and once it is gone the gate leads to the victory dialogue, the score panel, the item
 * reward ("Không") and level 7 on the map.
 */
public class BossWhirlpoolTest extends GameDriver
{
    /** The stage's falling water (AnimatedSprite3). */
    static Object[] water() throws Exception
    {
        Object list = GameDriver.get(BossRun.field(), "objects");
        Object[] w = new Object[list == null ? 0 : ((Integer) BossRun.invoke(list, "size")).intValue()];
        for (int i = 0; i < w.length; i++) {
            w[i] = BossRun.invoke(list, "get", new Class[] {int.class}, new Object[] {Integer.valueOf(i)});
        }
        return w;
    }

    @Test
    public void whirlpoolBossFoughtLostReplayedResumedAndWon() throws Exception
    {
        BossRun.reach(5, 4);
        BossRun.readDialogue();
        BossRun.waitCountdown();
        // left once the boss has let its falling water out
        long end = System.currentTimeMillis() + 20000;
        while (GameDriver.get(BossRun.field(), "objects") == null && System.currentTimeMillis() < end && BossRun.mode() == 1) {
            BossRun.patrol();
        }
        LateBossRun.leaveAndResume(LateBossRun.WHIRLPOOL_OPEN);
        // restored falling water is set up as fresh water is: drawn 14 px in, a 50-update warning
        Object[] restored = water();
        assertTrue("water restored", restored.length > 0);
        for (int i = 0; i < restored.length; i++) {
            assertEquals("restored water anchor", 14, BossRun.num(restored[i], "anchorX"));
            assertEquals("restored water warning", 50, BossRun.num(restored[i], "duration"));
        }

        // the step afresh ("Chơi mới" over the save), so that the win offers the item reward
        LevelPlay.leaveToMenu();
        BossRun.reach(5, 4);
        assertEquals("WhirlpoolStage", BossRun.field().getClass().getSimpleName());
        assertEquals(LateBossRun.scriptLine("battleDialogues", 5, 0), BossRun.line());
        BossRun.readDialogue();
        BossRun.waitCountdown();
        assertEquals(LateBossRun.scriptLine("captiveDialogues", 5, 0), LateBossRun.loseAndReplay());

        Object boss = GameDriver.get(BossRun.boss(), "enemy");
        java.util.HashSet states = new java.util.HashSet();
        int x = BossRun.num(boss, "posX"), y = BossRun.num(boss, "posY");
        end = System.currentTimeMillis() + 25000;
        while (System.currentTimeMillis() < end && BossRun.num(boss, "posX") == x && BossRun.num(boss, "posY") == y) {
            states.add(GameDriver.get(boss, "state"));
            BossRun.fight(100);
        }
        // after its strike it dives and comes up elsewhere through its wait state 1
        assertTrue("boss cycles through its states " + states, states.size() >= 2);
        assertTrue("boss moved", BossRun.num(boss, "posX") != x || BossRun.num(boss, "posY") != y);
        // once the last falling water has landed the batch is placed again, above the map (a round
        // lost meanwhile is replayed and given its own time, five rounds at most)
        boolean landed = false;
        int above = -1, rounds = 1;
        end = System.currentTimeMillis() + 45000;
        while (above < 0 && System.currentTimeMillis() < end) {
            if (BossRun.mode() != 1 && rounds++ < 5) {
                LateBossRun.loseAndReplay();
                landed = false;
                end = System.currentTimeMillis() + 45000;
                continue;
            }
            Object[] w = water();
            boolean last = w.length > 0 && GameDriver.get(w[w.length - 1], "active").equals(Boolean.TRUE);
            if (last && landed) {
                above = 0;
                for (int i = 0; i < w.length; i++) {
                    above += BossRun.num(w[i], "posY") < 0 ? 1 : 0;
                }
            } else {
                landed |= w.length > 0 && !last;
                BossRun.patrol();
            }
        }
        BossRun.check("water placed again above the map: " + above, above > 10);
        LateBossRun.beat(LateBossRun.WHIRLPOOL_OPEN);
        assertEquals("health bar emptied", 0, BossRun.num(GameDriver.get(BossRun.field(), "healthBar"), "value"));
        assertEquals(LateBossRun.scriptLine("victoryDialogues", 5, 0), LateBossRun.victoryToMap(true));
        assertEquals(6, ((Number) LateBossRun.progress("levelIndex")).intValue());
        assertEquals(0, ((Number) LateBossRun.progress("stepIndex")).intValue());
    }
}
