/*
 * Builds and draws a dialogue panel: a portrait cropped from a character image and framed by a
 * border image, plus a rounded text box above it. The constructor reads a portrait id from
 * sInfo[0] and the text from sInfo[1], picks the image path and crop, wraps the text to the box
 * width, and places box and portrait from the screen size; draw then paints everything from those
 * fields. sInfo needs at least two entries, because sInfo[1] is read even when no id is parsed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class InfoBox {

    private int boxX;
    private int boxY;

    private int boxWidth;   // chiều rộng
    private int boxHeight;  // chiều cao

    private int picX;
    private int picY;
    private int cropX;
    private int cropY;
    private Image imgBorder;
    private Image imgLine;
    private Image img;
    private Image frameImage;
    private String[] textLines;
    private String textInfo2;

    private byte dir;
    private int widthRegion;
    private int heightRegion;

    public InfoBox(String[] sInfo) {
        String srcImg = "/images/player1/head";
        this.frameImage = ImageLoader.load("/images/beategg/bouder");
        int portraitId = 0;
        // An id outside 0–11 matches no case and leaves the region size and offsets at 0 with the
        // player1 head path. A non-numeric id falls back to ModeSelectScreen.mode.
        if (sInfo.length > 0) {
            try {
                portraitId = Integer.parseInt(sInfo[0]);
            } catch (Exception e) {
                portraitId = ModeSelectScreen.mode;
            }

            switch (portraitId) {
                case 0:
                    srcImg = "/images/player1/head";
                    // cropX/cropY are where the crop starts inside the portrait image. The crop
                    // size is the frame image's size, except in ids 6 and 8, where the width is
                    // fixed at 28.
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 1;
                    this.cropY = 100;
                    break;
                case 1:
                    srcImg = "/images/player2/head";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 5;
                    this.cropY = 88;
                    break;
                case 2:
                    srcImg = "/images/boss1/headboss";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 1;
                    this.cropY = 20;
                    break;
                case 3:
                    srcImg = "/images/boss2/Boss2";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 0;
                    this.cropY = 65;
                    break;
                case 4:
                    srcImg = "/images/boss3/truoc3";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 8;
                    this.cropY = 28;
                    break;
                case 5:
                    srcImg = "/images/boss4/head1";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 4;
                    this.cropY = 60;
                    break;
                case 6:
                    srcImg = "/images/boss5/head";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = 28;
                    this.cropX = 0;
                    this.cropY = 17;
                    break;
                case 7:
                    srcImg = "/images/boss6/3";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 9;
                    this.cropY = 15;
                    break;
                case 8:
                    srcImg = "/images/boss7/truoc";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = 28;
                    this.cropX = 0;
                    this.cropY = 74;
                    break;
                case 9:
                    srcImg = "/images/boss8/head";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 1;
                    this.cropY = 8;
                    break;
                case 10:
                    srcImg = "/images/boss10/head";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 12;
                    this.cropY = 39;
                    break;
                case 11:
                    srcImg = "/images/boss9/action";
                    this.heightRegion = this.frameImage.getHeight();
                    this.widthRegion = this.frameImage.getWidth();
                    this.cropX = 68;
                    this.cropY = 32;
            }
        }

        // Images load before the layout because boxY below needs imgLine's height.
        this.loadImages(srcImg);
        // The box leaves 56 pixels of screen width; on a 240-pixel screen it is 184 wide.
        this.boxWidth = Game.screenWidth - 56;
        this.textInfo2 = sInfo[1];
        // Text wraps at boxWidth + 25, wider than the box itself, and boxHeight below uses the
        // same width.
        this.textLines = TextRenderer.defaultFont.wrap(this.textInfo2, this.boxWidth + 25);
        // Integer division counts whole lines from the text's full width: with a 209-pixel wrap
        // width, 500 pixels of text gives 2 lines of font height, and text narrower than 209 gives
        // a height of 0.
        this.boxHeight = TextRenderer.defaultFont.stringWidth(this.textInfo2) / (this.boxWidth + 25) * TextRenderer.defaultFont.getHeight();
        this.boxX = 24;
        // The layout stacks upward from the bottom: portrait height plus 17, then the text box,
        // then the line image, so a taller portrait or longer text raises the box.
        this.boxY = Game.screenHeight - (this.heightRegion + 17 + this.boxHeight + this.imgLine.getHeight());
        // Id 0 puts the portrait at the left edge, id 1 at the horizontal centre, and every other
        // id right-aligned 14 pixels from the edge; with a 240-pixel screen and a 28-wide crop,
        // picX is 198. picY is the same in every case.
        switch (portraitId) {
            case 0:
                this.dir = 1;
                this.picX = 14;
                this.picY = Game.screenHeight - (this.heightRegion + 17);
                break;
            case 1:
                this.dir = 3;
                this.picX = Game.screenWidth >> 1;
                this.picY = Game.screenHeight - (this.heightRegion + 17);
                break;
            default:
                this.dir = 2;
                this.picX = Game.screenWidth - (this.widthRegion + 14);
                this.picY = Game.screenHeight - (this.heightRegion + 17);
        }

        System.gc();
    }

    /**
     * Must run before the constructor's layout, which reads imgLine, and before draw; calling it
     * again assigns newly loaded images to all three fields.
     */
    public void loadImages(String src) {
        this.imgBorder = ImageLoader.load("/images/border");
        this.imgLine = ImageLoader.load("/images/border2");
        this.img = ImageLoader.load(src);
    }

    public void draw(Graphics g) {
        // The black edges sit one border-image size outside the box, and the bottom edge is pulled
        // up by 7 pixels, the same trim the fill and the lower corners use.
        g.setColor(0);
        g.drawLine(this.boxX, this.boxY - this.imgBorder.getHeight(), this.boxX + this.boxWidth, this.boxY - this.imgBorder.getHeight());
        g.drawLine(this.boxX + this.boxWidth + this.imgBorder.getWidth(), this.boxY, this.boxX + this.boxWidth + this.imgBorder.getWidth(), this.boxY + this.boxHeight);
        g.drawLine(this.boxX + this.boxWidth, this.boxY + this.boxHeight + this.imgBorder.getHeight() - 7, this.boxX, this.boxY + this.boxHeight + this.imgBorder.getHeight() - 7);
        g.drawLine(this.boxX - this.imgBorder.getWidth(), this.boxY + this.boxHeight, this.boxX - this.imgBorder.getWidth(), this.boxY);
        g.setColor(39423);
        // The fill spans the box plus one border width and height on each side, minus 7 at the
        // bottom, and starts one pixel inside the black edge lines.
        g.fillRoundRect(this.boxX - this.imgBorder.getWidth() + 1, this.boxY - this.imgBorder.getHeight() + 1, this.boxWidth + 2 * this.imgBorder.getWidth() - 1, this.boxHeight + 2 * this.imgBorder.getHeight() - 1 - 7, 30, 29);
        // Transforms 1, 4 and 6 mirror or rotate one corner image into the other three corners.
        g.drawRegion(this.imgBorder, 0, 0, this.imgBorder.getWidth(), this.imgBorder.getHeight(), 0, this.boxX + this.boxWidth + this.imgBorder.getWidth() + 1, this.boxY - this.imgBorder.getHeight(), Graphics.TOP | Graphics.RIGHT);
        g.drawRegion(this.imgBorder, 0, 0, this.imgBorder.getWidth(), this.imgBorder.getHeight(), 1, this.boxX + this.boxWidth + 1, this.boxY + this.boxHeight + 1 - 7, 0);
        g.drawRegion(this.imgBorder, 0, 0, this.imgBorder.getWidth(), this.imgBorder.getHeight(), 4, this.boxX - this.imgBorder.getWidth(), this.boxY + this.boxHeight + 1 - 7, 0);
        g.drawRegion(this.imgBorder, 0, 0, this.imgBorder.getWidth(), this.imgBorder.getHeight(), 6, this.boxX - this.imgBorder.getWidth(), this.boxY, Graphics.BOTTOM | Graphics.LEFT);
        // fillRect keeps the current fill colour, so the area behind the portrait matches the box
        // before the crop and frame are drawn over it.
        g.fillRect(this.picX, this.picY, this.frameImage.getWidth(), this.frameImage.getHeight());
        // dir is always 1, 2 or 3 after the constructor, and each value draws the crop and the
        // line image the same way; only picX differs per portrait. drawRegion throws if cropX +
        // widthRegion or cropY + heightRegion falls outside the portrait image.
        switch (this.dir) {
            case 1:
                g.drawRegion(this.img, this.cropX, this.cropY, this.widthRegion, this.heightRegion, 0, this.picX, this.picY, 0);
                // Transform 2 mirrors the line image, which is drawn at the portrait's x along the
                // bottom of the box.
                g.drawRegion(this.imgLine, 0, 0, this.imgLine.getWidth(), this.imgLine.getHeight(), 2, this.picX, this.boxY + this.boxHeight + this.imgBorder.getHeight() - 7, 0);
                break;
            case 2:
                g.drawRegion(this.img, this.cropX, this.cropY, this.widthRegion, this.heightRegion, 0, this.picX, this.picY, 0);
                g.drawRegion(this.imgLine, 0, 0, this.imgLine.getWidth(), this.imgLine.getHeight(), 2, this.picX, this.boxY + this.boxHeight + this.imgBorder.getHeight() - 7, 0);
                break;
            case 3:
                g.drawRegion(this.img, this.cropX, this.cropY, this.widthRegion, this.heightRegion, 0, this.picX, this.picY, 0);
                g.drawRegion(this.imgLine, 0, 0, this.imgLine.getWidth(), this.imgLine.getHeight(), 2, this.picX, this.boxY + this.boxHeight + this.imgBorder.getHeight() - 7, 0);
        }

        // The frame image is drawn last so that it lies over the portrait crop.
        g.drawImage(this.frameImage, this.picX, this.picY, 0);
        if (this.textLines != null) {
            // Text starts 10 pixels left of and above the box corner and is limited to the box
            // width and computed height.
            TextRenderer.drawLines(g, TextRenderer.defaultFont, this.textLines, this.boxX - 10, this.boxY - 10, this.boxWidth, this.boxHeight, 0);
        }
    }
}
