package unnamed;

import com.mg.smsgame.main.MGMIDlet;
import com.mg.smsgame.main.MenuScreen;
import com.mg.smsgame.main.Scene;

import javax.microedition.lcdui.Graphics;

import javay.microedition.lcdui.MIDhack;

/**
 * Text scrolls up from the bottom over a centred image. When it has gone, it asks about other
 * games.
 */
public class CreditsScreen extends AnimatedTile implements Scene {
    private String[] lines;
    public boolean finished;
    public int scrollSpeed;

    public CreditsScreen() {
        finished = false;
        scrollSpeed = 1;
        image = ImageLoader.load("/images/menu/complete");
        int w = Game.width;
        // Wrap width is the screen width capped at 240, less a 20-pixel margin.
        if (Game.width > 240) {
            w = 240;
        }
        lines = TextRenderer.wrap("Sau khi tên tể tướng bị tiêu diệt, công chúa lên ngôi nữ hoàng và kết duyên cùng sâu Xanh. Cả hai cùng trị vì vương quốc sâu xinh đẹp và sống những ngày tháng hạnh phúc! ", w - 20);
        posX = Game.width >> 1;
        posY = Game.height;
        // The block height must use the same line step as render: line height plus 10.
        extent = lines.length * (TextRenderer.TextPainter.lineHeight() + 10);
    }

    public void tick() {
        ++ticks;
        // Moves scrollSpeed pixels every second tick.
        if (ticks > 1) {
            posY -= scrollSpeed;
            ticks = 0;
            if (posY + extent < 0) {
                finished = true;
                askPlayMore();
            }
        }
    }

    public void accelerate() {
        ++scrollSpeed;
    }

    public void resetSpeed() {
        scrollSpeed = 1;
    }

    public void render(final Graphics g) {
        g.setColor(Game.bgColor);
        g.fillRect(0, 0, Game.width, Game.height);
        // Anchor 3 is HCENTER|VCENTER. The text uses 17, HCENTER|TOP.
        g.drawImage(image, Game.width >> 1, Game.height >> 1, 3);
        for (int i = 0; i < lines.length; ++i) {
            TextRenderer.TextPainter.drawText(g, lines[i], posX, posY + i * (TextRenderer.TextPainter.lineHeight() + 10), 17);
        }
    }

    protected void askPlayMore() {
        ConfirmDialog dialog = DialogManager.create("Chú ý", "Bạn có muốn thử sức với những game khác của chúng tôi không?", "Có", 2, "Không", 1, 1);
        dialog.setListener(this);
        DialogManager.getInstance().show(dialog, true);
    }

    /**
     * The 1-second sleep gives the platform request time to start before the MIDlet is destroyed.
     */
    protected void openWebsite() {
        try {
            DialogManager.getInstance().setBusy(true);

            ((MIDhack) MGMIDlet.getMidlet()).platformRequest("http://portal.example");
            Thread.sleep(1000L);
            ((MIDhack) MGMIDlet.getMidlet()).notifyDestroyed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 2 ("Có") always clears progress and opens the page. 1 ("Không") clears progress only in mode
     * 5, then queues the menu.
     */
    public void handleCommand(final int actionId, final int commandId) {
        switch (commandId) {
            case 1:
                if (GameMode.getInstance().getMode() == 5) {
                    GameProgress.reset();
                    RecordStore2.clearRecord(RecordIds.storeName, 111);
                    RecordStore2.clearRecord(RecordIds.storeName, 105);
                    RecordStore2.clearRecord(RecordIds.storeName, 113);
                    MenuScreen.clearSaveSlots();
                    RecordIds.resetProgress();
                    RecordIds.selectSlot(1);
                    DialogManager.getInstance().setBusy(false);
                }
                DialogManager.getInstance().queue.queueAction(4, 2, true);
                break;
            case 2:
                GameProgress.reset();
                RecordStore2.clearRecord(RecordIds.storeName, 111);
                RecordStore2.clearRecord(RecordIds.storeName, 105);
                RecordStore2.clearRecord(RecordIds.storeName, 113);
                MenuScreen.clearSaveSlots();
                RecordIds.resetProgress();
                RecordIds.selectSlot(1);
                this.openWebsite();
                break;
        }
    }
}
