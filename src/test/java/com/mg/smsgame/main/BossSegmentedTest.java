package com.mg.smsgame.main;

import org.junit.Test;

/** Level 8 (index 7) boss: the SegmentedBoss worm under a GroundEnemy controller; see LateBossRun.bossWormFight. */
public class BossSegmentedTest extends GameDriver
{
    @Test
    public void segmentedBossFoughtLostReplayedResumedAndWon() throws Exception
    {
        LateBossRun.bossWormFight(7, 4, "SegmentedBoss");
    }
}
