package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.smsgame.main.ItemScreen;
import com.mg.smsgame.main.MGMIDlet;
import com.mg.smsgame.main.MenuScreen;
import com.mg.smsgame.main.Scene;
import com.mg.smsgame.main.SplashScreen;

/**
 * Owns the current screen and the one dialog slot. Screen switches are queued and applied at the
 * start of the next tick; the screen factory maps screen ids to screens. While a dialog is up the
 * screen beneath gets no update and no keys.
 */
public class DialogManager implements Scene
{
    /** Commands of the manager's own dialogs. */
    private static final int CMD_CLOSE = 1;
    private static final int CMD_EXIT = 2;
    private static final int CMD_MORE_GAMES = 3;

    private static DialogManager instance;

    private Game canvas;
    private BaseScreen screen;
    private int screenId;
    private Dialog dialog;
    private int pendingFrom;
    private int pendingTo = -1;

    public static DialogManager getInstance()
    {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void setCanvas(Game canvas)
    {
        this.canvas = canvas;
    }

    /** The game canvas. */
    public static Displayable getDisplayable()
    {
        return getInstance().canvas;
    }

    /** Short vibration, e.g. on a hit. */
    public static void vibrate(int ms)
    {
        try {
            MGMIDlet.getInstance().display.vibrate(ms);
        } catch (Exception e) {
        }
    }

    /** The last rendered frame. */
    public Image getBackground()
    {
        return canvas != null ? canvas.getBuffer() : null;
    }

    /** Makes s the current screen at once (start-up). */
    public void setScreen(BaseScreen s, int id)
    {
        screen = s;
        screenId = id;
        s.onEnter();
    }

    /**
     * Queues a switch to screen to; from is the sender's id, given to screens that return to
     * their caller. flag is not used.
     */
    public void changeScreen(int from, int to, boolean flag)
    {
        pendingFrom = from;
        pendingTo = to;
    }

    /** Applies a queued switch: closes any dialog, exits the old screen, enters the new one. */
    public void applyPendingScreen()
    {
        if (pendingTo < 0) {
            return;
        }
        int from = pendingFrom;
        int to = pendingTo;
        pendingTo = -1;
        dialog = null;
        if (screen != null) {
            screen.onExit();
        }
        screen = null;
        try {
            screen = createScreen(from, to);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (screen != null) {
            screenId = to;
            screen.onEnter();
        }
    }

    protected BaseScreen createScreen(int from, int to)
    {
        switch (to) {
            case 1:
                return new SplashScreen();
            case 2:
                return new MenuScreen();
            case 3:
                return new ItemScreen(from);
            case 4:
                return new GameScreen2();
            case 5:
                return new MapScreen();
            case 7:
                return new ModeSelectScreen();
            case 9:
                return new EggSmashScreen(from);
            case 10:
                return new GameScreen();
            case 11:
                return new PauseScreen();
            case 12:
                return new TutorialScreen();
        }
        return null;
    }

    /** Shows d in the dialog slot, replacing any dialog. f is not used. */
    public void show(Dialog d, boolean f)
    {
        if (d.getCommandHandler() == null) {
            d.setCommandHandler(screen);
        }
        dialog = d;
    }

    /** Closes the dialog; the screen beneath is told it shows again. */
    public void close()
    {
        if (dialog != null) {
            dialog = null;
            if (screen != null) {
                screen.onShow(screenId);
            }
        }
    }

    public void update()
    {
        if (dialog != null) {
            dialog.update();
        } else if (screen != null) {
            screen.update();
        }
    }

    /** Key codes as mapped by Game: soft keys, centre, or 96..99 for the directions. */
    public void keyPressed(int code)
    {
        if (dialog != null) {
            dialog.keyPressed(code);
        } else if (screen != null) {
            screen.dispatchKey(code);
        }
    }

    public void pointerPressed(int x, int y)
    {
        if (y >= Game.screenHeight - Game.SOFTKEY_HEIGHT) {
            if (x < Game.screenWidth / 3) {
                keyPressed(Game.KEY_LEFT_SOFT);
                return;
            }
            if (x >= Game.screenWidth * 2 / 3) {
                keyPressed(Game.KEY_RIGHT_SOFT);
                return;
            }
        }
        if (dialog == null && screen != null) {
            screen.pointerPressed(x, y);
        }
    }

    public void pause()
    {
        if (screen != null) {
            screen.pause();
        }
    }

    public void resume()
    {
        if (screen != null) {
            screen.resume();
            screen.onShow(screenId);
        }
    }

    /** Screen, dialog and soft-key labels; the clip is reset after each. */
    public void paint(Graphics g)
    {
        int w = Game.screenWidth;
        int h = Game.screenHeight;
        g.setClip(0, 0, w, h);
        g.setColor(Game.bgColor);
        g.fillRect(0, 0, w, h);
        if (screen != null) {
            screen.paintScreen(g);
        }
        g.setClip(0, 0, w, h);
        MenuCommand left, right, center;
        if (dialog != null) {
            dialog.paint(g);
            g.setClip(0, 0, w, h);
            left = dialog.getLeftCommand();
            right = dialog.getRightCommand();
            center = dialog.getCenterCommand();
        } else if (screen != null) {
            left = screen.getLeftCommand();
            right = screen.getRightCommand();
            center = screen.getCenterCommand();
        } else {
            return;
        }
        int y = h - Game.SOFTKEY_HEIGHT;
        TextRenderer font = TextRenderer.defaultFont;
        if (left != null) {
            font.drawString(g, left.label, 2, y, 0);
        }
        if (right != null) {
            font.drawString(g, right.label, w - 2, y, Graphics.RIGHT);
        }
        if (center != null && center != left && center != right) {
            font.drawString(g, center.label, w / 2, y, Graphics.HCENTER);
        }
    }

    /** Creates a two-button dialog: yes on the left soft key, no on the right. */
    public static ConfirmDialog createDialog(String title, String text, String yes, int yesCmd, String no, int noCmd, int group)
    {
        ConfirmDialog d = new ConfirmDialog(title, text, new MenuCommand(yes, yesCmd), new MenuCommand(no, noCmd));
        d.group = group;
        return d;
    }

    /** Creates a one-button dialog. */
    public static ConfirmDialog createDialog(String title, String text, String label, int cmd, int group)
    {
        ConfirmDialog d = new ConfirmDialog(title, text, new MenuCommand(label, cmd), null);
        d.group = group;
        return d;
    }

    /** A message with a close button handled here. */
    public void showInfo(String title, String text)
    {
        ConfirmDialog d = createDialog(title, text, "\u0110\u00f3ng", CMD_CLOSE, 1);
        d.setCommandHandler(this);
        show(d, true);
    }

    /** Support information: GameScript.credits[1] holds its title and address. */
    public void openSupport()
    {
        showInfo(com.mg.smsgame.main.GameScript.credits[1][0], com.mg.smsgame.main.GameScript.credits[1][1]);
    }

    /** Asks whether to quit; yes ends the MIDlet. */
    public void confirmExit()
    {
        ConfirmDialog d = createDialog("Ch\u00fa \u00fd", "B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t game kh\u00f4ng?",
                "C\u00f3", CMD_EXIT, "Kh\u00f4ng", CMD_CLOSE, 1);
        d.setCommandHandler(this);
        show(d, true);
    }

    /** Asks whether to open the other-games page; yes opens it and ends the MIDlet. */
    public void confirmMoreGames()
    {
        ConfirmDialog d = createDialog("Ch\u00fa \u00fd",
                "B\u1ea1n c\u00f3 mu\u1ed1n th\u1eed s\u1ee9c v\u1edbi nh\u1eefng game kh\u00e1c c\u1ee7a ch\u00fang t\u00f4i kh\u00f4ng?",
                "C\u00f3", CMD_MORE_GAMES, "Kh\u00f4ng", CMD_CLOSE, 1);
        d.setCommandHandler(this);
        show(d, true);
    }

    public void onCommand(int group, int cmd)
    {
        switch (cmd) {
            case CMD_CLOSE:
                close();
                break;
            case CMD_EXIT:
                exit();
                break;
            case CMD_MORE_GAMES:
                try {
                    MGMIDlet.getInstance().platformRequest("http://portal.example");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                exit();
                break;
        }
    }

    /** Stops the loop and the sound and ends the MIDlet. */
    public void exit()
    {
        close();
        if (canvas != null) {
            canvas.stop();
        }
        SoundManager.getInstance().stopAll();
        MGMIDlet.getInstance().notifyDestroyed();
    }
}
