/*
 * Drives a boss fight each frame: passes the player's snake to the controller, steps it whenever
 * the enemy snake's head is aligned, and dismantles the enemy once it falls below three pieces.
 */
package unnamed;

public class BossStage extends LevelScene{

	public BossStage(ActorController actors,BattleScene battle,TileMap map){
		super(actors,battle,map);
	}

	protected void updateObjects(){
		
		super.updateObjects();
		
		if(controller!=null){

			if(controller.snake!=null){
				
				controller.update(battle.snake);
				if(!enabled) enabled=sprites.tryLock(2);
				if(controller.snake.getHead().isAligned()){
					controller.onTick();
					controller.onStep(battle.snake);	
				}
				else if(controller.snake.getHead().isAtStart()){
					enabled=sprites.tryLock(2);
				}	
			}

			if(controller.snake.getSegmentCount()<3){

				// Each updateSegments call drops one piece, so this loop empties the enemy snake
				// before the controller is released.
				while(controller.snake.getSegmentCount()>0){
					controller.snake.updateSegments();
				}

				controller=null;
				if(Game.soundEnabled&&!Game.soundMuted)SoundManager2.getInstance().play(5);

			}
		}
	}
	
}
