package com.mg.smsgame.main;

import org.junit.Test;

/**
 * Leaving the level-7 boss fight (Boss7Level) after a hit: "Tiếp tục" rebuilds it as it was left,
 * health bar included, and the restored boss still takes god fruit hits.
 */
public class ResumeSevenTest
{
    @Test
    public void seventhBossFightRestoredAfterMenu() throws Exception
    {
        LateBossRun.resume(6, 4, true, new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                Object boss = GameDriver.get(BossRun.boss(), "enemy");
                return GameDriver.get(boss, "active").equals(Boolean.TRUE) && BossRun.num(boss, "state") != 7;
            }
        });
    }
}
