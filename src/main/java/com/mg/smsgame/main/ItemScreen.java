/*
 * Sets up a 3x3 item grid screen on top of GridScreen, labelled with GameScript.fruitNames and
 * starting at the given index. The constructor adds a centred tile-map image and installs the
 * layer content from createLayer with no listener. loadImages fills the question, message and four
 * numbered item images, and initLayout fills the per-cell index table and the slot centres.
 */
package com.mg.smsgame.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameProgress;
import unnamed.GridScreen;
import unnamed.ImageDrawable;
import unnamed.ImageLoader;
import unnamed.TileMap;

public class ItemScreen extends GridScreen
{
    public ItemScreen(int initialIndex)
    {
        super(initialIndex, GameScript.fruitNames);

        TileMap tm = new TileMap(3, GameProgress.indexOf(3, 4));
        addDrawable(new ImageDrawable(tm.mapImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER));

        layer.setContent(createLayer());
        layer.setListener(null);
    }

    protected void loadImages()
    {
        try {
            itemImages = new Image[4];
            questionImage = ImageLoader.load("/images/vatpham/question");
            messageImage = ImageLoader.load("/images/vatpham/message");

            // Files are named 1 to 4, the slot index plus one; an exception ends the loop and
            // leaves the later slots null.
            for (int i = 0; i < itemImages.length; i++) {
                itemImages[i] = ImageLoader.load("/images/vatpham/" + (i + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initLayout()
    {
        // Rows 0 to 8 are replaced below with four cell indices for each of the nine slots; row 9
        // keeps the zeros from this allocation.
        cells = new int[10][4];

        cells[0] = new int[] { 8, 1, 3, 8 };
        cells[1] = new int[] { 6, 2, 4, 0 };
        cells[2] = new int[] { 7, 3, 5, 1 };
        cells[3] = new int[] { 0, 4, 6, 2 };
        cells[4] = new int[] { 1, 5, 7, 3 };
        cells[5] = new int[] { 2, 6, 8, 4 };
        cells[6] = new int[] { 3, 7, 1, 5 };
        cells[7] = new int[] { 4, 8, 2, 6 };
        cells[8] = new int[] { 5, 0, 0, 7 };

        int x = width / 2;
        int y = height / 2;
        final int dx = 50;
        final int dy = 50;

        // 3x3 grid of slot centres around the screen centre
        slotX = new int[] {
            x - dx, x, x + dx,
            x - dx, x, x + dx,
            x - dx, x, x + dx
        };

        // With a 240x320 screen the centres are x 70, 120, 170 and y 110, 160, 210, so slot 4 is
        // the screen centre.
        slotY = new int[] {
            y - dy, y - dy, y - dy,
            y, y, y,
            y + dy, y + dy, y + dy
        };
    }
}
