package com.mg.smsgame.main;

import org.junit.Test;

/** Level 1 boss (BushStage: Boss2 charging along the row of the worm, NeedleBossController firing needles), reached from the world map; see BossRun.bodyBossFight. */
public class Boss1Test extends GameDriver
{
    @Test
    public void bossFightFromTheMap() throws Exception
    {
        BossRun.bodyBossFight(1, 4, "BushStage", 5);
    }
}
