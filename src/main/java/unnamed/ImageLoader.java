package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads the PNG images of the game by path without extension ("/images/win" reads /images/win.png).
 */
public class ImageLoader {

	/**
	 * Returns the image, or null when it cannot be loaded (the path is logged).
	 */
	public static Image load(String path) {
		try {
			return Image.createImage(path + ".png");
		} catch (Exception e) {
			LogScreen.log("image not loaded: " + path);
			return null;
		}
	}
}
