package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 9 (index 8) boss from the world map: LightsLevel with the Boss10 worm under a
 * DirectionalChaser. Battle dialogue, a lost try while the boss worm roams (captive
 * dialogue, replay), then god fruit cuts the boss worm down until it is gone and the gate leads to
 * the victory dialogue, the score panel and level 10 on the map.
 */
public class BossTenTest
{
    @Test
    public void tenthBossFoughtLostReplayedAndWon() throws Exception
    {
        LateBossRun.reach(8, 4);
        assertEquals("LightsLevel", BossRun.field().getClass().getSimpleName());
        assertEquals("Boss10", GameDriver.get(BossRun.boss(), "snake").getClass().getSimpleName());
        assertEquals(LateBossRun.scriptLine("battleDialogues", 8, 0), BossRun.line());
        BossRun.readDialogue();
        BossRun.waitCountdown();
        assertTrue("boss worm roams", LateBossRun.bossWormRoamsWhileLost());
        assertEquals(LateBossRun.scriptLine("captiveDialogues", 8, 0), LateBossRun.loseAndReplay());

        Object worm = GameDriver.get(BossRun.boss(), "snake");
        int length = ((Number) BossRun.invoke(worm, "getSegmentCount")).intValue();
        BossRun.godFruit();
        assertTrue("god fruit cuts the boss worm",
                ((Number) BossRun.invoke(worm, "getSegmentCount")).intValue() < length);
        LateBossRun.hitUntilGate(LateBossRun.ALWAYS, 30000);
        LateBossRun.enterGate();
        assertEquals(LateBossRun.scriptLine("victoryDialogues", 8, 0), LateBossRun.victoryToMap());
        assertEquals(9, ((Number) LateBossRun.progress("levelIndex")).intValue());
        assertEquals(0, ((Number) LateBossRun.progress("stepIndex")).intValue());
    }
}
