package com.mg.smsgame.main;

import org.junit.Test;

/** Level 9 (index 8) boss: the Boss10 worm under a DirectionalChaser; see LateBossRun.bossWormFight. */
public class BossTenTest extends GameDriver
{
    @Test
    public void tenthBossFoughtLostReplayedResumedAndWon() throws Exception
    {
        LateBossRun.bossWormFight(8, 4, "Boss10");
    }
}
