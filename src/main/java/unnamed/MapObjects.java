/*
 * Tracks the objects placed on a tile map for a snake game level: pickups, small leaves, apples,
 * multi-cell stones, telegates, an exit gate, a falling apple, a falling god fruit and an
 * off-screen arrow. Most objects are AnimatedTiles held both in one of the ObjectLists here and in
 * the shared SpriteManager, and their tile id is also written into level.tiles so other code can
 * find them by cell, so a removal has to undo all three. Objects come from the map scan at
 * construction unless it is deferred, from the banana fill on the first updateOrInit call, and
 * from handleEvent, where event type 1 spawns an item at a free cell and type 2 removes the one at
 * a given cell. updateObjects runs each frame to animate, top up leaves and drop falling items,
 * and the paint methods draw the gate, telegates, explosion and arrow, none of which is added to
 * the sprite manager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.smsgame.main.GameScript;
import com.mg.smsgame.main.Settings;

public class MapObjects implements EventHandler {
	/**
	 * Frame size of the gai sprite, shared by the map scan and by the gai spawn in handleEvent so
	 * both build identical tiles.
	 */
	public static byte gaiWidth = 14;
	public static byte gaiHeight = 17;

	/**
	 * Grid that mirrors object placement: spawning writes an object's id into level.tiles and
	 * removal writes 0 back, so the grid and the object lists must change together.
	 */
	public TileMap level;

	// object lists
	private ObjectList pickups = new ObjectList();
	/**
	 * Small leaves (tile 11); updateObjects keeps at least one here while no gate has been
	 * created.
	 */
	private ObjectList leafItems = new ObjectList();
	/**
	 * Apples (tile 13), including falling apples once they land.
	 */
	private ObjectList appleItems = new ObjectList();
	private ObjectList spareList = new ObjectList();

	/**
	 * God fruit (tile 22), falling or landed; it is in no list, and handleEvent sets it to null on
	 * removal.
	 */
	public AnimatedTile godFruitSprite;
	/**
	 * One FireEffect per two- or four-cell stone, looked up by cell through findAt.
	 */
	private ObjectList stoneBlocks = new ObjectList();
	// images
	public Image gaiImage, mushroomImage, appleImage, sleafImage,
			bigleafImage, bnnImage, bananasImage, coinImage, bagImage,
			thunderImage, eggImage, clockImage, godFruitImage;
	private Image stoneImage, stone4Image, telegateImage, boomImage,
			breakStoneImage, thunderStoneImage, treasureImage;
	private Image gateImage, telelightImage, arrowImage;

	// missed small leaves
	public int leafMissCount;

	// special objects
	public AnimatedTile telegateEntrance, telegateExit;
	public AnimatedTile telelightEntrance, telelightExit;
	/**
	 * While this is null and no gate was ever created, updateObjects keeps spawning small leaves
	 * and falling apples.
	 */
	public Hatch gateSprite;
	/**
	 * Arrow on the screen edge that points at a newly placed item lying off screen; it exists only
	 * when Settings.followCamera is on.
	 */
	public AnimatedTile arrowSprite;

	/**
	 * False until spawnBnnAndTelegates has run from updateOrInit.
	 */
	private boolean initialized;
	/**
	 * Spawn window for findFreeCell that leaves out a two-cell border, e.g. with 20 columns minCol
	 * is 2 and maxCol is 17.
	 */
	public int minCol, maxCol, minRow, maxRow;
	/**
	 * A falling apple drops once leafMissCount exceeds this, so with 5 the sixth timed-out leaf
	 * triggers it.
	 */
	public int maxMissed = 5;

	/**
	 * Explosion shown at the latest gai spawn; created once, then moved and made visible again on
	 * later spawns.
	 */
	public AnimatedTile boomSprite;
	/**
	 * Nine-step frame sequence: frames 0 to 3, then frame 0 held for five more steps, so the item
	 * animates briefly and then rests.
	 */
	private byte[] pickupFrames = { 0, 1, 2, 3, 0, 0, 0, 0, 0 };

	/**
	 * Shared sprite manager; objects in the lists above are also added here, and removing one must
	 * take it out of both.
	 */
	protected SpriteManager sprites;
	/**
	 * True while the falling apple drops; leafFallPos holds its target as {col, row} and
	 * leafFallTimer its current drop in pixels per frame, which grows by one each frame.
	 */
	public boolean leafFalling;
	private int[] leafFallPos;
	private int leafFallTimer = 0;
	private AnimatedTile leafFallSprite;
	/**
	 * Same scheme as the falling apple: godFruitPos is the target {col, row} and godFruitTimer the
	 * current drop per frame.
	 */
	public boolean godFruitFalling;
	private int[] godFruitPos;
	private int godFruitTimer = 0;
	/**
	 * Coins spawned through handleEvent; it is never lowered, so coinLimit caps the total for the
	 * level.
	 */
	private int coinCount = 0;
	/**
	 * Treasures placed from the map or from events; handleEvent spawns one only while this is
	 * still 0.
	 */
	private int treasureCount = 0;
	/**
	 * Allows one egg at a time: set on spawn, cleared when the egg is removed.
	 */
	private boolean eggPlaced;
	/**
	 * Set when a gate is created and never cleared; from then on updateObjects spawns no more
	 * leaves or falling apples.
	 */
	private boolean gateSpawned;
	/**
	 * Starts at GameScript.levelStartLengths for the current level; addCoinLimit raises it.
	 */
	private byte coinLimit;
	/**
	 * One-shot request that the next spawnItem call put its tile on layer 10; spawnItem clears it.
	 */
	private boolean spawnFlag;
	/**
	 * Set only by a telegate entrance tile; paintTelelights then draws both the entrance and the
	 * exit lights.
	 */
	public boolean hasTelegate;
	/**
	 * Frames left to show the arrow: updateArrow sets 30 and updateObjects counts down.
	 */
	private int arrowTimer = 0;

	/**
	 * Images load before the scan because spawnFromMap uses them; with deferred true the scan is
	 * skipped entirely. The spawn bounds are set afterwards, which is safe because spawnFromMap
	 * does not read them.
	 */
	public MapObjects(TileMap level, boolean deferred, SpriteManager manager) {
		this.level = level;
		sprites = manager;
		loadImages();
		if (!deferred)
			spawnFromMap();
		minCol = 2;
		minRow = 2;
		maxCol = level.cols - 3;
		maxRow = level.rows - 3;
		coinLimit = GameScript.levelStartLengths[GameProgress.levelIndex];
		System.gc();
	}

	/**
	 * Restores an apple in mid-fall from record 120, stored as five 4-byte ints: sprite x, sprite
	 * y, drop timer, target column and target row. The timer is restored as well, so the apple
	 * resumes at its saved speed instead of restarting at 5.
	 */
	public void loadLeafFall() {
		if (RecordStore2.hasRecord(RecordIds.store, 120)) {
			byte[] data = RecordStore2.readRecord(RecordIds.store, 120);
			// A single 4-byte buffer is reused for each field, copied from offsets 0, 4, 8, 12 and
			// 16 in turn.
			byte[] bytes = new byte[4];

			// Đọc toạ độ x,y, timer
			System.arraycopy(data, 0, bytes, 0, 4);
			int x = ByteUtil2.toInt(bytes);
			System.arraycopy(data, 4, bytes, 0, 4);
			int y = ByteUtil2.toInt(bytes);
			System.arraycopy(data, 8, bytes, 0, 4);
			int timer = ByteUtil2.toInt(bytes);

			// Đọc leaf fall position
			leafFallPos = new int[2];
			System.arraycopy(data, 12, bytes, 0, 4);
			leafFallPos[0] = ByteUtil2.toInt(bytes);
			System.arraycopy(data, 16, bytes, 0, 4);
			leafFallPos[1] = ByteUtil2.toInt(bytes);

			// Tạo sprite và gán timer
			leafFallSprite = new AnimatedTile(appleImage, x, y, 19, 22);
			// Centres the 19-pixel frame in the cell and aligns its bottom with the cell bottom,
			// e.g. with a 24-pixel tile the x offset is (24 - 19) >> 1 = 2.
			leafFallSprite.setOffset((level.tileWidth - 19) >> 1,
					level.tileHeight - 22);
			leafFallSprite.setDelay(3);

			leafFalling = true;
			leafFallTimer = timer;

			sprites.add(leafFallSprite);
		}
	}

	/**
	 * Same five-int layout as loadLeafFall, read from record 121, so the god fruit resumes its
	 * fall at the saved position and speed.
	 */
	public void loadGodFruit() {
		if (RecordStore2.hasRecord(RecordIds.store, 121)) {
			byte[] data = RecordStore2.readRecord(RecordIds.store, 121);
			byte[] bytes = new byte[4];

			// Đọc toạ độ x, y, timer
			System.arraycopy(data, 0, bytes, 0, 4);
			int x = ByteUtil2.toInt(bytes);
			System.arraycopy(data, 4, bytes, 0, 4);
			int y = ByteUtil2.toInt(bytes);
			System.arraycopy(data, 8, bytes, 0, 4);
			int timer = ByteUtil2.toInt(bytes);

			// Đọc GodFruit position
			godFruitPos = new int[2];
			System.arraycopy(data, 12, bytes, 0, 4);
			godFruitPos[0] = ByteUtil2.toInt(bytes);
			System.arraycopy(data, 16, bytes, 0, 4);
			godFruitPos[1] = ByteUtil2.toInt(bytes);

			// Tạo sprite và gán timer
			godFruitSprite = new AnimatedTile(godFruitImage, x, y, 19, 22);
			godFruitSprite.setOffset((level.tileWidth - 19) >> 1,
					level.tileHeight - 22);
			godFruitSprite.setDelay(5);

			// Add god fruit vào manager
			sprites.add(godFruitSprite);

			// Gán timer cho sprite
			godFruitFalling = true;
			godFruitTimer = timer;
		}
	}

	/**
	 * Loads only the images every level needs; the rest load on first use in spawnFromMap and
	 * handleEvent. The god fruit image exists only from level index 4, and the arrow only with the
	 * follow camera.
	 */
	public void loadImages() {
		sleafImage = ImageLoader.load("/images/objects/sleaf");
		appleImage = ImageLoader.load("/images/objects/apple");
		boomImage = ImageLoader.load("/images/objects/boom");
		if (GameProgress.levelIndex >= 4) {
			godFruitImage = ImageLoader.load("/images/objects/godfruit");
		}
		gaiImage = ImageLoader.load("/images/objects/gai");
		if (Settings.followCamera) {
			arrowImage = ImageLoader.load("/images/arrow");
			// The arrow image holds two frames stacked vertically, so each frame is half the image
			// height.
			arrowSprite = new AnimatedTile(arrowImage, 0, 0,
					arrowImage.getWidth(), arrowImage.getHeight() >> 1);
		}
	}

	/**
	 * Raises the cap on coins spawned by events; since coinLimit is a byte, a sum above 127 wraps
	 * to a negative value.
	 */
	public void addCoinLimit(byte limit) {
		coinLimit += limit;
	}

	/**
	 * Visits every cell and builds the object for each tile id it knows, loading that image on
	 * first use; other ids are left alone. Multi-cell stones are built only at their first cell.
	 * At the end it clears some image fields and sorts pickups by row, which removeByCell relies
	 * on.
	 */
	private void spawnFromMap() {
		for (int r = 0; r < level.rows; ++r)
			for (int c = 0; c < level.cols; ++c) {
				byte tileId = level.tiles[r][c];
				switch (tileId) {
				case 6: // treasure
					if (treasureImage == null)
						treasureImage = ImageLoader
								.load("/images/objects/treasure");
					addObject(treasureImage, c, r, 0, treasureImage.getWidth(),
							treasureImage.getHeight(), pickups);
					// Counted so that handleEvent will not spawn another treasure.
					++treasureCount;
					break;
				case 7: // gate
					// The gate spans two cells in one row; it is built once, when the scan reaches
					// the right-hand cell whose left neighbour is also 7.
					if (level.tiles[r][c - 1] == 7) {
						createGate(c, r);
						gateSprite.setState((byte) 2);
					}
					break;
				case 9: // telegate entrance
					// Set as soon as an entrance is seen; paintTelelights also needs the exit
					// lights, so a map with an entrance needs an exit tile too.
					hasTelegate = true;
					if (telegateImage == null) {
						telegateImage = ImageLoader.load("/images/telegate");
						telelightImage = ImageLoader
								.load("/images/telelight");
					}
					telegateEntrance = new AnimatedTile(telegateImage, c
							* level.tileWidth, r * level.tileHeight, 16, 16);
					telegateEntrance.setOffset((level.tileWidth - 16) >> 1,
							level.tileHeight - 16);
					telegateEntrance.setDelay(5);
					telelightEntrance = new AnimatedTile(telelightImage, c
							* level.tileWidth, r * level.tileHeight, 8, 24);
					telelightEntrance.setOffset((level.tileWidth - 8) >> 1,
							level.tileHeight - 24);
					telelightEntrance.setDelay(3);
					break;
				case 10: // telegate exit
					if (telegateImage == null) {
						telegateImage = ImageLoader.load("/images/telegate");
						telelightImage = ImageLoader
								.load("/images/telelight");
					}
					telegateExit = new AnimatedTile(telegateImage, c
							* level.tileWidth, r * level.tileHeight, 16, 16);
					telegateExit.setOffset((level.tileWidth - 16) >> 1,
							level.tileHeight - 16);
					telegateExit.setDelay(5);
					telelightExit = new AnimatedTile(telelightImage, c
							* level.tileWidth, r * level.tileHeight, 8, 24);
					telelightExit.setOffset((level.tileWidth - 8) >> 1,
							level.tileHeight - 24);
					telelightExit.setDelay(3);
					break;
				case 11: // small leaves
					// Each leaf gets its own random delay from RandomUtil.nextInt(3, 10), so
					// neighbouring items animate out of step.
					addObject(sleafImage, c, r, RandomUtil.nextInt(3, 10), 14,
							14, leafItems);
					break;
				case 12: // large leaf
					if (bigleafImage == null)
						bigleafImage = ImageLoader
								.load("/images/objects/bigleaf");
					addObject(bigleafImage, c, r, RandomUtil.nextInt(4, 10),
							20, 17, pickups);
					break;
				case 13: // apple
					addObject(appleImage, c, r, RandomUtil.nextInt(1, 3), 19,
							22, appleItems);
					break;
				case 14: // bnn
					if (bnnImage == null)
						bnnImage = ImageLoader.load("/images/objects/bnn");
					addObject(bnnImage, c, r, RandomUtil.nextInt(3, 10), 17,
							17, pickups);
					break;
				case 15: // bag
					if (bagImage == null)
						bagImage = ImageLoader.load("/images/objects/bag");
					addObject(bagImage, c, r, 2, 15, 16, pickups);
					break;
				case 16: // egg
					if (eggImage == null)
						eggImage = ImageLoader.load("/images/objects/egg");
					addObject(eggImage, c, r, 4, 18, 22, pickups);
					eggPlaced = true;
					break;
				case 17: // mushroom
					if (mushroomImage == null)
						mushroomImage = ImageLoader
								.load("/images/objects/mushroom");
					addObject(mushroomImage, c, r, 2, 19, 18, pickups);
					break;
				case 18: // thunder
					if (thunderImage == null)
						thunderImage = ImageLoader
								.load("/images/objects/thunder");
					addObject(thunderImage, c, r, 2, 17, 19, pickups);
					((AnimatedTile) pickups.last()).setFrames(pickupFrames);
					break;
				case 19: // coin
					if (coinImage == null)
						coinImage = ImageLoader.load("/images/objects/coin");
					addObject(coinImage, c, r, RandomUtil.nextInt(5, 15), 14,
							16, pickups);
					((AnimatedTile) pickups.last()).setFrames(pickupFrames);
					break;
				case 20: // clock
					if (clockImage == null)
						clockImage = ImageLoader.load("/images/objects/clock");
					addObject(clockImage, c, r, RandomUtil.nextInt(3, 10), 15,
							20, pickups);
					break;
				case 21: // bananas
					if (bananasImage == null)
						bananasImage = ImageLoader
								.load("/images/objects/bananas");
					addObject(bananasImage, c, r, 3, 19, 20, pickups);
					((AnimatedTile) pickups.last()).setFrame(1);
					break;
				case 22: // god fruit
					// The god fruit is tracked only through godFruitSprite and the sprite manager,
					// not through any ObjectList.
					godFruitSprite = new AnimatedTile(godFruitImage, c
							* level.tileWidth, r * level.tileHeight, 19, 22);
					godFruitSprite.setDelay(7);
					godFruitSprite.setOffset((level.tileWidth - 19) >> 1,
							level.tileHeight - 22);
					sprites.add(godFruitSprite);
					break;
				case 23: // gai
					addObject(gaiImage, c, r, 2, gaiWidth, gaiHeight, pickups);
					break;
				case 24:// horizontal stone
					// Horizontal stones span two cells, and the count of identical tiles to the
					// left shows which half this cell is. With tile 24 at columns 5 and 6, column
					// 5 counts 0 (even) and builds the stone, while column 6 counts 1 (odd) and is
					// skipped. The count goes no further left than column 2.
					int sameLeft = 0;
					for (int i = c - 1; i > 1 && level.tiles[r][i] == tileId; --i)
						++sameLeft;
					if (sameLeft % 2 != 0)
						break;
					if (stone4Image == null)// stone is not yet initialized
					{
						stone4Image = ImageLoader.load("/images/stone/stone4");
						breakStoneImage = ImageLoader
								.load("/images/stone/breakstone");
					}
					if (thunderStoneImage == null)
						thunderStoneImage = ImageLoader
								.load("/images/stone/thunder");
					FireEffect horizStone = new FireEffect(stone4Image,
							thunderStoneImage, breakStoneImage,
							c * level.tileWidth, r * level.tileHeight,
							stone4Image.getWidth(), stone4Image.getHeight() >> 1,
							(byte) 24);
					// Writes the stone id into every covered cell, so the partner cell is skipped
					// later in this scan and the grid shows the whole stone.
					layStone(tileId, c, r);
					stoneBlocks.add(horizStone);
					sprites.add(horizStone);
					break;
				case 25: // vertical stone
					// Same pairing as horizontal stones, counted upward: the upper cell of each
					// vertical pair builds the stone.
					int sameAbove = 0;
					for (int i = r - 1; i > 1 && level.tiles[i][c] == tileId; --i)
						++sameAbove;
					if (sameAbove % 2 != 0)
						break;
					if (stoneImage == null)// stone is not yet initialized
					{
						stoneImage = ImageLoader.load("/images/stone/stone2");
						breakStoneImage = ImageLoader
								.load("/images/stone/breakstone");
					}
					if (thunderStoneImage == null)
						thunderStoneImage = ImageLoader
								.load("/images/stone/thunder");
					FireEffect vertStone = new FireEffect(stoneImage,
							thunderStoneImage, breakStoneImage, c
									* level.tileWidth, r * level.tileHeight,
							stoneImage.getWidth(), stoneImage.getHeight() >> 1,
							(byte) 25);
					layStone(tileId, c, r);
					stoneBlocks.add(vertStone);
					sprites.add(vertStone);
					break;
				case 26:
					// A 2x2 block is built only at its top-left cell, the one with no same-id tile
					// to the left, up-left or above.
					if (level.tiles[r][c - 1] == tileId
							|| level.tiles[r - 1][c - 1] == tileId
							|| level.tiles[r - 1][c] == tileId)
						break;
					if (stone4Image == null)// stone is not yet initialized
					{
						stone4Image = ImageLoader.load("/images/stone/stone4");
						breakStoneImage = ImageLoader
								.load("/images/stone/breakstone");
					}
					if (thunderStoneImage == null)
						thunderStoneImage = ImageLoader
								.load("/images/stone/thunder");
					FireEffect blockStone = new FireEffect(stone4Image,
							thunderStoneImage, breakStoneImage, c
									* level.tileWidth, r * level.tileHeight,
							stone4Image.getWidth(), stone4Image.getHeight() >> 1,
							(byte) 26);
					layStone(tileId, c, r);
					stoneBlocks.add(blockStone);
					sprites.add(blockStone);
					break;
				}
			}
		// Clears these image fields after the scan; spawnBnnAndTelegates loads bnnImage again when
		// it runs.
		stoneImage = stone4Image = bananasImage = bnnImage = null;
		// Keeps pickups ordered by y for the binary search in removeByCell.
		sortByRow();
		System.gc();
	}

	/**
	 * Fills every plain cell (tile 0) inside the two-cell border that the snake does not occupy
	 * with a banana bunch (tile 14), and builds telegate sprites for tiles 9 and 10. It runs once,
	 * from the first updateOrInit call, and ends by setting initialized.
	 */
	private void spawnBnnAndTelegates(Snake snake) {
		bnnImage = ImageLoader.load("/images/objects/bnn");
		for (int r = 2; r < level.rows - 2; ++r)
			for (int c = 2; c < level.cols - 2; ++c) {
				if (level.tiles[r][c] == 0 && isFreeOf(c, r, snake)) {
					level.tiles[r][c] = 14;
					addObject(bnnImage, c, r, RandomUtil.nextInt(3, 7), 17,
							17, pickups);
				}
				if (level.tiles[r][c] == 9)// telegate entrance
				{
					hasTelegate = true;
					if (telegateImage == null) {
						telegateImage = ImageLoader.load("/images/telegate");
						telelightImage = ImageLoader.load("/images/telelight");
					}
					telegateEntrance = new AnimatedTile(telegateImage, c
							* level.tileWidth, r * level.tileHeight, 16, 16);
					telegateEntrance.setOffset((level.tileWidth - 16) >> 1,
							level.tileHeight - 16);
					telegateEntrance.setDelay(5);

					telelightEntrance = new AnimatedTile(telelightImage, c
							* level.tileWidth, r * level.tileHeight, 8, 24);
					telelightEntrance.setOffset((level.tileWidth - 8) >> 1,
							level.tileHeight - 24);
					telelightEntrance.setDelay(3);
				} else if (level.tiles[r][c] == 10)// telegate exit
				{
					if (telegateImage == null) {
						telegateImage = ImageLoader.load("/images/telegate");
						telelightImage = ImageLoader.load("/images/telelight");
					}
					telegateExit = new AnimatedTile(telegateImage, c
							* level.tileWidth, r * level.tileHeight, 16, 16);
					telegateExit.setOffset((level.tileWidth - 16) >> 1,
							level.tileHeight - 16);
					telegateExit.setDelay(5);

					telelightExit = new AnimatedTile(telelightImage, c
							* level.tileWidth, r * level.tileHeight, 8, 24);
					telelightExit.setOffset((level.tileWidth - 8) >> 1,
							level.tileHeight - 24);
					telelightExit.setDelay(3);
				}
			}
		// Bananas follow any pickups already taken from the map; restore the row order.
		sortByRow();
		initialized = true;
	}

	/**
	 * Hatch receives the cell column and row rather than pixels, plus the level; gateSpawned stays
	 * true afterwards, which stops the leaf top-ups in updateObjects.
	 */
	public void createGate(int col, int row) {
		gateImage = ImageLoader.load("/images/objects/gate");
		gateSprite = new Hatch(gateImage, col, row, gateImage.getWidth(),
				gateImage.getHeight(), level);
		gateSpawned = true;
	}

	/**
	 * Besides finding the index, this already takes the item out of the sprite manager. The caller
	 * must still call remove(int) on the list. Returns -1 when nothing is at the cell.
	 */
	public int indexOfAt(int col, int row, ObjectList list) {
		for (int i = 0; i < list.size(); ++i) {
			AnimatedTile tile = (AnimatedTile) list.get(i);
			if (tile.isAt(col, row)) {
				sprites.remove(list.get(i));
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first tile whose isAt matches the cell, or null; unlike indexOfAt it leaves the
	 * sprite manager untouched.
	 */
	public AnimatedTile findAt(int col, int row, ObjectList list) {
		for (int i = 0; i < list.size(); ++i) {
			AnimatedTile tile = (AnimatedTile) list.get(i);
			if (tile.isAt(col, row))
				return tile;
		}
		return null;
	}

	public ObjectList getLeafItems() {
		return leafItems;
	}

	public ObjectList getAppleItems() {
		return appleItems;
	}

	public ObjectList getPickups() {
		return pickups;
	}

	/**
	 * Picks a free ground cell, writes id into the grid there and builds a tile, centred
	 * horizontally and bottom-aligned in the cell. The caller must still register the result in a
	 * list and the sprite manager, usually through addToList. If spawnFlag is set, the tile goes
	 * on layer 10 and the flag is cleared.
	 */
	public AnimatedTile spawnItem(Image image, byte id, int width, int height,
			int delay, Snake snake, ActorController controller) {
		int[] pos = findFreeCell(id, snake, controller);
		level.tiles[pos[1]][pos[0]] = id;
		AnimatedTile tile = new AnimatedTile(image, pos[0] * level.tileWidth,
				pos[1] * level.tileHeight, width, height);// create a new
		// item(tile)
		switch (id) {
		// Coins and bananas use the pickupFrames frame sequence: frames 0 to 3, then five ticks
		// held on frame 0.
		case 14:
		case 19:
			tile.setFrames(pickupFrames);
			break;
		}
		tile.setOffset((level.tileWidth - width) >> 1,
				level.tileHeight - height);
		tile.setDelay(delay);
		if (spawnFlag) {
			spawnFlag = false;
			tile.layer = 10;
		}
		return tile;
	}

	/**
	 * Starts an apple falling from the top of the map (y = 0) to a random free ground cell;
	 * findFreeCell is given no snakes here, so the target is checked only for ground. The drop
	 * starts at 5 pixels per frame, and updateObjects lands it.
	 */
	public void spawnLeafFall(Snake snake, ActorController controller) {
		leafFallPos = findFreeCell((byte) 13, null, null);
		leafFallSprite = new AnimatedTile(appleImage, leafFallPos[0]
				* level.tileWidth, 0 * level.tileHeight, 19, 22);
		leafFallSprite.setOffset((level.tileWidth - 19) >> 1,
				level.tileHeight - 22);
		leafFallSprite.setDelay(3);
		leafFalling = true;
		leafFallTimer = 5;
		sprites.add(leafFallSprite);
	}

	/**
	 * Starts at a random cell and accepts it if it is ground (tile 0 to 4) and free of both the
	 * controller's player and the given snake. Otherwise it scans the same row left, then right,
	 * then the same column up, then down, and returns the first match. If none is free, another
	 * random cell is tried.
	 */
	private int[] findFreeCell(byte tileId, Snake snake,
			ActorController controller) {
		int col = RandomUtil.nextInt(minCol, maxCol);
		int row = RandomUtil.nextInt(minRow, maxRow);
		boolean found = false;
		Snake player = controller != null ? controller.snake : null;
		while (!found) {
			if (isGroundCell(col, row) && isFreeOf(col, row, player)
					&& isFreeOf(col, row, snake))// already free
			{
				found = true;
				break;
			} else {
				for (int offset = col - 1; offset >= minCol; --offset)// check
																		// left
				{
					if (isGroundCell(offset, row)
							&& isFreeOf(offset, row, player)
							&& isFreeOf(offset, row, snake)) {
						found = true;
						return new int[] { offset, row };
					}
				}
				// The right and down scans stop before maxCol and maxRow, while the left and up
				// scans include minCol and minRow.
				for (int offset = col + 1; offset < maxCol; ++offset)// check
																		// right
				{
					if (isGroundCell(offset, row)
							&& isFreeOf(offset, row, player)
							&& isFreeOf(offset, row, snake)) {
						found = true;
						return new int[] { offset, row };
					}
				}
				for (int offset = row - 1; offset >= minRow; --offset)// check
																		// top
				{
					if (isGroundCell(col, offset)
							&& isFreeOf(col, offset, player)
							&& isFreeOf(col, offset, snake)) {
						found = true;
						return new int[] { col, offset };
					}
				}
				for (int offset = row + 1; offset < maxRow; ++offset)// check
																		// bottom
				{
					if (isGroundCell(col, offset)
							&& isFreeOf(col, offset, player)
							&& isFreeOf(col, offset, snake)) {
						found = true;
						return new int[] { col, offset };
					}
				}
				col = RandomUtil.nextInt(minCol, maxCol);
				row = RandomUtil.nextInt(minRow, maxRow);
			}
		}
		// Reached only when the first random cell already qualified; every other match returns
		// from inside the scans.
		return new int[] { col, row };
	}

	/**
	 * Ground means tile ids 0 to 4; each object id used in this class is 6 or more, so a cell with
	 * an object never counts as ground.
	 */
	private boolean isGroundCell(int col, int row) {
		if (level.tiles[row][col] >= 0 && level.tiles[row][col] <= 4)
			return true;
		else
			return false;
	}

	/**
	 * Removes any god fruit already present, as a timeout removal at its current cell, then drops
	 * a new one from y = 0 to a free ground cell at 5 pixels per frame.
	 */
	public void spawnGodFruit(Snake snake, ActorController controller) {
		if (godFruitSprite != null) {
			handleEvent(22, 2, godFruitSprite.getX() / level.tileWidth,
					godFruitSprite.getY() / level.tileHeight, null, null, true);
		}
		godFruitPos = findFreeCell((byte) 22, null, null);
		godFruitSprite = new AnimatedTile(godFruitImage, godFruitPos[0]
				* level.tileWidth, 0, 19, 22);
		godFruitSprite.setOffset((level.tileWidth - 19) >> 1,
				level.tileHeight - 22);
		godFruitSprite.setDelay(5);
		sprites.add(godFruitSprite);
		godFruitFalling = true;
		godFruitTimer = 5;
	}

	/**
	 * Removes the current god fruit through handleEvent, which also clears its grid cell; does
	 * nothing when none exists.
	 */
	public void releaseGodFruit() {
		if (godFruitSprite != null) {
			handleEvent(22, 2, godFruitSprite.getX() / level.tileWidth,
					godFruitSprite.getY() / level.tileHeight, null, null, true);
		}
	}

	/**
	 * A null snake blocks nothing, which lets callers skip the snake check.
	 */
	private boolean isFreeOf(int col, int row, Snake snake) {
		if (snake != null)
			return !snake.occupies(col, row);
		else
			return true;
	}

	/**
	 * Builds a tile at the given cell and registers it in both the list and the sprite manager. It
	 * does not write the grid or re-sort pickups, so callers that need row order call sortByRow.
	 */
	public void addObject(Image image, int col, int row, int interval,
			int width, int height, ObjectList list) {
		AnimatedTile tile = new AnimatedTile(image, col * level.tileWidth, row
				* level.tileHeight, width, height);
		tile.setDelay(interval);
		tile.setOffset((level.tileWidth - width) >> 1,
				level.tileHeight - height);
		list.add(tile);
		sprites.add(tile);
	}

	/**
	 * Used for tiles from spawnItem, which are built but not yet registered anywhere.
	 */
	public void addToList(Object item, ObjectList list) {
		list.add(item);
		sprites.add(item);
	}

	/**
	 * The first call performs the banana fill and telegate setup instead of animating. Later calls
	 * tick only the telegates and pickups, not leaves, apples or stones.
	 */
	public void updateOrInit(Snake snake) {
		if (initialized) {
			if (telegateEntrance != null) {
				telegateEntrance.tick();
				telelightEntrance.tick();
			}
			if (telegateExit != null) {
				telegateExit.tick();
				telelightExit.tick();
			}
			for (int i = 0; i < pickups.size(); i++) {
				((AnimatedTile) pickups.get(i)).tick();
			}
		} else {
			spawnBnnAndTelegates(snake);
		}
	}

	/**
	 * Per-frame update. After animating, it keeps at least one small leaf on the map until a gate
	 * exists, drops a falling apple after too many missed leaves, moves and lands the falling
	 * apple and god fruit, and counts down the arrow.
	 */
	public void updateObjects(Snake snake, ActorController controller) {
		for (int i = 0; i < pickups.size(); i++) {
			((AnimatedTile) pickups.get(i)).tick();
		}
		for (int i = 0; i < leafItems.size(); i++) {
			((AnimatedTile) leafItems.get(i)).tick();
		}
		for (int i = 0; i < appleItems.size(); i++) {
			((AnimatedTile) appleItems.get(i)).tick();
		}
		if (godFruitSprite != null) {
			godFruitSprite.tick();
		}
		for (int i = 0; i < stoneBlocks.size(); i++) {
			((AnimatedTile) stoneBlocks.get(i)).tick();
		}
		if (gateSprite != null) {
			gateSprite.tick();
		} else if(!gateSpawned) {
			if (leafItems.size() <= 0) {
				spawnFlag = true;
				// spawnFlag puts the new leaf on layer 10.
				AnimatedTile item = spawnItem(sleafImage, (byte) 11, 14, 14, 3,
						snake, controller);
				addToList(item, leafItems);
				updateArrow(item);
			}
			// leafMissCount rises only on timed-out leaf removals in handleEvent; with maxMissed 5
			// the sixth miss drops an apple and the count restarts at 0.
			if (leafMissCount > maxMissed) {
				leafMissCount = 0;
				spawnLeafFall(snake, controller);
				SoundManager2.getInstance().play(5);
			}
		}
		if (leafFalling) {
			// The drop grows by one pixel each frame, so from a start of 5 the apple moves 5, 6, 7
			// pixels, 18 in all after three frames.
			leafFallSprite.moveY(leafFallTimer);
			++leafFallTimer;
			// On reaching the target row the sprite snaps to the cell, since the last step can
			// overshoot.
			if (leafFallSprite.getY() >= leafFallPos[1] * level.tileHeight) {
				leafFallSprite.setPosition(leafFallPos[0] * level.tileWidth,
						leafFallPos[1] * level.tileHeight);

				// If another object took the target cell meanwhile (id 6 or more), it is first
				// removed as a non-timeout removal, and then the cell becomes an apple (13).
				if (level.tiles[leafFallPos[1]][leafFallPos[0]] >= 6) {
					handleEvent(level.tiles[leafFallPos[1]][leafFallPos[0]], 2,
							leafFallPos[0], leafFallPos[1], snake, controller,
							false);
				}
				level.tiles[leafFallPos[1]][leafFallPos[0]] = 13;
				// Added straight to appleItems because spawnLeafFall already put the sprite in the
				// manager; from here on it is handled like any other apple.
				appleItems.add(leafFallSprite);
				leafFallSprite.layer = 10;
				updateArrow(leafFallSprite);
				leafFalling = false;
				leafFallSprite = null;
				leafFallPos = null;
			}
		}
		// Same landing steps for the god fruit, which ends as tile 22 but in no list.
		if (godFruitFalling && godFruitSprite != null) {
			godFruitSprite.moveY(godFruitTimer);
			++godFruitTimer;
			if (godFruitSprite.getY() >= godFruitPos[1] * level.tileHeight) {
				godFruitSprite.setPosition(godFruitPos[0] * level.tileWidth,
						godFruitPos[1] * level.tileHeight);
				byte landingTile = level.tiles[godFruitPos[1]][godFruitPos[0]];
				if (landingTile >= 6) {
					handleEvent(landingTile, 2, godFruitPos[0],
							godFruitPos[1], snake, controller, false);
				}
				level.tiles[godFruitPos[1]][godFruitPos[0]] = 22;
				if (godFruitSprite != null)
					godFruitSprite.layer = 10;
				updateArrow(godFruitSprite);
				godFruitFalling = false;
				godFruitPos = null;
			}
		}
		if (telegateEntrance != null) {
			telegateEntrance.tick();
			telelightEntrance.tick();
		}
		if (telegateExit != null) {
			telegateExit.tick();
			telelightExit.tick();
		}
		if (boomSprite != null) {
			boomSprite.tick();
		}
		// updateArrow sets 30, so the arrow animates and is shown for 30 frames after an
		// off-screen spawn.
		if (arrowTimer > 0) {
			arrowTimer--;
			arrowSprite.tick();
		}
	}

	/**
	 * Adds the map origin to turn the object's map position into screen coordinates. If it lies
	 * off screen, the arrow is put on the nearest edge with a transform and anchor for that edge
	 * and shown for 30 frames. The left and right checks come first, so an object off a corner
	 * gets a side arrow with its y clamped to the screen. Objects on screen leave the arrow
	 * unchanged.
	 */
	private void updateArrow(Sprite object) {
		if (Settings.followCamera) {
			int objX = object.getX() + TileMap.origin.first, objY = object.getY()
					+ TileMap.origin.second;
			if (objX < 0) {
				if (objY > Game.screenHeight)
					arrowSprite.setPosition(0, Game.screenHeight);
				else if (objY < 0)
					arrowSprite.setPosition(0, 0);
				else
					arrowSprite.setPosition(0, objY);

				arrowSprite.transform = 6;
				arrowSprite.anchor = Graphics.TOP | Graphics.LEFT;
				arrowTimer = 30;
			} else if (objX > Game.screenWidth) {
				if (objY > Game.screenHeight)
					arrowSprite.setPosition(Game.screenWidth, Game.screenHeight);
				else if (objY < 0)
					arrowSprite.setPosition(Game.screenWidth, 0);
				else
					arrowSprite.setPosition(Game.screenWidth, objY);
				arrowSprite.transform = 5;
				arrowSprite.anchor = Graphics.TOP | Graphics.RIGHT;
				arrowTimer = 30;
			} else if (objY > Game.screenHeight) {
				arrowSprite.setPosition(objX, Game.screenHeight);
				arrowSprite.transform = 3;
				arrowSprite.anchor = Graphics.BOTTOM | Graphics.HCENTER;
				arrowTimer = 30;
			} else if (objY < 0) {
				arrowSprite.setPosition(objX, 0);
				arrowSprite.transform = 0;
				arrowSprite.anchor = Graphics.TOP | Graphics.HCENTER;
				arrowTimer = 30;
			}
		}
	}

	/**
	 * Like the leaf top-up in updateObjects, but it checks only the given snake, not the
	 * controller's player, and sets neither spawnFlag nor the arrow.
	 */
	public void ensureLeaves(Snake snake)// make sure a small leaf item exists
	{
		if (leafItems.size() <= 0) {
			addToList(spawnItem(sleafImage, (byte) 11, 14, 14, 3,
					snake, null), leafItems);
		}
	}

	public void paintTravellers(Graphics g)// draw the gate and telegates
	{
		// The gate and telegates are not in the sprite manager, so they are drawn only here,
		// offset by the map origin.
		if (gateSprite != null)
			gateSprite.paint(g, TileMap.origin.first, TileMap.origin.second);
		if (telegateEntrance != null) {
			telegateEntrance.paint(g, TileMap.origin.first, TileMap.origin.second);
		}
		if (telegateExit != null) {
			telegateExit.paint(g, TileMap.origin.first, TileMap.origin.second);
		}
	}

	public void paintFlyer(Graphics g) {
		if (boomSprite != null)
			boomSprite.paint(g, TileMap.origin.first, TileMap.origin.second);
	}

	/**
	 * Draws the falling items only while they are still falling.
	 */
	public void paintFalling(Graphics g) {
		if (leafFallSprite != null && leafFalling) {
			leafFallSprite.paint(g, TileMap.origin.first, TileMap.origin.second);
		}
		if (godFruitSprite != null && godFruitFalling) {
			godFruitSprite.paint(g, TileMap.origin.first, TileMap.origin.second);
		}
	}

	public void paintTelelights(Graphics g) {
		if (hasTelegate) {
			// Both lights are painted whenever an entrance exists, so telelightExit must have been
			// built as well.
			telelightEntrance.paint(g, TileMap.origin.first, TileMap.origin.second);
			telelightExit.paint(g, TileMap.origin.first, TileMap.origin.second);
		}
	}

	public void paintArrow(Graphics g) {
		// The arrow position is already in screen coordinates, so it is painted with no map origin
		// offset.
		if (Settings.followCamera && arrowTimer > 0)
			arrowSprite.paint(g, 0, 0);
	}

	/**
	 * Marks every cell a stone covers, counted from its top-left cell: 24 covers this cell and the
	 * next column, 25 this cell and the next row, 26 the 2x2 square. Other ids change nothing. The
	 * extra cells must lie inside the grid.
	 */
	public void layStone(int stoneId, int col, int row) {
		switch (stoneId) {
		case 24:// horizontal
			level.tiles[row][col + 1] = 24;
			level.tiles[row][col] = 24;
			break;
		case 25:// vertical
			level.tiles[row + 1][col] = 25;
			level.tiles[row][col] = 25;
			break;
		case 26:
			level.tiles[row + 1][col + 1] = 26;
			level.tiles[row][col + 1] = 26;
			level.tiles[row + 1][col] = 26;
			level.tiles[row][col] = 26;
			break;
		}
	}

	/**
	 * Event type 1 spawns an object of the given id at a free cell, subject to the limits for that
	 * type, and type 2 removes the object at (col, row) and clears its grid cell. timeout marks a
	 * removal by expiry rather than by collection; it matters only for leaves, which count a miss,
	 * and thunder, which sets the direction of every stone to 1. Other event types and ids do
	 * nothing.
	 */
	public void handleEvent(int tileId, int eventType, int col, int row,
			Snake snake, ActorController controller, boolean timeout) {
		switch (eventType) {
		case 1:
			switch (tileId) {
			case 6:
				// At most one treasure: treasureCount is never lowered, so once one exists, from
				// the map or from here, no more spawn.
				if (treasureCount < 1) {
					if (treasureImage == null) {
						treasureImage = ImageLoader
								.load("/images/objects/treasure");
					}
					addToList(spawnItem(treasureImage, (byte) tileId,
							treasureImage.getWidth(), treasureImage.getHeight(),
							3, snake, controller), pickups);
					++treasureCount;
					sortByRow();
				}
				break;
			case 11:
				spawnFlag = true;
				addToList(
						spawnItem(sleafImage, (byte) tileId, 14, 14, 3, snake,
								controller), leafItems);
				break;

			case 13:
				addToList(spawnItem(appleImage, (byte) tileId, 19, 22, 3, snake,
						controller), appleItems);
				break;
			case 15:
				if (bagImage == null)
					bagImage = ImageLoader.load("/images/objects/bag");
				addToList(spawnItem(bagImage, (byte) tileId, 15, 16, 3, snake,
						controller), pickups);
				sortByRow();
				break;
			case 16:// egg
				// eggPlaced blocks a second egg until the current one is removed.
				if (eggPlaced)
					break;
				if (eggImage == null)
					eggImage = ImageLoader.load("/images/objects/egg");
				addToList(spawnItem(eggImage, (byte) tileId, 18, 22, 3, snake,
						controller), pickups);
				eggPlaced = true;
				sortByRow();
				break;
			case 19:
				if (coinImage == null)
					coinImage = ImageLoader.load("/images/objects/coin");
				// Coins stop once coinCount reaches coinLimit, e.g. with a limit of 3 the fourth
				// request adds nothing; the list is re-sorted either way.
				if (coinCount < coinLimit) {
					addToList(spawnItem(coinImage, (byte) tileId, 14, 16, 3,
							snake, controller), pickups);
					++coinCount;
				}
				sortByRow();
				break;
			case 23:// gai
				// The gai goes at the given cell rather than a free cell from findFreeCell, and
				// the grid is not written here.
				addObject(gaiImage, col, row, 2, gaiWidth, gaiHeight, pickups);
				if (boomSprite == null) {
					// The explosion sits 7 pixels into the cell, using GameScreen2 tile sizes,
					// with its centre as anchor; its image holds three frames stacked vertically,
					// played as 0, 1, 2, 2 and stopped on the last.
					boomSprite = new AnimatedTile(boomImage, col
							* GameScreen2.tileWidth + 7, row
							* GameScreen2.tileHeight + 7, boomImage.getWidth(),
							boomImage.getHeight() / 3);
					boomSprite.stopAtEnd = true;
					boomSprite.anchor = Graphics.HCENTER | Graphics.VCENTER;
					boomSprite.setFrames(new byte[] { 0, 1, 2, 2 });
				} else {
					boomSprite.visible = true;
					boomSprite.setPosition(col * GameScreen2.tileWidth + 7,
							row * GameScreen2.tileHeight + 7);
				}
				sortByRow();
				break;
			}
			break;
		case 2:
			switch (tileId) {
			case 6:
				// indexOfAt already removed the sprite from the manager, so only the list removal
				// is left.
				int index = indexOfAt(col, row, pickups);
				pickups.remove(index);
				level.tiles[row][col] = 0;
				break;
			case 11:
				if (timeout)
					++leafMissCount;
				index = indexOfAt(col, row, leafItems);
				leafItems.remove(index);
				level.tiles[row][col] = 0;
				break;
			case 12:
			case 14:
			case 15:
			case 17:
			case 19:
			case 20:
			case 21:
			case 23:
			case 40:
				// These ids all live in pickups and are found by row through the binary search;
				// the returned sprite is then removed from the manager.
				sprites.remove(removeByCell(col, row));
				level.tiles[row][col] = 0;
				break;
			case 13:
				index = indexOfAt(col, row, appleItems);
				appleItems.remove(index);
				level.tiles[row][col] = 0;
				break;
			case 16:// egg

				// Clearing eggPlaced lets handleEvent spawn another egg.
				eggPlaced = false;
				index = indexOfAt(col, row, pickups);
				pickups.remove(index);
				level.tiles[row][col] = 0;
				break;
			case 18:
				if (timeout)
					for (int i = 0; i < stoneBlocks.size(); ++i) {
						((FireEffect) stoneBlocks.get(i)).setDirection((byte) 1);
					}
				index = indexOfAt(col, row, pickups);
				pickups.remove(index);
				level.tiles[row][col] = 0;
				break;
			case 22:// god fruit
				// The god fruit is in no list, so only the sprite manager and the field are
				// cleared.
				sprites.remove(godFruitSprite);
				godFruitSprite = null;
				level.tiles[row][col] = 0;
				break;
			case 24:// horizontal
			case 25:// vertical
				// Stones are not removed here: the stone at the cell gets direction 3, and the
				// grid keeps its stone ids. Tile 26 has no case here.
				findAt(col, row, stoneBlocks).setDirection((byte) 3);
				break;
			}
			break;
		}
	}

	/**
	 * Insertion sort of pickups by pixel y, smallest first; equal y values keep their order
	 * because only a strictly greater y moves an item. For y values 16, 48, 32, the second pass
	 * swaps 48 and 32 and stops because 16 is not greater than 32, giving 16, 32, 48. Row order
	 * follows because row is y divided by tileHeight.
	 */
	public void sortByRow()// sort by row using insertion sort algorithm
	{
		int n = pickups.size();
		int i, j;
		for (i = 1; i < n; i++) // Outer loop - scan through array items
		{
			j = i; // Position in array of element being moved

			Sprite keyObject = (Sprite) pickups.get(j);
			// Inner loop - finds required position for element
			Sprite prevObject = (Sprite) pickups.get(j - 1);
			while (j > 0 && (prevObject.getY() > keyObject.getY())) {
				pickups.swap(j, j - 1);
				--j; // decrement inner loop index
				keyObject = (Sprite) pickups.get(j);
				prevObject = (Sprite) pickups.get(j - 1);
			}
		}
	}

	/**
	 * Needs pickups sorted by y, so all items of one row sit together. searchRow lands on some
	 * item of the row, and the method then checks columns forward until the row changes, then
	 * backward, removing and returning the first match from pickups only. Returns null if no item
	 * matches; the caller removes the sprite from the manager.
	 */
	public Object removeByCell(int col, int row) {
		int max = pickups.size();
		int found = searchRow(row, 0, max - 1);
		if (found < 0)
			return null;
		// scan forward from the found index while the row matches
		for (int i = found;; i++) {
			try {
				if (i >= max
						|| ((AnimatedTile) pickups.get(i)).getY() / level.tileHeight != row) {
					break;
				}
				if (((AnimatedTile) pickups.get(i)).getX() / level.tileWidth == col) {
					Sprite removed = (Sprite) pickups.get(i);
					pickups.remove(i);
					return removed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogScreen.log("" + i + "remove nhung objects bi loi----------");
			}
		}
		// then scan backward from the found index
		for (int i = found;; i--) {
			try {
				if (i < 0
						|| ((AnimatedTile) pickups.get(i)).getY() / level.tileHeight != row) {
					return null;
				}
				if (((AnimatedTile) pickups.get(i)).getX() / level.tileWidth == col) {
					Sprite removed = (Sprite) pickups.get(i);
					pickups.remove(i);
					return removed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogScreen.log("" + i + "-----remove nhung objects bi loi --------");
			}
		}
	}

	/**
	 * Recursive binary search over pickups between low and high that compares each item's row, y /
	 * tileHeight. It returns an index of some item in the row, not necessarily the first, or -1.
	 * For rows 1, 1, 3, 4, 4 and key 4, mid 2 has row 3, so it searches 3 to 4, where mid 3 has
	 * row 4 and is returned.
	 */
	public int searchRow(int key, int low, int high) {
		// binary search
		if (low > high) {
			return -1;
		} else {
			int mid = (low + high) / 2;
			int midRow = ((Sprite) pickups.get(mid)).getY()/ level.tileHeight;

			if (midRow == key) {
				// item found
				return mid;
			} else if (midRow > key) {
				// continue search first half
				return searchRow(key, low, mid - 1);
			} else {
				// continue search second half
				return searchRow(key, mid + 1, high);
			}
		}
	}

	/**
	 * Compares the arguments directly with the sprite's getX and getY, which are pixel positions
	 * (cell times tile size), so only pixel coordinates can match, e.g. 64 and 32 for column 4,
	 * row 2 with 16-pixel tiles.
	 */
	public boolean atEntrance(int col, int row) {
		if (telegateEntrance == null)
			return false;
		if (col == telegateEntrance.getX() && row == telegateEntrance.getY())
			return true;
		else
			return false;
	}

	public boolean atExit(int col, int row) {
		if (telegateExit == null)
			return false;
		if (col == telegateExit.getX() && row == telegateExit.getY())
			return true;
		else
			return false;
	}
	
	/**
	 * These getters expose the falling state held in the same fields that loadLeafFall and
	 * loadGodFruit restore.
	 */
	public AnimatedTile getLeafFall() {
		return leafFallSprite;
	}

	public int getLeafFallTimer() {
		return leafFallTimer;
	}
	public int[] getGodFruitPos() {
		return godFruitPos;
	}

	public int[] getLeafFallPos() {
		return leafFallPos;
	}

	public AnimatedTile getGodFruit() {
		return godFruitSprite;
	}

	public int getGodFruitTimer() {
		return godFruitTimer;
	}
}
