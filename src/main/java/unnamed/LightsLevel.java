/*
 * Decorates a level with six animated lights and, each tick, runs the controller while its snake
 * has at least three segments; below that it collapses the snake and drops the controller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LightsLevel extends LevelScene implements ValueListener {

    private Image lightImage;
    private AnimatedTile[] lights = new AnimatedTile[6];
    /**
     * Left column at x = 14, right at x = 238; portrait moves the right three to 14 px in from the
     * map's right edge.
     */
    private int[][] lightPositions = {
        {14, 70},
        {14, 182},
        {14, 293},
        {238, 70},
        {238, 182},
        {238, 293}
    };

    public LightsLevel(ActorController controller, BattleScene battleScene, TileMap tiles) {
        super(controller, battleScene, tiles);
        lightImage = ImageLoader.load("/images/objects/light");

        for (int i = 0; i < lights.length; i++) {
            if (com.mg.smsgame.main.Settings.portrait) {
                if (i > 2) {
                    lightPositions[i][0] = TileMap.mapWidth - 14;
                }
            }
            // Each tile is a third of the sheet height, anchored at its bottom centre.
            lights[i] = new AnimatedTile(lightImage, lightPositions[i][0], lightPositions[i][1], lightImage.getWidth(), lightImage.getHeight() / 3);
            lights[i].setDelay(RandomUtil.nextInt(2, 6));
            lights[i].anchor = Graphics.HCENTER | Graphics.BOTTOM;
        }

        // At level index 8 no attack listener is set.
        if (this.controller != null && GameProgress.levelIndex != 8) {
            this.controller.setAttackListener(this);
        }
    }

    public void update() {
        super.update();
        for (int i = 0; i < lights.length; i++) {
            lights[i].tick();
        }
    }

    protected void updateObjects() {
        super.updateObjects();
        if (controller == null || controller.snake == null) {
            return;
        }

        countIdle();

        // Below length 3 the player shrinks to nothing and the controller is dropped, so later
        // ticks return at the null check. Sound 5 plays only with sound on and outside demo mode.
        if (controller.snake.getSegmentCount() < 3) {
            while (controller.snake.getSegmentCount() > 0) {
                controller.snake.updateSegments();
            }
            controller = null;
            if (Game.soundEnabled && !Game.soundMuted) {
                SoundManager2.getInstance().play(5);
            }
            return;
        }

        controller.update(battle.snake);
        // Controller steps run only while the head is aligned; at its start position, enabled
        // takes the result of sprites.tryLock(2).
        if (controller.snake.getHead().isAligned()) {
            controller.onTick();
            controller.onStep(battle.snake);
        } else if (controller.snake.getHead().isAtStart()) {
            enabled = sprites.tryLock(2);
        }
    }

    public void paintWorld(Graphics g) {
        super.paintWorld(g);
        for (int i = 0; i < lights.length; i++) {
            lights[i].paint(g, TileMap.origin.first, TileMap.origin.second);
        }
    }

}
