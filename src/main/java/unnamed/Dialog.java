package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.mg.smsgame.main.Scene;

/**
 * Full-screen text dialog with a title and up to three buttons on the soft keys. In the text,
 * '@' starts a new line and "{i}" is a line holding the next icon of the icon list (Sprite2 or
 * AnimatedSprite5, animated every tick). Long text wraps and scrolls with UP/DOWN.
 */
public class Dialog
{
    protected String title;
    protected String text;
    protected MenuCommand leftCommand, rightCommand, centerCommand;
    protected ObjectList icons;
    protected ImageDrawable background;
    protected ScreenListener listener;
    protected Scene handler;
    protected int group = 1;

    /** Panel and text area, set by layout(). */
    protected int panelX, panelY, panelW, panelH;
    protected int textX, textY, textW, textH;
    /** Layout lines: a String, or a Sprite2 icon. */
    protected Vector lines;
    protected int contentHeight;
    protected int scroll;

    protected TextRenderer titleFont = TextRenderer.getFont(0xFF800000);
    protected TextRenderer textFont = TextRenderer.getFont(0xFF000000);

    protected Dialog(String title, String text)
    {
        this.title = title;
        this.text = text;
    }

    /**
     * left and right go on the soft keys of that side; close is the centre key, and the left one
     * too when left is null.
     */
    public static Dialog create(String title, String text, MenuCommand left, ObjectList icons, MenuCommand right, MenuCommand close)
    {
        Dialog d = new Dialog(title, text);
        d.icons = icons;
        d.leftCommand = left != null ? left : close;
        d.rightCommand = right;
        d.centerCommand = close;
        return d;
    }

    public void setBackground(ImageDrawable background)
    {
        this.background = background;
    }

    public void setCommandHandler(Scene handler)
    {
        this.handler = handler;
    }

    public Scene getCommandHandler()
    {
        return handler;
    }

    public void setListener(ScreenListener listener)
    {
        this.listener = listener;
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

    /** Animates the icons. */
    public void update()
    {
        if (icons != null) {
            for (int i = 0; i < icons.size(); i++) {
                Object o = icons.get(i);
                if (o instanceof Sprite2) {
                    ((Sprite2) o).update();
                }
            }
        }
    }

    /**
     * Soft keys (Game.KEY_LEFT_SOFT, KEY_RIGHT_SOFT, KEY_CENTER) send the button's command to the
     * handler; 99/98 scroll. The dialog stays up: handlers close it.
     */
    public void keyPressed(int code)
    {
        if (code == Game.KEY_LEFT_SOFT) {
            fire(leftCommand);
        } else if (code == Game.KEY_RIGHT_SOFT) {
            fire(rightCommand);
        } else if (code == Game.KEY_CENTER) {
            fire(centerCommand != null ? centerCommand : leftCommand);
        } else if (code == 99 || code == 98) {
            if (lines != null) {
                int step = textFont.getHeight();
                scroll += code == 99 ? -step : step;
                int max = contentHeight - textH;
                if (scroll > max) {
                    scroll = max;
                }
                if (scroll < 0) {
                    scroll = 0;
                }
            }
        }
    }

    protected void fire(MenuCommand cmd)
    {
        if (cmd != null && handler != null) {
            handler.onCommand(group, cmd.id);
        }
    }

    /** Full screen above the soft-key strip, 10 px margins. */
    protected void layout()
    {
        panelX = 0;
        panelY = 0;
        panelW = Game.screenWidth;
        panelH = Game.screenHeight - Game.SOFTKEY_HEIGHT;
        textX = panelX + 12;
        textW = panelW - 24;
        textY = panelY + 12 + (title != null ? titleFont.getHeight() + 6 : 0);
        buildLines();
        textH = panelY + panelH - 8 - textY;
    }

    protected void buildLines()
    {
        lines = new Vector();
        contentHeight = 0;
        int iconIndex = 0;
        String s = text == null ? "" : text;
        int start = 0;
        while (start <= s.length()) {
            int at = s.indexOf('@', start);
            if (at < 0) {
                at = s.length();
            }
            String seg = s.substring(start, at);
            // Text around "{i}" marks is wrapped; each mark becomes an icon line.
            int from = 0;
            while (true) {
                int mark = seg.indexOf("{i}", from);
                String part = (mark < 0 ? seg.substring(from) : seg.substring(from, mark)).trim();
                if (part.length() > 0 || (mark < 0 && from == 0)) {
                    String[] wrapped = textFont.wrap(part, textW);
                    for (int i = 0; i < wrapped.length; i++) {
                        lines.addElement(wrapped[i]);
                        contentHeight += textFont.getHeight();
                    }
                }
                if (mark < 0) {
                    break;
                }
                if (icons != null && iconIndex < icons.size()) {
                    Object icon = icons.get(iconIndex++);
                    lines.addElement(icon);
                    contentHeight += iconHeight(icon) + 2;
                }
                from = mark + 3;
            }
            start = at + 1;
        }
    }

    private static int iconHeight(Object icon)
    {
        return icon instanceof Sprite2 ? ((Sprite2) icon).height : 0;
    }

    public void paint(Graphics g)
    {
        if (lines == null) {
            layout();
        }
        if (listener != null) {
            listener.paint(g);
        }
        paintPanel(g);
        if (title != null) {
            titleFont.drawString(g, title, panelX + panelW / 2, panelY + 10, Graphics.HCENTER);
        }
        g.setClip(textX - 2, textY, textW + 4, textH);
        int y = textY - scroll;
        for (int i = 0; i < lines.size(); i++) {
            Object line = lines.elementAt(i);
            if (line instanceof String) {
                if (y + textFont.getHeight() > textY && y < textY + textH) {
                    textFont.drawString(g, (String) line, textX + textW / 2, y, Graphics.HCENTER);
                }
                y += textFont.getHeight();
            } else {
                Sprite2 icon = (Sprite2) line;
                icon.setPosition(textX + (textW - icon.width) / 2, y + 1);
                icon.paint(g);
                g.setClip(textX - 2, textY, textW + 4, textH);
                y += icon.height + 2;
            }
        }
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        if (contentHeight > textH) {
            // Scroll marks: a small bar on the right edge of the text area.
            int barH = textH * textH / contentHeight;
            int barY = textY + (textH - barH) * scroll / (contentHeight - textH);
            g.setColor(0x804000);
            g.fillRect(textX + textW + 4, barY, 2, barH);
        }
    }

    protected void paintPanel(Graphics g)
    {
        if (background != null) {
            background.paint(g);
        } else {
            g.setColor(0xffebb8);
            g.fillRect(panelX, panelY, panelW, panelH);
            g.setColor(0x804000);
            g.drawRect(panelX + 2, panelY + 2, panelW - 5, panelH - 5);
        }
    }
}
