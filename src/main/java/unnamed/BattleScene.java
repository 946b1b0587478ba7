/*
 * Runs the player's level: each update steps the base controller, ages the score popup, counts
 * down the snake's timer, ends the level or the run, moves the camera and calls onTapped whenever
 * the head sits on a tile. Key codes and pointer taps become queued directions, and tiles reached
 * through onAction and onMoveEnd add coins, bump counters and send command codes to listener.
 * snake is set to null when the run ends, and the input and draw methods check for that. saveState
 * writes the snake, pause flag and counters to two records.
 */
package unnamed;

import com.mg.smsgame.main.Scene;
import com.mg.smsgame.main.Settings;
import javax.microedition.lcdui.Graphics;

public class BattleScene extends LevelController {

	public boolean paused = false;
	public boolean levelDone;
	public boolean ready;
	public EggBeatScene scoreEffect;
	public Scene listener;
	public boolean showPopup = false;
	public String popupText = "";

	private int popupX;
	private int popupY;
	private int popupTimer = 0;

	private boolean fillScreen;
	
	private Camera camera = new Camera();

	/**
	 * Index 0 counts move-end id 23, 1 id 11 (by pendingGrowth), 2 id 12, 3 id 14, 4 id 19 and 5
	 * action tile 7; all seven are saved at four bytes each.
	 */
	public int[] counters = new int[7];

	public BattleScene(Snake player, TileMap map) {
		super(player, map);
		mode = 1;
		this.scoreEffect = new EggBeatScene();

		if (Settings.followCamera) {
			// Centres on the player, then clamps the origin to [screen − map, 0] so nothing past
			// the map edge shows, e.g. screen 240, map 480, edge 400: 120 − 400 = −280, and −280 +
			// 480 < 240, so the origin becomes −240.
			int originX = (Game.screenWidth >> 1) - player.getEdgeX();
			int originY = (Game.screenHeight >> 1)
					- player.getEdgeY();
			TileMap.origin.first = originX > 0 ? 0
					: (originX + TileMap.mapWidth < Game.screenWidth ? Game.screenWidth
							- TileMap.mapWidth : originX);
			TileMap.origin.second = originY > 0 ? 0
					: (originY + TileMap.mapHeight < Game.screenHeight ? Game.screenHeight
							- TileMap.mapHeight : originY);
		}

		if (GameProgress.levelIndex == 7 || GameProgress.levelIndex == 4)
			player.visible = false;
	}

	public void setListener(Scene listener) {
		this.listener = listener;
	}

	public void update(Snake player) {
	
		if (levelDone) {
			listener
					.onCommand(4, 19);
			return;
		}

		if (snake.getSegmentCount() > 0) {
			super.update(player);

			// popupTimer starts at 0, so the text rises 5 px on each of six updates (30 px) and is
			// hidden on the seventh.
			if (popupTimer > 5)
				showPopup = false;
			else {
				popupTimer++;
				this.popupY -= 5;
			}

			// The countdown pauses while growing; reaching growThreshold switches to
			// setStunFrames, and at zero it stops and the frames are reset.
			if (snake.running && !snake.growing) {
				snake.timer--;

				if (snake.timer == snake.growThreshold)
					snake.setStunFrames();
				
				if (snake.timer <= 0) {
					snake.resetFrames();
					snake.timer = 0;
				}
			}

			// With autoRegrow a single remaining segment already ends the run, and the loop below
			// strips the rest so the count is zero.
			if (snake.autoRegrow)
				lethalLength = 1;

			// Unless paused, a segment count at or below lethalLength ends the run. snake becomes
			// null, which the null checks in onDirectionKey, onPointer, render and drawBadges rely on.
			if (!paused && snake.getSegmentCount() <= lethalLength) {
				if (snake.autoRegrow) {
					while (snake.getSegmentCount() > 0)
						snake.removeTail();
				}
				listener.onCommand(4, 20);
				snake = null;
				return;
			}

			if (!this.levelDone) {
				
				if (Settings.followCamera) {
					camera.follow(snake.speed, snake.getHead().getX(), snake.getHead().getY());
				}
					
				// onTapped gets the tile under the snake's centre, e.g. centre (40, 72) with 16 px
				// tiles gives tile (2, 4).
				if (this.snake.getHead().isAligned())
					onTapped(this.snake.getCenterX() / this.map.tileWidth,
							this.snake.getCenterY() / this.map.tileHeight);
			}

		}
	}

