/*
 * Runs a boss fight against an EyeBoss driven by a BossBrain, framed by animated totems and two
 * rows of candles that update ticks and the paint hooks draw. A FireballSwarm, registered as the
 * controller's state listener, is updated every frame and saved to record 108 while it holds
 * fireballs. updateObjects prunes dead minions, runs the controller, strikes the snake when its
 * head touches any boss hit box, and spawns summoned demons. accept records actions, and action 1
 * opens a blast popup that updateBlast later replays through setAction as damage to the boss.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boss9Level extends LevelScene implements ValueListener {

    private Image totemImage;
    private Image firedemonImage = ImageLoader.load("/images/boss9/firedemon");
    private Image firesummoningImage = ImageLoader.load("/images/boss9/firesummoning");
    private AnimatedTile[] totems = new AnimatedTile[6];
    /**
     * The left column stands at x = 14 and the right column 14 px in from the map's right edge;
     * with the bottom anchor set in the constructor, the y values are the bottom points.
     */
    private int[][] totemPositions = {
        {14, 70},
        {14, 182},
        {14, 293},
        {TileMap.mapWidth - 14, 70},
        {TileMap.mapWidth - 14, 182},
        {TileMap.mapWidth - 14, 293}
    };
    private Image candleImage;
    private AnimatedTile[] candles = new AnimatedTile[3];
    /**
     * Bottom-row candle x positions, all drawn at y = 320.
     */
    private int[] candleXs = {
        42,
        120,
        198
    };
    private Image candleImage2;
    private AnimatedTile[] candles2 = new AnimatedTile[4];
    /**
     * Top-row candle x positions, drawn at y = 26; in portrait the last three are recomputed from
     * the map width.
     */
    private int[] candleXs2 = {
        36,
        90,
        150,
        204
    };
    /**
     * True while demons remain to be summoned; summonCount counts them down, one every fifth tick.
     */
    private boolean summoning;
    private int summonCount;

    public Boss9Level(ActorController controller, BattleScene battleScene, TileMap tiles) {
        super(controller, battleScene, tiles);

        totemImage = ImageLoader.load("/images/objects/totem");
        candleImage = ImageLoader.load("/images/objects/candle1");
        candleImage2 = ImageLoader.load("/images/objects/candle2");

        // Example: on a map 240 px wide, portrait puts the top candles at 36, 75, 165 and 204.
        if (com.mg.smsgame.main.Settings.portrait) {
            candleXs2[1] = (TileMap.mapWidth >> 1) - 45;
            candleXs2[2] = (TileMap.mapWidth >> 1) + 45;
            candleXs2[3] = TileMap.mapWidth - 36;
        }
        for (int i = 0; i < totems.length; i++) {
            // The tile height is a third of the totem sheet's height; the candles below use half
            // of theirs.
            totems[i] = new AnimatedTile(totemImage, totemPositions[i][0], totemPositions[i][1], totemImage.getWidth(), totemImage.getHeight() / 3);
            totems[i].setDelay(RandomUtil.nextInt(2, 6));
            // Totems 3 to 5, the right-hand column, get transform set to 2 (mirrored).
            if (i / 3 > 0) {
                totems[i].transform = 2;
            }
            totems[i].anchor = Graphics.HCENTER | Graphics.BOTTOM;
        }
        for (int i = 0; i < candles.length; i++) {
            candles[i] = new AnimatedTile(candleImage, candleXs[i], 320, candleImage.getWidth(), candleImage.getHeight() >> 1);
            candles[i].setDelay(RandomUtil.nextInt(2, 6));
            candles[i].anchor = Graphics.HCENTER | Graphics.BOTTOM;
        }
        for (int i = 0; i < candles2.length; i++) {
            candles2[i] = new AnimatedTile(candleImage2, candleXs2[i], 26, candleImage2.getWidth(), candleImage2.getHeight() >> 1);
            candles2[i].setDelay(RandomUtil.nextInt(2, 6));
            candles2[i].anchor = Graphics.HCENTER | Graphics.BOTTOM;
        }

        // controller must be a BossBrain here.
        if (this.controller != null) {
            ((BossBrain) this.controller).target = battle;
            this.controller.setAttackListener(this);
        }

        // The swarm listens for controller state changes; loadState replaces it and registers the
        // new one.
        eventManager = new FireballSwarm();
        if (this.controller != null) {
            this.controller.setStateListener(eventManager);
        }
        // If the blast completes before any accept call, updateBlast replays action 11, which
        // setAction treats as a strike on the snake.
        lastAction = 11;
        resetInterval = 300;
    }

    public void update() {
        super.update();
        for (int i = 0; i < totems.length; i++) {
            totems[i].tick();
        }
        for (int i = 0; i < candles.length; i++) {
            candles[i].tick();
        }
        for (int i = 0; i < candles2.length; i++) {
            candles2[i].tick();
        }
    }

    protected void updateObjects() {
        // Dead minions are pruned before the base update runs.
        for (int i = 0; i < enemies.getCount(); i++) {
            if (enemies.getActor(i).dead) {
                // i-- so the actor shifted into slot i is checked too.
                enemies.removeActor(i--);
            }
        }
        super.updateObjects();
        if (controller != null && controller.enemy != null) {
            if (controller.enemy.state != 4) {
                countIdle();
                // Once the swarm reports done during state 7, the boss moves to state 3.
                if (controller.enemy.state == 7
                        && eventManager.done && controller.enemy.state != 2) {
                    controller.enemy.setState((byte) 3);
                }
            }

            // An exception from the controller update is printed and the frame carries on.
            try {
                controller.update(battle.snake);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cast requires the enemy to be an EyeBoss.
            EyeBoss boss = (EyeBoss) controller.enemy;

            // Each hit box is tested on its own, so a head touching two boxes is struck twice in
            // one frame.
            for (int i = 0; i < boss.hitBoxes.length; i++) {
                if (battle.snake == null) {
                    break;
                }
                if (ActorController.rectsIntersect(boss.getHitBox(i), battle.snake.getHead().getBounds())) {
                    battle.strikeTarget(battle.snake, (byte) 1, true);
                }
            }

            // A finished enemy is zeroed and dropped; the swarm below is still updated.
            if (controller.enemy.finished) {
                controller.enemy.health = 0;
                controller.enemy = null;
            }
        }
        eventManager.update(battle);

        // Example: summonCount 3 with pauseTimer at 0 spawns demons on ticks 5, 10 and 15 and
        // clears summoning on tick 16. pauseTimer is not reset when a summon starts.
        if (summoning) {
            if (summonCount > 0) {
                pauseTimer++;
                if (pauseTimer > 4) {
                    if (summonCount > 0) {
                        // Demons appear on a random tile column from 2 upward and on a row in the
                        // lower half of the map.
                        HoppingEnemy demon = new HoppingEnemy(firesummoningImage, firedemonImage, RandomUtil.nextInt(2, tileMap.cols - 3) * tileMap.tileWidth, RandomUtil.nextInt(tileMap.rows / 2, tileMap.rows - 3) * tileMap.tileHeight, tileMap);
                        enemies.addActor(demon);
                    }
                    summonCount--;
                    pauseTimer = 0;
                }
            } else {
                summoning = false;
            }
        }
    }

    /**
     * Runs no super blast update. It only ticks the popup, and once the popup is pending it replays
     * lastAction through setAction a single time.
     */
    protected void updateBlast() {
        blast.update();
        if (blast.complete) {
            blast.complete = false;
            setState((byte) 1);
            setAction(lastAction);
            lastAction = 0;
        }
    }

    /**
     * Action 1 damages the boss, doubled while the snake is growing, so damage 10 takes 20 health.
     * At 0 or below, health is clamped to 0 and the boss enters state 4, which blocks further
     * hits; otherwise it enters state 2. Every minion then gets state change 3. Other actions
     * strike the snake with code 3.
     */
    public void setAction(int action) {
        if (action == 1) {
            if (controller == null || controller.enemy == null) {
                return;
            }
            if (controller.enemy.state == 4) {
                return;
            }
            controller.enemy.health -= (damage * (battle.snake.growing ? 2 : 1));
            if (controller.enemy.health <= 0) {
                controller.enemy.health = 0;
                controller.enemy.setState((byte) 4);
            } else {
                controller.enemy.setState((byte) 2);
            }
            for (int i = 0; i < enemies.getCount(); i++) {
                enemies.getActor(i).onStateChanged((byte) 3);
            }
            healthBar.setValue(controller.enemy.health);
        } else {
            battle.strikeTarget(battle.snake,
                    (byte) 3, true);
        }
    }

    /**
     * The swarm and bottom candles are drawn in the world layer; the totems and top candles are
     * drawn in paintEffects.
     */
    public void paintWorld(Graphics g) {
        super.paintWorld(g);
        eventManager.paint(g, TileMap.origin.first, TileMap.origin.second);
        for (int i = 0; i < candles.length; i++) {
            candles[i].paint(g, TileMap.origin.first, TileMap.origin.second);
        }
    }

    protected void paintEffects(Graphics g) {
        for (int i = 0; i < totems.length; i++) {
            totems[i].paint(g, TileMap.origin.first, TileMap.origin.second);
        }
        for (int i = 0; i < candles2.length; i++) {
            candles2[i].paint(g, TileMap.origin.first, TileMap.origin.second);
        }
        if (controller == null || controller.enemy == null) {
            return;
        }
        // The boss's circle overlay is painted here, with the totems and top candles, under the
        // snake; paintController draws the boss body.
        controller.enemy.drawOverlay(g, TileMap.origin.first, TileMap.origin.second);
    }

    /**
     * Record 108 is deleted when the swarm is empty, so loadState does not bring back fireballs
     * from an older save.
     */
    public void saveState() {
        super.saveState();
        if (eventManager != null) {
            if (eventManager.getFireballs().size() > 0) {
                RecordStore2.writeRecord(RecordIds.store, 108, eventManager.serialize());
            } else {
                RecordStore2.deleteRecord(RecordIds.store, 108);
            }
        }
    }

    /**
     * Rebuilds the swarm from record 108 and registers it again; the record stays stored until
     * saveState overwrites or deletes it.
     */
    public void loadState() {
        super.loadState();
        if (RecordStore2.hasRecord(RecordIds.store, 108)) {
            byte[] data = RecordStore2.readRecord(RecordIds.store, 108);
            eventManager = new FireballSwarm(data);
            if (controller != null) {
                controller.setStateListener(eventManager);
            }
        }
    }

    /**
     * Action 1 opens a popup at the given point; updateBlast later replays it. Action 10 starts a
     * summon of RandomUtil.nextInt(3, 6) demons. Every action is kept in lastAction.
     */
    public void accept(int action, int x, int y) {
        lastAction = action;
        if (lastAction == 1) {
            // The level stays in state 2 while the popup runs; updateBlast sets it back to 1.
            state = 2;
            blast.restart(x, y);
            blast.active = true;
        } else if (action == 10) {
            summonCount = RandomUtil.nextInt(3, 6);
            summoning = true;
        }
    }
}
