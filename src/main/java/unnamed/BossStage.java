package unnamed;

public class BossStage extends LevelScene{

	public BossStage(ActorController actors,BattleScene battle,TileMap map){
		super(actors,battle,map);
	}

	protected void updateObjects(){
		
		super.updateObjects();
		
		if(linkedLevel!=null){

			if(linkedLevel.player!=null){
				
				// onTick and onStep run only when the head is aligned, which is once per grid
				// step.
				linkedLevel.update(battle.hero);
				if(!enabled) enabled=scheduler.check(2);
				if(linkedLevel.player.getHead().isAligned()){
					linkedLevel.onTick();
					linkedLevel.onStep(battle.hero);	
				}
				else if(linkedLevel.player.getHead().isAtStart()){
					enabled=scheduler.check(2);
				}	
			}

			// Below 3 pieces the snake is stripped completely. Each updateSegments call removes
			// one piece, so the loop ends at 0.
			if(linkedLevel.player.getSegmentCount()<3){

				while(linkedLevel.player.getSegmentCount()>0){
					linkedLevel.player.updateSegments();
				}

				linkedLevel=null;
				if(Game.soundEnabled&&!Game.musicMuted)SoundManager2.getInstance().play(5);

			}
		}
	}
	
}
