/*
 * Models a snake as an ordered list of MovingSprite pieces, index 0 the head and the last the
 * tail, sharing one speed. Each update moves the body from the tail forward so every aligned piece
 * takes the direction of the piece ahead, then turns the head to any queued direction and counts
 * down the attack or hit pose and the power-up duration. setLinked grants power-ups that change
 * speed or add a confusing overlay; growTail, updateSegments and removeTail add or shed pieces
 * while keeping head, body and tail sheets in place. toBytes and loadState share one byte layout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Snake {

	/**
	 * state 1 plays the attack pose and 2 the hit pose, each reverted to 0 by tickAttack; mode
	 * holds the active power-up type.
	 */
	public byte mode=0,state=0,prevState=0;
	protected byte idleOffsetX=34,idleOffsetY=21,moveOffsetX=34,moveOffsetY=21,attackOffsetX=34,attackOffsetY=21,hitOffsetX=34,hitOffsetY=21;
	protected byte bodyOffsetX=16,bodyOffsetY=19;
	protected byte tailOffsetX=17,tailOffsetY=18;
	public byte[][] idleFrames,runFrames,bodyFrames,tailFrames,attackFrames,hitFrames,attackRunFrames,hitRunFrames,stunFrames;
	protected Image headImage,bodyImage,tailImage,glowImage;
	protected Image lifeImage=ImageLoader.load("/images/objects/life");

	protected ObjectList segments;

	protected int segmentWidth=14,segmentHeight=14;
	public boolean alive=true;
	/**
	 * Shared by the glow shifting in update and the speed-7 countdown in updateHead.
	 */
	int tickCounter=0;
	/**
	 * -1 means nothing queued; updateHead consumes it at the next aligned head step.
	 */
	protected byte queuedDirection=-1;
	public byte defaultSpeed=3;
	public boolean running,linked,attacking;
	protected int timer,duration;
	protected int attackTimer;
	public int speed=3;
	protected int offsetX=0;
	protected int offsetY=0;
	public boolean autoRegrow=false;
	public byte lastDirection=-1;
	public boolean visible=true;
	public boolean growing=false;
	public boolean shielded=false;
	/**
	 * startTimer uses stun frames below this time and run frames at or above it.
	 */
	public int growThreshold=50;
	/**
	 * Glow markers still travelling toward the tail; each one is counted off when it reaches the
	 * tail.
	 */
	public int pendingGrowth=0;
	/**
	 * Updates between glow steps, set by setSpeed as 14/(speed*2): 2 at speed 3, 7 at speed 1.
	 */
	private int moveInterval=3;
	protected boolean synced=true;
	protected int startIndex=0;
	protected SpriteManager sprites;
	private Image confusingImage=ImageLoader.load("/images/confusing");
	private AnimatedTile overlay;
	protected boolean ready=true;
	private boolean lifeShown=false;
	private int lifeTimer=0,lifeX=0,lifeY=0;
	public boolean turned;
	byte[] frameTable={10,10,3,9,10,1,9,9,1,9,8,3,8,8,3};

	/**
	 * initFrameTables must run first because buildSegments and loadState read the frame tables.
	 */
	public Snake(int x,int y,int segments,byte direction){
		initFrameTables();
		buildSegments(x, y, segments, direction);
	}

	public Snake(byte[] saved){
		initFrameTables();
		loadState(saved);
	}

	/**
	 * Builds count pieces: one head, count-2 body pieces and one tail, each placed behind the
	 * previous one by addSegment. For count 4 the layers are 100, 99, 98 and 97.
	 */
	protected void buildSegments(int x,int y,int segments,byte direction){

		//Build the head segment

		MovingSprite head=new MovingSprite(x,y,segmentWidth,segmentHeight,speed);
		head.setSheet(headImage,idleFrames[0],idleFrames[1],idleFrames[2],idleFrames[3]);
		head.animType=1;
		head.setState(direction);
		head.setRegion(moveOffsetX, moveOffsetY);
		head.setOffset(offsetX, offsetY);
		head.icon=glowImage;
		head.setLayer(100);

		//Add it to the snake

		addSegment(head);

		for(int i=1;i<segments-1;i++){

			MovingSprite segment=new MovingSprite(x,y,segmentWidth,segmentHeight,speed);
			segment.setSheet(bodyImage,bodyFrames[0],bodyFrames[1],bodyFrames[2],bodyFrames[3]);
			segment.animType=2;
			segment.setRegion(bodyOffsetX,bodyOffsetY);
			segment.icon=glowImage;
			segment.setLayer(100-i);
			addSegment(segment);

		}

		//Add the tail

		MovingSprite tail=new MovingSprite(x,y,segmentWidth,segmentHeight,speed);
		tail.setSheet(tailImage,tailFrames[0],tailFrames[1],tailFrames[2],tailFrames[3]);
		tail.animType=3;
		tail.setRegion(tailOffsetX,tailOffsetY);
		tail.icon=glowImage;
		tail.setLayer(100-(segments-1));
		addSegment(tail);		
	}

	/**
	 * Reads the toBytes layout: a 21-byte header, n directions at 21, n*8 position bytes (x then
	 * y, 4 each) at 21+n, and n glow flags in the last n bytes. Pieces are added straight to the
	 * list rather than through addSegment so saved positions are kept, and every piece gets the
	 * head's moved value from byte 3.
	 */
	protected void loadState(byte[] saved){

		speed=saved[2];
		byte segments=saved[1];
		this.segments=new ObjectList(30);

		byte[] temp=new byte[4]; //To hold single integer values
		byte[] dirData=new byte[segments],iconData=new byte[segments]; //Direction values and icon states
		System.arraycopy(saved, 21, dirData, 0, segments); //Move directions to temp
		System.arraycopy(saved,saved.length-segments,iconData,0, segments);
		byte[] data=new byte[segments*8]; //8 bytes per segment (x,y positions)
		System.arraycopy(saved, (21+segments),data,0, (data.length)); //Move previous x,y positions to temp

		//Reconstruct the head

		System.arraycopy(data, 0, temp, 0, 4); //Get the x position
		int x=ByteUtil2.toInt(temp); //Convert it to a single value
		System.arraycopy(data, 4, temp, 0, 4); //Get the y position
		int y=ByteUtil2.toInt(temp); //Convert it to a single value

		MovingSprite head=new MovingSprite(x, y,segmentWidth,segmentHeight,speed);
		head.setSheet(headImage,idleFrames[0],idleFrames[1],idleFrames[2],idleFrames[3]);
		head.animType=1;
		head.setOffset(offsetX, offsetY);
		head.setRegion(moveOffsetX,moveOffsetY);
		head.setState(dirData[0]); //Get the first direction
		head.moved=saved[3];
		head.setLayer(100);
		head.icon=glowImage;
		this.segments.add(head); //Add to the list

		//Reconstruct the middle body

		for(int i=1;i<segments-1;i++){

			//Get the x,y positions

			System.arraycopy(data, (0+(i*8)), temp, 0, 4);
			x=ByteUtil2.toInt(temp);
			System.arraycopy(data, (0+(i*8)+4), temp, 0, 4);
			y=ByteUtil2.toInt(temp);

			MovingSprite segment=new MovingSprite(x, y,segmentWidth,segmentHeight,speed);
			segment.setSheet(bodyImage,bodyFrames[0],bodyFrames[1],bodyFrames[2],bodyFrames[3]);
			segment.animType=2;
			segment.setRegion(bodyOffsetX,bodyOffsetY);
			segment.setState(dirData[i]);
			segment.showIcon=iconData[i]==1;
			// Each saved glow flag on a body or tail piece counts as one pending growth step; the
			// head's flag is not read.
			pendingGrowth+=iconData[i];
			segment.moved=saved[3]; 
			segment.setLayer(100-i);
			segment.icon=glowImage;
			this.segments.add(segment);

		}

		//Reconstruct the tail

		System.arraycopy(data, (0+((segments-1)*8)), temp, 0, 4); //Get the x position from the saved array
		x=(ByteUtil2.toInt(temp)); //Convert it from bytes to an int
		System.arraycopy(data, (0+((segments-1)*8)+4), temp, 0, 4); //Get the y position from the saved array
		y=(ByteUtil2.toInt(temp)); //Convert it from bytes to an int

		MovingSprite tail=new MovingSprite(x,y,segmentWidth,segmentHeight,speed);
		tail.setSheet(tailImage,tailFrames[0],tailFrames[1],tailFrames[2],tailFrames[3]);
		tail.icon=glowImage;
		tail.animType=3;
		tail.setRegion(tailOffsetX,tailOffsetY);
		tail.setState(dirData[segments-1]);
		tail.showIcon=iconData[segments-1]==1;
		pendingGrowth+=iconData[segments-1];
		tail.moved=saved[3];
		tail.setLayer(100-(segments-1));

		this.segments.add(tail);

		System.arraycopy(saved, 4, temp, 0,4);
		timer=ByteUtil2.toInt(temp);
		System.arraycopy(saved, 8, temp, 0, 4);
		duration=ByteUtil2.toInt(temp);

		// Timers and power-ups restart through their usual methods so frames, speed and overlay
		// match the saved mode.
		if(timer>0)startTimer(timer);
		if(duration>0)applyPowerUp(saved[0], duration);
		if(saved[12]==1)enableGrowth();
		if(saved[16]==1)enableShield();
		autoRegrow=saved[20]==1;
	}

	protected void initFrameTables(){

		// Each table has four rows passed in order to setSheet or setFrameArrays; growTail picks a
		// bodyFrames row by a piece's state.
		idleFrames=new byte[][]{
				{6,6,6},
				{3,3,3},
				{0,0,0},
				{0,0,0}
		};

		runFrames=new byte[][]{
				{15},	
				{12},
				{9},
				{9}
		};

		bodyFrames=new byte[][]{
				{2,2,3,3},
				{2,2,3,3},
				{0,0,1,1},
				{0,0,1,1}			
		};	

		tailFrames=new byte[][]{
				{2,2,3,3},
				{0,0,1,1},
				{4,4,5,5},
				{4,4,5,5}
		};

		attackFrames=new byte[][]{
				{8},
				{5},
				{2},
				{2}
		};

		hitFrames=new byte[][]{
				{7},
				{4},
				{1},
				{1}
		};

		attackRunFrames=new byte[][]{
				{17},	
				{14},
				{11},
				{11}
		};

		hitRunFrames=new byte[][]{
				{16},
				{13},
				{10},
				{10}
		};

		stunFrames=new byte[][]{
				{6,15},	
				{3,12},
				{0,9},
				{0,9}
		};
	}

	public void enableShield(){
		shielded=true;
	}

	public void enableGrowth(){
		growing=true;
		// With the default threshold of 50, a 10000 timer always selects run frames.
		startTimer(10000);
	}

	public void startTimer(int time){

		running=true;
		attacking=false;
		// Example: startTimer(30) with the default threshold shows stun frames; startTimer(100)
		// shows run frames.
		if(time<growThreshold)getHead().setFrameArrays(stunFrames[0], stunFrames[1], stunFrames[2], stunFrames[3]);
		else getHead().setFrameArrays(runFrames[0],runFrames[1],runFrames[2],runFrames[3]);
		getHead().setRegion(idleOffsetX,idleOffsetY);
		getHead().setFrameSet(getHead().state);
		timer=time;

	}

	public void applyPowerUp(int type,int duration){

		// Type 1 slows to speed 1, type 2 speeds up to 4, type 3 adds a confusing overlay one
		// quarter of the image tall without changing speed; other types only set mode and
		// duration.
		switch(type){

		case 1:
			overlay=null;
			setSpeed(1);
			break;
		case 2:
			overlay=null;
			setSpeed(4);
			break;
		case 3:	
			overlay=new AnimatedTile(confusingImage,getHead().getX(),getHead().getY(),confusingImage.getWidth(),confusingImage.getHeight()>>2);
			overlay.anchor=Graphics.HCENTER|Graphics.VCENTER;
			break;
		}

		mode=(byte) type;
		this.duration=duration;
	}
	
	
	public void paintBase(Graphics g,int x,int y){
		
	}

	public void paintSprite(Graphics g,int x,int y){

		if(overlay!=null)overlay.paint(g, x,y);
	}

	public void paintLife(Graphics g,int x,int y){
		if(lifeShown){
			g.drawImage(lifeImage,lifeX+x,lifeY+y, Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	
	public void queueDirection(byte direction){

		if(autoRegrow||direction==-1)return;
		queuedDirection=direction;
	}

	public void setSpeed(int speed){
		this.speed=speed;
		// speed must be nonzero or this division throws. Example: speed 4 gives 14/8 = 1.
		moveInterval=(segmentWidth)/(speed*2);
		for(int i=0;i<segments.size();i++){
			getSegment(i).speed=speed;
		}
	}

	public void setLinked(boolean linked){

		this.linked=linked;

		if(linked){
			// Rolls below 33 give the confusing overlay, 33-62 speed 1, 63-69 a rising life icon
			// plus RecordIds.add(1), and anything else speed 4, each power-up with duration 240.
			int value=RandomUtil.nextInt(100);
			if(value>=0&&value<33)applyPowerUp(3,240);
			else if(value>=33&&value<63)applyPowerUp(1, 240);
			else if(value>=63&&value<70){
				lifeShown=true;
				// The life icon starts at the head's centre and rises 5 px per update for 20
				// updates.
				lifeTimer=20;
				lifeX=getCenterX();
				lifeY=getCenterY();
				RecordIds.add(1);
			}
			else applyPowerUp(2,240);

		}
		else{
			// Unlinking restores speed from defaultSpeed (3) and clears the power-up.
			setSpeed(defaultSpeed);
			duration=0;
			mode=0;
			overlay=null;
		}
	}

	public void resetFrames(){
		running=false;
		getHead().setFrameArrays(idleFrames[0], idleFrames[1], idleFrames[2], idleFrames[3]);
		getHead().setRegion(moveOffsetX,moveOffsetY);
		getHead().setFrameSet(getHead().state);

	}
	
	public void setStunFrames(){
		getHead().setFrameArrays(stunFrames[0], stunFrames[1], stunFrames[2], stunFrames[3]);
		getHead().setFrameSet(getHead().state);
	}
	

	protected void startAttack(){
		
		attacking=true;
		if(!running)getHead().setFrameArrays(attackFrames[0],attackFrames[1],attackFrames[2],attackFrames[3]);
		else getHead().setFrameArrays(attackRunFrames[0],attackRunFrames[1],attackRunFrames[2],attackRunFrames[3]);
		getHead().setRegion(attackOffsetX,attackOffsetY);
		// With 3 here, tickAttack returns the snake to state 0 on the third head update.
		attackTimer=3;
		getHead().setFrameSet(getHead().state);
	}
	
	protected void startHit(){
		
		if(!running)getHead().setFrameArrays(hitFrames[0], hitFrames[1], hitFrames[2], hitFrames[3]);
		else getHead().setFrameArrays(hitRunFrames[0],hitRunFrames[1],hitRunFrames[2],hitRunFrames[3]);
		getHead().setRegion(hitOffsetX,hitOffsetY);
		attackTimer=3;
		getHead().setFrameSet(getHead().state);
	}

	/**
	 * Reapplies the head's frame set for the new state: 1 attack, 2 hit, anything else restores
	 * growth, run or idle frames in that priority.
	 */
	public void setState(byte newState){
		
		prevState=state;
		state=newState;	
		getHead().frameIndex=0;
		getHead().direction=newState;
		
		switch(state){

		case 1:
			startAttack();
			break;
		case 2:
			attacking=false;
			startHit();
			break;

		default:
			
			attacking=false;
			if(growing)enableGrowth();
			else if(running)startTimer(timer);
			else resetFrames();
		
			break;
		}
	}

	/**
	 * The old tail is reskinned as a body piece and a new tail is placed one piece behind it by
	 * addSegment, taking the old tail's moved count so it stays in step; piece 2 is given the
	 * glow.
	 */
	public void growTail(){

		getTail().setSheet(bodyImage, bodyFrames[0], bodyFrames[1], bodyFrames[2], bodyFrames[3]);
		getTail().animType=2;
		getTail().setFrames(bodyFrames[getTail().state]);
		getTail().setRegion(bodyOffsetX,bodyOffsetY);
		MovingSprite tail=new MovingSprite(getTail().getX(),getTail().getY(),segmentWidth,segmentHeight,speed);
		tail.setSheet(tailImage,tailFrames[0],tailFrames[1],tailFrames[2],tailFrames[3]);
		tail.animType=3;
		tail.setRegion(tailOffsetX,tailOffsetY);
		tail.icon=glowImage;
		tail.speed=speed;

		int tailMoved=getTail().moved;
		addSegment(tail);
		// Set after addSegment so the new tail's layer matches its final index.
		tail.setLayer(100-(getSegmentCount()-1));
		getSegment(2).showIcon=true;
		if(sprites!=null)sprites.add(tail);
		getTail().moved=tailMoved;
		getTail().active=true;
	}

	/**
	 * Drops the head without reskinning another piece; first queues the head's direction if none
	 * is queued, so the next aligned head keeps going that way.
	 */
	public void finishMove(){

		if(queuedDirection==-1)queueDirection(getHead().state);
		lastDirection=getHead().state;
		if(sprites!=null){
			sprites.remove(getHead());
			sprites.sortSprites();
		}
		segments.remove(0);

	}

	/**
	 * Drops the head and promotes piece 1 to head. With fewer than 3 pieces it only drops the
	 * head.
	 */
	public void updateSegments(){

		// The glow is moved from 2 to 3 before the head is removed, so after the shift it sits at
		// index 2 again. On a three-piece snake piece 2 is the tail, so the glow stays on it.
		if(getSegmentCount()>3&&getSegment(2).showIcon){
			getSegment(2).showIcon=false;
			getSegment(3).showIcon=true;
		}

		if(getSegmentCount()<3){
			if(sprites!=null)sprites.remove(getHead());
			segments.remove(0);
			return;
		}

		getSegment(1).animType=1;

		if(!running){
			getSegment(1).setSheet(headImage,idleFrames[0],idleFrames[1],idleFrames[2],idleFrames[3]);
			getSegment(1).setRegion(moveOffsetX,moveOffsetY);
			getSegment(1).setOffset(offsetX, offsetY);
		}
		else{
			getSegment(1).setSheet(headImage,runFrames[0],runFrames[1],runFrames[2],runFrames[3]);
			getSegment(1).setRegion(idleOffsetX,idleOffsetY);
			getSegment(1).setOffset(offsetX, offsetY);
		}

		getSegment(1).animType=1;

		// With nothing queued the new head keeps the old head's direction, and turned records
		// that.
		if(queuedDirection==-1){
			queueDirection(getHead().state);
			turned=true;
		}

		if(sprites!=null)sprites.remove(getHead());
		segments.remove(0);

		int count=segments.size();
		// Relayers from 100 down so the new head takes the head layer.
		for(int i=0;i<count;i++){
			getSegment(i).setLayer(100-i);
		}

		// Starts the hit pose on the new head, which tickAttack clears after three head updates.
		setState((byte)2);
	}

	public void removeTail(){

		// The last piece has no piece before it to become the tail; it is just dropped.
		if(segments.size()<2){if(sprites!=null)sprites.remove(getHead());segments.remove(0);return;}

		// With two pieces this turns the head itself into the tail sheet.
		getSegment((segments.size()-2)).setSheet(tailImage,tailFrames[0],tailFrames[1],tailFrames[2],tailFrames[3]);
		getSegment((segments.size()-2)).animType=3;
		getSegment((segments.size()-2)).setRegion(tailOffsetX,tailOffsetY);

		if(sprites!=null) sprites.remove(getSegment((segments.size()-1)));
		segments.remove((segments.size()-1));
	}

	public int getSegmentCount(){
		return segments.size();
	}

	public MovingSprite getSegment(int index){
		return (MovingSprite)segments.get(index);
	}

	public MovingSprite getTail(){
		return (MovingSprite)segments.get(segments.size()-1);
	}

	public MovingSprite getHead(){
		return (MovingSprite)segments.get(0);
	}

	/**
	 * The head's bottom minus 2 in state 0, otherwise its top.
	 */
	public int getEdgeY(){
		
		if(getHead().state==0) return getHead().getY()+getHead().getHeight()-2;
		else return getHead().getY();
		
	}
	
	/**
	 * The head's right edge minus 2 in state 2, otherwise its left x.
	 */
	public int getEdgeX(){
		
		if(getHead().state==2) return getHead().getX()+getHead().getWidth()-2;
		else return getHead().getX();
		
	}
	
	public int getCenterX(){
		return getHead().getX()+(segmentWidth>>1);
	}

	public int getCenterY(){
		// Both centres add half of segmentWidth, 7 px for 14 px pieces.
		return getHead().getY()+(segmentWidth>>1);
	}

	/**
	 * Tests grid cells by dividing each piece's top-left by the piece size; a piece at (30,15)
	 * occupies cell (2,1).
	 */
	public boolean occupies(int x,int y){

		for(int i=0;i<segments.size();i++){
			if(x==getSegment(i).getX()/segmentWidth&&y==getSegment(i).getY()/segmentHeight)return true;
		}

		return false;
	}

	public void update(){

		if(!alive)return;
		
		// When unsynced, makes every piece visible once and marks the snake synced.
		if(!synced){

			synced=true;
			int count=getSegmentCount();
			for(int i=0;i<count;i++){
				getSegment(i).setVisible(synced);
			}

		}

		// Runs from the tail to piece 1 so each piece copies the direction of the piece ahead
		// before that piece turns in this update; the head moves last in updateHead.
		for(int i=segments.size()-1;i>0;i--){

			MovingSprite segment=((MovingSprite)segments.get(i));

			if(segment.isAligned()){
				segment.setState(((MovingSprite)segments.get(i-1)).state);
			}

			segment.updateMove();
		}

		if(pendingGrowth>0){

			// A glow reaching the tail is cleared and counts off one pending growth.
			if(getTail().showIcon) {
				getTail().showIcon=false;
				pendingGrowth--;
			}

			tickCounter++;
			if(tickCounter>moveInterval){

				// Walks tail-first so a glow moves one step per pass, and stops at 3 so piece 1
				// never hands its glow on. Example: with moveInterval 2 a glow steps once every
				// three updates, from 2 to 3 to 4 to 5 on six pieces, then the tail clears it.
				for(int i=segments.size()-1;i>2;i--){
					if(getSegment(i-1).showIcon){
						getSegment(i).showIcon=true;
						getSegment(i-1).showIcon=false;
					}
				}
				tickCounter=0;
			}
		}

		updateHead();

		if(mode>0){
			duration--;
			// A duration of 240 expires on the 241st update, when setLinked(false) restores the
			// default speed.
			if(duration<0){
				setLinked(false);
			}
		}
		
		if(lifeShown){
			if(lifeTimer==0){
				lifeShown=false;
				return;
			}
			else{
				lifeTimer--;
				lifeY-=5;
			}
		}
	}

	protected void updateHead(){
		
		MovingSprite head=getHead();
		
		if(head.isAligned()){

			//Check for queued direction
			if(autoRegrow)queuedDirection=lastDirection;
			if(queuedDirection!=-1){
				head.setState(queuedDirection);
				queuedDirection=-1;
			}
			else head.setState(getHead().state);

			// At speed 7 the snake drops to speed 2 once the shared tickCounter exceeds 2 on
			// aligned head steps.
			if(speed==7){
				tickCounter++;
				if(tickCounter>2)setSpeed(2);
			}
		}

		head.updateMove();

		tickAttack();
		
		if(overlay!=null){
			overlay.setPosition(head.getX(), head.getY());
			overlay.tick();
		}
	}

	protected void tickAttack(){
		
		if(state==2||state==1){ //If applying an attack animation
			attackTimer--;
			if(attackTimer<=0){
				setState((byte)0);
				attackTimer=0;
			}
		}
	}
	
	public byte[] toBytes(){

		// Header: 0 mode, 1 piece count, 2 speed, 3 head moved, 4-7 timer, 8-11 duration, 12
		// growing, 16 shielded, 20 autoRegrow; the other header bytes stay zero.
		byte[] header=new byte[21];
		header[0]=mode;
		header[1]=(byte) getSegmentCount();
		header[2]=(byte) speed;
		header[3]=(byte)getHead().moved;
		System.arraycopy(ByteUtil2.toBytes(timer),0,header,4,4);
		System.arraycopy(ByteUtil2.toBytes(duration),0, header, 8,4);
		header[12]=(byte)(growing?1:0);
		header[16]=(byte)(shielded?1:0);
		header[20]=(byte)(autoRegrow?1:0);
		
		byte[] moveData=new byte[header[1]]; //An array to hold the snake's movement values
		byte[] iconData=new byte[header[1]];
		byte[] regionData=new byte[header[1]*8]; //8 bytes per segment (x,y positions)
		for(int i=0;i<header[1];i++){

			System.arraycopy(ByteUtil2.toBytes(getSegment(i).getX()),0,regionData,(0+(i*8)),4); //Copy the segment's x position to the array
			System.arraycopy(ByteUtil2.toBytes(getSegment(i).getY()),0,regionData,(0+(i*8))+4,4); //Copy it's y position

			MovingSprite segment=getSegment(i);
			moveData[i]=  segment.state;
			iconData[i]=(byte)(segment.showIcon?1:0);
		}

		//Create the snake's saved state array
		byte[] bytes=new byte[header.length+(header[1]<<1)+regionData.length];
		System.arraycopy(header, 0, bytes, 0, header.length);
		System.arraycopy(moveData,0,bytes,header.length,header[1]);//Copy the movement directions
		System.arraycopy(regionData,0,bytes,header[1]+header.length,regionData.length); //Copy the segment position data
		System.arraycopy(iconData, 0,bytes,header[1]+header.length+regionData.length,header[1]);
		return bytes;
	}

	//List Management

	public void addSegment(MovingSprite segment){

		// The first piece keeps its own position and becomes the head type.
		if(segments==null){
			segments=new ObjectList();
			segment.animType=1;
			segments.add(segment);
			return;
		}

		MovingSprite tail=((MovingSprite)segments.last());
		segment.setState(tail.state); //Add the segment in the last segment's direction
		segments.add(segment);

		// Each new piece goes one piece away from the previous tail: below for state 0, above for
		// 1, right for 2, left for 3; other states leave it at its own coordinates.
		switch(tail.state){

		case 0:
			segment.setY(tail.getY()+segmentHeight);
			break;
		case 1:
			segment.setY(tail.getY()-segmentHeight);
			break;
		case 2:
			segment.setX(tail.getX()+segmentWidth);
			break;
		case 3:
			segment.setX(tail.getX()-segmentWidth);
			break;
		}
	}
}
