/*
 * Holds the world area a view may scroll over, the view rectangle itself and the screen offset
 * where it is drawn; paint and update are empty hooks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Viewport {

    /** The left. */
    protected int left;
    /** The top. */
    protected int top;
    protected int width;
    protected int height;

    /** Vi tri cua o sinh ra trong mang hinh. */
    protected int offsetX;
    /** Vi tri cua o sinh ra trong mang hinh. */
    protected int offsetY;

    /** The view. */
    protected Rect view;

    public Viewport(Rect view, int offsetX, int offsetY) {
        this(0, 0, 0, 0, view, offsetX, offsetY);
    }

    public Viewport(int left, int top, int width, int height,
            Rect view, int offsetX, int offsetY) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.view = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public Rect getView() {
        return view;
    }

    public void paint(Graphics g) {
    }

    public void follow(Sprite2 s) {
        centerOn(s.x + (s.width >> 1), s.y + (s.height >> 1));
    }

    /**
     * Centres the view on a point, then clamps it to the area; with area 0 to 400 and view 176
     * wide, x 30 gives 0 and x 380 gives 224. If the area is narrower than the view, the right
     * clamp runs last and wins.
     */
    public void centerOn(int x, int y) {
        int vx = x - (view.width >> 1);
        int vy = y- (view.height >> 1);

        if (vx < left) {
            vx = left;
        }

        if (vx + view.width > left + width) {
            vx = left + (width - view.width);
        }

        if (vy < top) {
            vy = top;
        }

        if (vy + view.height > top + height) {
            vy = top + (height - view.height);
        }

        view.x = vx;
        view.y = vy;
    }

    public void update() {
    }
}
