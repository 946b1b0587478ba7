/*
 * Sets up a Snake subclass with its own frame tables, images and drawing offsets under
 * /images/boss1. Its default speed is 1 whichever constructor builds it. initFrameTables is
 * overridden to fill the inherited frame-table, image and offset fields that the rest of Snake's
 * code works from.
 */
package unnamed;

public class BossMonster extends Snake
{

    /**
     * Unlike the byte-array constructor, this one also sets the current speed and the running and
     * ready flags.
     */
    public BossMonster(int x, int y, int length, byte direction)
    {
        super(x, y, length, direction);
        setSpeed(1);
        defaultSpeed = 1;
        running = true;
        ready = false;
    }

    public BossMonster(byte data[])
    {
        // Only the default speed is set here; speed, running and ready are left to Snake's
        // byte-array constructor.
        super(data);
        defaultSpeed = 1;
    }

    protected void initFrameTables()
    {
        byte headTable[][] = {
            {
                4, 4, 4
            }, {
                1, 1, 1, 1, 0
            }, {
                6, 6, 6
            }, {
                6, 6, 6
            }
        };
        byte bodyTable[][] = {
            {
                2, 2, 2, 3, 2
            }, {
                2, 2, 3, 2, 2
            }, {
                0, 1, 1, 1, 1
            }, {
                0, 1, 1, 1, 1
            }
        };
        byte tailTable[][] = {
            {
                4, 4, 5, 5
            }, {
                2, 2, 3, 3
            }, {
                0, 0, 1, 1
            }, {
                0, 0, 1, 1
            }
        };
        byte attackTable[][] = {
            {
                3, 3, 4, 4
            }, {
                0, 0, 1, 1
            }, {
                7, 7, 6, 7
            }, {
                7, 7, 7, 6
            }
        };
        // Differs from attackTable only in its first row, which has a single entry instead of
        // four.
        byte attackAngryTable[][] = {
            {
                3
            }, {
                0, 0, 1, 1
            }, {
                7, 7, 6, 7
            }, {
                7, 7, 7, 6
            }
        };
        byte hitTable[][] = {
            {
                5, 5, 4, 5
            }, {
                2, 2, 2, 2, 0
            }, {
                8, 8, 7, 8
            }, {
                8, 8, 7, 8
            }
        };
        // Holds the same values as hitTable, but as a separate array, so editing one leaves the
        // other as it is.
        byte runAngryTable[][] = {
            {
                5, 5, 4, 5
            }, {
                2, 2, 2, 2, 0
            }, {
                8, 8, 7, 8
            }, {
                8, 8, 7, 8
            }
        };
        // runFrames, idleFrames and stunFrames all share headTable, so editing one of them
        // changes all three.
        runFrames = headTable;
        bodyFrames = bodyTable;
        idleFrames = headTable;
        tailFrames = tailTable;
        hitFrames = hitTable;
        attackFrames = attackTable;
        hitRunFrames = runAngryTable;
        attackRunFrames = attackAngryTable;
        stunFrames = headTable;
        headImage = ImageLoader.load("/images/boss1/headboss");
        bodyImage = ImageLoader.load("/images/boss1/bodyboss1");
        tailImage = ImageLoader.load("/images/boss1/tailboss1");
        // All head-type offsets (move, idle, attack, hit) share 34,25, while body and tail share
        // 21,24.
        moveOffsetX = 34;
        moveOffsetY = 25;
        idleOffsetX = 34;
        idleOffsetY = 25;
        bodyOffsetX = 21;
        bodyOffsetY = 24;
        tailOffsetX = 21;
        tailOffsetY = 24;
        attackOffsetX = 34;
        attackOffsetY = 25;
        hitOffsetX = 34;
        hitOffsetY = 25;
    }
}
