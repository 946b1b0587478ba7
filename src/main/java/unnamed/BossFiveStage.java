/*
 * Runs a boss stage that walks the boss snake in before normal play begins. The finished flag
 * links the constructor and update: while it is false, update moves only the boss snake, and once
 * it is true every update goes to the parent scene. Each object update drives the boss controller
 * against the player's snake. A boss left with fewer than three segments is emptied, its
 * controller is dropped and a sound is played.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossFiveStage extends LevelScene implements ValueListener
{
	private Image treeImage;
	private int treeX;
	private int treeY;
	public boolean finished;

	public BossFiveStage(final ActorController controller, final BattleScene battle, final TileMap tileMap) {
		super(controller, battle, tileMap);
		this.finished = false;
		this.state = 1;
		if (controller != null) {
			for (int i = 0; i < this.controller.snake.getSegmentCount(); ++i) {
				// If any segment is not heading down (state 1), the walk-in is skipped and the
				// countdown is set to 3: a boss resumed heading up from row 7 would otherwise walk up forever.
				if (this.controller.snake.getSegment(i).state != 1) {
					this.finished = true;
					this.countdown = 3;
					break;
				}
			}
		}
	}

	public void loadLevel(final ActorController controller) {
		super.loadLevel(controller);
		this.treeImage = ImageLoader.load("/images/boss5/tree");
		// Subtraction binds before the shift, so with mapWidth 320 and a 64-pixel tree, treeX is
		// (320 - 64) >> 1 = 128.
		this.treeX = TileMap.mapWidth - this.treeImage.getWidth() >> 1;
		this.treeY = 0;
		if (controller != null) {
			this.controller.setAttackListener(this);
		}
	}

	public void update() {
		if (this.finished) {
			super.update();
		}
		else if (this.controller != null) {
			// walk the boss in until it is seven rows down
			this.controller.snake.update();
			// A centre y of 112 over 16-pixel tiles gives row 7, which ends the walk-in.
			if (this.controller.snake.getCenterY() / this.tileMap.tileHeight >= 7) {
				this.finished = true;
			}
		}
		else {
			// With no controller there is nothing to walk in, so normal updates start at once.
			this.finished = true;
		}
	}

	protected void updateObjects() {
		super.updateObjects();
		if (this.controller == null) {
			return;
		}
		if (this.controller.snake != null) {
			this.countIdle();
			this.controller.update(this.battle.snake);
			if (!this.enabled) {
				this.enabled = this.sprites.tryLock(2);
			}
			if (this.controller.snake.getHead().isAligned()) {
				this.controller.onTick();
				this.controller.onStep(this.battle.snake);
			}
			else if (this.controller.snake.getHead().isAtStart()) {
				this.enabled = this.sprites.tryLock(2);
			}
		}
		// Once fewer than three segments remain, all of them are removed and the controller is
		// cleared, so later calls return early above.
		if (this.controller.snake.getSegmentCount() < 3) {
			while (this.controller.snake.getSegmentCount() > 0) {
				this.controller.snake.removeTail();
			}
			this.controller = null;
			if (Game.soundEnabled && !Game.soundMuted) {
				SoundManager2.getInstance().play(5);
			}
		}
	}

	protected IntPair pickSpawnPoint() {
		// Each call picks one of the two fixed pairs with equal odds.
		if (RandomUtil.nextInt(2) == 0) {
			return new IntPair(4, 2);
		}
		return new IntPair(14, 2);
	}

	protected void paintEffects(final Graphics graphics) {
		graphics.drawImage(this.treeImage, this.treeX + TileMap.origin.first, this.treeY + TileMap.origin.second, 0);
	}
}
