package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text painter over the lcdui system font in one colour, optionally with a 1 px outline so it
 * stays readable on any background.
 */
public class TextRenderer
{
    /** Light text with a dark outline. */
    public static TextRenderer defaultFont = new TextRenderer(0xffffff, 0x000000, true);

    private static Hashtable fonts = new Hashtable();

    private Font font;
    private int color;
    private int outlineColor;
    private boolean outlined;

    public TextRenderer(int color, int outlineColor, boolean outlined)
    {
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.color = color & 0xffffff;
        this.outlineColor = outlineColor & 0xffffff;
        this.outlined = outlined;
    }

    /** A plain painter in the given colour (the alpha byte is ignored). */
    public static TextRenderer getFont(int argb)
    {
        Integer key = new Integer(argb);
        TextRenderer renderer = (TextRenderer) fonts.get(key);
        if (renderer == null) {
            renderer = new TextRenderer(argb, 0, false);
            fonts.put(key, renderer);
        }
        return renderer;
    }

    /**
     * Anchors: any HCENTER bit centres, 2 or RIGHT right-aligns at x, anything else is
     * top-left; y is always the top of the text.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        if (s == null) {
            return;
        }
        int align;
        if ((anchor & Graphics.HCENTER) != 0) {
            align = Graphics.HCENTER | Graphics.TOP;
        } else if (anchor == 2 || (anchor & Graphics.RIGHT) != 0) {
            align = Graphics.RIGHT | Graphics.TOP;
        } else {
            align = Graphics.LEFT | Graphics.TOP;
        }
        g.setFont(font);
        if (outlined) {
            g.setColor(outlineColor);
            g.drawString(s, x - 1, y, align);
            g.drawString(s, x + 1, y, align);
            g.drawString(s, x, y - 1, align);
            g.drawString(s, x, y + 1, align);
        }
        g.setColor(color);
        g.drawString(s, x, y, align);
    }

    public int stringWidth(String s)
    {
        return font.stringWidth(s) + (outlined ? 2 : 0);
    }

    public int getHeight()
    {
        return font.getHeight() + (outlined ? 2 : 0);
    }

    /** Splits s into lines no wider than widthPx, breaking at spaces (and '\n'). */
    public String[] wrap(String s, int widthPx)
    {
        Vector out = new Vector();
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();
        int len = s.length();
        for (int i = 0; i <= len; i++) {
            char c = i < len ? s.charAt(i) : '\n';
            if (c == ' ' || c == '\n') {
                if (word.length() > 0) {
                    String candidate = line.length() == 0 ? word.toString() : line.toString() + " " + word.toString();
                    if (line.length() > 0 && stringWidth(candidate) > widthPx) {
                        out.addElement(line.toString());
                        line.setLength(0);
                        line.append(word.toString());
                    } else {
                        line.setLength(0);
                        line.append(candidate);
                    }
                    word.setLength(0);
                }
                if (c == '\n' && i < len) {
                    out.addElement(line.toString());
                    line.setLength(0);
                }
            } else {
                word.append(c);
            }
        }
        if (line.length() > 0 || out.size() == 0) {
            out.addElement(line.toString());
        }
        String[] lines = new String[out.size()];
        out.copyInto(lines);
        return lines;
    }

    /**
     * Draws lines one line height apart from y, aligned inside [x, x + w] by the anchor (HCENTER
     * centres, 2 or RIGHT right-aligns). h is not used: some callers pass a box height, others a
     * line height.
     */
    public static void drawLines(Graphics g, TextRenderer renderer, String[] lines, int x, int y, int w, int h, int anchor)
    {
        int lx;
        if ((anchor & Graphics.HCENTER) != 0) {
            lx = x + w / 2;
        } else if (anchor == 2 || (anchor & Graphics.RIGHT) != 0) {
            lx = x + w;
        } else {
            lx = x;
        }
        int lh = renderer.getHeight();
        for (int i = 0; i < lines.length; i++) {
            renderer.drawString(g, lines[i], lx, y + i * lh, anchor);
        }
    }
}
