package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Loading screen: one step per update from 0 to 100, then the main menu (screen 2) is opened.
 * Subclasses draw the progress from steps.
 */
public abstract class ProgressBase extends BaseScreen
{
    protected int steps;

    protected abstract void drawProgress(Graphics g);

    public void paint(Graphics g)
    {
        drawProgress(g);
    }

    public void update()
    {
        if (steps < 100) {
            steps++;
            if (steps == 100) {
                DialogManager.getInstance().changeScreen(1, 2, true);
            }
        }
    }
}
