package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 6 (index 5) boss from the world map: WhirlpoolStage with BossSixSprite under a
 * HitboxController. Battle dialogue, a lost try (captive dialogue, replay), then the fight: the
 * boss runs its spout/dive cycle and leaves whirlpools, god fruit lowers its health bar, and once it
 * is gone the gate leads to the victory dialogue, the score panel and level 7 on the map.
 */
public class BossWhirlpoolTest
{
    @Test
    public void whirlpoolBossFoughtLostReplayedAndWon() throws Exception
    {
        LateBossRun.reach(5, 4);
        assertEquals("WhirlpoolStage", BossRun.field().getClass().getSimpleName());
        assertEquals(LateBossRun.scriptLine("battleDialogues", 5, 0), BossRun.line());
        BossRun.readDialogue();
        BossRun.waitCountdown();
        assertEquals(LateBossRun.scriptLine("captiveDialogues", 5, 0), LateBossRun.loseAndReplay());
        Object boss = GameDriver.get(BossRun.boss(), "enemy");
        java.util.HashSet states = new java.util.HashSet();
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end && BossRun.num(boss, "posX") == 70) {
            states.add(GameDriver.get(boss, "state"));
            BossRun.fight(100);
        }
        // after its strike it dives and comes up elsewhere through its wait state 1
        assertTrue("boss cycles through its states " + states, states.size() >= 2);
        assertTrue("boss moved", BossRun.num(boss, "posX") != 70 || BossRun.num(boss, "posY") != 98);
        Object bar = GameDriver.get(BossRun.field(), "healthBar");
        final Object sixth = boss;
        LateBossRun.hitUntilGate(new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                // the boss is hurt only while up (active) and out of its wait state 1
                return GameDriver.get(sixth, "active").equals(Boolean.TRUE) && BossRun.num(sixth, "state") != 1;
            }
        }, 30000);
        assertEquals("health bar emptied", 0, BossRun.num(bar, "value"));
        LateBossRun.enterGate();
        assertEquals(LateBossRun.scriptLine("victoryDialogues", 5, 0), LateBossRun.victoryToMap());
        assertEquals(6, ((Number) LateBossRun.progress("levelIndex")).intValue());
        assertEquals(0, ((Number) LateBossRun.progress("stepIndex")).intValue());
    }
}
