package unnamed;

import com.mg.smsgame.main.BackgroundFactory;
import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.Scene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Mode picker that shows the selected character in colour and the other in grayscale, and offers
 * an intro dialog and a tutorial choice before starting.
 */
public class ModeSelectScreen extends BaseScreen implements Scene {
	private Image pinkImage;
	private Image greenImage;
	private Image grayPinkImage;
	private Image grayGreenImage;
	private Image leftImage;
	private Image rightImage;
	private Image backdrop;
	private Image frameImage;
	private int offsetX;
	private int offsetY;
	private String modeLabel;
	public static byte mode = 0; // selected game mode (0 or 1)

	public ModeSelectScreen() {
		setCommandHandler(this);
		loadImages();
	}

	public void loadImages() {
		// main character images
		pinkImage = ImageLoader.load("/objects/pink");
		greenImage = ImageLoader.load("/objects/green");

		// frame around the item
		frameImage = ImageLoader.load("/objects/frame");

		setListener(null);
		// load the backdrop 

		backdrop = BackgroundFactory.create( // create custom background
				null, // corner image
				null, // line width image
				null, // line length image
				ImageLoader.load("/objects/apple"), // tile image
				0, 0, // x, y
				Game.screenWidth, Game.screenHeight, // width x height
				0xf7f6f3); // fill color

		// create the grayscale pink character image
		int pinkWidth = pinkImage.getWidth();
		int pinkHeight = pinkImage.getHeight();
		// The gray buffer starts all zero, so fully transparent pixels skipped by the loop stay
		// transparent.
		int[] argbData = new int[pinkWidth * pinkHeight];
		int[] grayscaleData = new int[pinkWidth * pinkHeight];
		pinkImage.getRGB(argbData, 0, pinkWidth, 0, 0, pinkWidth, pinkHeight);
		
		for (int y = 0; y < pinkHeight; ++y) {
			for (int x = 0; x < pinkWidth; ++x) {
				int idx = x + y * pinkWidth;
				// Any pixel with nonzero alpha is converted, and a partly transparent one comes
				// out fully opaque.
				if ((argbData[idx] >>> 24) != 0) {
					grayscaleData[idx] = argbData[idx];
					
					// get R channel
					int r = argbData[idx] << 8 >>> 24;
					// get G channel
					int gVal = argbData[idx] << 16 >>> 24;
					// get B channel
					int bVal = argbData[idx] << 24 >>> 24;
					// convert average to gray
					int avg = (r + gVal + bVal) / 3;
					// Plus binds tighter than the bitwise OR, so the three gray bytes are summed
					// first; avg is at most 255, so nothing carries. With r=200, g=100, b=0 the
					// average is 100 and the result is 0xFF646464.
					grayscaleData[idx] = avg + (avg << 8) + (avg << 16) | (255 << 24);
				}
			}
		}

		// processAlpha is true, so the zero pixels left by the loop keep their transparency.
		grayPinkImage = Image.createRGBImage(grayscaleData, pinkWidth, pinkHeight, true);

		// create the grayscale green character image
		int greenWidth = greenImage.getWidth();
		int greenHeight = greenImage.getHeight();
		int[] argbDataG = new int[greenWidth * greenHeight];
		int[] grayscaleDataG = new int[greenWidth * greenHeight];
		greenImage.getRGB(argbDataG, 0, greenWidth, 0, 0, greenWidth, greenHeight);
		
		for (int y = 0; y < greenHeight; ++y) {
			for (int x = 0; x < greenWidth; ++x) {
				int idx = x + y * greenWidth;
				if ((argbDataG[idx] >>> 24) != 0) {
					grayscaleDataG[idx] = argbDataG[idx];
					
					// get R channel
					int r = argbDataG[idx] << 8 >>> 24;
					// get G channel
					int gVal = argbDataG[idx] << 16 >>> 24;
					// get B channel
					int bVal = argbDataG[idx] << 24 >>> 24;
					// convert average to gray
					int avg = (r + gVal + bVal) / 3;
					grayscaleDataG[idx] = avg + (avg << 8) + (avg << 16) | (255 << 24);
				}
			}
		}

		grayGreenImage = Image.createRGBImage(grayscaleDataG, greenWidth, greenHeight, true);
		
		// set initial display
		setMode((byte)0);
		

		// align the backdrop's bottom with the bottom of the screen
		int scrollRange = backdrop.getHeight() - Game.screenHeight;
		// Centres the backdrop horizontally and shifts it up by the excess height. With a 400 px
		// backdrop on a 320 px screen, offsetY is -80 and rows 80 to 399 are visible. A backdrop
		// shorter than the screen gives a positive offset and a gap at the top.
		offsetX = Game.screenWidth / 2 - backdrop.getWidth() / 2;
		offsetY = -scrollRange;

		// Action codes 3 and 0 are handled by the matching cases in onCommand.
		setCenterCommand(new MenuCommand("Chọn", 3));
		setLeftCommand(new MenuCommand("T.Tin", 0));

		// collect garbage
		System.gc();
	}

