package com.mg.smsgame.main;

import org.junit.Test;

/**
 * Leaving the level-8 boss fight (LightsLevel with the SegmentedBoss worm) after a hit: "Tiếp tục"
 * rebuilds it as it was left, and the restored boss worm is still cut by god fruit.
 */
public class ResumeSegmentedTest
{
    @Test
    public void segmentedBossFightRestoredAfterMenu() throws Exception
    {
        LateBossRun.resume(7, 4, true, LateBossRun.ALWAYS);
    }
}
