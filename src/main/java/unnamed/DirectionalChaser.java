/*
 * Steers the controlled snake toward the player. On tile-aligned calls it first probes the tiles
 * ahead of and beside its head. If isOccupied reports none of them, it plans a path avoiding
 * apples and leaf items and follows it. PathWalker's update runs on every call while the snake
 * exists.
 */
package unnamed;

public class DirectionalChaser extends PathWalker {
    private byte pathDirection = 0;
    public DirectionalChaser(Snake player, TileMap tileMap)
    {
        super(player, tileMap);
        this.moving = false;
    }
    @Override
    public void update(Snake player)
    {
        if(this.snake!=null) {
            if (this.snake.getHead().isAligned()) {

                pathDirection = probeDirection(player);
                if (pathDirection != -1 )
                    this.snake.queueDirection(pathDirection);
                else
                {

                    findPathAvoiding(player, moving, null, skillSet.getAppleItems(),skillSet.getLeafItems());
                    chooseDirection();
                }

            }

            super.update(player);
        }
    }


    /**
     * Checks straight ahead first, then the side toward left or up, then the other side, so the
     * reverse direction is never returned. For example, in state 0, whose ahead tile is one row
     * up, at tile (4,6) it tries (4,5), then (3,6), then (5,6). Returns -1 when none matches or
     * the head state is outside 0 to 3.
     */
    public byte probeDirection(Snake player) {

        // Tile coordinates come from the snake's edge position by integer division.
        final int c = this.snake.getEdgeX()/map.tileWidth;
        final int r = this.snake.getEdgeY()/map.tileHeight;
        // 0 = up, 1 = down, 2 = left, 3 = right
        switch (this.snake.getHead().state)
        {
            case 0:
                if(isOccupied(new IntPair(c,r-1),player))
                {
                    return 0;
                }else if(isOccupied(new IntPair(c-1,r),player))
                {
                    return 2;
                }else if(isOccupied(new IntPair(c+1,r),player))
                {
                    return 3;
                }
                break;
            case 1:
                if(isOccupied(new IntPair(c,r+1),player))
                {
                    return 1;
                }else if(isOccupied(new IntPair(c-1,r),player))
                {
                    return 2;
                }else if(isOccupied(new IntPair(c+1,r),player))
                {
                    return 3;
                }
                break;
            case 2:
                if(isOccupied(new IntPair(c-1,r),player))
                {
                    return 2;
                }else if(isOccupied(new IntPair(c,r-1),player))
                {
                    return 0;
                }else if(isOccupied(new IntPair(c,r+1),player))
                {
                    return 1;
                }
                break;
            case 3:
                if(isOccupied(new IntPair(c+1,r),player))
                {
                    return 3;
                }else if(isOccupied(new IntPair(c,r-1),player))
                {
                    return 0;
                }else if(isOccupied(new IntPair(c,r+1),player))
                {
                    return 1;
                }
                break;
        }



        return -1;

    }

}
