/*
 * Keeps the drawable sprites in one list and paints them in list order, so later entries draw over
 * earlier ones. sortSprites() and tryLock() reorder the list by y, then by layer. mergeSprite()
 * moves a sprite past a layer-0 sprite one tile row below it. A nonzero lockId marks the manager
 * as taken until unlock().
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SpriteManager
{
	private int lockId;
	private ObjectList sprites;

	public SpriteManager() {
		this.lockId = 0;
		this.sprites = new ObjectList(100);
	}

	public void add(final Object o)
	{
		this.sprites.add(o);
	}

	public void remove(final Object o)
	{
		this.sprites.remove(o);
	}

	public void unlock()
	{
		if (this.lockId != 0) {
			this.lockId = 0;
		}
	}

	public void paintAll(final Graphics graphics)
	{
		for (int i = 0; i < this.sprites.size(); ++i) {
			((Sprite)this.sprites.get(i)).paint(graphics, TileMap.origin.first, TileMap.origin.second);
		}
	}

	public void sortSprites()
	{
		int size = this.sprites.size();
		// Insertion sort: each sprite moves left while the one before it has a larger y, or an
		// equal y and a larger layer. Equal keys keep their order.
		for (int i = 1; i < size; ++i) {
			int j = i;
			Sprite current = (Sprite)this.sprites.get(j);
			Sprite previous = (Sprite)this.sprites.get(j - 1);
			while (j > 0) {
				if (previous.getY() <= current.getY()) {
					if (previous.getY() != current.getY()) {
						break;
					}
					if (previous.getLayer() <= current.getLayer()) {
						break;
					}
				}
				this.sprites.swap(j, j - 1);
				--j;
				current = (Sprite)this.sprites.get(j);
				previous = (Sprite)this.sprites.get(j - 1);
			}
		}
	}

	public boolean tryLock(final int lockId)
	{
		// A lockId of 0 means free, so tryLock(0) succeeds yet leaves the manager unlocked. A
		// successful lock also sorts the list the same way sortSprites() does.
		if (this.lockId != 0) {
			return false;
		}
		this.lockId = lockId;
		int size = this.sprites.size();
		for (int i = 1; i < size; ++i) {
			int j = i;
			Sprite current = (Sprite)this.sprites.get(j);
			Sprite previous = (Sprite)this.sprites.get(j - 1);
			while (j > 0) {
				if (previous.getY() <= current.getY()) {
					if (previous.getY() != current.getY()) {
						break;
					}
					if (previous.getLayer() <= current.getLayer()) {
						break;
					}
				}
				this.sprites.swap(j, j - 1);
				--j;
				current = (Sprite)this.sprites.get(j);
				previous = (Sprite)this.sprites.get(j - 1);
			}
		}
		return true;
	}

	public void mergeSprite(final Sprite sprite)
	{
		final int index = this.sprites.indexOf(sprite);
		for (int i = index + 1; i < this.sprites.size(); ++i) {
			final Sprite other = (Sprite)this.sprites.get(i);
			if (other.getLayer() == 0) {
				// Relies on the list being sorted by y. Once a sprite lies more than one tile row
				// below, none further along can match.
				if (sprite.getY() / GameScreen2.tileWidth + 1 < other.getY() / GameScreen2.tileWidth) {
					break;
				}
				// A layer-0 sprite in the same tile column and the next row down swaps places with
				// the sprite, so the sprite is now painted after it.
				if (sprite.getX() / GameScreen2.tileWidth == other.getX() / GameScreen2.tileWidth && sprite.getY() / GameScreen2.tileWidth + 1 == other.getY() / GameScreen2.tileWidth) {
					this.sprites.swap(index, i);
					return;
				}
			}
		}
	}
}
