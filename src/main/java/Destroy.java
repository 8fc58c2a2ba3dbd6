/*
 * Places an animated pickup on one grid cell, and on each action call shows it only while that
 * cell of matrix is 0, marking itemMatrix while it is shown. When the player's sprite touches it,
 * the player gains 2000 points. When any other character touches it, the player loses the shield,
 * or else the turtle, or else a life. A separate boom sprite is then shown for a few more calls,
 * after which both layers leave the layer manager and inPlay becomes false.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

class Destroy extends Item {

	Vector destroy;
	int dx, dy;
	boolean inPlay = true;
	Sprite boom;
	int timeBoom = 0;
	int timeVisible = 0;

	public Destroy(GameDesign gameDesign, byte[][] matrix, byte[][] itemMatrix,
			LayerManager lm, int sizeMode, Vector destroy, int dx, int dy)
			throws IOException {
		super(gameDesign, matrix, itemMatrix, lm, sizeMode);
		sprite = new Sprite(gameDesign.getItem24(), 20, 24);
		boom = new Sprite(gameDesign.getBoom(), 149, 121);
		// Size mode 2 switches to the 18-pixel grid and smaller frames, so dx 3 lands at x 54
		// instead of a multiple of the default step.
		if (sizeMode == 2) {
			feetMove = 18;
			sprite.setImage(gameDesign.getItem18(), 14, 18);
			boom.setImage(gameDesign.getBoommini(), 120, 100);
		}
		sprite.setFrameSequence(gameDesign.BOOM);
		sprite.setPosition(dx * feetMove, dy * feetMove);
		boom.setPosition(100, 100);
		boom.setVisible(false);
		this.destroy = destroy;
		this.dx = dx;
		this.dy = dy;
		// Inserting at index 0 paints the sprite above earlier layers, and boom, inserted next at
		// index 0, ends up above the sprite.
		lm.insert(sprite, 0);
		lm.insert(boom, 0);
	}

	public void action(Vector character, MainPlayer player) {

		if (matrix[dy][dx] != 0) {
			sprite.setVisible(false);
		} else if (matrix[dy][dx] == 0 && !boom.isVisible()) {
			itemMatrix[dy][dx] = 1;
			sprite.setVisible(true);
		}

		if (sprite.isVisible()) {
			timeVisible++;
			sprite.nextFrame();
			for (int i = 0; i < character.size(); i++) {
				Character cha = (Character) character.elementAt(i);
				if (sprite.collidesWith(cha.sprite, true)) {
					if (cha.isPlayer) {
						cha.score += 2000;
						player.lostBom = 1;
						player.lostBomValue = 1000;
					} else if (!cha.isPlayer && player.dieTime==0) {
						if (player.shield.isVisible()) {
						    player.shield.setVisible(false);						    
						} else if (player.turtle.isVisible()){
								player.turtle.setVisible(false);
								 // Losing the turtle restores the walking sequence that matches
								 // the player's current direction, 1 to 4.
								 if (player.direct == 1) {
						                player.sprite.setFrameSequence(gameDesign.CHAR124seqRight);
						            }
						            if (player.direct == 2) {
						                player.sprite.setFrameSequence(gameDesign.CHAR124seqDown);
						            }
						            if (player.direct == 3) {
						                player.sprite.setFrameSequence(gameDesign.CHAR124seqLeft);
						            }
						            if (player.direct == 4) {
						                player.sprite.setFrameSequence(gameDesign.CHAR124seqUp);
						            }
						} else {
							player.sprite.setFrameSequence(gameDesign.CHAR124seqLose);
					        player.isMove = false;
					        player.dieTime = 21;
						}
					}	
					itemMatrix[dy][dx] = 0;
					boom.setVisible(true);
					// Raising timeBoom to 1 starts the countdown that the else branch continues on
					// later calls.
					timeBoom++;
					sprite.setVisible(false);
					return;
				}
			}
		} else {
			if (timeBoom > 0) {
				timeBoom++;
				// Counting from 1 up to 5 takes four more calls with the sprite hidden before both
				// layers are removed.
				if (timeBoom >= 5) {
					timeBoom = 0;
					boom.setVisible(false);
					lm.remove(boom);
					lm.remove(sprite);
					inPlay = false;
				}
			}
		}

	}

}
