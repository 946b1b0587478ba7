package com.mg.smsgame.main;

import org.junit.Test;

/** Level 4 boss (BossFiveStage: the BossFiveSprite worm steered by AimedAttackController, which races the worm for the god fruit), reached from the world map; see BossRun.wormBossFight. */
public class Boss4Test extends GameDriver
{
    @Test
    public void bossFightFromTheMap() throws Exception
    {
        BossRun.wormBossFight(4, 3, "BossFiveStage", 8, 7);
    }
}