	/**
	 * Only 0 and 1 swap the images; any other value keeps the previous pair. newMode must also be
	 * a valid index into wormNames.
	 */
	public void setMode(byte newMode) {
		mode = newMode;

		// set images based on selected mode
		switch (mode) {
		case 0:
			leftImage = pinkImage;
			rightImage = grayGreenImage;
			break;
		case 1:
			leftImage = grayPinkImage;
			rightImage = greenImage;
			break;
		}

		// set title string
		modeLabel = GameScript.wormNames[mode];
	}

	public void update() {
	}

	public void paint(Graphics g) {
		// dialog background
		g.drawImage(backdrop, offsetX, offsetY, 0);

		// draw frame around item
		g.drawImage(frameImage, Game.screenWidth / 2, Game.screenHeight / 2 - frameImage.getHeight() / 2, Graphics.RIGHT | Graphics.TOP);
		g.drawImage(frameImage, Game.screenWidth / 2, Game.screenHeight / 2 - frameImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

		// worm 1
		g.drawImage(leftImage, Game.screenWidth / 2 - 10, Game.screenHeight / 2 - frameImage.getHeight() / 2 + 14, Graphics.RIGHT | Graphics.TOP);

		// worm 2
		g.drawImage(rightImage, Game.screenWidth / 2 + 10, Game.screenHeight / 2 - frameImage.getHeight() / 2 + 10, Graphics.LEFT | Graphics.TOP);

		// draw title string under frame
		TextRenderer.drawLines(g, TextRenderer.defaultFont, TextRenderer.defaultFont.wrap(modeLabel, Game.screenWidth),
				(Game.screenWidth >> 1) - (TextRenderer.defaultFont.stringWidth(modeLabel) >> 1), Game.screenHeight / 2 + frameImage.getHeight() / 2, Game.screenWidth,
				TextRenderer.defaultFont.getHeight(), 0);
	}

	/**
	 * Each handled key flips the mode between 0 and 1; other keys re-apply the current mode.
	 */
	public void onKeyPressed(int key) {
		switch (key) {
		case 96: // right
			mode = mode == 0 ? (byte) 1 : 0;
			break;
		case 97: // left
			mode = mode == 1 ? (byte) 0 : 1;
			break;
		}

		setMode(mode);
	}

	public void onCommand(int type, int action) {
		switch (action) {
		case 0: // view intro
		{
			Dialog dialog = Dialog.create("Giới thiệu",
					GameScript.storyIntro[mode], null, null, null,
					new MenuCommand("Đóng", 2));
			// set custom background
			backdrop = BackgroundFactory.create(ImageLoader.load("/images/corner1"),
					ImageLoader.load("/images/linewidth"),
					ImageLoader.load("/images/linelenght"), null,
					0, 0, Game.screenWidth, Game.screenHeight, 0xffebb8);
			dialog.setBackground(new ImageDrawable(backdrop, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER));
			dialog.setCommandHandler(this);
			dialog.setListener(null);
			DialogManager.getInstance().show(dialog, false);
			break;
		}
		// Progress is written before navigating away, and the dialog is closed after the next
		// screen is opened.
		case 1: // start without the tutorial
			startLevel();
			DialogManager.getInstance().changeScreen(7, 5, false);
			DialogManager.getInstance().close();
			break;
		case 2: // close dialog
			DialogManager.getInstance().close();
			backdrop = BackgroundFactory.create(null, null, null,
					ImageLoader.load("/objects/apple"), 0, 0,
					Game.screenWidth, Game.screenHeight, 0xf7f6f3);
			break;
		case 3: // confirm mode selection
		{
			// "Có" sends action 4 (tutorial start) and "Không" sends action 1 (plain start).
			ConfirmDialog confirmDialog = DialogManager.createDialog("Chú ý",
					"Bạn có muốn được hướng dẫn trước khi chơi?", "Có",
					4, // callback code
					"Không", 1, 1);
			confirmDialog.setCommandHandler(this);
			DialogManager.getInstance().show(confirmDialog, true);
			break;
		}
		case 4: // start with the tutorial
			startLevel();
			DialogManager.getInstance().changeScreen(7, 12, false);
			DialogManager.getInstance().close();
			break;

		}
	}

	/**
	 * The store is closed only after both the record write and GameProgress.save.
	 */
	public void startLevel() {
		RecordIds.open();
		RecordStore2.writeRecord(RecordIds.store, 111,
				new byte[] { 5 });
		
		GameProgress.save();
		RecordStore2.commit(RecordIds.store);
	}
}
