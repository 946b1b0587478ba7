/*
 * Wraps MIDP Graphics clip handling so an image sub-region can be drawn at an anchored position.
 * drawImageAligned saves the clip into the shared static clipBackup, narrows it to the destination
 * rectangle, draws the whole image offset so the region lands there, then restores the clip. Every
 * call reuses that one Rect. Also provides solid fills and a diagonal hatch pattern.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtil {

	/************** begin constants ***************/

	private static int maxAlpha = 255;

	// post BLUR kernels
	public static byte gaussianKernel[][] = { //
			{ 1, 2, 1 }, //
			{ 2, 4, 2 }, //
			{ 1, 2, 1 } };

	public static byte blurKernels[][] = { //
			{ 0, 1, 2, 1, 0 }, //
			{ 1, 3,	5, 3, 1 }, //
			{ 2, 5, 9, 5, 2 }, //
			{ 1, 3, 5, 3, 1 }, //
			{ 0, 1, 2, 1, 0 } };
	/*************** end constants ****************/

	/************** begin variables ***************/
	public static Rect clipBuffer = new Rect(0, 0, Game.screenWidth, Game.screenHeight);
	private static Rect clipBackup = new Rect(0, 0, Game.screenWidth, Game.screenHeight);
	/*************** end variables ****************/

	/************** begin methods ****************/
	public static void saveClip(final Graphics g, final Rect r) {
		r.x = g.getClipX();
		r.y = g.getClipY();
		r.width = g.getClipWidth();
		r.height = g.getClipHeight();
	}

	public static void clipIntersectRect(Graphics g, Rect r, int x, int y, int width, int height) {
		clipIntersect(g, r.x, r.y, r.width, r.height, x, y, width, height);

	}

	public static void clipIntersect(final Graphics g, int cx, int cy, int cw, int ch, int x, int y, int width, int height) {

		int dx = cx, dy = cy;
		// The far edges are computed as longs so that x+width cannot overflow. Example: clip
		// (0,0,100,100) with (50,-10,80,30) gives left 50, top 0, right min(100,130), bottom
		// min(100,20), so the clip becomes (50,0,50,20).
		long dw = ((long) cx) + cw, dh = ((long) cy) + ch;

		long x2 = ((long) x) + width;
		long y2 = ((long) y) + height;

		if (cx < x)
			dx = x;
		if (cy < y)
			dy = y;
		if (dw > x2)
			dw = x2;
		if (dh > y2)
			dh = y2;

		// Rectangles that do not overlap yield a negative width or height here.
		dw -= dx;
		dh -= dy;
		// keep the sizes within int range before narrowing
		if (dw < Integer.MIN_VALUE) {
			dw = Integer.MIN_VALUE;
		}
		if (dh < Integer.MIN_VALUE) {
			dh = Integer.MIN_VALUE;
		}
		g.setClip(dx, dy, (int) dw, (int) dh);
	}

	public static void restoreClip(final Graphics g, final Rect r) {
		g.setClip(r.x, r.y, r.width, r.height);
	}

	public static final void drawImageAligned(Graphics g, Image img, int srcx, int srcy, int srcw, int srch, int dstx, int dsty,
			int align) {

		// HCENTER wins over RIGHT, and VCENTER over BOTTOM. For srcw 40, centering moves dstx left
		// by 20.
		if ((align & Graphics.HCENTER) > 0)
			dstx -= srcw >> 1;
		else if ((align & Graphics.RIGHT) > 0)
			dstx -= srcw;

		if ((align & Graphics.VCENTER) > 0)
			dsty -= srch >> 1;
		else if ((align & Graphics.BOTTOM) > 0)
			dsty -= srch;

		saveClip(g, clipBackup);
		clipIntersectRect(g, clipBackup, dstx, dsty, srcw, srch);
		// Shifting by the source offset puts source pixel (srcx,srcy) at (dstx,dsty). The clip
		// hides the rest of the image.
		g.drawImage(img, dstx - srcx, dsty - srcy, 0);
		restoreClip(g, clipBackup);
	}

	/**
	 * Fills the rectangle in the given colour.
	 */
	public static void fillRect(Graphics g, int color, int x, int y, int w, int h) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/**
	 * Draws 45-degree lines spaced 2 pixels apart. One endpoint walks down the left edge and then
	 * along the bottom, while the other walks along the top and then down the right edge. The loop
	 * stops once either endpoint passes the far corner.
	 */
	public static void drawHatch(Graphics g, int color, int x, int y, int w, int h) {

		g.setColor(color);
		int x0 = x, x1 = x, y0 = y, y1 = y;
		while (true) {
			g.drawLine(x0, y0, x1, y1);
			if (y0 < y + h)
				y0 += 2;
			else {
				x0 += 2;
				if (x0 > x + w)
					break;
			}
			if (x1 < x + w)
				x1 += 2;
			else {
				y1 += 2;
				if (y1 > y + h)
					break;
			}
		}
	}

	/*************** end methods *****************/
}
