package com.mg.smsgame.main;

import org.junit.Test;

/**
 * Leaving the last boss fight (Boss9Level with the EyeBoss) after a hit: "Tiếp tục" rebuilds it
 * as it was left, health bar included, and the restored boss still takes god fruit hits.
 */
public class ResumeEyeTest
{
    @Test
    public void eyeBossFightRestoredAfterMenu() throws Exception
    {
        LateBossRun.resume(9, 0, true, new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                return BossRun.num(GameDriver.get(BossRun.boss(), "enemy"), "state") != 4;
            }
        });
    }
}
