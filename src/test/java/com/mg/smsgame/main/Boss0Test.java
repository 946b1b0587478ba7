package com.mg.smsgame.main;

import org.junit.Test;

/** Level 0 boss (BossStage: the BossMonster worm steered by DirectionalChaser), reached from the world map; see BossRun.wormBossFight. */
public class Boss0Test extends GameDriver
{
    @Test
    public void bossFightFromTheMap() throws Exception
    {
        BossRun.wormBossFight(0, 3, "BossStage", 6, 5);
    }
}
