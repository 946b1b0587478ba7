package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A 3x3 grid of hidden slots over a background. The cursor moves between slots along the
 * subclass's `cells` table; the centre key opens the selected slot, which shows the pending
 * reward item (RecordIds.openItem) and uses it up. Back returns to the screen that opened it.
 */
public abstract class GridScreen extends BaseScreen
{
    private static final int CMD_OPEN = 1;
    private static final int CMD_BACK = 2;

    /** Set when the grid is opened after a finished stage. */
    public static boolean fromStage;

    protected int returnId;
    protected String[] names;
    protected Image[] itemImages;
    protected Image questionImage, messageImage;
    /** Per slot: the slot above, right, below and left. */
    protected int[][] cells;
    protected int[] slotX, slotY;
    protected Layer layer = new Layer();
    protected int cursor;
    /** The item shown in the opened slot, -1 while closed. */
    protected int opened = -1;
    private Vector drawables = new Vector();

    /** Background of the grid: a colour fill and one pre-rendered image. */
    public static class Layer
    {
        private Image content;
        private ScreenListener listener;

        public void setContent(Image content)
        {
            this.content = content;
        }

        public void setListener(ScreenListener listener)
        {
            this.listener = listener;
        }

        public void paint(Graphics g)
        {
            if (listener != null) {
                listener.paint(g);
            }
            if (content != null) {
                g.drawImage(content, 0, 0, 0);
            }
        }
    }

    /**
     * @param returnId the screen to go back to
     * @param names item names, by item id
     */
    public GridScreen(int returnId, String[] names)
    {
        this.returnId = returnId;
        this.names = names;
        loadImages();
        initLayout();
        if (RecordIds.rewardItem >= 0) {
            setCenterCommand(new MenuCommand("M\u1edf", CMD_OPEN));
        }
        setRightCommand(new MenuCommand("Tr\u1edf v\u1ec1", CMD_BACK));
    }

    protected abstract void loadImages();

    protected abstract void initLayout();

    public void addDrawable(ImageDrawable d)
    {
        drawables.addElement(d);
    }

    /** Renders the added drawables and the closed slots into one screen-size image. */
    public Image createLayer()
    {
        Image img = Image.createImage(width, height);
        Graphics g = img.getGraphics();
        g.setColor(Game.bgColor);
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < drawables.size(); i++) {
            ((ImageDrawable) drawables.elementAt(i)).paint(g);
        }
        return img;
    }

    public void onKeyPressed(int code)
    {
        if (opened >= 0 || cells == null) {
            return;
        }
        int dir = 99 - code;
        if (dir >= 0 && dir < 4) {
            // 99 up, 98 down, 97 left, 96 right -> cells columns 0, 2, 3, 1.
            int[] column = { 0, 2, 3, 1 };
            cursor = cells[cursor][column[dir]];
        }
    }

    public void onCommand(int group, int cmd)
    {
        switch (cmd) {
            case CMD_OPEN:
                if (opened < 0 && RecordIds.rewardItem >= 0) {
                    opened = RecordIds.rewardItem;
                    RecordIds.openItem(-1);
                    setCenterCommand(null);
                }
                break;
            case CMD_BACK:
                fromStage = false;
                // The egg game is opened from the level (4) and returns there.
                DialogManager.getInstance().changeScreen(returnId == 9 ? 4 : 3, returnId, true);
                break;
        }
    }

    public void paint(Graphics g)
    {
        layer.paint(g);
        if (slotX == null) {
            return;
        }
        for (int i = 0; i < slotX.length; i++) {
            Image img = questionImage;
            if (i == cursor && opened >= 0 && itemImages != null && opened < itemImages.length) {
                img = itemImages[opened];
            }
            if (img != null) {
                g.drawImage(img, slotX[i], slotY[i], Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        int cw = questionImage != null ? questionImage.getWidth() + 4 : 44;
        int ch = questionImage != null ? questionImage.getHeight() + 4 : 44;
        g.setColor(0xff0000);
        g.drawRect(slotX[cursor] - cw / 2, slotY[cursor] - ch / 2, cw, ch);
        g.drawRect(slotX[cursor] - cw / 2 + 1, slotY[cursor] - ch / 2 + 1, cw - 2, ch - 2);
        int ty = height - Game.SOFTKEY_HEIGHT - 30;
        String text = null;
        if (opened >= 0) {
            text = names != null && opened < names.length ? names[opened] : null;
        } else if (RecordIds.rewardItem < 0) {
            text = "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m";
        }
        if (text != null) {
            if (messageImage != null) {
                g.drawImage(messageImage, width / 2, ty + 6, Graphics.HCENTER | Graphics.VCENTER);
            }
            TextRenderer.defaultFont.drawString(g, text, width / 2, ty, Graphics.HCENTER);
        }
    }
}
