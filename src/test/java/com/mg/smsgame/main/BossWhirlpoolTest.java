package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 6 (index 5) boss from the world map: WhirlpoolStage with BossSixSprite under a
 * HitboxController. Leaving the fight to the menu and "Tiếp tục" (it comes back as it was left,
 * records 101-121); then the step afresh: battle dialogue, a lost try (captive dialogue, replay),
 * the fight: the boss runs its spout/dive cycle and leaves whirlpools, god fruit lowers its health
 * bar, and once it is gone the gate leads to the victory dialogue, the score panel, the item
 * reward ("Không") and level 7 on the map.
 */
public class BossWhirlpoolTest extends GameDriver
{
    @Test
    public void whirlpoolBossFoughtLostReplayedResumedAndWon() throws Exception
    {
        BossRun.reach(5, 4);
        BossRun.readDialogue();
        BossRun.waitCountdown();
        LateBossRun.leaveAndResume(LateBossRun.WHIRLPOOL_OPEN);

        // the step afresh ("Chơi mới" over the save), so that the win offers the item reward
        LevelPlay.leaveToMenu();
        BossRun.reach(5, 4);
        assertEquals("WhirlpoolStage", BossRun.field().getClass().getSimpleName());
        assertEquals(LateBossRun.scriptLine("battleDialogues", 5, 0), BossRun.line());
        BossRun.readDialogue();
        BossRun.waitCountdown();
        assertEquals(LateBossRun.scriptLine("captiveDialogues", 5, 0), LateBossRun.loseAndReplay());

        Object boss = GameDriver.get(BossRun.boss(), "enemy");
        java.util.HashSet states = new java.util.HashSet();
        int x = BossRun.num(boss, "posX"), y = BossRun.num(boss, "posY");
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end && BossRun.num(boss, "posX") == x && BossRun.num(boss, "posY") == y) {
            states.add(GameDriver.get(boss, "state"));
            BossRun.fight(100);
        }
        // after its strike it dives and comes up elsewhere through its wait state 1
        assertTrue("boss cycles through its states " + states, states.size() >= 2);
        assertTrue("boss moved", BossRun.num(boss, "posX") != x || BossRun.num(boss, "posY") != y);
        LateBossRun.beat(LateBossRun.WHIRLPOOL_OPEN);
        assertEquals("health bar emptied", 0, BossRun.num(GameDriver.get(BossRun.field(), "healthBar"), "value"));
        assertEquals(LateBossRun.scriptLine("victoryDialogues", 5, 0), LateBossRun.victoryToMap(true));
        assertEquals(6, ((Number) LateBossRun.progress("levelIndex")).intValue());
        assertEquals(0, ((Number) LateBossRun.progress("stepIndex")).intValue());
    }
}
