package unnamed;

import javax.microedition.lcdui.Graphics;

import com.mg.smsgame.main.MGMIDlet;
import com.mg.smsgame.main.Scene;

/**
 * Base of every screen: canvas size fields, the three soft-key commands, the command handler,
 * the background fill and, for menu screens, a row-based menu (UP/DOWN move, FIRE or the left
 * key selects, the right key goes back to the start row or asks to quit).
 */
public abstract class BaseScreen implements Scene
{
    /** Commands of the built-in menu; MenuScreen uses 0, 8, 10, 11 and 12 itself. */
    protected static final int CMD_MENU_SELECT = 90;
    protected static final int CMD_MENU_BACK = 91;

    public int width = Game.screenWidth;
    public int height = Game.screenHeight;
    public int screenWidth = Game.screenWidth;
    public int screenHeight = Game.screenHeight;
    public int viewWidth = Game.screenWidth;

    protected MenuCommand leftCommand, rightCommand, centerCommand;
    protected Scene commandHandler = this;
    protected ScreenListener listener;
    protected boolean blocking = true;

    /** Menu screens: labels, layout rows of label indices, current row and start row. */
    protected String[] menuLabels;
    protected int[][] menuLayout;
    protected int menuIndex, startRow;
    protected boolean hasSave;
    protected Menu menu;

    public BaseScreen()
    {
    }

    /**
     * withMenu = true sets up the menu through initMenu(); the start row (startRow) is row 1
     * when a save exists, else row 0. n is not used.
     */
    public BaseScreen(boolean withMenu, int n)
    {
        if (withMenu) {
            initMenu();
            startRow = hasSave ? 1 : 0;
            setMenuCommands();
        }
    }

    public void update()
    {
    }

    public void paint(Graphics g)
    {
    }

    /** Background fill, then paint. */
    public void paintScreen(Graphics g)
    {
        if (listener != null) {
            listener.paint(g);
        }
        paint(g);
    }

    public void onCommand(int group, int cmd)
    {
        switch (cmd) {
            case CMD_MENU_SELECT:
                if (menu != null) {
                    menu.select();
                }
                break;
            case CMD_MENU_BACK:
                if (menuIndex != startRow) {
                    showMenuRow(startRow);
                } else {
                    DialogManager.getInstance().confirmExit();
                }
                break;
        }
    }

    /** Direction keys: 99 up, 98 down, 97 left, 96 right. */
    public void onKeyPressed(int code)
    {
    }

    public void pointerPressed(int x, int y)
    {
    }

    /** The application is hidden or paused: the music pauses (screens with more to do override). */
    public void pause()
    {
        SoundManager.getInstance().pauseMusic();
    }

    /** The application is shown again after pause(): the music continues. */
    public void resume()
    {
        SoundManager.getInstance().resumeMusic();
    }

    /** Made the current screen. */
    public void onEnter()
    {
    }

    /** Replaced by another screen. */
    public void onExit()
    {
    }

    /** Shown again after a dialog closed or the application resumed. */
    public void onShow(int prevId)
    {
    }

    /** Routes a key from Game: soft keys run their command, directions move the menu. */
    public void dispatchKey(int code)
    {
        if (code == Game.KEY_LEFT_SOFT) {
            runCommand(leftCommand);
        } else if (code == Game.KEY_RIGHT_SOFT) {
            runCommand(rightCommand);
        } else if (code == Game.KEY_CENTER) {
            if (centerCommand != null) {
                runCommand(centerCommand);
            } else if (menu != null) {
                menu.select();
            }
        } else {
            if (menu != null) {
                if (code == 99) {
                    menu.move(-1);
                } else if (code == 98) {
                    menu.move(1);
                }
            }
            onKeyPressed(code);
        }
    }

    private void runCommand(MenuCommand cmd)
    {
        if (cmd != null && commandHandler != null) {
            commandHandler.onCommand(1, cmd.id);
        }
    }

    public void setCommandHandler(Scene handler)
    {
        commandHandler = handler;
    }

    /** Background colour fill; null for none. */
    public void setListener(ScreenListener listener)
    {
        this.listener = listener;
    }

    public void setLeftCommand(MenuCommand cmd)
    {
        leftCommand = cmd;
    }

    public void setRightCommand(MenuCommand cmd)
    {
        rightCommand = cmd;
    }

    public void setCenterCommand(MenuCommand cmd)
    {
        centerCommand = cmd;
    }

    public MenuCommand getLeftCommand()
    {
        return leftCommand;
    }

    public MenuCommand getRightCommand()
    {
        return rightCommand;
    }

    public MenuCommand getCenterCommand()
    {
        return centerCommand;
    }

    /** Stored only; nothing reads it. */
    public void setBlocking(boolean blocking)
    {
        this.blocking = blocking;
    }

    /* Menu support */

    protected void initMenu()
    {
    }

    /** Shows layout row `row` of the menu. */
    protected void showMenuRow(int row)
    {
        menuIndex = row;
        int[] layout = menuLayout[row];
        String[] items = new String[layout.length];
        for (int i = 0; i < layout.length; i++) {
            items[i] = menuLabels[layout[i]];
        }
        menu = createSubMenu(items, 0);
        setMenuCommands();
    }

    private void setMenuCommands()
    {
        setLeftCommand(new MenuCommand("Ch\u1ecdn", CMD_MENU_SELECT));
        setRightCommand(new MenuCommand(menuIndex == startRow ? "Tho\u00e1t" : "Tr\u1edf v\u1ec1", CMD_MENU_BACK));
    }

    protected void drawMenu(Graphics g)
    {
    }

    public Menu createSubMenu(String[] items, int sel)
    {
        Menu m = new Menu(items, sel);
        m.setListener(this);
        return m;
    }

    public void onItemSelected(String label, int index)
    {
    }

    /** Opens the item screen from the main menu (id 2). */
    public void showItems()
    {
        DialogManager.getInstance().changeScreen(2, 3, true);
    }

    /**
     * Gives the game to a friend the plainest way, with no service of its own: the phone's
     * message editor opens with the games portal address (the page "Game kh\u00e1c" opens); the
     * player picks the friend and sends it.
     */
    public void showGiftGame()
    {
        try {
            MGMIDlet.getInstance().platformRequest("sms:?body=http://portal.example");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Asks, then opens the other-games page and quits. */
    public void showMoreGames()
    {
        DialogManager.getInstance().confirmMoreGames();
    }

    /**
     * Lists rows of a heading and names in a full-screen dialog whose close button sends
     * command 0 to handler (this screen when null).
     */
    public void showMenu(String[][] rows, Scene handler)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) {
                text.append("@@");
            }
            for (int k = 0; k < rows[i].length; k++) {
                if (k > 0) {
                    text.append('@');
                }
                text.append(rows[i][k]);
            }
        }
        Dialog d = Dialog.create(null, text.toString(), null, null, null, new MenuCommand("\u0110\u00f3ng", 0));
        d.setCommandHandler(handler != null ? handler : this);
        DialogManager.getInstance().show(d, true);
    }
}
