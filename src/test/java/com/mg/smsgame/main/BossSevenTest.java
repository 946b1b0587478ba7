package com.mg.smsgame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

/**
 * Level 7 (index 6) boss from the world map: Boss7Level with BossSevenSprite under an
 * AttackWindowController. Battle dialogue, a lost try (captive dialogue, replay), then the fight:
 * the boss runs its attack states and fires; after a hit, leaving to the menu and "Tiếp tục" bring
 * the fight back as it was, health bar included; god fruit lowers its health bar, and once it is
 * gone the gate leads to the victory dialogue, the score panel and level 8 on the map.
 */
public class BossSevenTest extends GameDriver
{
    @Test
    public void seventhBossFoughtLostReplayedResumedAndWon() throws Exception
    {
        BossRun.reach(6, 4);
        assertEquals("Boss7Level", BossRun.field().getClass().getSimpleName());
        assertEquals(LateBossRun.scriptLine("battleDialogues", 6, 0), BossRun.line());
        BossRun.readDialogue();
        BossRun.waitCountdown();
        // the first try: the worm runs on unsteered while the boss runs its attacks
        final Object boss = GameDriver.get(BossRun.boss(), "enemy");
        HashSet states = new HashSet();
        int shots = 0;
        long end = System.currentTimeMillis() + 30000;
        while (BossRun.mode() == 1 && System.currentTimeMillis() < end) {
            states.add(GameDriver.get(boss, "state"));
            Object bullets = GameDriver.get(BossRun.field(), "bullets");
            shots = Math.max(shots, bullets == null ? 0 : ((Number) BossRun.invoke(bullets, "size")).intValue());
            GameDriver.sleep(40);
        }
        assertTrue("boss runs its attack states " + states, states.size() >= 2);
        assertTrue("boss fired", shots > 0);
        assertEquals(LateBossRun.scriptLine("captiveDialogues", 6, 0), LateBossRun.loseAndReplay());

        LateBossRun.hitWhenOpen(LateBossRun.SEVEN_OPEN, 4000);
        LateBossRun.leaveAndResume(LateBossRun.SEVEN_OPEN);
        LateBossRun.beat(LateBossRun.SEVEN_OPEN);
        assertEquals("health bar emptied", 0, BossRun.num(GameDriver.get(BossRun.field(), "healthBar"), "value"));
        assertEquals(LateBossRun.scriptLine("victoryDialogues", 6, 0), LateBossRun.victoryToMap(false));
        assertEquals(7, ((Number) LateBossRun.progress("levelIndex")).intValue());
        assertEquals(0, ((Number) LateBossRun.progress("stepIndex")).intValue());
    }
}
