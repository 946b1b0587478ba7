/*
 * Base sprite holding an image, a world position and size, and an optional viewport that maps
 * world to screen coordinates. paint draws the whole image, mirrored when frameMode is nonzero.
 * While moving is set, update steps the sprite toward targetX and targetY at speed pixels per
 * call, calling onArrive on arrival and onStop after each other step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite2 {

    /** Hinh de ve.*/
    protected Image image;

    /** Co cho phep update. */
    protected boolean visible = true;

    /** Co cho phep ve. */
    protected boolean active = true;

    /** Vung ViewPort - Mo ta can phai la hien thi. */
    protected Viewport viewport;

    /** Xac dinh trong R2. */
    protected int x;
    /** Xac dinh trong R2. */
    protected int y;
    /** Chieu dai mat dinh. */
    protected int width;
    /** Chieu cao mac dinh. */
    protected int height;

    /** Toc do truyen. */
    protected int speed = 2;

    private int originX;
    private int originY;

    protected int targetX;
    protected int targetY;

    private boolean moving;

    protected Rect bounds = new Rect();

    /** 0: ve binh thuong, khac 0: lat ngang. */
    protected int frameMode = 0;

    /** Thiet lap/tao Sprite2 voi hinh anh. */
    public Sprite2(Image img) {
        this.image = img;
        this.x = 0;
        this.y = 0;
        this.width = img.getWidth();
        this.height = img.getHeight();
    }

    public int getScreenX() {
        if (viewport == null) {
            return this.x;
        } else {
            // World to screen: x 100 with view.x 60 and offsetX 8 gives 48.
            return this.x - viewport.view.x + viewport.offsetX;
        }
    }

    public int getScreenY() {
        if (viewport == null) {
            return y;
        } else {
            return this.y - viewport.view.y + viewport.offsetY;
        }
    }

    protected boolean isInView() {
        if (viewport != null) {
            // Tests the world-space box against the view, so sprites with no viewport always count
            // as visible.
            if (!viewport.view.intersects(x, y, width, height)) {
                return false;
            }
        }

        return true;
    }

    public void paint(Graphics g) {
        g.setClip(getScreenX(), getScreenY(), width, height);
        if (frameMode == 0) {
            g.drawImage(image, getScreenX(), getScreenY(), 0);
        } else {
            // Transform 2 is the MIDP horizontal mirror, drawn from the top-left width-by-height
            // region.
            g.drawRegion(image, 0, 0, width, height, 2,
                    getScreenX(), getScreenY(), 0);
        }
    }

    public void update() {
        if (moving) {
            int d = 0;
            int dx = x - targetX;
            int dy = y - targetY;

            d = (int) MathUtil.sqrt(dx * dx + dy * dy);

            boolean arrived = true;

            if (d > 0) {
                // The unit direction is kept in thousandths; from (0,0) to (30,40) d is 50, vx
                // -600 and vy -800, and at speed 2 each step moves by (1,1) because the division
                // truncates 1.2 and 1.6.
                int vy = (dy * 1000) / d;
                int vx = (dx * 1000) / d;

                if (originX * vy < 0 || originY * vx < 0) {
                    d = 0;
                }

                if (d > 0) {
                    arrived = false;
                    move(-(speed * vx) / 1000, -(speed * vy) / 1000);
                }
            }

            // Arrival snaps to the exact target, so truncated steps never leave the sprite short.
            if (arrived) {
                moving = false;
                setPosition(targetX, targetY);
            }

            if (arrived) {
                onArrive();
                return;
            }

            this.onStop();
        }
    }

    protected void onArrive() {

    }

    protected void onStop() {
    }

    public void move(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
