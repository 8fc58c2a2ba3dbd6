/*
 * Places a coin on one grid cell, shown and marked in itemMatrix only while that cell of matrix is
 * 0. Each coin is randomly made either the gold kind or the other kind. When any character touches
 * it, the player's score changes by that kind's value, and lostGold and lostGoldValue record which
 * case happened. The coin then leaves the layer manager and inPlay becomes false.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

class Gold extends Item{
	Vector goldVector;
	int dx,dy;
	boolean inPlay = true;
	boolean gold = true;
	public Gold(GameDesign gameDesign,byte [][]matrix,byte[][]itemMatrix,LayerManager lm,int sizeMode,Vector goldVector,int dx,int dy)
					throws IOException
	{
		super(gameDesign,matrix,itemMatrix,lm,sizeMode);		
		sprite = new Sprite(gameDesign.getMoney(),20,20);
		sprite.setFrameSequence(gameDesign.MONEYseq001);
		Random ran = new Random();
		// nextInt(10) above 5 means 6 to 9, so four draws in ten give the non-gold kind with
		// MONEYseq002.
		if(ran.nextInt(10) > 5){
			sprite.setFrameSequence(gameDesign.MONEYseq002);
			gold = false;
		}
		if(sizeMode==2){
			feetMove = 18;
			sprite.setImage(gameDesign.getMoney18(),18, 18);
		}
		sprite.setPosition(dx*feetMove,dy*feetMove);
		this.goldVector = goldVector;
		this.dx = dx;
		this.dy =dy;		
		lm.insert(sprite,0);		
	}
	public void action(Vector character,MainPlayer player)
	{
		if(matrix[dy][dx] != 0)sprite.setVisible(false);
		else {
				itemMatrix[dy][dx]=1;
				sprite.setVisible(true);
		}
		if(sprite.isVisible()){
			sprite.nextFrame();
			for(int i=0;i<character.size();i++)
			{
						Character cha = (Character)character.elementAt(i);
						if(sprite.collidesWith(cha.sprite,true)){
								// A touch by the player adds 100 or 50 to that character's score
								// with lostGold 1 or 2; a touch by any other character takes 200
								// or 100 from the player's score with lostGold 3 or 4.
								if(cha.isPlayer)
										if(gold){
											cha.score += 100;
											player.lostGold = 1;
											player.lostGoldValue = 100;
										}else{
											cha.score += 50;
											player.lostGold = 2;
											player.lostGoldValue = 50;
										}
								else 
										if(gold){
											player.score -= 200;
											player.lostGold = 3;
											player.lostGoldValue = 200;
										}
										else{
											player.score -= 100;
											player.lostGold = 4;
											player.lostGoldValue = 100;
										}
										// Reached for every touch, whichever branch ran above, so
										// the coin is used up by the first character that hits it.
										sprite.setVisible(false);
										itemMatrix[dy][dx] = 0;
										lm.remove(sprite);
										inPlay = false;
										return;
							}
					}
		}
	}
	
}
