/*
 * Holds a rectangle's position and size, and tests whether two rectangles overlap.
 */
package unnamed;

/**
 * An axis-aligned rectangle (x, y, width, height) used for hit boxes.
 */
public class Rect {

	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		set(x, y, width, height);
	}

	public void set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean intersects(Rect r) {
		return intersects(r.x, r.y, r.width, r.height);
	}

	public boolean intersects(int x, int y, int width, int height) {
		// The comparisons are strict, so rectangles that only touch do not intersect: for
		// (0,0,10,10) and (10,0,5,5), 10 < 0+10 fails.
		return x < this.x + this.width && this.x < x + width
				&& y < this.y + this.height && this.y < y + height;
	}
}
