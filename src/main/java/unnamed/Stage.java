package unnamed;

import javax.microedition.lcdui.Graphics;

public class Stage {

    /**
     * Lop stage cho phep hoat dong trong game
     *
     * 1. Them cac Sprite2
     *
     * 2. Tu dong gan Viewport cho Sprite2 khi them vao hoac khi doi Viewport
     *
     * 3. Sap xep lai sprites khi muon su dung sprite mang tinh chat 3D.
     */

    /** Viewport. */
    protected Viewport viewport;
    /** Cac Sprite2. */
    protected ObjectList sprites;
    /** Dung cho sorting sprite. */
    protected Comparator comparator;

    public Stage() {
        sprites = new ObjectList();
    }


    /**
     * A null sprite is ignored. The sprite takes the current viewport and gets another one only
     * through setViewport.
     */
    public void addSprite(Sprite2 s) {
        if (s != null) {
            sprites.add(s);
            s.viewport = this.viewport;
        }
    }

    public void paint(Graphics g) {
        if (viewport != null) {
            viewport.paint(g);
        }

        int size = sprites.size();
        Sprite2 s;

        for (int i = 0; i < size; i++) {
            s = (Sprite2) sprites.get(i);
            // Painting is gated by active and updating by visible, matching the flag comments in
            // Sprite2.
            if (s != null && s.active) {
                if (s.isInView()) {
                    s.paint(g);
                }
            }
        }
    }

    public void update() {
        // Sorting runs before the sprites update, so the draw order reflects the previous tick's
        // positions.
        sortSprites();
        if (this.viewport != null) {
            this.viewport.update();
        }

        int size = sprites.size();
        Sprite2 s;

        for (int i = 0; i < size; i++) {
            s = (Sprite2) sprites.get(i);
            if (s != null && s.visible) {
                s.update();
            }
        }
    }

    public void setViewport(Viewport v) {
        viewport = v;

        int size = sprites.size();
        Sprite2 s;

        for (int i = 0; i < size; i++) {
            s = (Sprite2) sprites.get(i);
            if (s != null) {
                s.viewport = v;
            }
        }
    }

    protected void sortSprites() {
        if (this.comparator != null) {
            if (sprites == null) {
                return;
            }
            // The comparator orders the sprites, and later entries are drawn on top.
            ArraySorter.sort(sprites, comparator);
        } else {
            return;
        }
    }
}
