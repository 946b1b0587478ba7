/*
 * Keeps the static TileMap.origin, the screen position of the map's top-left corner, so that a
 * tracked point stays near the screen centre without letting a map edge move inside the screen.
 * follow nudges the origin a little on each call, while centerOn jumps straight to the point. Both
 * clamp the origin and drop momentum when a limit is hit.
 */
package unnamed;

public class Camera {
    /**
     * Extra pixels added to each follow step. It is set from outside and reset to 0 whenever the
     * origin is clamped.
     */
    private int momentum;


    /**
     * Shifts the origin by step plus momentum when the point is more than 5 pixels off the screen
     * centre. The origin is held between width - mapWidth and 0, and hitting either limit clears
     * momentum.
     */
    public void follow(final int step, final int x, final int y) {
        // Map coordinates plus origin give screen coordinates. The 5-pixel band around the centre
        // is a dead zone, so on a 240-pixel screen nothing moves while screenX is 115 to 125.
        int screenX = x + TileMap.origin.first;
        int screenY = y + TileMap.origin.second;
        if (screenX > (Game.screenWidth >> 1) + 5) {
            TileMap.origin.first -= step + momentum;
            if (TileMap.origin.first + TileMap.mapWidth <= Game.screenWidth) {
                TileMap.origin.first = Game.screenWidth - TileMap.mapWidth;
                momentum = 0;
            }
        } else if (screenX < (Game.screenWidth >> 1) - 5) {
            TileMap.origin.first += step + momentum;
            if (TileMap.origin.first > 0) {
                TileMap.origin.first = 0;
                momentum = 0;
            }
        }
        if (screenY > (Game.screenHeight >> 1) + 5) {
            TileMap.origin.second -= step + momentum;
            if (TileMap.origin.second + TileMap.mapHeight < Game.screenHeight) {
                TileMap.origin.second = Game.screenHeight - TileMap.mapHeight;
                momentum = 0;
            }
        } else if (screenY < (Game.screenHeight >> 1) - 5) {
            TileMap.origin.second += step + momentum;
            if (TileMap.origin.second > 0) {
                TileMap.origin.second = 0;
                momentum = 0;
            }
        }
    }

    public void setMomentum(final int value) {
        momentum = value;
    }

    /**
     * Example: on a screen 240 wide, x = 100 gives an origin of 20, which is above 0 and so is
     * clamped to 0 with momentum cleared.
     */
    public void centerOn(int x, int y) {
        x = -x + (Game.screenWidth >> 1);
        y = -y + (Game.screenHeight >> 1);
        TileMap.origin.first = x;
        TileMap.origin.second = y;
        if (TileMap.origin.first + TileMap.mapWidth < Game.screenWidth) {
            TileMap.origin.first = Game.screenWidth - TileMap.mapWidth;
            momentum = 0;
        } else if (TileMap.origin.first > 0) {
            TileMap.origin.first = 0;
            momentum = 0;
        }
        if (TileMap.origin.second + TileMap.mapHeight < Game.screenHeight) {
            TileMap.origin.second = Game.screenHeight - TileMap.mapHeight;
            momentum = 0;
        } else if (TileMap.origin.second > 0) {
            TileMap.origin.second = 0;
            momentum = 0;
        }
    }
}
