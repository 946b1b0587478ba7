/*
 * Sets up a snake-style boss on top of Snake: the position constructor starts it at speed 2,
 * invisible and not ready, and the byte-array constructor leaves all restoring to the superclass.
 * initFrameTables loads the head, body and tail images under boss5 and installs eight frame tables
 * of four rows each, along with draw offsets that come partly from image sizes. buildSegments only
 * forwards to the superclass.
 */
package unnamed;

public class BossFiveSprite extends Snake {
    public BossFiveSprite(int x, int y, int segments, byte kind) {
        super(x, y, segments, kind);
        // defaultSpeed below is given the same value 2, so the starting speed and the stored
        // default agree.
        setSpeed(2);
        visible = false;
        defaultSpeed = 2;
        ready = false;
    }


    /**
     * Unlike the position constructor, this sets no speed, visibility or ready flag itself;
     * whatever super(data) restores stands.
     */
    public BossFiveSprite(byte data[]) {
        super(data);
    }

    protected void buildSegments(int headHealth, int bodyHealth, int length, byte kind) {
        super.buildSegments(headHealth, bodyHealth, length, kind);
    }

    protected void initFrameTables() {
        headImage = ImageLoader.load("/images/boss5/head");
        bodyImage = ImageLoader.load("/images/boss5/body");
        tailImage = ImageLoader.load("/images/boss5/tail");
        // new byte[1] is a one-element row holding 0, so this table's four rows pick frames 3, 0,
        // 7 and 7.
        byte idleFrames[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };
        // Body and tail rows are longer than the single-entry head rows, so they cycle through
        // several frames.
        byte bodyFrames[][] = {
                {2, 2, 2, 3, 2},
                {2, 2, 3, 2, 2},
                {0, 1, 1, 1, 1},
                {0, 1, 1, 1, 1}
        };
        byte tailFrames[][] = {
                {2, 2, 2, 3, 3, 3},
                {0, 0, 0, 1, 1, 1},
                {4, 4, 4, 5, 5, 5},
                {4, 4, 4, 5, 5, 5}
        };
        byte stunFrames[][] = {
                {4, 5},
                {1, 2},
                {6, 8},
                {6, 8}
        };

        byte runFrames[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };

        byte attackFrames[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };

        byte hitFrames[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };
        byte attackRunFrames[][] = {
                {3},
                new byte[1],
                {7},
                {7}
        };


        this.idleFrames = idleFrames;
        this.bodyFrames = bodyFrames;
        this.tailFrames = tailFrames;
        this.stunFrames = stunFrames;
        this.runFrames = runFrames;
        this.attackFrames = attackFrames;
        this.hitFrames = hitFrames;
        this.attackRunFrames = attackRunFrames;


        // The cast keeps only the low byte, so a width above 127 wraps negative, for example 130
        // becomes -126.
        this.idleOffsetX = (byte) headImage.getWidth();
        this.idleOffsetY = 22;
        this.moveOffsetX = (byte) headImage.getWidth();
        this.moveOffsetY = 22;

        this.bodyOffsetX = (byte) bodyImage.getWidth();
        this.bodyOffsetY = 19;

        this.tailOffsetX = (byte) tailImage.getWidth();
        // One sixth of the tail image height, so a 60-pixel-tall tail gives 10.
        this.tailOffsetY = (byte) (tailImage.getHeight() / 6);
        this.attackOffsetX = (byte) headImage.getWidth();
        this.attackOffsetY = 22;
        this.hitOffsetX = (byte) headImage.getWidth();
        this.hitOffsetY = 22;
        this.offsetX = 5;

    }
}
