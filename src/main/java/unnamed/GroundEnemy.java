/*
 * A path walker that, whenever its snake's head is aligned, recomputes its path with
 * findPathAvoiding, passing the god-fruit sprite and the apple and leaf items, picks a direction,
 * and then defers to PathWalker; its hint grows the snake's tail twice.
 */
package unnamed;

public class GroundEnemy
extends PathWalker
{
    public GroundEnemy(Snake player, TileMap map) {
        super(player, map);
        moving = true;
    }
    
    public void update(Snake player) {
        if(this.snake != null && this.snake.getHead().isAligned() &&
                path.size() >= 0) {
            findPathAvoiding(player, moving, skillSet.godFruitSprite, skillSet.getAppleItems(), 
                    skillSet.getLeafItems());
            chooseDirection();
        }
        
        super.update(player);
    }
    
    protected void showHint() {
        this.snake.growTail();
        this.snake.growTail();
    }
}
