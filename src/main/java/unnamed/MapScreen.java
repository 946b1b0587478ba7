/*
 * Shows the world map between levels: it paints the main map onto a padded canvas, puts a blinking
 * cursor at the current level's spot, and shows story hints before a small level preview grows
 * open beside the cursor. The constructor calls init, and init calls loadMap before placing the
 * cursor, because loadMap sets the player and target coordinates the cursor uses. After that,
 * update moves the hint and reveal state through the revealing and centerCommandSet flags. paint
 * draws the stage, the clipped preview and any hint overlay, and onCommand ends in either a
 * level-objects dialog or a screen change.
 */
package unnamed;

import com.mg.smsgame.main.BackgroundFactory;
import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.RSMMidlet;
import com.mg.smsgame.main.Scene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapScreen extends BaseScreen implements Scene {
	private Image mapImage;
	private Image pointImage;
	public ObjectList objects;
	/**
	 * Holds one InfoBox per story dialogue of the level; hintIndex selects the one being shown.
	 */
	public ObjectList hints;
	private Stage world;
	/**
	 * Level index captured at init; update compares it with the current index to detect a level
	 * change.
	 */
	private int startLevel;
	private Image levelMap;
	private Image lifeIcon;
	/**
	 * Set by updateTargets when the preview would spill past the right edge, so update slides it
	 * left toward targetX.
	 */
	private boolean clampRight;
	private boolean levelChanged;
	private boolean clampBottom;
	private boolean arrived;
	/**
	 * True while hints are shown; the reveal animation, cursor following and stage updates run
	 * only once it is false.
	 */
	private boolean revealing;
	private boolean centerCommandSet;
	private int hintIndex;
	/**
	 * Grow by 8 per update once revealing ends and serve as the clip size of the preview, so it
	 * opens gradually.
	 */
	private int revealWidth;
	private int revealHeight;
	private String levelTitle;
	public static boolean enabled;
	private int docId;
	private ScreenImage mapLayer;
	private AnimatedSprite5 cursor;
	private int playerX;
	private int playerY;
	private int targetX;
	private int targetY;

	public MapScreen() {
		objects = new ObjectList();
		hints = new ObjectList();
		hintIndex = 0;
		revealWidth = 0;
		revealHeight = 0;
		playerX = 0;
		playerY = 0;
		clampRight = false;
		clampBottom = false;
		targetX = 0;
		targetY = 0;
		docId = 0;
		// Starting with revealing true makes update wait on hints before animating the preview.
		Game.mapShown = true;
		revealing = true;
		arrived = true;

		setCommandHandler(this);
		docId = RecordIds.getStoreId();
		init();
		LogScreen.log(new StringBuffer("=====map doc lisence======== ").append(docId).toString());
	}

	public void pause() {
		SoundManager.getInstance().pauseMusic();
	}

	public void resume() {
		SoundManager.getInstance().resumeMusic();
	}

	public void init() {
		setListener(null);
		loadMap();

		startLevel = GameProgress.levelIndex;

		mapLayer = new ScreenImage(mapImage);

		world = new Stage();

		pointImage = ImageLoader.load("/map/point");

		cursor = new AnimatedSprite5(pointImage, 2, 1);
		cursor.setFrameMap(new byte[] { 0, 1 });
		cursor.setFrameDelay(4);
		// playerX and playerY carry a +5 from loadMap, so the cursor lands on the level position
		// plus the 40-pixel canvas margin: a position of (100,60) gives player (145,105) and
		// cursor (140,100).
		cursor.setPosition(playerX - 5, playerY - 5);

		world.setViewport(mapLayer);
		world.addSprite(cursor);
		loadHints();

		// With no hints the reveal starts on the first update.
		if (hints.size() == 0) {
			revealing = false;
		}

		setRightCommand(new MenuCommand("Menu", 1));

		RSMMidlet.playTrack("map", -1, 162162);

		// Shows level and step 1-based: levelIndex 2 and stepIndex 0 give "cảnh  3-1".
		levelTitle = new StringBuffer("cảnh  ").append(GameProgress.levelIndex + 1).append("-").append(GameProgress.stepIndex + 1).toString();
	}

	public void loadMap() {
		Image mainMapImage = ImageLoader.load("/map/mainmap");

		int width;
		// The canvas is the main map plus a 40-pixel margin, but never smaller than the screen: a
		// 300-wide map on a 240-wide screen gives 340.
		if (Game.screenWidth >= mainMapImage.getWidth() + 40) {
			width = Game.screenWidth;
		} else {
			width = mainMapImage.getWidth() + 40;
		}

		int height;
		if (Game.screenHeight >= mainMapImage.getHeight() + 40) {
			height = Game.screenHeight;
		} else {
			height = mainMapImage.getHeight() + 40;
		}

		mapImage = Image.createImage(width, height);

		Graphics g = mapImage.getGraphics();
		g.setColor(-4142856);
		g.fillRect(0, 0, width, height);
		// Drawn at (40,40), which is why every level position gets +40 below.
		g.drawImage(mainMapImage, 40, 40, 0);

		// Level 9 reuses the map8 preview image.
		String mapName = "/map/map" + (GameProgress.levelIndex == 9 ? 8 : (int) GameProgress.levelIndex);
		levelMap = ImageLoader.load(mapName);

		lifeIcon = ImageLoader.load("/images/objects/life");

		playerX = GameScript.positions[GameProgress.levelIndex][0].first + 40 + 5;
		playerY = GameScript.positions[GameProgress.levelIndex][0].second + 40 + 5;

		updateTargets();
	}

	public void updateTargets() {
		// If a preview drawn at playerX would pass the right edge, the target is one preview width
		// to the left. For playerX 200, width 60 and screen 240, 260 > 240 gives a target of 140.
		// Stepping by 8 then stops at 136.
		if (playerX + levelMap.getWidth() > Game.screenWidth) {
			clampRight = true;
			targetX = playerX - levelMap.getWidth();
		} else {
			clampRight = false;
			targetX = playerX + levelMap.getWidth();
		}

		// Same rule vertically, but 17 pixels at the bottom of the screen are kept clear.
		if (playerY + levelMap.getHeight() > Game.screenHeight - 17) {
			clampBottom = true;
			targetY = playerY - levelMap.getHeight();
		} else {
			clampBottom = false;
			targetY = playerY + levelMap.getHeight();
		}
	}

	public void loadHints() {
		hintIndex = 0;

		// Hints exist only on a level's first step; later steps skip straight to the reveal.
		if (GameProgress.stepIndex == 0) {
			byte levelIdx = GameProgress.levelIndex;

			if (GameScript.storyDialogues[levelIdx].length > 0) {
				for (int i = 0; i < GameScript.storyDialogues[levelIdx].length; i++) {
					String[] lines = GameScript.storyDialogues[levelIdx][i];
					InfoBox box = new InfoBox(lines);
					hints.add(box);
				}
			}
		} else {
			revealing = false;
		}
	}

	public void paint(Graphics g) {
		world.paint(g);

		GraphicsUtil.saveClip(g, GraphicsUtil.clipBuffer);
		// Subtracting the view origin turns map coordinates into screen coordinates, and the clip
		// exposes only the part of the preview revealed so far.
		g.setClip(playerX - mapLayer.getView().x, playerY - mapLayer.getView().y, revealWidth, revealHeight);
		g.drawImage(levelMap, playerX - mapLayer.getView().x, playerY - mapLayer.getView().y, 0);
		g.setColor(0);
		// Two rectangles one pixel apart give a two-pixel border around the revealed area.
		g.drawRect(playerX + 1 - mapLayer.getView().x, playerY + 1 - mapLayer.getView().y, revealWidth - 2, revealHeight - 3);
		g.drawRect(playerX - mapLayer.getView().x, playerY - mapLayer.getView().y, revealWidth - 2, revealHeight - 3);
		GraphicsUtil.restoreClip(g, GraphicsUtil.clipBuffer);

		// Centres the title horizontally under the preview's current revealed width.
		TextRenderer.defaultFont.drawString(g, levelTitle,
				playerX - mapLayer.getView().x + (revealWidth - TextRenderer.defaultFont.stringWidth(levelTitle)) / 2,
				playerY + revealHeight - mapLayer.getView().y, 0);
		g.drawImage(lifeIcon, 0, 0, 0);

		TextRenderer.defaultFont.drawString(g, new StringBuffer(" ").append(docId).toString(), lifeIcon.getWidth(), 0, 0);

		// Drawn last with a full-screen clip so the hatched overlay and hint box cover everything
		// else.
		if (revealing && hints.size() > 0) {
			GraphicsUtil.saveClip(g, GraphicsUtil.clipBuffer);
			g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			GraphicsUtil.drawHatch(g, 0xffffff, 0, 0, Game.screenWidth, Game.screenHeight);
			((InfoBox) hints.get(hintIndex)).draw(g);
			GraphicsUtil.restoreClip(g, GraphicsUtil.clipBuffer);
		}
	}

	public void update() {
		// centerCommandSet makes each centre command get set once instead of every frame.
		if (revealing) {
			if (!centerCommandSet) {
				setCenterCommand(new MenuCommand("T.Tục", 2));
				centerCommandSet = true;
			}
		} else {
			// animate reveal of small map
			if (revealWidth < levelMap.getWidth()) {
				revealWidth += 8;
			}

			if (revealHeight < levelMap.getHeight()) {
				revealHeight += 8;
			}

			// move towards the target position if needed
			if (clampRight && playerX > targetX) {
				playerX -= 8;
			}

			if (clampBottom && playerY > targetY) {
				playerY -= 8;
			}

			// detect level change
			if (startLevel == GameProgress.levelIndex) {
				levelChanged = false;
			} else {
				levelChanged = true;
			}

			// Xu li nut enter, tiep tuc game
			if (!levelChanged) {
				if (!centerCommandSet) {
					setCenterCommand(new MenuCommand("Chọn", 0));
					centerCommandSet = true;
				}
			} else {
				// On a level change the centre command is cleared every frame and the reveal
				// branch stays active.
				setCenterCommand(null);
				centerCommandSet = false;
				revealing = false;
			}

			// Scrolls the map view to keep the cursor visible before the stage advances.
			mapLayer.follow(cursor);

			world.update();
		}
	}

	/**
	 * Actions 0–2 come from this screen's own commands (Chọn, Menu, T.Tục), action 3 from the
	 * level-objects dialog's Đóng, and 4 and 5 from other dialogs sharing this handler.
	 */
	public void onCommand(int type, int action) {
		switch (action) {
		case 0: // start the selected level
			GameProgress.recalcTotalIndex();
			showLevelObjects();
			break;
		case 1: // back to main menu
			DialogManager.getInstance().changeScreen(5, 2, true);
			break;
		case 2: // next hint
			// hintIndex stays within hints; after the last hint the reveal starts, and clearing
			// centerCommandSet lets update install the next command.
			if (hintIndex < hints.size() - 1) {
				++hintIndex;
			} else {
				revealing = false;
				centerCommandSet = false;
			}
			break;
		case 3: // close hint dialog
			SoundManager.getInstance().stopMusic();
			DialogManager.getInstance().close();
			DialogManager.getInstance().changeScreen(5, 4, false);
			break;
		case 4: // reset progress and go back to the menu
			GameProgress.reset();
			DialogManager.getInstance().close();
			DialogManager.getInstance().changeScreen(5, 2, true);
			break;
		case 5: // cancel dialog and stay
			DialogManager.getInstance().close();
			break;
		}
	}

	/**
	 * Picks the hint text for the current level and step and builds the sprites shown for it. Only
	 * certain level/step pairs add sprites, and each empty catch keeps any sprites already added.
	 * Both paths end at changeScreen(5, 4, false): directly, or through the dialog's Đóng, which
	 * sends action 3.
	 */
	private void showLevelObjects() {
		String hintText = "";
		// Levels past the hint table keep the empty text, which sends them straight to the screen
		// change.
		if (GameProgress.levelIndex < GameScript.hintTexts.length) {
			hintText = GameScript.hintTexts[GameProgress.levelIndex][GameProgress.stepIndex];
		}

		ObjectList objs = new ObjectList();

		switch (GameProgress.levelIndex) {
		case 0:
			switch (GameProgress.stepIndex) {
			case 0:
				try {
					objs.add(new Sprite2(ImageLoader.load("/images/objects/sleaf")));
					objs.add(new Sprite2(ImageLoader.load("/images/objects/apple")));
					objs.add(new Sprite2(ImageLoader.load("/images/objects/gate")));
				} catch (Exception ex) {
				}
				break;
			case 1:
				try {
					objs.add(new Sprite2(ImageLoader.load("/images/objects/mushroom")));
					objs.add(new AnimatedSprite5(ImageLoader.load("/images/objects/egg"), 5, 1, 0, 0));
					objs.add(new AnimatedSprite5(ImageLoader.load("/images/objects/coin"), 4, 1, 0, 0));
				} catch (Exception ex) {
				}
				break;
			case 2:
				try {
					objs.add(new Sprite2(ImageLoader.load("/images/objects/bananas")));
					objs.add(new Sprite2(ImageLoader.load("/images/objects/bigleaf")));
				} catch (Exception ex) {
				}
				break;
			case 3:
				try {
					objs.add(new Sprite2(ImageLoader.load("/images/objects/apple")));
				} catch (Exception ex) {
				}
				break;
			}
			break;
		case 1:
			switch (GameProgress.stepIndex) {
			case 0:
				try {
					objs.add(new AnimatedSprite5(ImageLoader.load("/images/telegate"), 4, 1, 0, 0));
				} catch (Exception ex) {
				}
				break;
			case 2:
				try {
					objs.add(new AnimatedSprite5(ImageLoader.load("/images/objects/spike"), 3, 1, 2, 0));
					objs.add(new AnimatedSprite5(ImageLoader.load("/images/objects/spike"), 3, 1, 0, 0));
				} catch (Exception ex) {
				}
				break;
			}
			break;
		case 2:
			switch (GameProgress.stepIndex) {
			case 2:
				try {
					objs.add(new AnimatedSprite5(ImageLoader.load("/images/objects/thunder"), 4, 1, 0, 0));
					objs.add(new AnimatedSprite5(ImageLoader.load("/images/stone/stone4"), 2, 1, 0, 0));
				} catch (Exception ex) {
				}
				break;
			case 3:
				try {
					objs.add(new AnimatedSprite5(ImageLoader.load("/images/objects/tornado"), 3, 1, 0, 0));
					objs.add(new Sprite2(ImageLoader.load("/images/beategg/helmet0")));
				} catch (Exception ex) {
				}
				break;
			case 4:
				try {
					objs.add(new AnimatedSprite5(ImageLoader.load("/images/objects/sandtrap"), 4, 1, 1, 0));
				} catch (Exception ex) {
				}
				break;
			}
			break;
		}

		if (objs.size() > 0 && hintText != "") {
			Dialog d = Dialog.create("Chú ý", hintText,
					null, objs, null, new MenuCommand("Đóng", 3));
			// set custom background
			Image corner = ImageLoader.load("/images/corner1");
			Image line = ImageLoader.load("/images/linewidth");
			Image line2 = ImageLoader.load("/images/linelenght");
			Image bg = BackgroundFactory.create(corner, line, line2, null, 0, 0, Game.screenWidth, Game.screenHeight, 0xffebb8);
			d.setBackground(new ImageDrawable(bg, 0, 0, 0));
			// Routing the dialog's commands here lets action 3 close it and move on.
			d.setCommandHandler(this);
			d.setListener(null);
			DialogManager.getInstance().show(d, false);
		} else {
			DialogManager.getInstance().changeScreen(5, 4, false);
		}
	}

	public void onKeyPressed(int keyCode) {
		if (!revealing) {
			IntPair target = GameScript.positions[startLevel][0];

			if (cursor.getX() == target.first && cursor.getY() == target.second) {
				arrived = true;
			}

			if (!arrived) {
				return;
			}
		}
	}
}
