/*
 * Builds a level lined with two columns of animated bush tiles and follows the controller's enemy
 * each frame. updateObjects animates any bush the enemy overlaps, clears leaf, apple and pickup
 * tiles under it, feeds the health bar, and lets go of the enemy once controller.finished is set
 * and its last frame shows. paintWorld draws the bushes over the base world using the map origin.
 */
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
	
	public void loadLevel(ActorController actors){
		super.loadLevel(actors);
		
		// Left bushes sit at x 0 and right bushes two tile widths in from the map's right edge;
		// the first half of coords is the left column.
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
		
		// Left-column bushes go on layer 2; every tile uses half the image height as its frame
		// height.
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

		if(controller!=null){
			
			controller.update(battle.snake);
						
			if(bushes!=null&&controller.enemy!=null){
		
				for(int i=0;i<bushes.length;i++){
					// A bush animates only on frames where the enemy's bounds overlap it, so
					// untouched bushes stay still.
					if(bushes[i].intersects(controller.enemy.getBounds())&&controller.enemy!=null){
						bushes[i].tick();
					}
				}
			
			if(controller.enemy==null){
				controller=null;
				return;
			}
			
			if(controller.finished){

				// Once finished and on its final frame, accept is called centred over the enemy's
				// sheet and 14 px above it; unless Settings.keepBoss, the enemy is dropped and the
				// next updateObjects call clears the controller.
				if(controller.enemy.frame==controller.enemy.frames.length-1){
					accept(1,controller.enemy.posX+(controller.enemy.sheet.getWidth()/2),controller.enemy.posY-14);	
					
					if(!Settings.keepBoss){				
						controller.enemy=null;					
						return;
					}
				}

				else{
					controller.enemy.update();					
					if(controller.enemy.health<=0){						
						controller.finished=true;					
					}
				}
			}

			if(controller.enemy.state==2) healthBar.setValue(controller.enemy.health);

			if(controller.enemy.bounds!=null){

				int col,row;
				
				// Kind 2 samples the tile under the enemy's left edge; other kinds sample under
				// its right edge.
				if(controller.enemy.kind==2){
								
					row=controller.enemy.getBounds().y/tileMap.tileHeight;
					col=(controller.enemy.getBounds().x/tileMap.tileWidth);
				}
				else{
					row=controller.enemy.getBounds().y/tileMap.tileHeight;
					col=(controller.enemy.getBounds().x+controller.enemy.getBounds().width)/tileMap.tileWidth;
				}

				// Only columns 2 through cols-3 are checked.
				if(col>1&&col<tileMap.cols-2){

					//Check above
					
					if(tileMap.tiles[row][col]!=0&&tileMap.tiles[row][col]!=28){

						// Only tiles 11, 13 and 23 are collected here; each is removed from its
						// hazard list by grid position and the tile zeroed.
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

						// Below the enemy, any other nonzero tile except 28 returns from
						// updateObjects without clearing anything.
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
		
		// Drawn after super.paintWorld, so bushes appear over the world, shifted by the map
		// origin.
		if(bushes!=null){
			for(int i=0;i<bushes.length;i++){
				bushes[i].paint(g,TileMap.origin.first,TileMap.origin.second);
			}
		}
	}
}
