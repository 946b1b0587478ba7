package unnamed;

import com.mg.smsgame.main.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BushStage extends LevelScene {

	public AnimatedTile[] bushes;
	private Image bushImage;

	public BushStage(NeedleBossController actors,BattleScene battle,TileMap map){
		super(actors,battle,map);
	}
	
	/**
	 * The coords loops overwrite every bush. The first half goes in the left column on layer 2 and
	 * the second half in the right column, 2 tiles in from the map width, on the default layer.
	 */
	public void loadLevel(ActorController actors){
		super.loadLevel(actors);
		
		int right=TileMap.mapWidth-(tileMap.tileWidth*2),left=0;
		int[][] coords={
				{left,0},
				{left,46},
				{left,92},
				{left,138},
				{left,184},
				{left,230},
				{left,270},
				{left,322},
				{left,368},
			
				{right,0},
				{right,46},
				{right,92},
				{right,138},
				{right,184},
				{right,230},
				{right,270},
				{right,322},
				{right,368}
		};
		
		bushImage=ImageLoader.load("/images/boss2/bush");
		bushes=new AnimatedTile[coords.length];
		
		for(int i=0;i<bushes.length;i++){
			// Each tile is half the image height tall.
			AnimatedTile bush=new AnimatedTile(bushImage,0,((i+1)*bushImage.getHeight())>>1,bushImage.getWidth(),bushImage.getHeight()>>1);
			bush.layer=2;
			bush.setDelay(5);
			bushes[i]=bush;
		}
		
		for(int i=bushes.length/2;i<bushes.length;i++){
			AnimatedTile bush=new AnimatedTile(bushImage,((tileMap.cols-2)*tileMap.tileWidth),((i-(bushes.length/2)+1)*bushImage.getHeight())>>1,bushImage.getWidth(),bushImage.getHeight()>>1);
			bush.setDelay(5);
			bushes[i]=bush;
		}
		
		for(int i=0;i<coords.length>>1;i++){
			AnimatedTile bush=new AnimatedTile(bushImage,coords[i][0],coords[i][1],bushImage.getWidth(),bushImage.getHeight()>>1);
			bush.layer=2;
			bush.setDelay(5);
			bushes[i]=bush;
		}

		for(int i=coords.length>>1;i<coords.length;i++){
			AnimatedTile bush=new AnimatedTile(bushImage,coords[i][0],coords[i][1],bushImage.getWidth(),bushImage.getHeight()>>1);
			bush.setDelay(5);
			bushes[i]=bush;
		}
		
		
	}
	
	protected void updateObjects(){
		super.updateObjects();

		if(linkedLevel!=null){
			
			linkedLevel.update(battle.snake);
						
			if(bushes!=null&&linkedLevel.enemy!=null){
		
				for(int i=0;i<bushes.length;i++){
					// A bush animates only while the enemy overlaps it.
					if(bushes[i].intersects(linkedLevel.enemy.getBounds())&&linkedLevel.enemy!=null){
						bushes[i].tick();
					}
				}
			
			if(linkedLevel.enemy==null){
				linkedLevel=null;
				return;
			}
			
			if(linkedLevel.finished){

				// On the enemy's last frame, reward 1 is placed at its horizontal centre, 14 px
				// above it.
				if(linkedLevel.enemy.frame==linkedLevel.enemy.frames.length-1){
					accept(1,linkedLevel.enemy.posX+(linkedLevel.enemy.sheet.getWidth()/2),linkedLevel.enemy.posY-14);	
					
					if(!Settings.keepBoss){				
						linkedLevel.enemy=null;					
						return;
					}
				}

				else{
					linkedLevel.enemy.update();					
					if(linkedLevel.enemy.health<=0){						
						linkedLevel.finished=true;					
					}
				}
			}

			if(linkedLevel.enemy.state==2) healthBar.setValue(linkedLevel.enemy.health);

			if(linkedLevel.enemy.bounds!=null){

				int col,row;
				
				// Kind 2 looks up the tile under its left edge. Other kinds use the right edge.
				if(linkedLevel.enemy.kind==2){
								
					row=linkedLevel.enemy.getBounds().y/tileMap.tileHeight;
					col=(linkedLevel.enemy.getBounds().x/tileMap.tileWidth);
				}
				else{
					row=linkedLevel.enemy.getBounds().y/tileMap.tileHeight;
					col=(linkedLevel.enemy.getBounds().x+linkedLevel.enemy.getBounds().width)/tileMap.tileWidth;
				}

				// The two outer columns on each side are never checked for spawns.
				if(col>1&&col<tileMap.cols-2){

					//Check above
					
					if(tileMap.tiles[row][col]!=0&&tileMap.tiles[row][col]!=28){

						switch(tileMap.tiles[row][col]){

						case 11:		
							hazards.getLeafItems().remove(hazards.indexOfAt(col, row,hazards.getLeafItems()));
							tileMap.tiles[row][col]=0;
							break;
						case 13:		
							hazards.getAppleItems().remove(hazards.indexOfAt(col, row,hazards.getAppleItems()));
							tileMap.tiles[row][col]=0;
							break;
						case 23:				
							hazards.getPickups().remove(hazards.indexOfAt(col, row,hazards.getPickups()));
							tileMap.tiles[row][col]=0;
							break;
						}
					}

					//Check below

					if(tileMap.tiles[row+1][col]!=0&&tileMap.tiles[row+1][col]!=28){

						switch(tileMap.tiles[row+1][col]){

						case 11:
							hazards.getLeafItems().remove(hazards.indexOfAt(col, row+1,hazards.getLeafItems()));
							break;
						case 13:
							hazards.getAppleItems().remove(hazards.indexOfAt(col, row+1,hazards.getAppleItems()));
							break;
						case 23:				
							hazards.getPickups().remove(hazards.indexOfAt(col,row+1,hazards.getPickups()));				
							break;
						default:
							// Any other non-zero tile below the enemy ends the whole update early.
							return;
						}

						tileMap.tiles[row+1][col]=0;	
					}					
				}				
			}			
			}
		}
		else busy=true;
	}
	
	public void saveState(){
		super.saveState();
	}
	
	public void paintWorld(Graphics g){
		super.paintWorld(g);
		
		if(bushes!=null){
			for(int i=0;i<bushes.length;i++){
				bushes[i].paint(g,TileMap.origin.first,TileMap.origin.second);
			}
		}
	}
}