	public void onDirectionKey(int command) {
		
		if (paused) return;

		if (snake == null)
			return;
		else {
			int dir = -1;

			// After a turn the key is read against segment 1's state, and one key per state has no
			// entry, leaving dir at −1: 98 in state 0, 99 in 1, 96 in 2, 97 in 3. Otherwise 96→3,
			// 97→2, 98→1, 99→0.
			if (snake.turned) {
				switch (snake.getSegment(1).state) {
					case 0:
						switch (command) {
							case 96:
								dir = 3;
								break;
							case 97:
								dir = 2;
								break;
							case 99:
								dir = 0;
								break;
						}
						break;
					case 1:
						switch (command) {
							case 96:
								dir = 3;
								break;
							case 97:
								dir = 2;
								break;
							case 98:
								dir = 1;
								break;
						}
						break;
					case 2:
						switch (command) {
							case 97:
								dir = 2;
								break;
							case 98:
								dir = 1;
								break;
							case 99:
								dir = 0;
								break;
						}
						break;
					case 3:
						switch (command) {
							case 96:
								dir = 3;
								break;
							case 98:
								dir = 1;
								break;
							case 99:
								dir = 0;
								break;
						}
						break;
				}
				snake.turned = false;
			} else {
				
				/*
				 * Only turns across the current axis of movement are taken.
				 */
				switch (command) {

					case 96:

						if (snake.getHead().state < 2)
							dir = (snake.mode == 3 ? 2
									: 3);
						break;

					case 97:

						if (snake.getHead().state < 2)
							dir = (snake.mode == 3 ? 3
									: 2);
						break;

					case 98:

						if (snake.getHead().state > 1)
							dir = (snake.mode == 3 ? 0
									: 1);
						break;

					case 99:

						if (snake.getHead().state > 1)
							dir = snake.mode == 3 ? 1
									: 0;
						break;
				}

			}

			snake.queueDirection((byte) dir);
		}
	}

	public void onPointer(int mx, int my) {
		
		if (snake == null)
			return;
		
		// The larger axis of the offset from the head picks the key, e.g. dx −30 and dy 10 send
		// 97; equal sizes, including a tap on the head, send nothing.
		int dx = mx - (snake.getHead().getX() + TileMap.origin.first);
		int dy = my - (snake.getHead().getY() + TileMap.origin.second);

		/*
		 * Find main axis
		 */
		if (MathUtil.abs(dx) > MathUtil.abs(dy)) {

			if (dx < 0)
				onDirectionKey(97);
			else
				onDirectionKey(96);

		} else if (MathUtil.abs(dx) < MathUtil.abs(dy)) {

			if (dy < 0)
				onDirectionKey(99);
			else
				onDirectionKey(98);

		}
	}

	public void onAction(int tile, int col, int row) {
		super.onAction(tile, col, row);

		switch (tile) {

			case 6:
				eventManager.handleEvent(
						6, 2, col, row, null, null, true);
			
				listener
						.onCommand(4, 26);
				break;

			case 7:
				// Only the first hit pauses and switches to autoRegrow at speed 5 with a −1
				// direction; every hit finishes the move and counts, and the level ends once no
				// segments remain.
				if (!paused) {
					paused = true;
					snake.autoRegrow = true;
					snake.defaultSpeed = 5;
					snake.setSpeed(5);
					snake.queueDirection((byte) -1);
					listener.onCommand(4, 28);
				}
				snake.finishMove();
				counters[5]++;

				if (snake.getSegmentCount() == 0)
					levelDone = true;
				break;

			case 9:
			case 10:
				camera.setMomentum(10);
				break;
				
			case 16:
				this.scoreEffect.addLives(10);
				listener.onCommand(4,
						10);
				break;
			case 21:
				fillScreen = true;
				listener.onCommand(4,
						15);
				break;
		}
	}

	public void setFlag(boolean flag) {
		snake.autoRegrow = flag;

		if (flag)
			listener.onCommand(4,
					28);
	}

