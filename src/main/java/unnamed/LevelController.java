/*
 * Drives one snake through a level. update moves the snake and checks the tile below the head when
 * a step ends, onTick detects the head landing on its own body, and onStep resolves contact with
 * another snake's segments. onTapped turns the tile under the head into an event for eventManager
 * and then hands the same tile to onAction, which applies its effect to the snake or the map.
 * Collisions and hazards end in strikeTarget with the struck snake and a code.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LevelController
  extends ActorController
{
  protected int pushCounter = 0;
  protected boolean autoPlace;
  protected ParticleBurst burst = new ParticleBurst(0, 0, 9457664);
  protected int lethalLength;
  
  public LevelController(Snake player, TileMap tileMap)
  {
    this.snake = player;
    this.map = tileMap;
    player.alive = true;
    this.lethalLength = 2;
  }
  
  public void onDirectionKey(int command) {}
  
  public void update(Snake player)
  {
    if (this.cooldown > 0) {
      this.cooldown--;
    }
    this.burst.update();
    if (this.snake != null)
    {
      this.snake.update();
      // When the head is in state 1 and its moved count is twice its speed, the tile one row below
      // it is read; a value under 24 while running, or under 23 otherwise, makes the snake merge
      // the head sprite.
      if ((this.snake.getHead().state == 1) && (this.snake.getHead().isAtEnd()))
      {
        int col = this.snake.getHead().getX() / this.map.tileWidth;
        int row = this.snake.getHead().getY() / this.map.tileHeight;
        // check the tile below the head
        if (this.map.tiles[row + 1][col] < (this.snake.running ? 24 : 23)) {
          this.snake.sprites.mergeSprite(this.snake.getHead());
        }
      }
    }
  }
  
  public void onTick()
  {
    if (this.snake == null) {
      return;
    }
    int headCol = this.snake.getHead().getCenterX() / this.map.tileWidth;
    int headRow = this.snake.getHead().getCenterY() / this.map.tileHeight;
    int count = this.snake.getSegmentCount();
    // Starting at index 2 leaves the head and segment 1 out of the test; any later segment in the
    // head's tile counts as the snake running into itself.
    for (int i = 2; i < count; i++)
    {
      int col = this.snake.getSegment(i).getCenterX() / this.map.tileWidth;
      int row = this.snake.getSegment(i).getCenterY() / this.map.tileHeight;
      if ((col == headCol) && (row == headRow))
      {
        strikeTarget(this.snake, (byte)1, false);
        return;
      }
    }
  }
  
  public void onStep(Snake other)
  {
    if ((this.snake == null) || (other == null)) {
      return;
    }
    int headCol = this.snake.getHead().getCenterX() / this.map.tileWidth;
    int headRow = this.snake.getHead().getCenterY() / this.map.tileHeight;
    int count = other.getSegmentCount();
    // Every segment of the other snake, its head included, is tested against this snake's head
    // tile.
    for (int i = 0; i < count; i++)
    {
      int col = other.getSegment(i).getCenterX() / this.map.tileWidth;
      int row = other.getSegment(i).getCenterY() / this.map.tileHeight;
      if ((col == headCol) && (row == headRow))
      {
        // The other snake loses when this one is running and the other is visible, or when
        // autoPlace is on and the other is not growing; in every other case this snake is struck.
        if (((this.snake.running) && (other.visible)) || ((this.autoPlace) && (!other.growing)))
        {
          strikeTarget(other, (byte)3, true);
          other.startIndex = 4;
          // In mode 1 on level index 0 or 8, the struck snake also gets applyPowerUp(2, 15).
          if ((this.mode == 1) && ((GameProgress.levelIndex == 0) || (GameProgress.levelIndex == 8))) {
            other.applyPowerUp(2, 15);
          }
        }
        else
        {
          strikeTarget(this.snake, (byte)1, true);
        }
        return;
      }
    }
  }
  
  public void render(Graphics g, int x, int y)
  {
    if (this.snake != null) {
      this.snake.paintBase(g, x, y);
    }
  }
  
  public void paintOverlay(Graphics g, int x, int y)
  {
    this.burst.paint(g, TileMap.origin.first, TileMap.origin.second);
  }
  
  protected void showHint()
  {
    this.snake.startTimer(200);
  }
  
  protected void notifyAttack()
  {
    // Nothing happens without a listener.
    if (this.attackListener == null) {
      return;
    }
    this.attackListener.accept(this.mode, this.snake.getEdgeX(), this.snake.getEdgeY());
  }
  
  protected void onMoveEnd(int id, int col, int row) {}
  
  protected void onTapped(int col, int row)
  {
    // A shielded snake reads the tile value through getTileRaw; otherwise getTile is used.
    int tile = this.snake.shielded ? this.map.getTileRaw(col, row) : this.map.getTile(col, row);
    // Tiles 11 to 22 are each forwarded with their own value as the event id and 2 as the second
    // argument; other values send no event here.
    switch (tile)
    {
    case 11: 
      this.eventManager.handleEvent(11, 2, col, row, null, null, true);
      break;
    case 12: 
      this.eventManager.handleEvent(12, 2, col, row, null, null, true);
      break;
    case 13: 
      this.eventManager.handleEvent(13, 2, col, row, null, null, true);
      break;
    case 14: 
      this.snake.setState((byte)1);
      this.eventManager.handleEvent(14, 2, col, row, null, null, true);
      break;
    case 15: 
      this.eventManager.handleEvent(15, 2, col, row, null, null, true);
      break;
    case 16: 
      this.eventManager.handleEvent(16, 2, col, row, null, null, true);
      break;
    case 17: 
      this.eventManager.handleEvent(17, 2, col, row, null, null, true);
      break;
    case 18: 
      // Tile 18 sets every tile of value 24, 25 or 26 across the whole map to 0 before its event
      // is sent.
      for (int i = 0; i < this.map.tiles.length; i++) {
        for (int j = 0; j < this.map.tiles[i].length; j++)
        {
          if ((this.map.tiles[i][j] == 25) || (this.map.tiles[i][j] == 24) || (this.map.tiles[i][j] == 26)) {
            this.map.tiles[i][j] = 0;
          }
        }
      }
      this.eventManager.handleEvent(18, 2, col, row, null, null, true);
      break;
    case 19: 
      this.eventManager.handleEvent(19, 2, col, row, null, null, true);
      break;
    case 20: 
      this.eventManager.handleEvent(20, 2, col, row, null, null, true);
      break;
    case 21: 
      this.eventManager.handleEvent(21, 2, col, row, null, null, true);
      break;
    case 22: 
      this.eventManager.handleEvent(22, 2, col, row, null, null, true);
    }
    onAction(tile, col, row);
  }
  
  public void onAction(int tile, int col, int row)
  {
    switch (tile)
    {
    case 11: 
      this.snake.setState((byte)1);
      this.snake.growTail();
      this.snake.pendingGrowth++;
      break;
    case 12: 
      this.snake.setState((byte)1);
      this.snake.growTail();
      this.snake.growTail();
      this.snake.pendingGrowth++;
      break;
    case 13: 
      this.snake.setState((byte)1);
      showHint();
      break;
    case 14: 
    case 16: 
    case 18: 
    case 19: 
    case 20: 
    case 21: 
      this.snake.setState((byte)1);
      break;
    case 15: 
      this.snake.setState((byte)1);
      // Tile 15 sends event 11 four times with the snake as source.
      for (int i = 0; i < 4; i++) {
        this.eventManager.handleEvent(11, 1, col, row, this.snake, null, true);
      }
      break;
    case 17: 
      this.snake.setState((byte)1);
      this.snake.setLinked(true);
      break;
    case 22: 
      if (Game.soundEnabled) {
        SoundManager2.getInstance().play(3);
      }
      this.snake.setState((byte)1);
      notifyAttack();
      break;
    case 23: 
      // A snake that is neither running nor growing is struck by this tile; otherwise it passes,
      // and the burst plays at its head.
      if ((!this.snake.running) && (!this.snake.growing))
      {
        strikeTarget(this.snake, (byte)1, false);
      }
      else
      {
        if (this.mode == 1)
        {
          // Every 11th pass in mode 1 makes a random roll; setting pushCounter to 10 makes the
          // next pass roll again, so a roll of 0 hits the default and retries on the following
          // pass.
          this.pushCounter += 1;
          if (this.pushCounter > 10)
          {
            this.pushCounter = 0;
            switch (RandomUtil.nextInt(20))
            {
            case 2: 
            case 5: 
            case 10: 
            case 15: 
            case 16: 
            case 17: 
            case 18: 
              this.eventManager.handleEvent(15, 1, 0, 0, this.snake, null, true);
              break;
            case 3: 
            case 4: 
              if (RandomUtil.nextInt(2) == 1)
              {
                this.eventManager.handleEvent(6, 1, 0, 0, this.snake, null, true);
              }
              else {
                this.pushCounter = 10;
              }
              break;
            case 6: 
            case 7: 
            case 8: 
            case 11: 
            case 19: 
              this.eventManager.handleEvent(19, 1, 0, 0, this.snake, null, true);
              break;
            default: 
              this.pushCounter = 10;
            }
          }
        }
        this.snake.setState((byte)1);
        this.burst.restart(this.snake.getHead().getCenterX(), this.snake.getHead().getCenterY());
        this.eventManager.handleEvent(tile, 2, col, row, this.snake, null, true);
      }
      break;
    case 24: 
      // Tile 24 fills two cells side by side. If the left neighbour matches, this is the right
      // half, so both are cleared and the event names the left column; otherwise the right
      // neighbour is taken as the other half.
      if (this.map.tiles[row][(col - 1)] == tile)
      {
        this.map.tiles[row][col] = 0;
        this.map.tiles[row][(col - 1)] = 0;
        this.eventManager.handleEvent(tile, 2, col - 1, row, this.snake, null, true);
      }
      else
      {
        this.map.tiles[row][(col + 1)] = 0;
        this.map.tiles[row][col] = 0;
        this.eventManager.handleEvent(tile, 2, col, row, this.snake, null, true);
      }
      break;
    case 25: 
      // Tile 25 fills two cells stacked vertically; either way the event names the upper cell's
      // row.
      if (this.map.tiles[(row + 1)][col] == tile)
      {
        this.map.tiles[(row + 1)][col] = 0;
        this.map.tiles[row][col] = 0;
        this.eventManager.handleEvent(tile, 2, col, row, this.snake, null, true);
      }
      else
      {
        this.map.tiles[(row - 1)][col] = 0;
        this.map.tiles[row][col] = 0;
        this.eventManager.handleEvent(tile, 2, col, row - 1, this.snake, null, true);
      }
      break;
    case 56: 
      strikeTarget(this.snake, (byte)1, false);
    }
    // onMoveEnd is called for every tile value and does nothing in this class.
    onMoveEnd(tile, col, row);
  }
}
