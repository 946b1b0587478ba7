package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite5 extends Sprite2 {

    /** Co danh cho su lap dien: false va true. */
    protected boolean loop = true;
    /** Co cho phep chuyen frame. */
    protected boolean playing = true;
    /** So hang. */
    protected int rows;
    /** So cot*/
    protected int columns;
    /** khung bat dau. */
    protected int startFrame;
    /** khung ket thuc. */
    protected int endFrame;
    protected int frameIndex;
    /** Bang anh xa frame. */
    protected byte[] frameMap;
    /** So tick giua hai frame. */
    protected int frameDelay;
    /** Bo dem tick. */
    protected int frameCounter;

    /**
     * Image width and height must divide exactly by c and r, or IllegalArgumentException is
     * thrown. For example, 96x64 with r=2 and c=3 gives 32x32 frames, numbered 0 to 5.
     */
    public AnimatedSprite5(Image img, int r, int c) {
        super(img);

        int iw = img.getWidth();

        if (iw % c != 0) {
            throw new IllegalArgumentException(getClass().getName() +
                    ": Chieu dai khong chia het cho so cot");
        }

        int ih = img.getHeight();

        if (ih % r != 0) {
            throw new IllegalArgumentException(getClass().getName() +
                    ": Chieu cao khong chia het cho so hang");
        }

        rows = r;
        columns = c;

        width = iw / c;
        height = ih / r;

        // mac dinh dung tat ca cac frame
        startFrame = 0;
        endFrame = rows * columns - 1;
        frameIndex = 0;
        frameDelay = 1;
    }

    /**
     * As the 3-arg form, then starts on cell {@code frame} (world-map hint icons, e.g. the spike
     * trap shown extended with frame 2). Cells from {@code frame} to the last one are cycled, so a
     * sprite started on its last cell stays still. {@code unused} is always 0 at the call sites;
     * its meaning is unknown and it is ignored.
     */
    public AnimatedSprite5(Image img, int r, int c, int frame, int unused) {
        this(img, r, c);
        startFrame = frame;
        frameIndex = frame;
    }

    /** Sets the number of ticks each frame is shown. */
    public void setFrameDelay(int delay) {
        frameDelay = delay;
    }

    /**
     * With a map, frameIndex indexes the map and each entry names a sheet cell. With null, cells
     * are used in order.
     */
    public void setFrameMap(byte[] map) {
        frameMap = map;
        if (map == null) {
            startFrame = 0;
            endFrame = rows * columns - 1;
            frameIndex = 0;
        } else {
            startFrame = 0;
            endFrame = map.length - 1;
            frameIndex = 0;
        }
    }

    public void paint(Graphics g) {
        g.setClip(getScreenX(), getScreenY(), width, height);
        byte cell = (byte) frameIndex;
        if (frameMap != null) {
            // Cell numbers pass through a byte, so they must stay within 0 to 127.
            cell = frameMap[frameIndex];
        }
        if (frameMode == 0) {
            // The whole sheet is drawn shifted so the cell lands at the sprite position, and the
            // clip hides the rest. With 3 columns, cell 4 is column 1, row 1.
            g.drawImage(image,
                    getScreenX() - (cell % columns) * width,
                    getScreenY() - (cell / columns) * height, 0
            );
        } else {
            // Transform 2 mirrors the region.
            g.drawRegion(image,
                    (cell % columns) * width,
                    (cell / columns) * height,
                    width, height, 2,
                    getScreenX(), getScreenY(), 0
            );

        }

        // The clip is restored to full screen so later drawing is not cut to this frame.
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    }

    public void update() {
        super.update();
        frameCounter++;
        // The frame advances every frameDelay ticks. The counter keeps running while paused.
        if (frameCounter >= frameDelay) {
            frameCounter = 0;
            if (playing) {
                frameIndex++;
                // Wraps to startFrame after endFrame, or holds endFrame without loop. With six
                // frames and delay 1, the index runs 0 to 5, then back to 0.
                if (frameIndex > endFrame) {
                    frameIndex = loop ? startFrame : endFrame;
                }
            }
        }
    }
}
