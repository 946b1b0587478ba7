package com.mg.smsgame.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Builds a panel image: a colour fill, an optional tiled pattern and an optional frame made of a
 * corner image and two edge images.
 */
public class BackgroundFactory
{
    /**
     * @param corner top-left corner; the other corners are its mirrors (may be null)
     * @param hLine piece repeated along the top and bottom edges (may be null)
     * @param vLine piece repeated along the left and right edges (may be null)
     * @param tile pattern repeated over the whole area (may be null)
     * @param x unused offset kept by the callers; the image always starts at 0,0
     */
    public static Image create(Image corner, Image hLine, Image vLine, Image tile, int x, int y, int w, int h, int rgb)
    {
        Image img = Image.createImage(w, h);
        Graphics g = img.getGraphics();
        g.setColor(rgb);
        g.fillRect(0, 0, w, h);
        if (tile != null) {
            for (int ty = 0; ty < h; ty += tile.getHeight()) {
                for (int tx = 0; tx < w; tx += tile.getWidth()) {
                    g.drawImage(tile, tx, ty, 0);
                }
            }
        }
        int cw = corner != null ? corner.getWidth() : 0;
        int ch = corner != null ? corner.getHeight() : 0;
        if (hLine != null) {
            int lh = hLine.getHeight();
            for (int lx = cw; lx < w - cw; lx += hLine.getWidth()) {
                g.drawImage(hLine, lx, 0, 0);
                g.drawRegion(hLine, 0, 0, hLine.getWidth(), lh, 1, lx, h - lh, 0);
            }
        }
        if (vLine != null) {
            int lw = vLine.getWidth();
            for (int ly = ch; ly < h - ch; ly += vLine.getHeight()) {
                g.drawImage(vLine, 0, ly, 0);
                g.drawRegion(vLine, 0, 0, lw, vLine.getHeight(), 2, w - lw, ly, 0);
            }
        }
        if (corner != null) {
            g.drawImage(corner, 0, 0, 0);
            g.drawRegion(corner, 0, 0, cw, ch, 2, w - cw, 0, 0);
            g.drawRegion(corner, 0, 0, cw, ch, 1, 0, h - ch, 0);
            g.drawRegion(corner, 0, 0, cw, ch, 3, w - cw, h - ch, 0);
        }
        return img;
    }
}
