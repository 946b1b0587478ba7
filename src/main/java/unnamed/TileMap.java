/*
 * Holds a level as a grid of tile bytes read from a packed resource, draws it once into an
 * offscreen image, and answers tile queries. Each constructor runs initLayout, which sets the
 * static map size, the follow-camera setting and a centred origin that Camera and the screens
 * share, so the last map built owns those statics. Values 0 to 44 are floor kinds drawn with
 * variants that depend on their neighbours, 45 to 55 are hatched by drawHighlights, and getTile
 * reports 56 for anything blocked or outside the interior.
 */
package unnamed;

import com.mg.smsgame.main.Settings;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {
    public byte[][] tiles;
    Image tileSheet;
    public int rows;
    public int cols;
    public byte tileWidth;
    public byte tileHeight;
    public static int mapWidth;
    public static int mapHeight;
    public Image mapImage;
    public String sheetSuffix;
    /**
     * Screen position of the map's top-left corner; null until the first map is built.
     */
    public static IntPair origin;

    static {
        TileMap.mapWidth = Game.screenWidth;
        TileMap.mapHeight = Game.screenHeight;
        TileMap.origin = null;
    }

    public TileMap() {
        this(null);
    }


    public TileMap(final byte[] savedMap) {
        this.initLayout();
        // Levels 7 and 8 use the sheet with suffix s when GameProgress.isCellEmpty is true, for
        // example /images/7s.
        if ((GameProgress.levelIndex == 7 && GameProgress.isCellEmpty()) || (GameProgress.levelIndex == 8 && GameProgress.isCellEmpty())) {
            this.sheetSuffix = "s";
        } else {
            this.sheetSuffix = "";
        }
        this.tileSheet = ImageLoader.load(new StringBuffer().append("/images/").append(GameProgress.levelIndex).append(this.sheetSuffix).toString());
        this.loadLevel(GameProgress.totalIndex, savedMap);
    }

    public TileMap(final int sheetId, final int levelId) {
        this.initLayout();
        this.tileSheet = ImageLoader.load("/images/" + sheetId);
        this.loadLevel(levelId, null);
    }

    public TileMap(String path, final String sheetPath) {
        this.tileSheet = ImageLoader.load(sheetPath);
        this.initLayout();
        // Portrait layouts read the file named with qt appended, and always its first level.
        if (Settings.portrait) {
            path = new StringBuffer().append(path).append("qt").toString();
        }
        this.tiles = readMap(path, 0, this.rows, this.cols);
        this.mapImage = Image.createImage(TileMap.mapWidth, TileMap.mapHeight);
        final Graphics g = this.mapImage.getGraphics();
        try {
            this.drawTiles(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetTiles(boolean replay) {
        // The two-tile border is left untouched. Bytes are signed, so stored values 128 to 255
        // read as negative and are cleared as well.
        for (int row = 2; row < rows - 2; row++) {
            for (int col = 2; col < cols - 2; col++) {
                if (tiles[row][col] < 45) {
                    if (replay) {
                        tiles[row][col] = 0;
                    } else if (tiles[row][col] == 9 || tiles[row][col] == 10) {
                    } else {
                        tiles[row][col] = 0;
                    }
                }
            }
        }
    }

    private void initLayout() {
        if (Settings.portrait) {
            this.rows = 18;
            this.cols = 23;
        } else {
            this.rows = 23;
            this.cols = 18;
        }
        this.tileWidth = GameScreen2.tileWidth;
        this.tileHeight = GameScreen2.tileHeight;
        TileMap.mapWidth = this.cols * this.tileWidth;
        TileMap.mapHeight = this.rows * this.tileHeight;
        // followCamera is set only when the map is larger than the screen in either direction.
        Settings.followCamera = TileMap.mapWidth > Game.screenWidth || TileMap.mapHeight > Game.screenHeight;
        // Subtraction binds before the shift, so this centres the map. A 240-pixel screen with 18
        // columns of 16 pixels gives (240 - 288) >> 1 = -24.
        final int x = Game.screenWidth - TileMap.mapWidth >> 1;
        final int y = Game.screenHeight - TileMap.mapHeight >> 1;
        TileMap.origin = new IntPair(x, y);
    }

    public void loadLevel(final int levelId, final byte[] savedTiles) {
        if (Settings.portrait) {
            // Each level takes rows times cols bytes in the file and is chosen by levelId.
            this.tiles = readMap("/map/mapq.dat", levelId, this.rows, this.cols);
        } else {
            this.tiles = readMap("/map/map.dat", levelId, this.rows, this.cols);
        }
        this.mapImage = Image.createImage(TileMap.mapWidth, TileMap.mapHeight);
        final Graphics g = this.mapImage.getGraphics();
        try {
            this.drawTiles(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The saved tiles overwrite tiles after the image is drawn, so the cached image shows the
        // file's tiles. It must hold rows*cols bytes in row-major order.
        if (savedTiles != null) {
            for (int i = 0; i < this.rows; ++i) {
                for (int j = 0; j < this.cols; ++j) {
                    this.tiles[i][j] = savedTiles[i * this.cols + j];
                }
            }
        }
    }

    public void drawTiles(final Graphics g) {
        for (int i = 0; i < this.tiles.length; ++i) {
            for (int j = 0; j < this.tiles[i].length; ++j) {
                int cell;
                int sourceY;
                cell = this.tiles[i][j];
                // Turns the signed byte back into 0 to 255 for the sheet lookup. Values 0 to 4 are
                // drawn as they are, 5 to 44 are replaced by tileVariant's 0 to 3, and 45 and
                // above move down by 41, so 45 becomes 4 and 200 becomes 159.
                if (cell < 0) {
                    cell += 256;
                }
                if (this.tiles[i][j] >= 0 && this.tiles[i][j] < 45) {
                    if (this.tiles[i][j] > 4) {
                        cell = this.tileVariant(j, i);
                    }
                } else if (cell >= 45) {
                    cell -= 41;
                }
                // The sheet holds 33 tiles per row, so cell 40 is taken from row 1, column 7.
                sourceY = cell / 33 * this.tileHeight;
                if (cell >= 33) {
                    cell %= 33;
                }
                g.drawRegion(this.tileSheet, cell * this.tileWidth, sourceY, this.tileWidth, this.tileHeight, 0, j * this.tileWidth, i * this.tileHeight, 0);
            }
        }
    }


    public void redraw(final boolean refresh) {
        // Hatches are drawn into the cached mapImage, so they stay until loadLevel rebuilds it.
        this.drawHighlights(this.mapImage.getGraphics());
    }

    private int tileVariant(final int col, final int row) {
        int left = 0;
        int right = 0;
        // Scans left as far as column 2 and right as far as cols - 3 for the first tile that is
        // either 0 (open, giving 0) or 1 or 45 to 55 (wall, giving 1), skipping all other tiles.
        // On other levels, in the row 1, 7, 7, 50 the first 7 finds 1 on the left and 50 on the
        // right, so it returns 1.
        for (int i = col - 1; i > 1; --i) {
            if (this.tiles[row][i] == 0) {
                left = 0;
                break;
            }
            if ((this.tiles[row][i] >= 45 && this.tiles[row][i] <= 55) || this.tiles[row][i] == 1) {
                left = 1;
                break;
            }
        }
        for (int i = col + 1; i < this.cols - 2; ++i) {
            if (this.tiles[row][i] == 0) {
                right = 0;
                break;
            }
            if ((this.tiles[row][i] >= 45 && this.tiles[row][i] <= 55) || this.tiles[row][i] == 1) {
                right = 1;
                break;
            }
        }
        // The level-specific cases are checked before the both-sides rule.
        if (GameProgress.levelIndex == 1 && (left != 0) && this.tiles[row][col + 1] == 3) {
            return 3;
        }
        if (GameProgress.levelIndex == 7) {
            if (this.tiles[row][col + 1] == 2 && this.tiles[row][col - 1] == 2) {
                return 2;
            }
        }
        if (left != 0 && right != 0) {
            return 1;
        }
        return 0;
    }

    public void drawMap(final Graphics g) {
        g.drawImage(this.mapImage, TileMap.origin.first, TileMap.origin.second, 0);
    }

    public void drawHighlights(final Graphics g) {
        for (int i = 0; i < this.tiles.length; ++i) {
            for (int j = 0; j < this.tiles[i].length; ++j) {
                if (this.tiles[i][j] >= 45 && this.tiles[i][j] <= 55) {
                    GraphicsUtil.drawHatch(g, 16777215, j * this.tileWidth, i * this.tileHeight, this.tileWidth, this.tileHeight);
                }
            }
        }
    }


    public static byte[][] readMap(String path, final int levelId, final int rows, final int cols) {
        final byte[][] result = new byte[rows][cols];
        final String prefix = "";
        try {
            final InputStream is = prefix.getClass().getResourceAsStream(path);
            // Example: a 23 by 18 grid is 414 bytes per level, so level 3 starts 1242 bytes in.
            // skip may stop short, hence the loop.
            long skip = rows * cols * levelId;
            while (skip > 0L) {
                skip -= is.skip(skip);
            }
            for (int i = 0; i < result.length; ++i) {
                for (int j = 0; j < result[0].length; ++j) {
                    // read returns -1 at end of stream, which is stored as -1 and so counts as
                    // blocked in getTile.
                    result[i][j] = (byte) is.read();
                }
            }
            is.close();
        } catch (Exception e) {
            // Any failure, including a missing resource, returns null instead of a grid.
            return null;
        }
        return result;
    }

    public void saveMap() {
        final byte[] data = new byte[this.rows * this.cols];
        for (int i = 0; i < this.rows; ++i) {
            for (int j = 0; j < this.cols; ++j) {
                data[i * this.cols + j] = this.tiles[i][j];
            }
        }
        // The row-major layout matches what loadLevel expects in savedTiles.
        RecordStore2.writeRecord(RecordIds.store, 103, data);
    }

    public int getTile(final int col, final int row) {
        // The valid interior is columns 2 to cols - 2 and rows 1 to rows - 2. Anything outside it,
        // tiles 24 to 26, tiles 45 and up, and negative bytes all report 56.
        if (col > this.cols - 2 || row > this.rows - 2 || col < 2 || row < 1) {
            return 56;
        }
        final byte tile = this.tiles[row][col];
        if (tile >= 45 || tile == 25 || tile == 26 || tile == 24 || tile < 0) {
            return 56;
        }
        return tile;
    }

    public int getTileRaw(final int col, final int row) {
        // There is no bounds check here, so col and row must lie inside the grid. Unlike getTile,
        // it passes 45 to 55 through.
        final byte tile = this.tiles[row][col];
        if (tile >= 56 || tile == 25 || tile == 26 || tile == 24 || tile < 0) {
            return 56;
        }
        return tile;
    }
}
