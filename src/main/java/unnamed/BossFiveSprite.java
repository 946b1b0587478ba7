package unnamed;

/**
 * Boss built on Snake, with its own images and frame tables.
 */
public class BossFiveSprite extends Snake {
    public BossFiveSprite(int x, int y, int segments, byte kind) {
        super(x, y, segments, kind);
        // Starts with two segments, hidden and not ready. Other code must set visible and ready
        // before it shows.
        setSegmentCount(2);
        visible = false;
        defaultDirection = 2;
        ready = false;
    }


    public BossFiveSprite(byte data[]) {
        super(data);
    }

    protected void buildSegments(int headHealth, int bodyHealth, int length, byte kind) {
        super.buildSegments(headHealth, bodyHealth, length, kind);
    }

    protected void initFrameTables() {
        headImage = ImageLoader.c("/images/boss5/head");
        bodyImage = ImageLoader.c("/images/boss5/body");
        tailImage = ImageLoader.c("/images/boss5/tail");
        byte headFrames[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };
        byte bodyFrames[][] = {
                {2, 2, 2, 3, 2},
                {2, 2, 3, 2, 2},
                {0, 1, 1, 1, 1},
                {0, 1, 1, 1, 1}
        };
        // Tail values run 0-5, matching the six rows the tail height is divided into below.
        byte tailFrames[][] = {
                {2, 2, 2, 3, 3, 3},
                {0, 0, 0, 1, 1, 1},
                {4, 4, 4, 5, 5, 5},
                {4, 4, 4, 5, 5, 5}
        };
        byte tailOffsets[][] = {
                {4, 5},
                {1, 2},
                {6, 8},
                {6, 8}
        };

        byte headOffsets[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };

        byte bodyOffsets[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };

        byte bodyLengths[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };
        byte tailLengths[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };


        this.headFrames = headFrames;
        this.bodyFrames = bodyFrames;
        this.tailFrames = tailFrames;
        this.tailOffsets = tailOffsets;
        this.headOffsets = headOffsets;
        this.bodyOffsets = bodyOffsets;
        this.bodyLengths = bodyLengths;
        this.tailLengths = tailLengths;


        // Widths are cast to byte, so images wider than 127 pixels would wrap to negative values.
        // Heads and body use fixed row heights of 22 and 19 rather than heights taken from the
        // images.
        this.headWidthA = (byte) headImage.getWidth();
        this.headHeightA = 22;
        this.headWidthB = (byte) headImage.getWidth();
        this.headHeightB = 22;

        this.bodyWidth = (byte) bodyImage.getWidth();
        this.bodyHeight = 19;

        this.tailWidth = (byte) tailImage.getWidth();
        this.tailSegmentHeight = (byte) (tailImage.getHeight() / 6);
        this.headWidthC = (byte) headImage.getWidth();
        this.headHeightC = 22;
        this.headWidthD = (byte) headImage.getWidth();
        this.headHeightD = 22;
        this.segmentCount2 = 5;

    }
}
