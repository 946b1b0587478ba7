/*
 * A tutorial screen that runs a guided round of the game on the guide map, with panels shown
 * between play phases. The constructor puts the player on the map, wraps it in a BattleScene that
 * reports back to this screen, and shares one sprite list with the map objects. The stage field
 * drives both paint and update: panel stages wait for their OK command, and stage 3 is the only
 * stage in which update advances the game. In stage 3 the player is frozen at each target tile
 * until the expected key is pressed, and a wrong key opens a notice panel. Once the walk is over,
 * play is free: reaching 10 segments opens a gate, and dropping to 2 segments or fewer offers a
 * retry dialog.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.Scene;
import com.mg.smsgame.main.Settings;

public class TutorialScreen extends BaseScreen implements Scene{
	/**
	 * 0 is controls help, 1 leaf tips, 2 apple tips, 3 play, 4 warning and 5 wrong-key notice; the
	 * value only changes through setStage.
	 */
	private byte stage = 0;
	private TileMap map;
	private BattleScene snake;
	private MapObjects hintLayer;
	/**
	 * In stage 3 with waitingForKey false, true freezes the game and blinks the two hint arrows;
	 * command 3 clears it, and so does any key once the walk is over.
	 */
	private boolean guideActive = false;
	private String[] panelLines = null;
	private Image panelImage;
	private Image arrowImage;
	private Image pointerImage;
	/**
	 * This same list is handed to hintLayer and to the snake's sprites field, so segments and map
	 * objects are painted and sorted together.
	 */
	private SpriteManager itemList = new SpriteManager();
	private int panelWidth,panelHeight;
	/**
	 * stepKeys[i] is the only key accepted at step i, and stepTransforms[i] is the drawRegion
	 * transform for that step's arrow. The two arrays must stay parallel.
	 */
	private int[] stepKeys = {96,99,96,98,97};
	private int[] stepTransforms = {3,5,3,6,0};
	/**
	 * Counts accepted keys, from 0 to 5 during the walk; stage 1 sets it to 10, so every later
	 * stepIndex <= 5 check fails.
	 */
	private int stepIndex = 0;
	/**
	 * True while play is frozen until stepKeys[stepIndex] is pressed; it is set when the head
	 * reaches currentTarget and cleared by the right key.
	 */
	private boolean waitingForKey = true;
	/**
	 * Tile column and row the head must reach; the six targets bracket the five keys, and reaching
	 * the last one ends the walk.
	 */
	private IntPair[] stepTargets = {
		new IntPair(4,6),
		new IntPair(7,6),
		new IntPair(7,3),
		new IntPair(9,3),
		new IntPair(9,14),
		new IntPair(6,14)
	};
	private IntPair currentTarget;

	/**
	 * Pixel positions relative to the map origin, computed in stage 4 from the head's tile.
	 */
	private IntPair[] hintTargets = new IntPair[2];
	private int[] hintTransforms = new int[2];
	private boolean extraSpawned = false;
	private boolean warningShown = false;

	/**
	 * Sampled before each tick, so a segment loss during the tick is detected in the same update.
	 */
	private int lastLength = 0;
	/**
	 * Alternates between 5 and -5 to bob the pointers vertically.
	 */
	private int bobOffset = 5;
	private int frameCounter = 0;

	/**
	 * Selects which pointerPositions get a pointer; as progress is made, the single true flag
	 * moves from 0 to 1, then 2, then 3.
	 */
	private boolean[] highlighted = {true,false,false,false};
	private IntPair[] pointerPositions = {
		new IntPair(105,35),
		new IntPair(133,105),
		new IntPair(91,189),
		new IntPair(70,28)
	};
	private Image bottomIcon;
	private boolean blink = true;

	public TutorialScreen()
	{
		super();
		setCommandHandler(this);
		setBlocking(false);
		setListener((ScreenListener) null);
		arrowImage = ImageLoader.load("/images/dir");
		map = new TileMap("/map/guide","/images/0");
		pointerImage = ImageLoader.load("/images/pointer");
		// Portrait layouts override all six targets and the first three pointer positions.
		if(Settings.portrait)
		{
			stepTargets[0] = new IntPair(6,5);
			stepTargets[1] = new IntPair(9,5);
			stepTargets[2] = new IntPair(9,3);
			stepTargets[3] = new IntPair(13,3);
			stepTargets[4] = new IntPair(13,10);
			stepTargets[5] = new IntPair(10,10);
			pointerPositions[0] = new IntPair(133,35);
			pointerPositions[1] = new IntPair(189,77);
			pointerPositions[2] = new IntPair(147,133);
		}
		// the player starts on the first tile marked 8
		Snake starter = null;
		boolean found = false;
		int y = 0;
		while (y < map.rows) {
			for (int x = 0; x < map.cols; x++) {
				if (map.tiles[y][x] == 8) {
					// The coordinates are in pixels, e.g. column 4 with tileWidth 16 gives x 64;
					// the sprite starts with length 3 and direction 3.
					if (ModeSelectScreen.mode == 0) {
						starter = new PlayerOneSprite(x * map.tileWidth, y * map.tileHeight, 3, (byte) 3);
					} else {
						starter = new PlayerTwoSprite(x * map.tileWidth, y * map.tileHeight, 3, (byte) 3);
					}
					found = true;
					break;
				}

			}
			if (found) {
				break;
			}
			y++;
		}
		snake = new BattleScene(starter,map);
		snake.setMode(1);
		snake.setListener(this);
		snake.snake.ready = false;
		hintLayer = new MapObjects(map,false,itemList);
		snake.setEventManager(hintLayer);
		snake.snake.sprites = itemList;
		// Segments are added from the last index down to 0 so they share itemList with the map
		// objects.
		for (int s = snake.snake.getSegmentCount() - 1; s >= 0; s--) {
			itemList.add(snake.snake.getSegment(s));
		}
		// Builds the first panel image; paint reads panelImage in stage 0, so this must run before
		// the first paint.
		setStage((byte) 0);
		currentTarget = stepTargets[stepIndex];
		bottomIcon = ImageLoader.load("/images/iconb"+ModeSelectScreen.mode);
	}
	@Override
	public void paint(Graphics g) {
		try {
			// Drawn bottom to top: map, travellers, sprites, scene, pointers, HUD, then the stage
			// overlay. Any exception only prints, which leaves the frame partly drawn.
			map.drawMap(g);
			if(hintLayer!=null)
			{
				hintLayer.paintTravellers(g);
			}
			itemList.paintAll(g);
			snake.render(g,TileMap.origin.first,TileMap.origin.second);
			for(int i=0;i<highlighted.length;i++)
			{
				if(highlighted[i])
				{
					g.drawImage(pointerImage,pointerPositions[i].first+TileMap.origin.first,pointerPositions[i].second+bobOffset+TileMap.origin.second,Graphics.HCENTER|Graphics.BOTTOM);
				}
			}
			drawHud(g);
			switch(stage)
			{
			case 0:
			{
				// Centres the panel, e.g. screenWidth 240 and panel width 165 give x 37.
				int x = (screenWidth - panelImage.getWidth()) >> 1;
				int y = (screenHeight - panelImage.getHeight()) >> 1;
				g.drawImage(panelImage,x,y,0);
				TextRenderer.defaultFont.drawString(g, GameScript.controlHelp[0],screenWidth >> 1,y+7,Graphics.HCENTER);
				TextRenderer.drawLines(g, TextRenderer.getFont(0xff000000), panelLines, x, y+20, panelWidth, panelHeight, Graphics.HCENTER);
			}
				break;
			case 1:
			{
				int x = (screenWidth - panelImage.getWidth()) >> 1;
				int y = (screenHeight - panelImage.getHeight()) >> 1;
				g.drawImage(panelImage,x,y,0);
				TextRenderer.defaultFont.drawString(g, GameScript.leafTips[0],screenWidth >> 1,y+47,Graphics.HCENTER);
				TextRenderer.drawLines(g, TextRenderer.getFont(0xff000000), panelLines, x, y+60, panelWidth, panelHeight, Graphics.HCENTER);
				// copyArea below reads the screen's top-left 50x50; if the panel covers that
				// corner, the HUD is redrawn first so the copied block shows the HUD and not the
				// panel.
				if(x<50&&y<50)
				{
					drawHud(g);
				}
				// copy the HUD corner into the panel
				g.copyArea(0, 0, 50, 50, x+panelImage.getWidth()/2,y+7,Graphics.TOP|Graphics.HCENTER);
			}
				break;
			case 2:
			{
				int x = (screenWidth - panelImage.getWidth()) >> 1;
				int y = (screenHeight - panelImage.getHeight()) >> 1;
				g.drawImage(panelImage,x,y,0);
				TextRenderer.defaultFont.drawString(g, GameScript.appleTips[0],screenWidth >> 1,y+7,Graphics.HCENTER);
				TextRenderer.drawLines(g, TextRenderer.getFont(0xff000000), panelLines, x, y+10, panelWidth, panelHeight, Graphics.HCENTER);
			}
				break;
			case 3:
			{
				if(waitingForKey)
				{
					// From the target tile's corner plus (2,1), the arrow moves 17 px right for
					// transform 3, 17 px up for 5, 14 px down for 6 and 17 px left for any other
					// value.
					int offsetX = 0;
		            int offsetY = 0;
		            if(stepTransforms[stepIndex]==3)
		            {
		            	offsetX = 17;
		            }
		            else if(stepTransforms[stepIndex]==5)
		            {
		            	offsetY = -17;
		            }
		            else if(stepTransforms[stepIndex]==6)
		            {
		            	offsetY = 14;
		            }
		            else
		            {
		            	offsetX = -17;
		            }
		            // blink flips every update while frozen, so the arrow shows on every other
		            // frame.
		            if(blink)
		            	g.drawRegion(arrowImage,0,0,11,11,stepTransforms[stepIndex],currentTarget.first*map.tileWidth+TileMap.origin.first+2+offsetX,currentTarget.second*map.tileHeight+TileMap.origin.second+1+offsetY,0);
				}
				else
				{
					if(guideActive&&blink)
					{
						for(int i=0;i<hintTargets.length;i++)
						{
							g.drawRegion(arrowImage,0,0,11,11,hintTransforms[i],hintTargets[i].first+TileMap.origin.first,hintTargets[i].second+TileMap.origin.second,0);
						}
					}
				}
			}
				break;
			case 4:
			{
				int x = (screenWidth - panelImage.getWidth()) >> 1;
				int y = (screenHeight - panelImage.getHeight()) >> 1;
				g.drawImage(panelImage,x,y,0);
				TextRenderer.defaultFont.drawString(g, GameScript.warningMessages[0],screenWidth >> 1,y+7,Graphics.HCENTER);
				TextRenderer.drawLines(g, TextRenderer.getFont(0xff000000), panelLines, x, y+20, panelWidth, panelHeight, Graphics.HCENTER);
			}
				break;
			case 5:
			{
				int x = (screenWidth-panelImage.getWidth())>>1;
				int y = (screenHeight - panelImage.getHeight())>>1;
				g.drawImage(panelImage,x,y,0);
				TextRenderer.defaultFont.drawString(g, GameScript.appleTips[0],screenWidth >> 1,y+7,Graphics.HCENTER);
				TextRenderer.drawLines(g, TextRenderer.getFont(0xff000000), panelLines, x, y+10, panelWidth, panelHeight, Graphics.HCENTER);
			}
				break;				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void drawHud(Graphics g)
	{
		g.drawImage(bottomIcon,0,0,0);
		// Shows the current segment count against 10, the same count that opens the gate in
		// update.
		TextRenderer.defaultFont.drawString(g,String.valueOf(snake.snake.getSegmentCount())+"/"+10, 13,0,0);
	}
	@Override
	public void update() {
		try {
			frameCounter++;
			// frameCounter reaches 4 on every fourth update, which then flips bobOffset.
			if (frameCounter > 3) {
				frameCounter = 0;
				bobOffset = bobOffset * -1;
			}
			switch(stage)
			{
			// Only stage 3 moves the game; in the panel stages only the bob counter runs.
			case 3:
			{
				// While frozen, the only work done is toggling blink; the game and the checks
				// below are skipped.
				if(guideActive||waitingForKey) {
					if(waitingForKey)
					{
						blink=!blink;
					}
					else
					{
						if(guideActive)
						{
							blink=!blink;
						}
					}
				} else {
					lastLength = snake.snake.getSegmentCount();
					// At 2 segments or fewer a retry dialog opens, with Yes sending command 2 and
					// No sending command 4; the return skips the rest of the tick.
					if(snake.snake.getSegmentCount()<=2&&(!snake.paused))
					{
						ConfirmDialog dialog = DialogManager.createDialog("Ch\u00fa \u00fd", "B\u1ea1n \u0111\u00e3 kh\u00f4ng l\u00e0m theo ch\u1ec9 d\u1eabn! b\u1ea1n \u0111\u00e3 ch\u1ebft. b\u1ea1n c\u00f3 mu\u1ed1n th\u1eed l\u1ea1i kh\u00f4ng?", "Có", 2, "Không", 4,1);
						dialog.setCommandHandler(this);
						DialogManager.getInstance().show(dialog, false);
						return;
					}
					// Map objects are updated against the snake before the scene update and tick.
					hintLayer.updateObjects(snake.snake, null);
					snake.update(null);
					if (!snake.paused) {
						// The first time the snake is seen running, the pointer moves from
						// position 1 to position 2.
						if(highlighted[1]&&snake.snake.running)
						{
							highlighted[1]=false;
							highlighted[2]=true;
						}
						snake.onTick();
					} else {
						// A finished level stops the checks below for this update.
						if (snake.levelDone) {
							return;
						}
					}
					// The warning panel is shown only for the first loss, because warningShown is
					// never reset.
					if (!snake.paused && snake.snake.getSegmentCount() < lastLength && !warningShown) {
						setStage((byte) 4);
						warningShown=true;
					}
					// Targets are tested only when the head is aligned to a tile, e.g. edgeX 112
					// with tileWidth 16 gives column 7.
					if (stepIndex <= 5 && snake.snake.getHead().isAligned()) {
						int col = snake.snake.getEdgeX() / map.tileWidth;
						int row = snake.snake.getEdgeY() / map.tileHeight;
						for(int i=0;i<stepTargets.length;i++)
						{
							if (currentTarget.first == col && currentTarget.second == row) {
								waitingForKey = true;
								blink = true;
								// After the second key the first pointer is replaced by the
								// second.
								if(stepIndex==2)
								{
									highlighted[0]=false;
									highlighted[1]=true;
								}
								// After the fourth key the apple panel appears, and its OK returns
								// to stage 3 still waiting for the fifth key. Reaching the last
								// target switches to stage 1, which ends the walk.
								if (stepIndex == 4) {
									setStage((byte) 2);
									return;
								}
								if (stepIndex >= 5) {
									setStage((byte) 1);
								}
								return;
							}
						}
					}
					// extraSpawned makes the gate and the pointer 2 to 3 swap happen only once.
					if(!extraSpawned&&snake.snake.getSegmentCount()>=10)
					{
						hintLayer.createGate(5, 2);
						extraSpawned=true;
						highlighted[3]=true;
						highlighted[2]=false;
					}
					if(snake.snake.getHead().isAtStart())
					{
						itemList.sortSprites();
					}
				}
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setStage(byte value) {
		// All three soft commands are cleared first, so each stage shows only the commands it
		// installs.
		setLeftCommand(null);
		setCenterCommand(null);
		setRightCommand(null);
		stage = value;
		switch (stage) {
		case 0:
			// Every panel is 165 px wide when the screen is wider than 128 px, otherwise 128 px,
			// and text wraps to the width less 14. For example, 3 lines of a 12 px font give a
			// height of 10+36+20 = 66.
			panelWidth = (Game.screenWidth > 128 ? 165 : 128);
			panelLines = TextRenderer.getFont(0xff000000).wrap(GameScript.controlHelp[1],panelWidth-14);
			panelHeight = 10+panelLines.length*TextRenderer.getFont(0xff000000).getHeight()+20;
			panelImage = ScorePanel.createPanelImage(panelWidth, panelHeight);
			// OK sends command 5, which returns to stage 3.
			setCenterCommand(new MenuCommand("OK",5));
			break;
		case 1: {
			panelWidth = (Game.screenWidth > 128 ? 165 : 128);
			panelLines = TextRenderer.getFont(0xff000000).wrap(GameScript.leafTips[1],panelWidth-14);
			// The extra 40 px leaves room for the HUD block that paint copies into this panel.
			panelHeight = 10+panelLines.length*TextRenderer.getFont(0xff000000).getHeight()+20+40;
			panelImage = ScorePanel.createPanelImage(panelWidth, panelHeight);
			setCenterCommand(new MenuCommand("OK",5));
			// Leaving the walk: clearing waitingForKey and setting stepIndex to 10 make
			// onKeyPressed steer freely from now on.
			waitingForKey=false;
			highlighted[2]=false;
			stepIndex=10;
			break;
		}
		case 2:
			panelWidth = (Game.screenWidth > 128 ? 165 : 128);
			panelLines = TextRenderer.getFont(0xff000000).wrap(GameScript.appleTips[1],panelWidth-14);
			panelHeight = 10+panelLines.length*TextRenderer.getFont(0xff000000).getHeight()+10;
			panelImage = ScorePanel.createPanelImage(panelWidth, panelHeight);
			setCenterCommand(new MenuCommand("OK",5));
			break;
		case 3:
			// The only command during play sends 1, which asks whether to skip the tutorial.
			setLeftCommand(new MenuCommand("Bỏ qua",1));
			break;
		case 4:
		{
			panelWidth = (Game.screenWidth > 128 ? 165: 128);
			panelLines =TextRenderer.getFont(0xff000000).wrap(GameScript.warningMessages[1], panelWidth-14);
			panelHeight = 10 + panelLines.length*TextRenderer.getFont(0xff000000).getHeight()+20;
			panelImage = ScorePanel.createPanelImage(panelWidth, panelHeight);
			// Setting guideActive means that after OK the game stays frozen, with hint arrows
			// blinking, until guideActive is cleared.
			guideActive=true;
			MovingSprite head = snake.snake.getHead();
			int col = head.getCenterX()/map.tileWidth;
			int row = head.getCenterY()/map.tileHeight;
			// States 0 and 1 put the arrows on the tiles left and right of the head, states 2 and
			// 3 above and below. For example, column 5 with 16 px tiles gives x 100 and x 61.
			switch(head.state)
			{
			case 0:
			case 1:
				hintTargets[0] = new IntPair((col+1)*map.tileWidth+4,row*map.tileHeight+2);
				hintTargets[1] = new IntPair((col-1)*map.tileWidth-3,row*map.tileHeight+2);
				hintTransforms[0] = 3;
				hintTransforms[1]=0;
				break;
			case 2:
			case 3:
				hintTargets[0]=new IntPair(col*map.tileWidth+1,(row+1)*map.tileHeight+2);
				hintTargets[1]=new IntPair(col*map.tileWidth+1,(row-1)*map.tileHeight-3);
				hintTransforms[0]=6;
				hintTransforms[1]=5;
				break;
			}
			setCenterCommand(new MenuCommand("OK",5));
			break;
		}
		case 5:
			panelWidth = (Game.screenWidth > 128 ? 165 : 128);
			panelLines = TextRenderer.getFont(0xff000000).wrap("vui l\u00f2ng l\u00e0m theo h\u01b0\u1edbng d\u1eabn!",panelWidth-14);
			panelHeight = 10+panelLines.length*TextRenderer.getFont(0xff000000).getHeight()+20;
			panelImage = ScorePanel.createPanelImage(panelWidth, panelHeight);
			setCenterCommand(new MenuCommand("OK",5));
			break;
		}
	}
	@Override
	public void onCommand(int menuId, int commandId) {
		// Command 5 is the panels' OK, 1 asks to skip (Yes sends 4, No sends 3), 4 and 2 close the
		// dialog and change screen, and 19 shows the completion dialog, whose button sends 4.
		switch(commandId)
		{
		case 0:
			guideActive = true;
			setLeftCommand(null);
			setCenterCommand(new MenuCommand("Tiếp tục",3));
			break;
		case 1:
		{
			ConfirmDialog dialog = DialogManager.createDialog("Ch\u00fa \u00fd", "b\u1ea1n c\u00f3 ch\u1eafc l\u00e0 kh\u00f4ng c\u1ea7n ti\u1ebfp t\u1ee5c h\u01b0\u1edbng d\u1eabn n\u1eefa kh\u00f4ng?", "Có", 4, "Không", 3,1);
			dialog.setCommandHandler(this);
			DialogManager.getInstance().show(dialog, false);
			break;
		}
		case 3:
			DialogManager.getInstance().close();
			// Command 3 is also No in the skip dialog, so declining the skip still unfreezes any
			// hint pause.
			guideActive = false;
			break;
		case 4:
			DialogManager.getInstance().close();
			DialogManager.getInstance().changeScreen(12,5,true);
			break;
		case 2:
			DialogManager.getInstance().changeScreen(12,12,true);
			DialogManager.getInstance().close();
			break;
		case 19:
		{
			ConfirmDialog dialog = DialogManager.createDialog("Ch\u00fa \u00fd", "B\u1ea1n \u0111\u00e3 ho\u00e0n t\u1ea5t h\u01b0\u1edbng d\u1eabn. n\u00e0o b\u1eaft \u0111\u1ea7u ch\u01a1i nha!", "Bắt đầu", 4, 1);
			dialog.setCommandHandler(this);
			DialogManager.getInstance().show(dialog, false);
			break;
		}
		case 5:
			setStage((byte) 3);
			break;
		}
	}
	@Override
	public void onKeyPressed(int keyCode) {
		// Keys are ignored while a panel stage is showing.
		if(stage!=3)
			return;
		// After the walk, any key clears the hint freeze and is passed straight to the scene as a
		// direction.
		if(stepIndex>5)
		{
			if(guideActive)
			{
				guideActive=false;
			}
			snake.onDirectionKey(keyCode);
		}
		else
		{
			// During the walk, keys count only while frozen at a target, and keys pressed between
			// targets are dropped. The right key steers and unfreezes; a wrong key opens the stage
			// 5 notice, whose OK returns here still waiting.
			if(waitingForKey) {
			if (keyCode == stepKeys[stepIndex]) {
				snake.onDirectionKey(keyCode);
				stepIndex++;
				waitingForKey = false;
				// After the fifth key stepIndex is 5, so the last target becomes current.
				if (stepIndex <= 5) {
					currentTarget = stepTargets[stepIndex];
				}
			}
			else
			{
				setStage((byte) 5);
			}
			return;
		}
		}
	}

}
