/*
 * Draws an end-of-level score panel that tallies five object kinds one after another, then shows a
 * bonus and a grand total. update() drives a state machine. States 0 to 4 each count one kind up
 * from 0 to its target, one step per update, add target times the kind's value to totalScore, and
 * advance. State 5 shows the bonus, and state 6 shows the total and the level. paint() reveals one
 * more row per state. reset() skips the count-up and jumps to the finished state. The background
 * is built once as a 170 by 170 image with corners cut out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScorePanel extends Sprite {
    /**
     * Stage of the tally. States 0 to 4 count gai, sleaf, bigleaf, bnn and gold in that order, 5
     * adds the bonus, and 6 or above shows the total.
     */
    public byte state = 0;
    private Image panelImage;
    /**
     * Needs at least 7 entries: counts for the five kinds in row order, then two bonus counts
     * weighted 50 and 10.
     */
    private int[] targets;
    private Image[] objectImages;
    private Image digitImage;
    /**
     * Starts at -1, so the first increment shows 0.
     */
    private int counter;
    /**
     * Three fixed digit columns per kind for the counted quantity, filled by writeCounterDigits.
     */
    private byte[] sleafDigits;
    private byte[] bigleafDigits;
    private byte[] gaiDigits;
    private byte[] bnnDigits;
    private byte[] goldDigits;
    private int digitWidth;
    private int digitHeight;
    /**
     * Per-item values shown in each row: sleaf 10, bigleaf 30, gai 10, bnn 5, gold 200.
     */
    private byte[] sleafValues;
    private byte[] bigleafValues;
    private byte[] gaiValues;
    private byte[] bnnValues;
    private byte[] goldValues;
    private Image markImage;
    /**
     * Per-kind subtotals (count times value) as variable-length digit arrays. They stay null until
     * the kind's state first updates, and paintDigits skips null.
     */
    private byte[] sleafTotal;
    private byte[] bigleafTotal;
    private byte[] gaiTotal;
    private byte[] bnnTotal;
    private byte[] goldTotal;
    private byte[] bonusDigits;
    private byte[] totalDigits;
    private int totalScore;
    /**
     * Column offsets that right-align each subtotal. update() and reset() derive them from the
     * digit count.
     */
    private int totalX = 0;
    private int gaiX = 0;
    private int sleafX = 0;
    private int bigleafX = 0;
    private int bnnX = 0;
    private int goldX = 0;
    private int bonusX;
    private int level;

    public ScorePanel(int[] targets, int level) {
        // Icons in row order: gai, sleaf, bigleaf, bnn, gold.
        this.objectImages = new Image[5];
        this.counter = -1;
        this.sleafDigits = new byte[3];
        this.bigleafDigits = new byte[3];
        this.gaiDigits = new byte[3];
        this.bnnDigits = new byte[3];
        this.goldDigits = new byte[3];
        this.targets = targets;
        this.level = level;
        this.width = 170;
        this.height = 170;
        this.panelImage = createPanelImage(this.width, this.height);
        // Subtraction binds tighter than the shift, so this is (screenWidth - 170) / 2, which
        // centres the panel; a 240 px screen gives 35.
        this.posX = Game.screenWidth - this.panelImage.getWidth() >> 1;
        this.posY = Game.screenHeight - this.panelImage.getHeight() >> 1;
        this.markImage = ImageLoader.load("/images/mark");
        this.digitImage = ImageLoader.load("/images/number");
        this.digitWidth = this.digitImage.getWidth();
        // The number image holds 10 glyph rows stacked vertically, and paintDigits indexes them by
        // digit value.
        this.digitHeight = this.digitImage.getHeight() / 10;
        this.objectImages[0] = ImageLoader.load("/images/objects/gai");
        this.objectImages[1] = ImageLoader.load("/images/objects/sleaf");
        this.objectImages[2] = ImageLoader.load("/images/objects/bigleaf");
        this.objectImages[3] = ImageLoader.load("/images/objects/bnn");
        this.objectImages[4] = ImageLoader.load("/images/objects/gold");
        this.sleafValues = this.toDigits(10);
        this.bigleafValues = this.toDigits(30);
        this.gaiValues = this.toDigits(10);
        this.bnnValues = this.toDigits(5);
        this.goldValues = this.toDigits(200);
    }

    public static Image createPanelImage(final int width, final int height) {
        final Image corner = ImageLoader.load("/images/cornerline");
        // A new mutable image starts as opaque white, which is why white pixels are later treated
        // as background.
        final Image panel = Image.createImage(width, height);
        final int[] pixels = new int[width * height];
        final Graphics graphics = panel.getGraphics();
        graphics.drawImage(corner, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Transform 3 rotates by 180 degrees, and the BOTTOM|RIGHT anchor pins the piece to the
        // opposite corner.
        graphics.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), 3, width, height, Graphics.BOTTOM | Graphics.RIGHT);
        int runLength;
        // When the strip is at least as wide as the panel is tall, it is cut to height - 7 so the
        // vertical edge pieces fit.
        if (height > corner.getWidth()) {
            runLength = corner.getWidth();
        } else {
            runLength = height - 7;
        }
        // Transform 5 rotates the strip 90 degrees along the right edge from the top. Transform 6
        // rotates it 270 degrees for the left edge, starting 7 px down.
        graphics.drawRegion(corner, 0, 0, runLength, corner.getHeight(), 5, width, 0, Graphics.TOP | Graphics.RIGHT);
        LogScreen.log(String.valueOf(width) + "---");
        graphics.drawRegion(corner, 0, 0, runLength, corner.getHeight(), 6, 0, 7, Graphics.TOP | Graphics.LEFT);
        // Reads the panel back as ARGB so corner pixels can be edited; opaque white reads as -1.
        panel.getRGB(pixels, 0, width, 0, 0, width, height);
        int index = 0;
        // Turns leftover white in the corner squares transparent. The squares are 4 px wide on the
        // left and 5 on the right, with 4 rows at the top and 5 at the bottom. width and height
        // must be at least 5 to stay inside the array.
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                index = i * width + j;
                if (pixels[index] == -1) {
                    pixels[index] = 0;
                }
            }
            for (int k = width - 5; k < width; ++k) {
                index = i * width + k;
                if (pixels[index] == -1) {
                    pixels[index] = 0;
                }
            }
        }
        for (int row = height - 5; row < height; ++row) {
            for (int col = 0; col < 4; ++col) {
                index = row * width + col;
                if (pixels[index] == -1) {
                    pixels[index] = 0;
                }
            }
            for (int col = width - 5; col < width; ++col) {
                index = row * width + col;
                if (pixels[index] == -1) {
                    pixels[index] = 0;
                }
            }
        }
        // processAlpha true keeps the zeroed pixels fully transparent.
        return Image.createRGBImage(pixels, width, height, true);
    }

    public void paint(Graphics graphics, int dx, int dy) {
        // The background ignores dx and dy and is drawn at the panel's own screen position.
        graphics.drawImage(this.panelImage, this.posX, this.posY, 0);
        // Each state shows the rows counted so far, 20 px apart starting at posY + 8. State 0
        // shows one row, state 3 four, and state 4 all five.
        switch (this.state) {
            case 0: {
                this.paintObjectRow(graphics, this.objectImages[0], this.gaiValues, this.gaiDigits, this.gaiTotal, this.gaiX, 6 + this.posX, this.posY + 8);
                return;
            }
            case 1: {
                this.paintObjectRow(graphics, this.objectImages[0], this.gaiValues, this.gaiDigits, this.gaiTotal, this.gaiX, 6 + this.posX, this.posY + 8);
                this.paintObjectRow(graphics, this.objectImages[1], this.sleafValues, this.sleafDigits, this.sleafTotal, this.sleafX, 6 + this.posX, this.posY + 28);
                return;
            }
            case 2: {
                this.paintObjectRow(graphics, this.objectImages[0], this.gaiValues, this.gaiDigits, this.gaiTotal, this.gaiX, 6 + this.posX, this.posY + 8);
                this.paintObjectRow(graphics, this.objectImages[1], this.sleafValues, this.sleafDigits, this.sleafTotal, this.sleafX, 6 + this.posX, this.posY + 28);
                this.paintObjectRow(graphics, this.objectImages[2], this.bigleafValues, this.bigleafDigits, this.bigleafTotal, this.bigleafX, 6 + this.posX, this.posY + 48);
                return;
            }
            case 3: {
                this.paintObjectRow(graphics, this.objectImages[0], this.gaiValues, this.gaiDigits, this.gaiTotal, this.gaiX, 6 + this.posX, this.posY + 8);
                this.paintObjectRow(graphics, this.objectImages[1], this.sleafValues, this.sleafDigits, this.sleafTotal, this.sleafX, 6 + this.posX, this.posY + 28);
                this.paintObjectRow(graphics, this.objectImages[2], this.bigleafValues, this.bigleafDigits, this.bigleafTotal, this.bigleafX, 6 + this.posX, this.posY + 48);
                this.paintObjectRow(graphics, this.objectImages[3], this.bnnValues, this.bnnDigits, this.bnnTotal, this.bnnX, 6 + this.posX, this.posY + 68);
                return;
            }
            case 4: {
                this.paintAllRows(graphics);
                return;
            }
            case 5: {
                this.paintAllRows(graphics);
                TextRenderer.defaultFont.drawString(graphics, "bonus", 6 + this.posX, this.posY + 110, 0);
                // bonusX right-aligns the bonus to width - 7 from the panel's left edge.
                this.paintDigits(graphics, this.bonusDigits, this.bonusX + this.posX, this.posY + 110, Graphics.TOP | Graphics.LEFT);
                return;
            }
            default: {
                this.paintAllRows(graphics);
                TextRenderer.defaultFont.drawString(graphics, "th\u01b0\u1edfng:", 6 + this.posX, this.posY + 110, 0);
                this.paintDigits(graphics, this.bonusDigits, this.bonusX + this.posX, this.posY + 110, Graphics.TOP | Graphics.LEFT);
                // A 0x00FF00 rule separates the bonus line from the total below it.
                graphics.setColor(65280);
                graphics.drawLine(this.posX + 10, this.posY + 126, this.posX + 160, this.posY + 126);
                TextRenderer.defaultFont.drawString(graphics, "t\u1ed5ng: ", 6 + this.posX, this.posY + 132, 0);
                this.paintDigits(graphics, this.totalDigits, this.totalX + this.posX, this.posY + 132, Graphics.TOP | Graphics.LEFT);
                TextRenderer.defaultFont.drawString(graphics, "k\u1ef7 l\u1ee5c: ", 6 + this.posX, this.posY + 150, 0);
                // The level is drawn as plain decimal text at width - 7, with anchor value 2
                // passed to the font renderer.
                TextRenderer.defaultFont.drawString(graphics, new StringBuffer().append(this.level).toString(), this.width - 7 + this.posX, this.posY + 150, 2);
            }
        }
    }

    /**
     * Row layout: icon, counted quantity at +21, first 9x9 mark cell, per-item value at +66,
     * second mark cell (source y 9), then the total at the right-aligned offset totalX.
     */
    private void paintObjectRow(final Graphics graphics, final Image image, final byte[] values, final byte[] counted, final byte[] total, final int totalX, final int x, final int y) {
        graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        this.paintDigits(graphics, counted, x + 21, y, 0);
        GraphicsUtil.drawImageAligned(graphics, this.markImage, 0, 0, 9, 9, 56 + x, y, Graphics.TOP | Graphics.LEFT);
        this.paintDigits(graphics, values, x + 66, y, 0);
        GraphicsUtil.drawImageAligned(graphics, this.markImage, 0, 9, 9, 9, 103 + x, y, Graphics.TOP | Graphics.LEFT);
        this.paintDigits(graphics, total, x + totalX, y, 0);
    }

    private void paintAllRows(final Graphics graphics) {
        this.paintObjectRow(graphics, this.objectImages[0], this.gaiValues, this.gaiDigits, this.gaiTotal, this.gaiX, 6 + this.posX, this.posY + 8);
        this.paintObjectRow(graphics, this.objectImages[1], this.sleafValues, this.sleafDigits, this.sleafTotal, this.sleafX, 6 + this.posX, this.posY + 28);
        this.paintObjectRow(graphics, this.objectImages[2], this.bigleafValues, this.bigleafDigits, this.bigleafTotal, this.bigleafX, 6 + this.posX, this.posY + 48);
        this.paintObjectRow(graphics, this.objectImages[3], this.bnnValues, this.bnnDigits, this.bnnTotal, this.bnnX, 6 + this.posX, this.posY + 68);
        this.paintObjectRow(graphics, this.objectImages[4], this.goldValues, this.goldDigits, this.goldTotal, this.goldX, 6 + this.posX, this.posY + 88);
    }

    private void paintDigits(final Graphics graphics, final byte[] digits, final int x, final int y, final int anchor) {
        if (digits == null) {
            return;
        }
        // Digits keep fixed columns at x + i * digitWidth, so a skipped zero leaves a blank cell
        // and the last digit stays aligned.
        for (int i = digits.length - 1; i >= 0; --i) {
            // For 005 only the 5 is drawn, and for 050 the 5 and the trailing 0. For 000 only the
            // final 0 shows, because the last index is never skipped.
            if (i < digits.length - 1) {
                // leading zeros are not drawn
                if (i > 0 && digits[i] == 0 && digits[i - 1] == 0) {
                    if (digits[0] == 0) {
                        continue;
                    }
                }
                if (i == 0 && digits[i] == 0) {
                    continue;
                }
            }
            // Source y picks the glyph row, so each digit must be 0 to 9 to stay within the 10
            // rows.
            GraphicsUtil.drawImageAligned(graphics, this.digitImage, 0, digits[i] * this.digitHeight, this.digitWidth, this.digitHeight, x + i * this.digitWidth, y, anchor);
        }
    }

    public void update() {
        switch (this.state) {
            case 0: {
                // Each update shows the next count and recomputes the subtotal and its column,
                // because the digit count grows. Counter 10 at value 10 gives 100, three digits,
                // so gaiX = 170 - 3 * digitWidth - 12.
                this.writeCounterDigits(this.gaiDigits);
                this.gaiTotal = this.toDigits(this.counter * 10);
                this.gaiX = this.width - this.gaiTotal.length * this.digitWidth - 12;
                // Counting stops on the update that reaches the target, and setState resets
                // counter so the next kind starts from 0. With targets[0] = 3 the row shows 0, 1,
                // 2, 3 over four updates and adds 30.
                if (this.counter == this.targets[0]) {
                    this.setState((byte)1);
                    this.totalScore += this.targets[0] * 10;
                    return;
                }
                return;
            }
            case 1: {
                this.writeCounterDigits(this.sleafDigits);
                this.sleafTotal = this.toDigits(this.counter * 10);
                this.sleafX = this.width - this.sleafTotal.length * this.digitWidth - 12;
                if (this.counter == this.targets[1]) {
                    this.setState((byte)2);
                    this.totalScore += this.targets[1] * 10;
                    return;
                }
                return;
            }
            case 2: {
                this.writeCounterDigits(this.bigleafDigits);
                this.bigleafTotal = this.toDigits(this.counter * 30);
                this.bigleafX = this.width - this.bigleafTotal.length * this.digitWidth - 12;
                if (this.counter == this.targets[2]) {
                    this.setState((byte)3);
                    this.totalScore += this.targets[2] * 30;
                    return;
                }
                return;
            }
            case 3: {
                this.writeCounterDigits(this.bnnDigits);
                this.bnnTotal = this.toDigits(this.counter * 5);
                this.bnnX = this.width - this.bnnTotal.length * this.digitWidth - 12;
                if (this.counter == this.targets[3]) {
                    this.setState((byte)4);
                    this.totalScore += this.targets[3] * 5;
                    return;
                }
                return;
            }
            case 4: {
                this.writeCounterDigits(this.goldDigits);
                this.goldTotal = this.toDigits(this.counter * 200);
                this.goldX = this.width - this.goldTotal.length * this.digitWidth - 12;
                // Gold advances on >= rather than equality, so a target of 0 or less ends on its
                // first update.
                if (this.counter >= this.targets[4]) {
                    this.setState((byte)5);
                    this.totalScore += this.targets[4] * 200;
                    return;
                }
                return;
            }
            case 5: {
                // State 5 lasts one update. setState(6) formats the total, and control then falls
                // into the empty default.
                this.setState((byte)6);
            }
            default: {}
        }
    }

    /**
     * Three digits hold counts up to 999 as hundreds, tens and units; 42 becomes 0, 4, 2.
     */
    private void writeCounterDigits(final byte[] digits) {
        ++this.counter;
        digits[0] = (byte)(this.counter / 100);
        digits[1] = (byte)(this.counter % 100 / 10);
        digits[2] = (byte)(this.counter % 10);
    }

    /**
     * Returns the decimal digits of value, most significant first: 430 gives {4, 3, 0} and 0 gives
     * {0}. A negative value fails in parseByte on the minus sign.
     */
    private byte[] toDigits(final int value) {
        final String text = new StringBuffer().append(value).toString();
        final byte[] digits = new byte[text.length()];
        for (int i = 0; i < digits.length; ++i) {
            digits[i] = Byte.parseByte(new StringBuffer().append(text.charAt(i)).toString());
        }
        return digits;
    }

    public void setState(final byte state) {
        this.state = state;
        // Every state change restarts the count at -1.
        this.counter = -1;
        if (this.state == 6) {
            // The total is right-aligned to width - 7, so a 4-digit total starts 4 * digitWidth +
            // 7 px left of the panel's right edge.
            this.totalDigits = this.toDigits(this.totalScore);
            this.totalX = this.width - this.totalDigits.length * this.digitWidth - 7;
        }
        else if (this.state == 5) {
            // The bonus is both shown and added to totalScore here, once, when state 5 is entered.
            this.bonusDigits = this.toDigits(this.targets[5] * 50 + this.targets[6] * 10);
            this.bonusX = this.width - this.bonusDigits.length * this.digitWidth - 7;
            this.totalScore += this.targets[5] * 50;
            this.totalScore += this.targets[6] * 10;
        }
    }

    public void reset() {
        // Fills each row's final count, subtotal and column straight from targets, so the panel
        // shows the finished tally without counting up.
        this.gaiDigits = this.toDigits(this.targets[0]);
        this.gaiTotal = this.toDigits(this.targets[0] * 10);
        this.gaiX = this.width - this.gaiTotal.length * this.digitWidth - 12;
        this.sleafDigits = this.toDigits(this.targets[1]);
        this.sleafTotal = this.toDigits(this.targets[1] * 10);
        this.sleafX = this.width - this.sleafTotal.length * this.digitWidth - 12;
        this.bigleafDigits = this.toDigits(this.targets[2]);
        this.bigleafTotal = this.toDigits(this.targets[2] * 30);
        this.bigleafX = this.width - this.bigleafTotal.length * this.digitWidth - 12;
        this.bnnDigits = this.toDigits(this.targets[3]);
        this.bnnTotal = this.toDigits(this.targets[3] * 5);
        this.bnnX = this.width - this.bnnTotal.length * this.digitWidth - 12;
        this.goldDigits = this.toDigits(this.targets[4]);
        this.goldTotal = this.toDigits(this.targets[4] * 200);
        this.goldX = this.width - this.goldTotal.length * this.digitWidth - 12;
        this.bonusDigits = this.toDigits(this.targets[5] * 50 + this.targets[6] * 10);
        this.bonusX = this.width - this.bonusDigits.length * this.digitWidth - 7;
        // Uses the same weights as the count-up: 10, 10, 30, 5 and 200 for the kinds, 50 and 10
        // for the bonus. Targets {1, 0, 0, 0, 1, 0, 0} give 210.
        this.totalScore = this.targets[0] * 10 + this.targets[1] * 10 + this.targets[2] * 30 + this.targets[3] * 5 + this.targets[4] * 200 + this.targets[5] * 50 + this.targets[6] * 10;
        // Jumps to state 6 rather than 5, because setState(5) would add the bonus, already
        // included above, a second time.
        this.setState((byte)6);
    }
}
