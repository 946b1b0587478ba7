package com.mg.smsgame.main;

import org.junit.Test;

/** Level 2 boss (SandTrap: BossSprite rising from the sand near the worm and leaving sand traps, SwarmEvadeController), reached from the world map; see BossRun.bodyBossFight. */
public class Boss2Test extends GameDriver
{
    @Test
    public void bossFightFromTheMap() throws Exception
    {
        BossRun.bodyBossFight(2, 4, "SandTrap", 2);
    }
}
