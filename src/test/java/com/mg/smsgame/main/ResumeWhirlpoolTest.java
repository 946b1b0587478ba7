package com.mg.smsgame.main;

import org.junit.Test;

/**
 * Leaving the level-6 boss fight (WhirlpoolStage) to the menu: "Tiếp tục" rebuilds it as it was
 * left (records 101-121), and the restored boss still takes god fruit hits once it is up again.
 */
public class ResumeWhirlpoolTest
{
    @Test
    public void whirlpoolFightRestoredAfterMenu() throws Exception
    {
        LateBossRun.resume(5, 4, false, new GameDriver.Condition() {
            public boolean holds() throws Exception
            {
                Object boss = GameDriver.get(BossRun.boss(), "enemy");
                return GameDriver.get(boss, "active").equals(Boolean.TRUE) && BossRun.num(boss, "state") != 1;
            }
        });
    }
}
