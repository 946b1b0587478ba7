package unnamed;

public class BossStage extends LevelScene{

	public BossStage(ActorController actors,BattleScene battle,TileMap map){
		super(actors,battle,map);
	}

	protected void updateObjects(){
		
		super.updateObjects();
		
		if(linkedLevel!=null){

			if(linkedLevel.snake!=null){
				
				// onTick and onStep run only when the head is aligned, which is once per grid
				// step.
				linkedLevel.update(battle.snake);
				if(!enabled) enabled=scheduler.tryLock(2);
				if(linkedLevel.snake.getHead().isAligned()){
					linkedLevel.onTick();
					linkedLevel.onStep(battle.snake);	
				}
				else if(linkedLevel.snake.getHead().isAtStart()){
					enabled=scheduler.tryLock(2);
				}	
			}

			// Below 3 pieces the snake is stripped completely. Each updateSegments call removes
			// one piece, so the loop ends at 0.
			if(linkedLevel.snake.getSegmentCount()<3){

				while(linkedLevel.snake.getSegmentCount()>0){
					linkedLevel.snake.updateSegments();
				}

				linkedLevel=null;
				if(Game.soundEnabled&&!Game.soundMuted)SoundManager2.getInstance().play(5);

			}
		}
	}
	
}
