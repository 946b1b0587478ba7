/*
 * Animates one boss enemy as a state machine: each numbered state picks a vertically stacked
 * sprite sheet, a sequence of row indices and draw offsets, update() steps one entry per call and
 * chains the states, and drawSheet() draws the current row. setState() enters a state at frame 0,
 * while restoreState() applies the same settings at a given frame so the byte-array constructor
 * can resume from the 27-byte record save() writes. From state 17, a blinking wait, the boss runs
 * 18 to 21, then 5, 6, 7, 9, 10, 11, 8, 12, 13 and 14, holding the last row of some states, and
 * ends in state 1, where it slides down inside a clip window and turns inactive. State 2
 * alternates normal and colour-inverted rows before also entering state 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossSprite extends BossBase
{

    /**
     * When true, entering state 1 through setState() or restoreState() raises extra by one, up to
     * 3. State 2 and the inactive branch of update() clear it, state 17 sets it, and save() stores
     * it as byte 22.
     */
    public boolean autoAdvance = true;
    /**
     * Each entry is a row index into the current sheet and must stay below the row count set as
     * frameRows with it, or drawRegion reads past the image. Each row repeats three times so it shows
     * for three updates.
     */
    private byte frameSeq18[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };
    private byte frameSeq19[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };
    /**
     * A single row held for three updates, matching the one-row chuilenImage3 sheet of state 20.
     */
    private byte frameSeq20[] = {
        0, 0, 0
    };
    private byte frameSeq21[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };
    /**
     * Ten entries of row 0: state 1 moves originY down 10 pixels on each of the first nine
     * updates, 90 pixels in all, and the tenth update turns the boss inactive instead.
     */
    private byte frameSeq1[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Rows 0 to 3 of lr1, matching frameRows 4 in state 9; frameSeq12 holds the same entries for
     * the mirrored state 12.
     */
    private byte frameSeq9[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3
    };
    private byte frameSeq10[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };
    private byte frameSeq11[] = {
        0, 0, 0, 1, 1, 1
    };
    private byte frameSeq12[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3
    };
    private byte frameSeq13[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };
    private byte frameSeq14[] = {
        0, 0, 0, 1, 1, 1
    };
    private byte frameSeq5[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2
    };
    private byte frameSeq6[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3
    };
    private byte frameSeq7[] = {
        0, 0, 0, 1, 1, 1
    };
    /**
     * 27 entries over rows 0 to 8, which matches frameRows 9 for attackBehindImage; state 8 plays
     * it once and then holds the last entry while cycleCount counts up.
     */
    private byte frameSeq8[] = {
        0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
        3, 3, 4, 4, 4, 5, 
        5, 5, 6, 6, 6, 7, 
        7, 7, 8, 8, 8
    };
    /**
     * Alternates row 0, the original bithuong pixels, with row 1, the inverted copy, in the
     * doubled image built by loadImages(); its 22 entries make the flash in state 2 last 22
     * updates before state 1.
     */
    private byte frameSeq2[] = {
        0, 0, 1, 1, 1, 0, 0, 1, 1, 1, 
        0, 0, 0, 1, 1, 1, 
        0, 0, 0, 1, 1, 1
    };
    /**
     * Uses rows 7 to 9, so the sheet paired with it needs all ten rows that frameRows 10 asks for.
     */
    private byte frameSeq16[] = {
        7, 7, 7, 8, 8, 8, 9, 9, 9, 7, 
        8
    };
    /**
     * Never assigned, so drawRegion always gets anchor 0, which it treats as TOP|LEFT.
     */
    private int anchor;
    /**
     * Counts updates spent in state 17 and goes back to 0 when that state hands over to 18;
     * drawSheet() also reads it to time the blink.
     */
    private int waitCounter;
    /**
     * Number of updates state 17 counts before moving on; both constructors set it to 25.
     */
    private int waitLimit;
    /**
     * This class writes it only in the inactive branch of update(), where it becomes an empty
     * rectangle at the origin.
     */
    public Rect hitArea;
    private Image chuilenImage1;
    private Image chuilenImage2;
    private Image chuilenImage3;
    private Image chuilenImage4;
    /**
     * Loaded from the same resource as chuilenImage3 but kept in its own field; state 1 draws from
     * this one and state 20 from the other.
     */
    private Image chuilenAltImage;
    private Image truocImage1;
    private Image truocImage2;
    private Image truocImage3;
    private Image lrImage1;
    private Image lrImage2;
    private Image lrImage3;
    private Image attackBehindImage;
    private Image attackImage;
    /**
     * Built by loadImages() from bithuong with twice the source height; only state 2 draws from
     * it.
     */
    private Image bithuongDoubledImage;
    private Image bithuongImage;
    /**
     * Shared by the holding states 7, 8, 11, 14 and 16: each update after the sequence ends raises
     * it by one, and the update that finds it above 2 changes state and resets it to 0 for the
     * next holding state.
     */
    private int cycleCount;
    /**
     * Drawing position used only in state 1, copied from posX and posY when that state starts;
     * update() then moves originY down while posX and posY stay put.
     */
    private int originX;
    private int originY;

    public BossSprite(int x, int y)
    {
        waitLimit = 25;
        // Must come before setState(), which calls getWidth() on the sheet it picks.
        loadImages();
        posX = x;
        posY = y;
        setActive(true);
        // A new boss starts at state 21, so it skips the state 17 wait and states 18 to 20 and
        // reaches state 5 after one pass of frameSeq21.
        setState((byte)21);
    }

    /**
     * Rebuilds a boss from the 27 bytes written by save(). Bytes: 0 kind, 1 health, 2 state, 3
     * frame, 4-7 posX, 8-11 posY, 12-15 drawOffsetX, 16-19 drawOffsetY, 20 active, 21 extra, 22
     * autoAdvance, 23-26 originY.
     */
    public BossSprite(byte data[])
    {
        // The array must hold at least 27 bytes; a shorter one makes one of the reads or copies
        // below throw.
        waitLimit = 25;
        loadImages();
        kind = data[0];
        // Kind 3 draws mirrored (transform 2) and every other kind unmirrored (0).
        if(kind == 3)
            transform = 2;
        else
            transform = 0;
        health = data[1];
        this.state = data[2];
        frame = data[3];
        // Each 4-byte field is copied into a scratch array and decoded with ByteUtil2.toInt();
        // originY in bytes 23-26 is written by ByteUtil2.toBytes() in save(), so the two must
        // agree on byte order.
        byte word[] = new byte[4];
        System.arraycopy(data, 4, word, 0, 4);
        posX = ByteUtil2.toInt(word);
        byte word2[] = new byte[4];
        System.arraycopy(data, 8, word2, 0, 4);
        posY = ByteUtil2.toInt(word2);
        System.arraycopy(data, 12, word, 0, 4);
        drawOffsetX = ByteUtil2.toInt(word);
        System.arraycopy(data, 16, word2, 0, 4);
        drawOffsetY = ByteUtil2.toInt(word2);
        // Only the value 1 means true; any other byte, 0 included, leaves the boss inactive, and
        // update() then empties its bounds.
        if(data[20] == 1)
            active = true;
        else
            active = false;
        extra = data[21];
        if(data[22] == 1)
            autoAdvance = true;
        else
            autoAdvance = false;
        // Restores sheet, sequence and frame without resetting the frame. For every state with its
        // own case this overwrites the drawOffsetX and drawOffsetY just read from bytes 12-19.
        restoreState(frame, this.state);
        // Read after restoreState() because in state 1 restoreState() sets originY from posY and
        // raises extra as entering the state does; the saved values have to win. originX is not
        // stored and comes back as posX.
        extra = data[21];
        // The scratch array word is reused here; its earlier contents were already decoded into
        // drawOffsetX, so overwriting them loses nothing.
        System.arraycopy(data, 23, word, 0, 4);
        originY = ByteUtil2.toInt(word);
    }

    public void loadImages()
    {
        // Each sheet stacks its frames vertically, and the states divide its height by frameRows
        // to get the height of one frame.
        chuilenImage1 = ImageLoader.load("/images/boss3/chuilen1");
        chuilenImage2 = ImageLoader.load("/images/boss3/chuilen2");
        chuilenImage3 = ImageLoader.load("/images/boss3/chuilen3");
        chuilenImage4 = ImageLoader.load("/images/boss3/chuilen4");
        chuilenAltImage = ImageLoader.load("/images/boss3/chuilen3");
        truocImage1 = ImageLoader.load("/images/boss3/truoc1");
        truocImage2 = ImageLoader.load("/images/boss3/truoc2");
        truocImage3 = ImageLoader.load("/images/boss3/truoc3");
        attackBehindImage = ImageLoader.load("/images/boss3/attackBehide");
        lrImage1 = ImageLoader.load("/images/boss3/lr1");
        lrImage2 = ImageLoader.load("/images/boss3/lr2");
        lrImage3 = ImageLoader.load("/images/boss3/lr3");
        bithuongImage = ImageLoader.load("/images/boss3/bithuong");
        // Reads the whole image into a row-major array, so pixel (j, i) sits at index j + i *
        // width.
        int width = bithuongImage.getWidth();
        int height = bithuongImage.getHeight();
        int rgbData[] = new int[width * height];
        bithuongImage.getRGB(rgbData, 0, width, 0, 0, width, height);
        // Upper half keeps the original pixels, lower half holds a colour-inverted copy
        int doubledRgbData[] = new int[2 * width * height];
        for(int i = 0; i < height; i++)
        {
            for(int j = 0; j < width; j++)
            {
                int k = j + i * width;
                // Alpha is the top byte; pixels with alpha 0 are skipped and stay 0 in both
                // halves, since a new int array starts zeroed, so they remain transparent.
                if((rgbData[k] >> 24 & 0xff) != 0)
                {
                    doubledRgbData[k] = rgbData[k];
                    // Adding width * height puts the copy in the same column, height rows lower.
                    // Subtraction binds before |, so the low 24 bits become 0xffffff minus the
                    // RGB: for 0xff102030 the difference is 0x01efdfcf and the OR gives
                    // 0xffefdfcf. Partly transparent pixels thus become fully opaque in the copy.
                    doubledRgbData[k + width * height] = 0xff000000
                            | 0xffffff - rgbData[k];
                }
            }

        }

        // processAlpha true keeps the transparent holes. The image is twice as tall, which is why
        // states using it set frameRows 2.
        bithuongDoubledImage = Image.createRGBImage(doubledRgbData, width, 2 * height, true);
        // Drops the source image and both pixel arrays before asking for a collection, so only the
        // doubled copy of bithuong stays referenced here.
        bithuongImage = null;
        rgbData = null;
        doubledRgbData = null;
        System.gc();
        return;
    }

    /**
     * Applies the same per-state sheet, sequence, row count and offsets as setState(), but keeps
     * the given frame instead of resetting it and does not call BossBase.setState(). The
     * constructor that reads saved bytes uses it so a boss resumes mid-animation.
     */
    public void restoreState(int frameIndex, byte newState)
    {
        state = newState;
        frame = frameIndex;
        
        switch (state) {
            case 1:
                frames = frameSeq1;
                sheet = chuilenAltImage;
                frameRows = 1;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                // drawOffsetX and drawOffsetY serve as x and y offsets added to the position when
                // drawing.
                drawOffsetX = -1;
                drawOffsetY = -54;
                // Snapshots the position where the downward slide starts; drawSheet() in state 1
                // draws from these and not from posX and posY.
                originX = posX;
                originY = posY;
                
                if (autoAdvance) {
                    // Capped at 3: from 3 it becomes 4 and is pulled back to 3, while 0 simply
                    // becomes 1.
                    extra++;
                    
                    if (extra > 3) {
                        extra = 3;
                    }
                }
                
                break;
                
            case 2:
                flipped = false;
                frames = frameSeq2;
                sheet = bithuongDoubledImage;
                frameRows = 2;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -22;
                drawOffsetY = -52;
                // Clearing it here means the state 1 that follows the flash does not raise extra,
                // unlike a state 1 reached from 14 or 16 while autoAdvance is still true.
                autoAdvance = false;
                break;
                
            case 5:
                flipped = true;
                frames = frameSeq5;
                sheet = truocImage1;
                frameRows = 3;
                frameWidth = sheet.getWidth();
                // Integer division: a sheet whose height is not a multiple of frameRows leaves its
                // bottom pixels unused, e.g. a height of 100 split into 3 rows gives frames 33
                // tall.
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -10;
                drawOffsetY = -54;
                break;
                
            case 6:
                flipped = true;
                frames = frameSeq6;
                sheet = truocImage2;
                frameRows = 4;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -19;
                drawOffsetY = 0;
                break;
                
            case 7:
                flipped = true;
                frames = frameSeq7;
                sheet = truocImage3;
                frameRows = 2;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -11;
                drawOffsetY = -40;
                break;
                
            case 8:
                flipped = true;
                frames = frameSeq8;
                sheet = attackBehindImage;
                frameRows = 9;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -17;
                drawOffsetY = -79;
                break;
                
            case 9:
                flipped = true;
                // States 9 to 11 draw the lr sheets unmirrored and 12 to 14 draw the same sheets
                // with transform 2, each with its own offsets; these cases replace the transform
                // the constructor chose from kind.
                transform = 0;
                frames = frameSeq9;
                sheet = lrImage1;
                frameRows = 4;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -26;
                drawOffsetY = -55;
                break;
                
            case 10:
                flipped = true;
                transform = 0;
                frames = frameSeq10;
                sheet = lrImage2;
                frameRows = 3;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -76;
                drawOffsetY = -15;
                break;
                
            case 11:
                flipped = true;
                transform = 0;
                frames = frameSeq11;
                sheet = lrImage3;
                frameRows = 2;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -35;
                drawOffsetY = -20;
                break;
                
            case 12:
                flipped = true;
                transform = 2;
                frames = frameSeq12;
                sheet = lrImage1;
                frameRows = 4;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -17;
                drawOffsetY = -55;
                break;
                
            case 13:
                flipped = true;
                transform = 2;
                frames = frameSeq13;
                sheet = lrImage2;
                frameRows = 3;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = 0;
                drawOffsetY = -15;
                break;
                
            case 14:
                flipped = true;
                transform = 2;
                frames = frameSeq14;
                sheet = lrImage3;
                frameRows = 2;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = 0;
                drawOffsetY = -20;
                break;
                
            case 16:
                transform = 2;
                frames = frameSeq16;
                sheet = attackImage;
                frameRows = 10;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -13;
                drawOffsetY = -54;
                break;
                
            // Only sets autoAdvance; sheet, sequence and offsets stay as they were, and
            // drawSheet() shows the blinking hatch instead of the sheet in this state.
            case 17:
                autoAdvance = true;
                break;
                
            case 18:
                flipped = true;
                frames = frameSeq18;
                sheet = chuilenImage1;
                frameRows = 3;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = 1;
                drawOffsetY = -7;
                break;
                
            case 19:
                flipped = true;
                frames = frameSeq19;
                sheet = chuilenImage2;
                frameRows = 3;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -24;
                drawOffsetY = -61;
                break;
                
            case 20:
                flipped = true;
                frames = frameSeq20;
                sheet = chuilenImage3;
                frameRows = 1;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -1;
                drawOffsetY = -54;
                
            // Case 20 above runs on into these labels and stops at their break, which leaves the
            // same result a break of its own would.
            case 3:
            case 4:
            case 15:
            default:
                break;
                
            case 21:
                flipped = true;
                frames = frameSeq21;
                sheet = chuilenImage4;
                frameRows = 4;
                frameWidth = sheet.getWidth();
                frameHeight = sheet.getHeight() / frameRows;
                drawOffsetX = -10;
                drawOffsetY = -40;
                break;
        }
    }

    /**
     * Enters a state from its first frame: BossBase.setState() runs first, then the state and
     * frame are set here and the switch loads that state's sheet and sequence with the same
     * per-state values as restoreState().
     */
    public void setState(byte state)
    {
        super.setState(state);
        this.state = state;
        // Resetting to 0 is what lets update() call this as soon as frame passes the end of a
        // sequence; drawSheet() then indexes the new sequence from its start.
        frame = 0;
        switch(this.state)
        {
        case 1:
            frames = frameSeq1;
            sheet = chuilenAltImage;
            frameRows = 1;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -1;
            drawOffsetY = -54;
            originX = posX;
            originY = posY;
            if(autoAdvance)
            {
                extra++;
                if(extra > 3)
                    extra = 3;
            }
            break;

        case 2:
            flipped = false;
            frames = frameSeq2;
            sheet = bithuongDoubledImage;
            frameRows = 2;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -22;
            drawOffsetY = -52;
            autoAdvance = false;
            break;

        case 5:
            flipped = true;
            frames = frameSeq5;
            sheet = truocImage1;
            frameRows = 3;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -10;
            drawOffsetY = -54;
            break;

        case 6:
            flipped = true;
            frames = frameSeq6;
            sheet = truocImage2;
            frameRows = 4;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -19;
            drawOffsetY = 0;
            break;

        case 7:
            flipped = true;
            frames = frameSeq7;
            sheet = truocImage3;
            frameRows = 2;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -11;
            drawOffsetY = -40;
            break;

        case 8:
            flipped = true;
            frames = frameSeq8;
            sheet = attackBehindImage;
            frameRows = 9;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -17;
            drawOffsetY = -79;
            break;

        case 9:
            flipped = true;
            transform = 0;
            frames = frameSeq9;
            sheet = lrImage1;
            frameRows = 4;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -26;
            drawOffsetY = -55;
            break;

        case 10:
            flipped = true;
            transform = 0;
            frames = frameSeq10;
            sheet = lrImage2;
            frameRows = 3;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -76;
            drawOffsetY = -15;
            break;

        case 11:
            flipped = true;
            transform = 0;
            frames = frameSeq11;
            sheet = lrImage3;
            frameRows = 2;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -35;
            drawOffsetY = -20;
            break;

        case 12:
            flipped = true;
            transform = 2;
            frames = frameSeq12;
            sheet = lrImage1;
            frameRows = 4;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -17;
            drawOffsetY = -55;
            break;

        case 13:
            flipped = true;
            transform = 2;
            frames = frameSeq13;
            sheet = lrImage2;
            frameRows = 3;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = 0;
            drawOffsetY = -15;
            break;

        case 14:
            flipped = true;
            transform = 2;
            frames = frameSeq14;
            sheet = lrImage3;
            frameRows = 2;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = 0;
            drawOffsetY = -20;
            break;

        case 16:
            transform = 2;
            frames = frameSeq16;
            sheet = attackImage;
            frameRows = 10;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -13;
            drawOffsetY = -54;
            break;

        case 17:
            autoAdvance = true;
            break;

        case 18:
            flipped = true;
            frames = frameSeq18;
            sheet = chuilenImage1;
            frameRows = 3;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = 1;
            drawOffsetY = -7;
            break;

        case 19:
            flipped = true;
            frames = frameSeq19;
            sheet = chuilenImage2;
            frameRows = 3;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -24;
            drawOffsetY = -61;
            break;

        case 20:
            flipped = true;
            frames = frameSeq20;
            sheet = chuilenImage3;
            frameRows = 1;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -1;
            drawOffsetY = -54;
            break;

        case 3:
        case 4:
        case 15:
        default:
            // Unlisted states, 3, 4 and 15 among them, keep the previous sheet, sequence and
            // offsets but still get frame 0, so drawSheet() shows the first entry of the earlier
            // sequence.
            break;

        case 21:
            flipped = true;
            frames = frameSeq21;
            sheet = chuilenImage4;
            frameRows = 4;
            frameWidth = sheet.getWidth();
            frameHeight = sheet.getHeight() / frameRows;
            drawOffsetX = -10;
            drawOffsetY = -40;
            break;
        }
    }

    /**
     * Advances one step per call. For the animated states frame moves by one and, once it passes
     * the end of frames, the state hands over to the next; states with no case here do nothing
     * while active.
     */
    public void update()
    {
        if(active)
        {
            switch(state)
            {
            default:
                break;

            case 17:
                active = true;
                // Trace with waitLimit 25 and the counter at 0: calls one to 25 raise the counter
                // to 25 and return, and the 26th finds 25, resets it and starts state 18.
                if(waitCounter < waitLimit)
                {
                    waitCounter++;
                    return;
                } else
                {
                    waitCounter = 0;
                    setState((byte)18);
                    return;
                }

            // States 18, 19, 20, 21, 5 and 6 each play their sequence once and chain on in that
            // order; setState() resets frame, so drawSheet() sees frame 0 of the next sequence.
            case 18:
                frame++;
                if(frame >= frames.length)
                    setState((byte)19);
                break;

            case 19:
                frame++;
                if(frame >= frames.length)
                    setState((byte)20);
                break;

            case 20:
                frame++;
                if(frame >= frames.length)
                    setState((byte)21);
                break;
                
            case 21:
                frame++;
                if(frame >= frames.length)
                    setState((byte)5);
                break;

            case 5:
                frame++;
                if(frame >= frames.length)
                {
                    frame--;
                    setState((byte)6);
                }
                break;
                
            case 6:
                frame++;
                if(frame >= frames.length)
                    setState((byte)7);
                break;

            case 7:
                frame++;
                if(frame >= frames.length)
                {
                    // Holding the last entry: with cycleCount at 0 and six entries, updates five
                    // to eight all leave frame at 5 while cycleCount climbs to 3, and the ninth
                    // update, finding 3 above 2, enters state 9.
                    frame--;
                    if(cycleCount > 2)
                    {
                        setState((byte)9);
                        cycleCount = 0;
                    } else
                    {
                        cycleCount++;
                    }
                }
                break;
                
            case 8:
                frame++;
                if(frame >= frames.length)
                {
                    frame--;
                    if(cycleCount > 2)
                    {
                        setState((byte)12);
                        cycleCount = 0;
                    } else
                    {
                        cycleCount++;
                    }
                }
                break;

            case 9:
                frame++;
                if(frame >= frames.length)
                    setState((byte)10);
                break;

            case 10:
                frame++;
                if(frame >= frames.length)
                {
                    setState((byte)11);
                } else
                {
                    // Row 1 of lr2 is drawn 15 pixels lower than rows 0 and 2: frames 3 to 5 use
                    // -5 and the rest -20. The check runs after frame moves, so the state's first
                    // draw still uses the -15 that setState() chose.
                    if(frames[frame] == 1)
                        drawOffsetY = -5;
                    else
                        drawOffsetY = -20;
                }
                break;
                
            case 11:
                frame++;
                if(frame >= frames.length)
                {
                    frame--;
                    if(cycleCount > 2)
                    {
                        // State 11 leads to 8, and 8 to 12, so the attack part runs 9, 10, 11, 8,
                        // 12, 13, 14.
                        setState((byte)8);
                        cycleCount = 0;
                    } else
                    {
                        cycleCount++;
                    }
                }
                break;

            case 12:
                frame++;
                if(frame >= frames.length)
                    setState((byte)13);
                break;
                
            case 13:
                frame++;
                if(frame >= frames.length)
                {
                    setState((byte)14);
                } else
                {
                    if(frames[frame] == 1)
                        drawOffsetY = -5;
                    else
                        drawOffsetY = -20;
                }
                break;

            case 14:
                frame++;
                if(frame >= frames.length)
                {
                    frame--;
                    if(cycleCount > 2)
                    {
                        // Both 14 and 16 end in state 1, the downward slide that leaves the boss
                        // inactive.
                        setState((byte)1);
                        cycleCount = 0;
                    } else
                    {
                        cycleCount++;
                    }
                }
                break;
                
            case 16:
                frame++;
                if(frame >= frames.length)
                {
                    frame--;
                    if(cycleCount > 2)
                    {
                        setState((byte)1);
                        cycleCount = 0;
                    } else
                    {
                        cycleCount++;
                    }
                }
                break;
                
            case 1:
                // frameSeq1 has ten entries, so nine updates add 10 each to originY, 90 pixels,
                // and the tenth sets active false before frame can index past the sequence;
                // drawSheet() skips inactive bosses.
                frame++;
                if(frame >= frames.length)
                    active = false;
                else
                    originY += 10;
                break;
                
            case 2:
                frame++;
                // No case here leads to state 2; once it is set, its 22-entry flash ends in state
                // 1.
                if(frame >= frames.length)
                    setState((byte)1);
                break;
            }
        } else
        {
            // While inactive, each update replaces the bounds and hitArea with empty rectangles
            // and clears autoAdvance, so a later entry into state 1 does not raise extra unless
            // autoAdvance is set again first.
            setBounds(new Rect(0, 0, 0, 0));
            autoAdvance = false;
            hitArea = new Rect(0, 0, 0, 0);
        }
    }

    /**
     * Builds the 27-byte record the byte-array constructor reads: saveBuffer, filled by
     * BossBase.save(), is copied to the front, and bytes 22-26 add autoAdvance and originY.
     */
    public byte[] save()
    {
        super.save();
        byte data[] = new byte[27];
        // saveBuffer must be no longer than 22 bytes: anything past byte 21 is overwritten below,
        // and more than 27 bytes makes arraycopy throw.
        System.arraycopy(saveBuffer, 0, data, 0, saveBuffer.length);
        if(autoAdvance)
            data[22] = 1;
        else
            data[22] = 0;
        // Only the first 4 bytes returned by ByteUtil2.toBytes() are copied, so it must return at
        // least 4.
        System.arraycopy(ByteUtil2.toBytes(originY), 0, data, 23, 4);
        return data;
    }

    /**
     * Draws nothing while inactive. offsetX and offsetY are added to every position, so the whole
     * boss shifts with them.
     */
    public void drawSheet(Graphics g, int offsetX, int offsetY) {
        
        if (active) {
            
            if (state == 17) {
                
                // Blink while waiting to appear
                if ((waitCounter % 4 == 0)) {
                    // Runs when waitCounter is 0, 4, 8 and so on, so the 28 by 28 hatch shows on
                    // one update in four.
                    GraphicsUtil.drawHatch(g, 0xfff799, posX + offsetX, posY + offsetY,
                                           28, 28);
                }
                
            } else if (state == 1) {
                
                // The clip is saved here and restored after the draw so the narrower window does
                // not carry over to later drawing.
                GraphicsUtil.saveClip(g, GraphicsUtil.clipBuffer);

                // The window spans the sheet's width and height and ends 24 pixels below posY; as
                // originY grows, the sprite slides below that edge. With zero offsets and an
                // 80-pixel sheet the window covers posY-56 to posY+24, while the image top starts
                // at posY-54 and, after nine steps, sits at posY+36, wholly past the window.
                g.setClip(posX + offsetX, posY + offsetY - sheet.getHeight() + 24, sheet.getWidth(), sheet.getHeight());

                // Transform 2 mirrors.
                g.drawRegion(sheet, 0, frames[frame] * frameHeight, frameWidth, frameHeight, transform, 
                                originX + drawOffsetX + offsetX, originY + drawOffsetY + offsetY, anchor);

                GraphicsUtil.restoreClip(g, GraphicsUtil.clipBuffer);
                
            } else {
                
                // The source rectangle picks one row of the sheet at y = frames[frame] *
                // frameHeight. For state 8 at frame 13, frameSeq8[13] is 4, so the row starting 4
                // * frameHeight down is drawn at the position shifted by drawOffsetX and
                // drawOffsetY.
                g.drawRegion(sheet, 0, frames[frame] * frameHeight, frameWidth,
                frameHeight, transform, posX + drawOffsetX + offsetX,
                posY + drawOffsetY + offsetY, anchor);
            }
        }
    }
}
