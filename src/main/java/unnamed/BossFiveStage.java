package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stage in which the boss walks in to row 7 before normal scene updates begin.
 */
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
			for (int i = 0; i < this.controller.snake.segmentCount(); ++i) {
				// If the boss starts above row 7 and any segment's type is not 1, the walk-in is
				// skipped and lives is set to 3. With tileHeight 16, y 96 is row 6.
				if (((PathWalker)this.controller).snake.getY() / tileMap.tileHeight < 7 && this.controller.snake.segmentAt(i).type != 1) {
					this.finished = true;
					this.lives = 3;
					break;
				}
			}
		}
	}

	public void loadLevel(final ActorController controller) {
		super.loadLevel(controller);
		this.treeImage = ImageLoader.loadImage("/images/boss5/tree");
		// Subtraction binds before >>, so the tree is centred. For example, (320 - 200) >> 1 = 60.
		this.treeX = TileMap.mapWidth - this.treeImage.getWidth() >> 1;
		this.treeY = 0;
		if (controller != null) {
			this.controller.setAttackListener(this);
		}
	}

	public void update() {
		// Until finished, super.update is skipped, so only the boss moves.
		if (this.finished) {
			super.update();
		}
		else if (this.controller != null) {
			// walk the boss in until it is seven rows down
			this.controller.snake.move();
			if (this.controller.snake.getY() / this.tileMap.tileHeight >= 7) {
				this.finished = true;
			}
		}
		else {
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
				this.enabled = this.scheduler.isReady(2);
			}
			// The boss acts only at tile-aligned positions.
			if (this.controller.snake.head().isAligned()) {
				this.controller.onTick();
				this.controller.onStep(this.battle.snake);
			}
			else if (this.controller.snake.head().isStopped()) {
				this.enabled = this.scheduler.isReady(2);
			}
		}
		// Below three segments, the boss is removed and the controller is dropped.
		if (this.controller.snake.segmentCount() < 3) {
			while (this.controller.snake.segmentCount() > 0) {
				this.controller.snake.removeTail();
			}
			this.controller = null;
			if (Screen.soundEnabled && !Screen.soundPaused) {
				SoundManager2.getInstance().play(5);
			}
		}
	}

	protected Spot pickSpawnPoint() {
		// The spawn point is chosen 50/50 between the two.
		if (RandomUtil.next(2) == 0) {
			return new Spot(4, 2);
		}
		return new Spot(14, 2);
	}

	protected void paintEffects(final Graphics graphics) {
		graphics.drawImage(this.treeImage, this.treeX + TileMap.origin.x, this.treeY + TileMap.origin.y, 0);
	}
}
