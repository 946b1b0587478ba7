/*
 * Scrolls a wrapped block of story text upward over a centred image and, once the text has left
 * the top, asks whether to try other games. The dialog sends the chosen button to onCommand. That
 * either clears saved progress, opens a web page and closes the app, or moves to another screen.
 */
package unnamed;

import com.mg.smsgame.main.MGMIDlet;
import com.mg.smsgame.main.MenuScreen;
import com.mg.smsgame.main.Scene;

import javax.microedition.lcdui.Graphics;

public class CreditsScreen extends AnimatedTile implements Scene {
    private String[] lines;
    public boolean finished;
    public int scrollSpeed;
    /** Height of the text block in pixels. */
    private int extent;

    public CreditsScreen() {
        finished = false;
        scrollSpeed = 1;
        image = ImageLoader.load("/images/menu/complete");
        // The wrap width is the screen width capped at 240, less a 20-pixel margin.
        int w = Game.screenWidth;
        if (Game.screenWidth > 240) {
            w = 240;
        }
        lines = TextRenderer.defaultFont.wrap("Sau khi tên tể tướng bị tiêu diệt, công chúa lên ngôi nữ hoàng và kết duyên cùng sâu Xanh. Cả hai cùng trị vì vương quốc sâu xinh đẹp và sống những ngày tháng hạnh phúc! ", w - 20);
        posX = Game.screenWidth >> 1;
        // Text starts at the bottom edge, so it scrolls in from below.
        posY = Game.screenHeight;
        // Uses the same row pitch as render, font height plus 10, so the bottom of the block is at
        // posY + extent.
        extent = lines.length * (TextRenderer.defaultFont.getHeight() + 10);
    }

    public void tick() {
        ++tickCount;
        // posY moves only every second tick, so the speed is scrollSpeed pixels per two ticks.
        if (tickCount > 1) {
            posY -= scrollSpeed;
            tickCount = 0;
            // Example: 3 lines with a 14-pixel font give an extent of 72, so the dialog opens once
            // posY drops below -72.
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
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        g.drawImage(image, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 0; i < lines.length; ++i) {
            TextRenderer.defaultFont.drawString(g, lines[i], posX, posY + i * (TextRenderer.defaultFont.getHeight() + 10), Graphics.HCENTER | Graphics.TOP);
        }
    }

    protected void askPlayMore() {
        // The numbers after each button label match onCommand's cases: 2 with the yes label clears
        // progress and opens the page, and 1 with the no label changes screen.
        ConfirmDialog dialog = DialogManager.createDialog("Chú ý", "Bạn có muốn thử sức với những game khác của chúng tôi không?", "Có", 2, "Không", 1, 1);
        dialog.setCommandHandler(this);
        DialogManager.getInstance().show(dialog, true);
    }

    protected void openWebsite() {
        try {
            MGMIDlet.getInstance().platformRequest("http://portal.example");
            // Waits one second after the platform request before destroying the app.
            Thread.sleep(1000L);
            MGMIDlet.getInstance().notifyDestroyed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCommand(final int actionId, final int commandId) {
        switch (commandId) {
            case 1:
                // In mode 5 the no button also wipes progress and the save records before leaving.
                // In other modes it only changes screen.
                if (GameMode.getInstance().getMode() == 5) {
                    GameProgress.reset();
                    RecordStore2.deleteRecord(RecordIds.store, 111);
                    RecordStore2.deleteRecord(RecordIds.store, 105);
                    RecordStore2.deleteRecord(RecordIds.store, 113);
                    MenuScreen.clearSaveSlots();
                    RecordIds.resetState();
                    RecordIds.setSlot(1);
                    DialogManager.getInstance().close();
                }
                DialogManager.getInstance().changeScreen(4, 2, true);
                break;
            case 2:
                GameProgress.reset();
                RecordStore2.deleteRecord(RecordIds.store, 111);
                RecordStore2.deleteRecord(RecordIds.store, 105);
                RecordStore2.deleteRecord(RecordIds.store, 113);
                MenuScreen.clearSaveSlots();
                RecordIds.resetState();
                RecordIds.setSlot(1);
                this.openWebsite();
                break;
        }
    }
}