	public void saveState() {
		// Record 102 holds the snake bytes plus one trailing byte, 1 when paused; record 115 holds
		// the seven counters, counter i at byte offset 4i.
		byte[] hostData = snake.toBytes();
		byte[] snakeRecord = new byte[hostData.length + 1];

		System.arraycopy(hostData, 0, snakeRecord, 0, hostData.length);

		snakeRecord[snakeRecord.length - 1] = (byte) (paused ? 1 : 0);

		byte[] counterBytes = new byte[28];

		for (int i = 0; i < 7; i++)
			System.arraycopy(ByteUtil2.toBytes(counters[i]), 0, counterBytes, i << 2, 4);

		RecordStore2.writeRecord(RecordIds.store, 102, snakeRecord);
		RecordStore2.writeRecord(RecordIds.store, 115, counterBytes);

		this.scoreEffect.saveCounters();

	}

	public void render(Graphics g, int x, int y) {
		if (snake == null)
			return;

		super.render(g, x, y);
	}

	public void drawBadges(Graphics g) {
		if (snake == null)
			return;

		// With both badges, the helmet is anchored right and the wings left of the centre so they
		// sit side by side.
		if (snake.growing) {
			if (!snake.shielded)
				scoreEffect.drawHelmet(g, (Game.screenWidth >> 1), Game.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
			else
				scoreEffect.drawHelmet(g, (Game.screenWidth >> 1), Game.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
		}

		if (snake.shielded) {
			if (!snake.growing)
				scoreEffect.drawWings(g, (Game.screenWidth >> 1), Game.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
			else 
				scoreEffect.drawWings(g, (Game.screenWidth >> 1), Game.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		}

	}

	public void drawPopup(Graphics g, int viewX, int viewY) {
		// The position is in map pixels, shifted by the map origin, and the text wraps to screen
		// width.
		if (showPopup)
			TextRenderer.drawLines(
					g,
					TextRenderer.defaultFont,
					TextRenderer.defaultFont.wrap(popupText, Game.screenWidth),
					this.popupX + TileMap.origin.first, this.popupY
							+ TileMap.origin.second, Game.screenWidth, TextRenderer
							.defaultFont.getHeight(), 0);

		if (snake != null)
			snake.paintLife(g, viewX, viewY);

	}

	public void drawFill(Graphics g) {

		if (fillScreen) {
			GraphicsUtil.drawHatch(g, 0xFFFFFF, 0, 0, Game.screenWidth, Game.screenHeight);
		}

	}

	protected void onMoveEnd(int id, int x, int y) {

		switch (id) {

			case 12:
				showPopup = true;
				popupText = "+30";
				popupTimer = 0;
				scoreEffect.addCoins(30);
				counters[2]++;
				// Tile coordinates become map pixels, e.g. tile (3, 5) with 16 px tiles gives (48,
				// 80).
				popupX = x * map.tileWidth;
				popupY = y * map.tileHeight;
				break;

			case 14:
				showPopup = true;
				popupText = "+5";
				popupTimer = 0;
				scoreEffect.addCoins(5);
				counters[3]++;
				popupX = x * map.tileWidth;
				popupY = y * map.tileHeight;
				break;

			case 19:
				popupTimer = 0;
				showPopup = true;
				popupText = "+200";

				scoreEffect.addTimer(200);
				scoreEffect.addCoins(200);
				counters[4]++;
				popupX = x * map.tileWidth;
				popupY = y * map.tileHeight;
				break;

			case 23:
				// Coins and the counter only apply while running, but the popup position still
				// moves.
				if (snake.running) {
					showPopup = true;
					popupText = "+10";
					popupTimer = 0;
					scoreEffect.addCoins(10);
					counters[0]++;
				}
				popupX = x * map.tileWidth;
				popupY = y * map.tileHeight;
				break;

			case 11:
				showPopup = true;

				// pendingGrowth scales the reward, e.g. 3 gives "3x10", 30 coins and adds 3 to
				// counters[1].
				if (snake.pendingGrowth > 1)
					popupText = snake.pendingGrowth + "x" + 10;
				else
					popupText = "+10";
				popupTimer = 0;
				scoreEffect.addCoins(10 * snake.pendingGrowth);
				counters[1] += snake.pendingGrowth;
				popupX = x * map.tileWidth;
				popupY = y * map.tileHeight;

				break;

			case 7:
				showPopup = true;
				popupText = "+50";
				popupTimer = 0;
				scoreEffect.addCoins(50);
				popupX = x * map.tileWidth;
				popupY = y * map.tileHeight;
				break;

			default:
				showPopup = false;
				break;
		}
	}

}
