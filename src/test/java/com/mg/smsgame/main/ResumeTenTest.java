package com.mg.smsgame.main;

import org.junit.Test;

/**
 * Leaving the level-9 boss fight (LightsLevel with the Boss10 worm) after a hit: "Tiếp tục"
 * rebuilds it as it was left, and the restored boss worm is still cut by god fruit.
 */
public class ResumeTenTest
{
    @Test
    public void tenthBossFightRestoredAfterMenu() throws Exception
    {
        LateBossRun.resume(8, 4, true, LateBossRun.ALWAYS);
    }
}
