package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the map sprites: a position in map pixels, a frame/box size, a visible flag and a
 * draw layer. Subclasses draw themselves in paint(g, x, y), where x/y is the map origin on screen.
 */
public class Sprite {

	public int posX;
	public int posY;
	public int width;
	public int height;
	public boolean visible = true;
	public boolean active;
	public byte state;
	/** Draw order within a row: higher is drawn on top. */
	public int layer;

	public Sprite() {
	}

	public int getX() {
		return posX;
	}

	public int getY() {
		return posY;
	}

	public void setX(int x) {
		posX = x;
	}

	public void setY(int y) {
		posY = y;
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Draws the sprite with the map origin at x/y on screen. The base sprite draws nothing.
	 */
	public void paint(Graphics g, int x, int y) {
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean b) {
		visible = b;
	}
}
