package com.mg.smsgame.main;

import org.junit.Test;

/** Level 3 boss (BossFourStage: BossHeadSprite crossing the cave, WanderController, spike waves), reached from the world map; see BossRun.bodyBossFight. */
public class Boss3Test extends GameDriver
{
    @Test
    public void bossFightFromTheMap() throws Exception
    {
        BossRun.bodyBossFight(3, 3, "BossFourStage", 6);
    }
}
