/*
 * Wraps an image as a screen-sized background view whose extent is the full image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ScreenImage extends ImageBackground {
	public ScreenImage(Image image) {
		super(image, new Rect(0, 0, Game.screenWidth, Game.screenHeight), 0, 0);
		width = image.getWidth();
		height = image.getHeight();
	}
}
