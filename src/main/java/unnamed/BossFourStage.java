/*
 * Runs a boss stage whose boss sprite has one of four kinds (0 to 3) and drops waves of falling
 * spikes on the player's snake. Each object update drives the controller, mirrors boss health into
 * the health bar, and then either arms a spike wave while the boss is in state 3 or wipes map
 * tiles next to its head. Spikes reaching state 1 are switched off, the others are animated, and
 * an active spike that overlaps a player segment strikes the player. The wave is saved as 24-byte
 * records under record 107 and rebuilt from them on load, which then deletes the record.
 */
package unnamed;

import com.mg.smsgame.main.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossFourStage extends LevelScene
{
	/**
	 * Four edge images of the boss, all set to null once its health reaches zero or the boss is
	 * gone; paintWorld draws only the ones that are still set.
	 */
	private Image bossImageLeft;
	private Image bossImageRight;
	private Image bossImageTop;
	private Image bossImageBottom;
	/**
	 * One image shared by every spike; it must be loaded before a spike is built or restored.
	 */
	private Image droppingSpikeImage;
	/**
	 * Null until the first wave or a restore. After spawnSpikes builds it, the spikes keep fixed
	 * roles by index 0 to 4, which the re-arm branch and the save order rely on.
	 */
	private ObjectList spikes;

	public BossFourStage(final ActorController controller, final BattleScene battle, final TileMap tileMap) {
		super(controller, battle, tileMap);
	}

	public void loadLevel(final ActorController controller) {
		super.loadLevel(controller);
		if (this.controller != null && this.controller.enemy != null) {
			// This loads droppingSpikeImage, so it must run before loadSpikes, which builds sprites
			// with that image.
			this.loadImages();
			// Spikes are restored only when a boss exists and a saved wave is present.
			if (RecordStore2.hasRecord(RecordIds.store, 107)) {
				this.loadSpikes(RecordStore2.readRecord(RecordIds.store, 107));
			}
		}
	}

	public void loadImages() {
		this.droppingSpikeImage = ImageLoader.load("/images/objects/droppingspike");
		// The four boss images are files 1 to 4, mapped to top, right, bottom and left.
		this.bossImageLeft = ImageLoader.load("/images/boss4/4");
		this.bossImageRight = ImageLoader.load("/images/boss4/2");
		this.bossImageTop = ImageLoader.load("/images/boss4/1");
		this.bossImageBottom = ImageLoader.load("/images/boss4/3");
	}

	protected void updateObjects() {
		super.updateObjects();
		if (this.controller == null) {
			return;
		}
		if (this.controller.enemy != null) {
			this.controller.update(this.battle.snake);
			// The controller update can clear the controller or its enemy, so both are checked
			// again before any further use.
			if (this.controller == null || this.controller.enemy == null) {
				return;
			}
			// Runs when the controller is finished and the enemy shows its last frame. For kinds 2
			// and 3 the point is centred in x and 14 pixels down; for the others it is 14 pixels
			// in along x and centred in y. With posX 40 and frameWidth 32, x is 40 + 16 = 56.
			if (this.controller.finished && this.controller.enemy.frame == this.controller.enemy.frames.length - 1) {
				if (this.controller.enemy.getKind() == 2 || this.controller.enemy.getKind() == 3) {
					this.accept(1, this.controller.enemy.posX + this.controller.enemy.frameWidth / 2, this.controller.enemy.posY + 14);
				}
				else {
					this.accept(1, this.controller.enemy.posX + 14, this.controller.enemy.posY + this.controller.enemy.frameHeight / 2);
				}
				// The boss sprite is dropped (accept has just set blast.active, so that cannot be the
				// test), as BushStage and SandTrap do. The next update then takes the else branch.
				if (!Settings.keepBoss) {
					this.controller.enemy = null;
					return;
				}
			}
			// In state 2 the bar follows the boss health. At zero or below, the edge images are
			// dropped and controller.finished is set, which together with the last frame lets the
			// check above call accept on a later update.
			if (this.controller.enemy.state == 2) {
				this.healthBar.setValue(this.controller.enemy.health);
				if (this.controller.enemy.health <= 0) {
					this.bossImageBottom = null;
					this.bossImageLeft = null;
					this.bossImageRight = null;
					this.bossImageTop = null;
					this.controller.finished = true;
				}
			}
			// In state 3 a wave is requested when the list does not exist yet or when its last
			// spike has gone inactive; spawnSpikes then re-arms only if spike 4 is inactive.
			if (this.controller.enemy.state == 3) {
				if (this.spikes != null) {
					if (this.spikes.last() != null && !((AnimatedSprite3)this.spikes.last()).active) {
						this.spawnSpikes();
					}
				}
				else {
					this.spawnSpikes();
				}
			}
			else {
				// clear the two tiles in front of the boss head and remove the item sprite on them
				switch (this.controller.enemy.kind) {
				case 0: {
					// Kind 0 uses the tile row at the top of the head bounds and works across
					// columns col and col + 1. For example, a head x of 48 with 16-pixel tiles
					// gives col 3, so columns 3 and 4 are cleared.
					final int col = ((BossHeadSprite)this.controller.enemy).getHeadBounds().x / this.tileMap.tileWidth;
					final int row = ((BossHeadSprite)this.controller.enemy).getHeadBounds().y / this.tileMap.tileHeight;
					// col < cols - 2 keeps col + 1 inside the map, and row > 2 leaves the top
					// three rows alone. With 20 columns, col may range from 1 to 17.
					if (col > 0 && col < this.tileMap.cols - 2 && row > 2 && row < this.tileMap.rows) {
						for (int i = col; i < col + 2; ++i) {
							// For a nonzero tile, the item at that tile is first removed from the
							// list that matches the tile value; only then is the tile set to 0,
							// whatever its value.
							if (this.tileMap.tiles[row][i] != 0) {
								switch (this.tileMap.tiles[row][i]) {
								case 11: {
									this.hazards.getLeafItems().remove(this.hazards.indexOfAt(i, row, this.hazards.getLeafItems()));
									break;
								}
								case 13: {
									this.hazards.getAppleItems().remove(this.hazards.indexOfAt(i, row, this.hazards.getAppleItems()));
									break;
								}
								case 17: {
									this.hazards.getPickups().remove(this.hazards.indexOfAt(i, row, this.hazards.getPickups()));
									break;
								}
								// Tile 23 shares tile 17's list. Other nonzero tiles are cleared
								// with no item to remove.
								case 23: {
									this.hazards.getPickups().remove(this.hazards.indexOfAt(i, row, this.hazards.getPickups()));
									break;
								}
								}
								this.tileMap.tiles[row][i] = 0;
							}
						}
						break;
					}
					break;
				}
				case 1: {
					final int col = ((BossHeadSprite)this.controller.enemy).getHeadBounds().x / this.tileMap.tileWidth;
					// Kind 1 takes the row at the bottom edge of the head bounds: y 64 plus height
					// 16 over 16-pixel tiles gives row 5.
					final int row = (((BossHeadSprite)this.controller.enemy).getHeadBounds().y + ((BossHeadSprite)this.controller.enemy).getHeadBounds().height) / this.tileMap.tileHeight;
					if (col > 0 && col < this.tileMap.cols - 2 && row > 2 && row < this.tileMap.rows) {
						for (int j = col; j < col + 2; ++j) {
							if (this.tileMap.tiles[row][j] != 0) {
								switch (this.tileMap.tiles[row][j]) {
								case 11: {
									this.hazards.getLeafItems().remove(this.hazards.indexOfAt(j, row, this.hazards.getLeafItems()));
									break;
								}
								case 13: {
									this.hazards.getAppleItems().remove(this.hazards.indexOfAt(j, row, this.hazards.getAppleItems()));
									break;
								}
								case 17: {
									this.hazards.getPickups().remove(this.hazards.indexOfAt(j, row, this.hazards.getPickups()));
									break;
								}
								case 23: {
									this.hazards.getPickups().remove(this.hazards.indexOfAt(j, row, this.hazards.getPickups()));
									break;
								}
								}
								this.tileMap.tiles[row][j] = 0;
							}
						}
						break;
					}
					break;
				}
				case 2: {
					// Kind 2 works down one column at the left edge of the head bounds, clearing
					// rows row and row + 1.
					final int col = ((BossHeadSprite)this.controller.enemy).getHeadBounds().x / this.tileMap.tileWidth;
					final int row = ((BossHeadSprite)this.controller.enemy).getHeadBounds().y / this.tileMap.tileHeight;
					// row < rows - 1 keeps row + 1 inside the map.
					if (col > 0 && col < this.tileMap.cols - 2 && row > 2 && row < this.tileMap.rows - 1) {
						for (int k = row; k < row + 2; ++k) {
							if (this.tileMap.tiles[k][col] != 0) {
								switch (this.tileMap.tiles[k][col]) {
								case 11: {
									this.hazards.getLeafItems().remove(this.hazards.indexOfAt(col, k, this.hazards.getLeafItems()));
									break;
								}
								case 13: {
									this.hazards.getAppleItems().remove(this.hazards.indexOfAt(col, k, this.hazards.getAppleItems()));
									break;
								}
								case 17: {
									this.hazards.getPickups().remove(this.hazards.indexOfAt(col, k, this.hazards.getPickups()));
									break;
								}
								case 23: {
									this.hazards.getPickups().remove(this.hazards.indexOfAt(col, k, this.hazards.getPickups()));
									break;
								}
								}
								this.tileMap.tiles[k][col] = 0;
							}
						}
						break;
					}
					break;
				}
				case 3: {
					// Kind 3 takes the column at the right edge of the head bounds: x 200 plus
					// width 24 over 16-pixel tiles gives col 14.
					final int col = (((BossHeadSprite)this.controller.enemy).getHeadBounds().x + ((BossHeadSprite)this.controller.enemy).getHeadBounds().width) / this.tileMap.tileWidth;
					final int row = ((BossHeadSprite)this.controller.enemy).getHeadBounds().y / this.tileMap.tileHeight;
					if (col > 0 && col < this.tileMap.cols - 2 && row > 2 && row < this.tileMap.rows - 1) {
						for (int l = row; l < row + 2; ++l) {
							if (this.tileMap.tiles[l][col] != 0) {
								switch (this.tileMap.tiles[l][col]) {
								case 11: {
									this.hazards.getLeafItems().remove(this.hazards.indexOfAt(col, l, this.hazards.getLeafItems()));
									break;
								}
								case 13: {
									this.hazards.getAppleItems().remove(this.hazards.indexOfAt(col, l, this.hazards.getAppleItems()));
									break;
								}
								case 17: {
									this.hazards.getPickups().remove(this.hazards.indexOfAt(col, l, this.hazards.getPickups()));
									break;
								}
								case 23: {
									this.hazards.getPickups().remove(this.hazards.indexOfAt(col, l, this.hazards.getPickups()));
									break;
								}
								}
								this.tileMap.tiles[l][col] = 0;
							}
						}
						break;
					}
					break;
				}
				}
			}
			if (this.spikes != null) {
				if (this.spikes.size() > 0) {
					for (int i = 0; i < this.spikes.size(); ++i) {
						// A spike in state 1 is switched off instead of animated. This is what
						// turns the last spike inactive and lets the next wave be requested.
						if (((AnimatedSprite3)this.spikes.get(i)).state == 1) {
							((AnimatedSprite3)this.spikes.get(i)).active = false;
						}
						else {
							((AnimatedSprite3)this.spikes.get(i)).update();
						}
					}
				}
				// Overlaps are tested only on frames where the player's head reports isAligned.
				if (this.battle.snake != null && this.battle.snake.getHead().isAligned()) {
					this.damageTarget();
				}
			}
		}
		else {
			// With the boss gone, its images are released and the spike list is emptied. The list
			// object is kept, so saveSpikes then writes nothing.
			this.bossImageBottom = null;
			this.bossImageLeft = null;
			this.bossImageRight = null;
			this.bossImageTop = null;
			if (this.spikes != null) {
				this.spikes.clear();
			}
		}
	}

	/**
	 * The base state is saved first, then the spike wave under record 107.
	 */
	public void saveState() {
		super.saveState();
		this.saveSpikes();
	}

	/**
	 * Scans each player segment against each spike and stops at the first active overlap. That
	 * spike is switched off so it cannot hit again, and the player is struck with 3 twice, plus a
	 * third time if at least two segments remain after those strikes. At most one hit happens per
	 * call.
	 */
	public void damageTarget() {
		if (this.battle != null && this.spikes.size() > 0) {
			for (int i = 0; i < this.battle.snake.getSegmentCount(); ++i) {
				final MovingSprite segment = this.battle.snake.getSegment(i);
				for (int j = 0; j < this.spikes.size(); ++j) {
					if (segment.getBounds().intersects(((AnimatedSprite3)this.spikes.get(j)).getBounds()) && ((AnimatedSprite3)this.spikes.get(j)).active) {
						this.battle.strikeTarget(this.battle.snake, (byte)3, true);
						this.battle.strikeTarget(this.battle.snake, (byte)3, true);
						if (this.battle.snake.getSegmentCount() >= 2) {
							this.battle.strikeTarget(this.battle.snake, (byte)3, true);
						}
						((AnimatedSprite3)this.spikes.get(j)).active = false;
						return;
					}
				}
			}
		}
	}

	/**
	 * The first call builds five spikes in this order: two side-dependent ones, then random,
	 * later-random and aimed. Later calls re-arm the same five objects in place, in the same
	 * roles. Constructor arguments are image, x, start y, 28x28 box, 5 frames, landing y (limitY),
	 * and a 10x12 draw offset.
	 */
	public void spawnSpikes() {
		if (this.spikes == null) {
			this.spikes = new ObjectList();
			// Only the first two spikes depend on the kind. For kind 0 with 20 columns and
			// 16-pixel tiles they sit at x 48 and (20 - 6) * 16 = 224, both landing at row rows -
			// 6.
			switch (this.controller.enemy.kind) {
			case 0: {
				// The start heights of -50, -100 and -200 stagger the landings.
				final AnimatedSprite3 leftSpike = new AnimatedSprite3(this.droppingSpikeImage, 3 * this.tileMap.tileWidth, -50, 28, 28, 5, (this.tileMap.rows - 6) * this.tileMap.tileHeight, 10, 12);
				final AnimatedSprite3 rightSpike = new AnimatedSprite3(this.droppingSpikeImage, (this.tileMap.cols - 6) * this.tileMap.tileWidth, -50, 28, 28, 5, (this.tileMap.rows - 6) * this.tileMap.tileHeight, 10, 12);
				this.spikes.add(leftSpike);
				this.spikes.add(rightSpike);
				break;
			}
			case 1: {
				final AnimatedSprite3 leftSpike = new AnimatedSprite3(this.droppingSpikeImage, 3 * this.tileMap.tileWidth, -50, 28, 28, 5, 4 * this.tileMap.tileHeight, 10, 12);
				final AnimatedSprite3 rightSpike = new AnimatedSprite3(this.droppingSpikeImage, (this.tileMap.cols - 6) * this.tileMap.tileWidth, -50, 28, 28, 5, 4 * this.tileMap.tileHeight, 10, 12);
				this.spikes.add(leftSpike);
				this.spikes.add(rightSpike);
				break;
			}
			case 2: {
				// Kind 2 stacks both spikes in column cols - 4: the upper starts at y 0 and lands
				// at row 4, and the lower starts at -50 and lands at row rows - 6.
				final AnimatedSprite3 upperSpike = new AnimatedSprite3(this.droppingSpikeImage, (this.tileMap.cols - 4) * this.tileMap.tileWidth, 0, 28, 28, 5, 4 * this.tileMap.tileHeight, 10, 12);
				final AnimatedSprite3 lowerSpike = new AnimatedSprite3(this.droppingSpikeImage, (this.tileMap.cols - 4) * this.tileMap.tileWidth, -50, 28, 28, 5, (this.tileMap.rows - 6) * this.tileMap.tileHeight, 10, 12);
				this.spikes.add(upperSpike);
				this.spikes.add(lowerSpike);
				break;
			}
			case 3: {
				final AnimatedSprite3 upperSpike = new AnimatedSprite3(this.droppingSpikeImage, 4 * this.tileMap.tileWidth, 0, 28, 28, 5, 3 * this.tileMap.tileHeight, 10, 12);
				final AnimatedSprite3 lowerSpike = new AnimatedSprite3(this.droppingSpikeImage, 4 * this.tileMap.tileWidth, -50, 28, 28, 5, (this.tileMap.rows - 6) * this.tileMap.tileHeight, 10, 12);
				this.spikes.add(upperSpike);
				this.spikes.add(lowerSpike);
				break;
			}
			}
			// The x and landing row of both random spikes are random tile indexes limited by cols
			// - 4 and rows - 4, multiplied up to pixels.
			final AnimatedSprite3 randomSpike = new AnimatedSprite3(this.droppingSpikeImage, RandomUtil.nextInt(2, this.tileMap.cols - 4) * this.tileMap.tileWidth, -50, 28, 28, 5, RandomUtil.nextInt(2, this.tileMap.rows - 4) * this.tileMap.tileHeight, 10, 12);
			final AnimatedSprite3 laterRandomSpike = new AnimatedSprite3(this.droppingSpikeImage, RandomUtil.nextInt(2, this.tileMap.cols - 4) * this.tileMap.tileWidth, -100, 28, 28, 5, RandomUtil.nextInt(2, this.tileMap.rows - 4) * this.tileMap.tileHeight, 10, 12);
			// The aimed spike's x and landing y are the player's head position at the moment the
			// wave is built.
			final AnimatedSprite3 aimedSpike = new AnimatedSprite3(this.droppingSpikeImage, this.battle.snake.getHead().getX(), -200, 28, 28, 5, this.battle.snake.getHead().getY(), 10, 12);
			this.spikes.add(randomSpike);
			this.spikes.add(laterRandomSpike);
			this.spikes.add(aimedSpike);
		}
		else {
			try {
				// With fewer than five spikes, for example after a shorter restored record,
				// get(4) throws and the catch leaves the wave untouched.
				if (!((AnimatedSprite3)this.spikes.get(4)).active) {
					// Each case writes the same positions and landing heights as the first build,
					// sets active and state 3, and so starts a wave only after the aimed spike has
					// finished.
					switch (this.controller.enemy.kind) {
					case 0: {
						((AnimatedSprite3)this.spikes.get(0)).setX(3 * this.tileMap.tileWidth);
						((AnimatedSprite3)this.spikes.get(0)).setY(-50);
						((AnimatedSprite3)this.spikes.get(0)).limitY = (this.tileMap.rows - 6) * this.tileMap.tileHeight;
						((AnimatedSprite3)this.spikes.get(0)).active = true;
						((AnimatedSprite3)this.spikes.get(0)).setState((byte)3);
						((AnimatedSprite3)this.spikes.get(1)).setX((this.tileMap.cols - 6) * this.tileMap.tileWidth);
						((AnimatedSprite3)this.spikes.get(1)).setY(-50);
						((AnimatedSprite3)this.spikes.get(1)).limitY = (this.tileMap.rows - 6) * this.tileMap.tileHeight;
						((AnimatedSprite3)this.spikes.get(1)).active = true;
						((AnimatedSprite3)this.spikes.get(1)).setState((byte)3);
						break;
					}
					case 1: {
						((AnimatedSprite3)this.spikes.get(0)).setX(3 * this.tileMap.tileWidth);
						((AnimatedSprite3)this.spikes.get(0)).setY(-50);
						((AnimatedSprite3)this.spikes.get(0)).limitY = 4 * this.tileMap.tileHeight;
						((AnimatedSprite3)this.spikes.get(0)).active = true;
						((AnimatedSprite3)this.spikes.get(0)).setState((byte)3);
						((AnimatedSprite3)this.spikes.get(1)).setX((this.tileMap.cols - 6) * this.tileMap.tileWidth);
						((AnimatedSprite3)this.spikes.get(1)).setY(-50);
						((AnimatedSprite3)this.spikes.get(1)).limitY = 4 * this.tileMap.tileHeight;
						((AnimatedSprite3)this.spikes.get(1)).active = true;
						((AnimatedSprite3)this.spikes.get(1)).setState((byte)3);
						break;
					}
					case 2: {
						((AnimatedSprite3)this.spikes.get(0)).setX((this.tileMap.cols - 4) * this.tileMap.tileWidth);
						((AnimatedSprite3)this.spikes.get(0)).setY(0);
						((AnimatedSprite3)this.spikes.get(0)).limitY = 4 * this.tileMap.tileHeight;
						((AnimatedSprite3)this.spikes.get(0)).active = true;
						((AnimatedSprite3)this.spikes.get(0)).setState((byte)3);
						((AnimatedSprite3)this.spikes.get(1)).setX((this.tileMap.cols - 4) * this.tileMap.tileWidth);
						((AnimatedSprite3)this.spikes.get(1)).setY(-50);
						((AnimatedSprite3)this.spikes.get(1)).limitY = (this.tileMap.rows - 6) * this.tileMap.tileHeight;
						((AnimatedSprite3)this.spikes.get(1)).active = true;
						((AnimatedSprite3)this.spikes.get(1)).setState((byte)3);
						break;
					}
					case 3: {
						((AnimatedSprite3)this.spikes.get(0)).setX(4 * this.tileMap.tileWidth);
						((AnimatedSprite3)this.spikes.get(0)).setY(0);
						((AnimatedSprite3)this.spikes.get(0)).limitY = 4 * this.tileMap.tileHeight;
						((AnimatedSprite3)this.spikes.get(0)).active = true;
						((AnimatedSprite3)this.spikes.get(0)).setState((byte)3);
						((AnimatedSprite3)this.spikes.get(1)).setX(4 * this.tileMap.tileWidth);
						((AnimatedSprite3)this.spikes.get(1)).setY(-50);
						((AnimatedSprite3)this.spikes.get(1)).limitY = (this.tileMap.rows - 6) * this.tileMap.tileHeight;
						((AnimatedSprite3)this.spikes.get(1)).active = true;
						((AnimatedSprite3)this.spikes.get(1)).setState((byte)3);
						break;
					}
					}
					((AnimatedSprite3)this.spikes.get(2)).setX(RandomUtil.nextInt(2, this.tileMap.cols - 4) * this.tileMap.tileWidth);
					((AnimatedSprite3)this.spikes.get(2)).setY(-50);
					((AnimatedSprite3)this.spikes.get(2)).limitY = RandomUtil.nextInt(2, this.tileMap.rows - 4) * this.tileMap.tileHeight;
					((AnimatedSprite3)this.spikes.get(2)).active = true;
					((AnimatedSprite3)this.spikes.get(2)).setState((byte)3);
					((AnimatedSprite3)this.spikes.get(3)).setX(RandomUtil.nextInt(2, this.tileMap.cols - 4) * this.tileMap.tileWidth);
					((AnimatedSprite3)this.spikes.get(3)).setY(-100);
					((AnimatedSprite3)this.spikes.get(3)).limitY = RandomUtil.nextInt(2, this.tileMap.rows - 4) * this.tileMap.tileHeight;
					((AnimatedSprite3)this.spikes.get(3)).active = true;
					((AnimatedSprite3)this.spikes.get(3)).setState((byte)3);
					((AnimatedSprite3)this.spikes.get(4)).setX(this.battle.snake.getHead().getX());
					((AnimatedSprite3)this.spikes.get(4)).setY(-200);
					((AnimatedSprite3)this.spikes.get(4)).limitY = this.battle.snake.getHead().getY();
					((AnimatedSprite3)this.spikes.get(4)).active = true;
					((AnimatedSprite3)this.spikes.get(4)).setState((byte)3);
				}
			}
			catch (Exception ex) {}
		}
	}

	/**
	 * Writes every spike, active or not, as one 24-byte record in list order. A null or empty list
	 * writes nothing and leaves record 107 as it was.
	 */
	public void saveSpikes() {
		if (this.spikes != null) {
			byte[] data = null;
			if (this.spikes.size() > 0) {
				int offset = 0;
				// Five spikes take 5 * 24 = 120 bytes.
				data = new byte[this.spikes.size() * 24];
				for (int i = 0; i < this.spikes.size(); ++i) {
					// 24 bytes per spike: x, y, box width, box height, limit y, speed, state, active, frame
					final byte[] record = new byte[24];
					final byte[] xBytes = ByteUtil2.toBytes(((AnimatedSprite3)this.spikes.get(i)).getX());
					System.arraycopy(xBytes, 0, record, 0, 4);
					final byte[] yBytes = ByteUtil2.toBytes(((AnimatedSprite3)this.spikes.get(i)).getY());
					System.arraycopy(yBytes, 0, record, 4, 4);
					final byte[] widthBytes = ByteUtil2.toBytes(((AnimatedSprite3)this.spikes.get(i)).boxWidth);
					System.arraycopy(widthBytes, 0, record, 8, 4);
					final byte[] heightBytes = ByteUtil2.toBytes(((AnimatedSprite3)this.spikes.get(i)).boxHeight);
					System.arraycopy(heightBytes, 0, record, 12, 4);
					final byte[] limitBytes = ByteUtil2.toBytes(((AnimatedSprite3)this.spikes.get(i)).getLimitY());
					System.arraycopy(limitBytes, 0, record, 16, 4);
					// Speed and frame index are cast to one byte each, so values outside -128 to
					// 127 wrap.
					record[20] = (byte)((AnimatedSprite3)this.spikes.get(i)).getSpeed();
					record[21] = ((AnimatedSprite3)this.spikes.get(i)).state;
					if (((AnimatedSprite3)this.spikes.get(i)).active) {
						record[22] = 1;
					}
					else {
						record[22] = 0;
					}
					record[23] = (byte)((AnimatedSprite3)this.spikes.get(i)).frameIndex;
					System.arraycopy(record, 0, data, offset, record.length);
					offset += record.length;
				}
				RecordStore2.writeRecord(RecordIds.store, 107, data);
			}
		}
	}

	/**
	 * Appends one spike per 24-byte record in saved order, so a saved five-spike wave comes back
	 * with its roles in the same indexes. It then deletes record 107 and commits, so a saved wave
	 * is restored only once.
	 */
	public void loadSpikes(final byte[] data) {
		if (this.spikes == null) {
			this.spikes = new ObjectList();
		}
		for (int i = 0; i < data.length; i += 24) {
			final byte[] record = new byte[24];
			System.arraycopy(data, i, record, 0, 24);
			final byte[] xBytes = new byte[4];
			System.arraycopy(record, 0, xBytes, 0, 4);
			final int x = ByteUtil2.toInt(xBytes);
			final byte[] yBytes = new byte[4];
			System.arraycopy(record, 4, yBytes, 0, 4);
			final int y = ByteUtil2.toInt(yBytes);
			final byte[] widthBytes = new byte[4];
			System.arraycopy(record, 8, widthBytes, 0, 4);
			final int boxWidth = ByteUtil2.toInt(widthBytes);
			final byte[] heightBytes = new byte[4];
			System.arraycopy(record, 12, heightBytes, 0, 4);
			final int boxHeight = ByteUtil2.toInt(heightBytes);
			final byte[] limitBytes = new byte[4];
			System.arraycopy(record, 16, limitBytes, 0, 4);
			final int limitY = ByteUtil2.toInt(limitBytes);
			final byte speed = record[20];
			final byte state = record[21];
			// The draw offset is not in the record; every spike is built with a 10x12 offset and, as
			// in spawnSpikes, 5 frames (byte 20 is the speed, which setState below sets anew).
			final AnimatedSprite3 spike = new AnimatedSprite3(this.droppingSpikeImage, x, y, boxWidth, boxHeight, 5, limitY, 10, 12);
			// Only the byte value 1 counts as active; any other value restores an inactive spike.
			if (record[22] == 1) {
				spike.active = true;
			}
			else {
				spike.active = false;
			}
			spike.setState(state);
			// The saved frame is assigned after setState, so it is the final value of frameIndex.
			spike.frameIndex = record[23];
			this.spikes.add(spike);
		}
		RecordStore2.deleteRecord(RecordIds.store, 107);
		RecordStore2.commit(RecordIds.store);
	}

	public void paintWorld(final Graphics graphics) {
		super.paintWorld(graphics);
		// One image per edge: the left and right ones at mid-height, the top and bottom ones at
		// the centre. With rows 16 and tileHeight 16, the mid-height y is (8 - 2) * 16 = 96.
		if (Settings.portrait) {
			if (this.bossImageLeft != null) {
				graphics.drawImage(this.bossImageLeft, TileMap.origin.first, (this.tileMap.rows / 2 - 2) * this.tileMap.tileHeight + TileMap.origin.second, 0);
			}
			if (this.bossImageTop != null) {
				graphics.drawImage(this.bossImageTop, (this.tileMap.cols / 2 - 1) * this.tileMap.tileWidth + TileMap.origin.first, 0 + TileMap.origin.second, 0);
			}
			if (this.bossImageBottom != null) {
				graphics.drawImage(this.bossImageBottom, (this.tileMap.cols / 2 - 1) * this.tileMap.tileWidth + TileMap.origin.first, (this.tileMap.rows - 2) * this.tileMap.tileHeight + TileMap.origin.second, 0);
			}
			if (this.bossImageRight != null) {
				graphics.drawImage(this.bossImageRight, (this.tileMap.cols - 2) * this.tileMap.tileWidth + TileMap.origin.first + 2, (this.tileMap.rows / 2 - 2) * this.tileMap.tileHeight + 4 + TileMap.origin.second, 0);
			}
		}
		else {
			if (this.bossImageLeft != null) {
				graphics.drawImage(this.bossImageLeft, 0 + TileMap.origin.first, (this.tileMap.rows / 2 - 2) * this.tileMap.tileHeight + 4 + TileMap.origin.second, 0);
			}
			if (this.bossImageTop != null) {
				graphics.drawImage(this.bossImageTop, (this.tileMap.cols / 2 - 2) * this.tileMap.tileWidth + TileMap.origin.first, 0 + TileMap.origin.second, 0);
			}
			if (this.bossImageBottom != null) {
				graphics.drawImage(this.bossImageBottom, (this.tileMap.cols / 2 - 2) * this.tileMap.tileWidth + TileMap.origin.first, (this.tileMap.rows - 2) * this.tileMap.tileHeight + TileMap.origin.second + 3, 0);
			}
			if (this.bossImageRight != null) {
				graphics.drawImage(this.bossImageRight, (this.tileMap.cols - 2) * this.tileMap.tileWidth + TileMap.origin.first + 3, (this.tileMap.rows / 2 - 2) * this.tileMap.tileHeight + 4 + TileMap.origin.second, 0);
			}
		}
		// Each spike is drawn, and after any spike in state 3 the battle scene is rendered again
		// on top of it; with several such spikes it is rendered once for each.
		if (this.spikes != null && this.spikes.size() > 0) {
			for (int i = 0; i < this.spikes.size(); ++i) {
				((AnimatedSprite3)this.spikes.get(i)).paint(graphics, TileMap.origin.first, TileMap.origin.second);
				if (((AnimatedSprite3)this.spikes.get(i)).state == 3) {
					this.battle.render(graphics, TileMap.origin.first, TileMap.origin.second);
				}
			}
		}
	}
}
