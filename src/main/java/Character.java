/*
 * Drives one grid-based, bomb-laying character on a MIDP game canvas, where the tile codes in
 * matrix decide where it may walk, where it hides and what a blast destroys. A go method starts a
 * one-cell step, continueStep finishes it over later calls, and checkMoves clears the direction
 * flags for blocked neighbours. setBom drops a Bom on the current cell into bomVector and the
 * LayerManager. bomAction ticks the bombs, lays out cross-shaped flames, clears tiles through
 * bomBlast and hits characters through Bom.bomCollides. bomDestroyRemove later removes the flames
 * and gives the bomb back to bomCount.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Every Character in the shared character Vector is checked by each blast, so bomCollides reads
 * and changes other instances' fields, not only this one's.
 */
public class Character extends GameCanvas {

	/**
	 * checkMoves only ever sets these to false and never sets them back to true.
	 */
	boolean moveUp = true;
	boolean moveDown = true;
	boolean moveLeft = true;
	boolean moveRight = true;
	/**
	 * False while a step is in progress; the go methods clear it and continueStep sets it again
	 * once the sprite has moved a full cell.
	 */
	boolean isMove = true;
	/**
	 * Sub-steps taken so far in the current step, per direction; continueStep serves only the
	 * first non-zero counter, in the order right, left, up, down.
	 */
	int stillGoUp = 0;
	int stillGoLeft = 0;
	int stillGoRight = 0;
	int stillGoDown = 0;

	Sprite sprite;
	Sprite shield;
	/**
	 * Mount drawn with the rider; while it is visible, the rider shows the HORSE sequences and the
	 * turtle the CHAR ones.
	 */
	Sprite turtle;

	int countShield;
	int countNeedle;

	GameDesign gameDesign;
	boolean fire = true;
	Vector bomVector;
	Vector character;
	LayerManager lm;
	TiledLayer map;
	boolean isPlayer = false;
	boolean isSnake = false;
	int score;
	/**
	 * Only when this is true do checkMoves and continueStep touch turtle.
	 */
	boolean horse = true;
	boolean haste = false;
	/**
	 * Set when checkMoves hid the turtle on a hiding tile, so only that turtle is shown again when
	 * the tile is left.
	 */
	boolean isHiden = false;
	boolean setBom = true;
	int life;
	int sizeMode;
	/**
	 * Sub-steps per cell move; with feetMove 24 each sub-step is 4 pixels.
	 */
	int sizeFeet = 6;
	/**
	 * 0 while alive; a blast sets it to 1, and stateDead counts it up from there.
	 */
	int dieTime = 0;
	/**
	 * setBom takes one per drop and bomDestroyRemove returns it.
	 */
	int bomCount = 1;
	/**
	 * Facing: 1 right, 2 down, 3 left, 4 up, matching the sequences picked in checkMoves and
	 * bomCollides.
	 */
	int direct = 1;
	/**
	 * Tile codes a flame clears to 0 for 10 points, provided the cell also differs from floor.
	 */
	byte[] actionBom = { 6, 7, 8, 9, 10, 11, 12, 17, 18, 24, 34, 27, 32, 33 };
	/**
	 * Tiles that hide whoever stands on them, accept a bomb and are cleared by any flame reaching
	 * them; checkMoves tests the same four codes inline.
	 */
	byte[] specialPositon = { 17, 18, 27, 33 };
	/**
	 * Flame reach per arm in cells; a blast uses bomLength * 4 + 1 sprites.
	 */
	int bomLength = 1;
	/**
	 * setBom drops only at 5 or more and then resets it to 0; the starting value 5 lets the first
	 * drop through.
	 */
	int fireBom = 5;
	/**
	 * Cell size in pixels; every pixel position becomes a matrix index by dividing by it.
	 */
	int feetMove;
	int sizeMatrix = 14;
	/**
	 * Both are indexed [row][column]; setBom copies values between them, and bomBlast treats a
	 * cell equal to floor as open.
	 */
	byte[][] matrix, floor;

	boolean dieState = false;

	public Character() {
		super(false);
	}

	/**
	 * Row i comes from Y and column j from X, e.g. a sprite at (48, 72) with feetMove 24 reads
	 * matrix[3][2]. Up and down pass through 0, 17, 18, 27 and 33; left and right pass only
	 * through 0 and 18.
	 */
	protected void checkMoves() {
		int i = sprite.getY() / feetMove;
		int j = sprite.getX() / feetMove;

		if (i > 0) {
			if (matrix[i - 1][j] != 0 && matrix[i - 1][j] != 17
					&& matrix[i - 1][j] != 18 && matrix[i - 1][j] != 27
					&& matrix[i - 1][j] != 33) {
				moveUp = false;
			}
		}
		// With sizeMatrix 14, the cell below is checked only from rows 0 to 11, and the right
		// neighbour only from columns 0 to 11.
		if (i < sizeMatrix - 2) {
			if (matrix[i + 1][j] != 0 && matrix[i + 1][j] != 17
					&& matrix[i + 1][j] != 27 && matrix[i + 1][j] != 18
					&& matrix[i + 1][j] != 33) {
				moveDown = false;
			}
		}
		if (j > 0) {
			if (matrix[i][j - 1] != 0 && matrix[i][j - 1] != 18) {
				moveLeft = false;
			}
		}
		if (j < sizeMatrix - 2) {
			if (matrix[i][j + 1] != 0 && matrix[i][j + 1] != 18) {
				moveRight = false;
			}
		}
		// On a hiding tile the rider and any turtle become invisible; codes 17, 27 and 33 also
		// lock sideways movement, while 18 allows it.
		if (matrix[i][j] == 17 || matrix[i][j] == 18 || matrix[i][j] == 27
				|| matrix[i][j] == 33) {
			if (matrix[i][j] == 17 || matrix[i][j] == 27 || matrix[i][j] == 33) {
				moveLeft = false;
				moveRight = false;
			}
			sprite.setVisible(false);
			if (horse && turtle.isVisible()) {
				turtle.setVisible(false);
				isHiden = true;
			}
		} else {
			sprite.setVisible(true);
			if (horse) {

				// isHiden keeps a turtle lost to a blast from being shown again here.
				if (isHiden && !turtle.isVisible()) {
					isHiden = false;
					turtle.setVisible(true);

					// Puts rider and turtle back on the mounted sequences for the facing, with
					// separate sets for player and non-player.
					if (direct == 1) {
						if (isPlayer) {
							sprite.setFrameSequence(gameDesign.HORSE124Right);
							turtle
									.setFrameSequence(gameDesign.CHAR124seqRight);
						} else {
							sprite.setFrameSequence(gameDesign.HORSE224Right);
							turtle
									.setFrameSequence(gameDesign.CHAR224seqRight);
						}
					} else if (direct == 2) {
						if (isPlayer) {
							sprite.setFrameSequence(gameDesign.HORSE124Down);
							turtle.setFrameSequence(gameDesign.CHAR124seqDown);
						} else {
							sprite.setFrameSequence(gameDesign.HORSE224Down);
							turtle.setFrameSequence(gameDesign.CHAR224seqDown);
						}
					} else if (direct == 3) {
						if (isPlayer) {
							sprite.setFrameSequence(gameDesign.HORSE124Left);
							turtle.setFrameSequence(gameDesign.CHAR124seqLeft);
						} else {
							sprite.setFrameSequence(gameDesign.HORSE224Left);
							turtle.setFrameSequence(gameDesign.CHAR224seqLeft);
						}
					} else if (direct == 4) {
						if (isPlayer) {
							sprite.setFrameSequence(gameDesign.HORSE124Up);
							turtle.setFrameSequence(gameDesign.CHAR124seqUp);
						} else {
							sprite.setFrameSequence(gameDesign.HORSE224Up);
							turtle.setFrameSequence(gameDesign.CHAR224seqUp);
						}
					}
				}
			}
		}

	}

	/**
	 * Moves one sub-step per call until the sprite has moved exactly feetMove pixels. If feetMove
	 * is a multiple of sizeFeet, the last regular sub-step lands on the cell (24 and 6: six moves
	 * of 4). Otherwise one extra call moves the remainder; with 16 and 6, six moves of 2 reach 12,
	 * and the next call adds 4.
	 */
	protected void continueStep() {

		if (stillGoRight > 0) {
			if (stillGoRight < sizeFeet) {
				sprite.move(feetMove / sizeFeet, 0);
				sprite.nextFrame();
				stillGoRight++;
				if (horse) {
					if (turtle.isVisible()) {
						turtle.nextFrame();
					}
				}
				// Exact landing: the frame, counter and isMove are reset in this same call.
				if (feetMove - (feetMove / sizeFeet) * stillGoRight == 0) {
					sprite.setFrame(0);
					stillGoRight = 0;
					isMove = true;
				}
			} else if (stillGoRight == sizeFeet) {
				sprite.move(feetMove - (feetMove / sizeFeet) * stillGoRight, 0);
				sprite.setFrame(0);
				stillGoRight = 0;
				isMove = true;
			}
		} else if (stillGoLeft > 0) {
			if (stillGoLeft < sizeFeet) {
				sprite.move(-feetMove / sizeFeet, 0);
				sprite.nextFrame();
				if (horse) {
					if (turtle.isVisible()) {
						turtle.nextFrame();
					}
				}
				stillGoLeft++;
				if (feetMove - (feetMove / sizeFeet) * stillGoLeft == 0) {
					sprite.setFrame(0);
					stillGoLeft = 0;
					isMove = true;
				}
			} else if (stillGoLeft == sizeFeet) {
				// For left and up, the remainder is applied as a negative offset.
				sprite
						.move(-feetMove + (feetMove / sizeFeet) * stillGoLeft,
								0);
				sprite.setFrame(0);
				stillGoLeft = 0;
				isMove = true;
			}
		} else if (stillGoUp > 0) {
			if (stillGoUp < sizeFeet) {
				sprite.move(0, -feetMove / sizeFeet);
				sprite.nextFrame();
				if (horse) {
					if (turtle.isVisible()) {
						turtle.nextFrame();
					}
				}
				stillGoUp++;
				if (feetMove - (feetMove / sizeFeet) * stillGoUp == 0) {
					sprite.setFrame(0);
					stillGoUp = 0;
					isMove = true;
				}
			} else if (stillGoUp == sizeFeet) {
				sprite.move(0, -feetMove + (feetMove / sizeFeet) * stillGoUp);
				sprite.setFrame(0);
				stillGoUp = 0;
				isMove = true;
			}
		} else if (stillGoDown > 0) {
			if (stillGoDown < sizeFeet) {
				sprite.move(0, feetMove / sizeFeet);
				sprite.nextFrame();
				if (horse) {
					if (turtle.isVisible()) {
						turtle.nextFrame();
					}
				}
				stillGoDown++;
				if (feetMove - (feetMove / sizeFeet) * stillGoDown == 0) {
					sprite.setFrame(0);
					stillGoDown = 0;
					isMove = true;
				}
			} else if (stillGoDown == sizeFeet) {
				sprite.move(0,
						feetMove - (feetMove / sizeFeet) * stillGoDown);
				sprite.setFrame(0);
				stillGoDown = 0;
				isMove = true;
			}
		}

	}

	/**
	 * Drops a bomb only if the occupied cell is 0 or a hiding tile, bomCount is above 0 and
	 * fireBom is at least 5.
	 */
	protected void setBom() throws IOException {
		boolean bomSet = false;
		// Snaps the position down to the top-left corner of its cell.
		int yb = (sprite.getY() / feetMove) * feetMove;
		int xb = (sprite.getX() / feetMove) * feetMove;

		// While moving left or up, the rounded-down position already lies in the next cell, so it
		// is shifted back to the cell being left; e.g. X going from 48 to 44 with feetMove 24
		// rounds to 24 and is corrected to 48.
		if (direct == 3 && stillGoLeft > 0) {
			xb += feetMove;
		} else if (direct == 4 && stillGoUp > 0) {
			yb += feetMove;
		}

		if (matrix[yb / feetMove][xb / feetMove] == 0) {
			bomSet = true;
		}
		if (!bomSet) {
			for (int i = 0; i < specialPositon.length; i++) {
				if (matrix[yb / feetMove][xb / feetMove] == specialPositon[i]) {
					bomSet = true;
					break;
				}
			}
		}
		
		if (bomSet && bomCount > 0 && fireBom >= 5) {
			fireBom = 0;
			Bom bom = new Bom();
			bom.bom = new Sprite(gameDesign.getBom20(), 20, 20);
			if (sizeMode == 2) {
				bom.bom.setImage(gameDesign.getBom16(), 16, 16);
			}
			bom.bom.setFrameSequence(gameDesign.BOM20seq001);
			bom.bom.setPosition(xb, yb);

			// On a hiding tile the code is saved into floor; on any other cell the loop reaches
			// its last index and writes floor's value for the cell into matrix.
			for (int i = 0; i < specialPositon.length; i++) {
				if (matrix[bom.bom.getY() / feetMove][bom.bom.getX()
						/ feetMove] == specialPositon[i]) {

					floor[bom.bom.getY() / feetMove][bom.bom.getX()
							/ feetMove] = matrix[bom.bom.getY() / feetMove][bom.bom
							.getX()
							/ feetMove];

					break;
				}
				if (i == specialPositon.length - 1) {
					matrix[bom.bom.getY() / feetMove][bom.bom.getX()
							/ feetMove] = floor[bom.bom.getY() / feetMove][bom.bom
							.getX()
							/ feetMove];

					break;
				}

			}

			bomVector.addElement(bom);
			// Index 0 places the bomb in front of all other layers.
			lm.insert(bom.bom, 0);
			bomCount--;
			if (bomCount == 0) {
				fire = false;
			}

		}
	}

	/**
	 * bomTime counts the calls on which a bomb shows frame 9; at 3 the bomb explodes. Its sprite
	 * then leaves the LayerManager, flame sprites are laid out in a cross, bomBlast clears tiles,
	 * bomCollides hits characters, and bomTimeDestroy starts the burn timer.
	 */
	protected void bomAction(MainPlayer player) throws IOException {
		for (int i = 0; i < bomVector.size(); i++) {
			Bom bom = (Bom) bomVector.elementAt(i);
			bom.bom.nextFrame();
			if (bom.bom.getFrame() == 9 && !bom.isReadyBomDestroy) {
				bom.bomTime++;
			}
		}

		for (int i = 0; i < bomVector.size(); i++) {
			Bom bom = (Bom) bomVector.elementAt(i);
			// Zeroing bomTime and setting isReadyBomDestroy stop the first loop from counting it
			// again, so each bomb explodes once.
			if (bom.bomTime == 3) {
				bom.bomTime = 0;
				bom.isReadyBomDestroy = true;
				bom.bomDestroy = new Sprite[bomLength * 4 + 1];

				lm.remove(bom.bom);

				for (int j = 0; j < bomLength * 4 + 1; j++) {
					bom.bomDestroy[j] = initBomSizeMode();
					bom.bomDestroyVector.addElement(bom.bomDestroy[j]);
					lm.insert(bom.bomDestroy[j], j);
				}
				int xb = bom.bom.getX();
				int yb = bom.bom.getY();
				bom.bomDestroy[0].setFrameSequence(gameDesign.BOM24seqCenter);
				bom.bomDestroy[0].setPosition(xb, yb);

				// Layout: index 1 + 4j goes right, 2 + 4j down, 3 + 4j left and 4 + 4j up, j + 1
				// cells from the centre; with bomLength 2, index 5 is two cells right.
				for (int j = 0; j < bomLength; j++) {
					bom.bomDestroy[1 + j * 4]
							.setFrameSequence(gameDesign.BOM24seqRight);
					bom.bomDestroy[1 + j * 4]
							.setPosition(xb + (j + 1) * feetMove, yb);
				}

				for (int j = 0; j < bomLength; j++) {
					bom.bomDestroy[2 + j * 4]
							.setFrameSequence(gameDesign.BOM24seqDown);
					bom.bomDestroy[2 + j * 4]
							.setPosition(xb, yb + (j + 1) * feetMove);
				}

				for (int j = 0; j < bomLength; j++) {
					bom.bomDestroy[3 + j * 4]
							.setFrameSequence(gameDesign.BOM24seqLeft);
					bom.bomDestroy[3 + j * 4]
							.setPosition(xb - (j + 1) * feetMove, yb);
				}

				for (int j = 0; j < bomLength; j++) {
					bom.bomDestroy[4 + j * 4]
							.setFrameSequence(gameDesign.BOM24seqUp);
					bom.bomDestroy[4 + j * 4]
							.setPosition(xb, yb - (j + 1) * feetMove);
				}
				bomBlast(bom.bomDestroy, player);
				bom.bomCollides();
				bom.bomTimeDestroy++;
			}

		}

		// Runs on every call, so burning flames age even when nothing new exploded.
		bomDestroyRemove();

	}

	/**
	 * bomAction sets bomTimeDestroy to 1 and this method raises it to 2 in the same pass, so the
	 * flames are removed on the second following call, when the value reaches 4.
	 */
	protected void bomDestroyRemove() {
		for (int i = 0; i < bomVector.size(); i++) {
			Bom bom = (Bom) bomVector.elementAt(i);
			if (bom.bomTimeDestroy > 0 && !bom.isReadyRemoveBom) {
				bom.bomTimeDestroy++;
			}
			if (bom.bomTimeDestroy == 4) {
				bom.isReadyRemoveBom = true;
				bom.bomTimeDestroy = 0;
				// No increment: removing element j shifts the next one into j, until the vector is
				// empty.
				for (int j = 0; j < bom.bomDestroyVector.size();) {
					Sprite bomDestroy = (Sprite) bom.bomDestroyVector
							.elementAt(j);
					bomDestroy.setVisible(false);
					lm.remove(bomDestroy);
					bom.bomDestroyVector.removeElementAt(j);
				}
				bom.bomDestroyVector = null;
				matrix[bom.bom.getY() / feetMove][bom.bom.getX() / feetMove] = 0;
				// i-- makes the bomb that moved into index i get checked too.
				bomVector.removeElementAt(i);
				fire = true;
				setBom = true;
				bomCount++;
				i--;
			}

		}
	}

	/**
	 * bom[0] is the centre, laid out by bomAction. A cell that is non-zero and differs from floor
	 * hides its segment and is cleared for 10 points if its code is in actionBom. Any hiding tile
	 * a flame reaches is also cleared for 10 points, and other codes stop the flame but stay.
	 */
	public void bomBlast(Sprite bom[], MainPlayer player) {
		int bomY = bom[0].getY() / feetMove;
		int bomX = bom[0].getX() / feetMove;
		// Cell below the centre
		if (matrix[bomY + 1][bomX] != 0
				&& matrix[bomY + 1][bomX] != floor[bomY + 1][bomX]) {
			bom[2].setVisible(false);
			for (int i = 0; i < actionBom.length; i++) {
				if (matrix[bomY + 1][bomX] == actionBom[i]) {
					matrix[bomY + 1][bomX] = 0;
					player.score = player.score + 10;
					break;
				}
			}

		}

		// Runs after the block above, so a hiding tile cleared there is now 0 and does not score
		// twice.
		for (int j = 0; j < specialPositon.length; j++) {
			if (matrix[bomY + 1][bomX] == specialPositon[j]) {
				bom[2].setVisible(false);
				matrix[bomY + 1][bomX] = 0;
				player.score = player.score + 10;
				break;
			}
		}
		// Cell above the centre
		if (matrix[bomY - 1][bomX] != 0
				&& matrix[bomY - 1][bomX] != floor[bomY - 1][bomX]) {
			bom[4].setVisible(false);
			for (int i = 0; i < actionBom.length; i++) {
				if (matrix[bomY - 1][bomX] == actionBom[i]) {
					matrix[bomY - 1][bomX] = 0;
					player.score = player.score + 10;

					break;
				}
			}
		}
		for (int j = 0; j < specialPositon.length; j++) {
			if (matrix[bomY - 1][bomX] == specialPositon[j]) {
				bom[4].setVisible(false);
				matrix[bomY - 1][bomX] = 0;
				player.score = player.score + 10;
				break;
			}
		}
		// Cell right of the centre
		if (matrix[bomY][bomX + 1] != 0
				&& matrix[bomY][bomX + 1] != floor[bomY][bomX + 1]) {
			bom[1].setVisible(false);
			for (int i = 0; i < actionBom.length; i++) {
				if (matrix[bomY][bomX + 1] == actionBom[i]) {
					matrix[bomY][bomX + 1] = 0;
					player.score = player.score + 10;
					break;
				}
			}
		}

		for (int j = 0; j < specialPositon.length; j++) {
			if (matrix[bomY][bomX + 1] == specialPositon[j]) {
				bom[1].setVisible(false);
				matrix[bomY][bomX + 1] = 0;
				player.score = player.score + 10;
				break;
			}
		}
		// Cell left of the centre
		if (matrix[bomY][bomX - 1] != 0
				&& matrix[bomY][bomX - 1] != floor[bomY][bomX - 1]) {
			bom[3].setVisible(false);
			for (int i = 0; i < actionBom.length; i++) {
				if (matrix[bomY][bomX - 1] == actionBom[i]) {
					matrix[bomY][bomX - 1] = 0;
					player.score = player.score + 10;
					break;
				}
			}
		}
		for (int j = 0; j < specialPositon.length; j++) {
			if (matrix[bomY][bomX - 1] == specialPositon[j]) {
				bom[3].setVisible(false);
				matrix[bomY][bomX - 1] = 0;
				player.score = player.score + 10;
				break;
			}
		}
		// Further cells to the right, stopped by the previous segment
		for (int i = 1; i < bomLength; i++) {
			// A segment is tested only while the segment one cell closer stays visible; with
			// bomLength 3, segment 9 at bomX + 3 depends on segment 5, which depends on segment 1.
			// Cells beyond the grid leave the segment as it is.
			if (bom[1 + i * 4 - 4].isVisible()) {
				if (bomX + i + 1 < sizeMatrix) {
					if (matrix[bomY][bomX + i + 1] != 0
							&& matrix[bomY][bomX + i + 1] != floor[bomY][bomX
									+ i + 1]) {
						bom[1 + i * 4].setVisible(false);
						for (int j = 0; j < actionBom.length; j++) {
							if (matrix[bomY][bomX + i + 1] == actionBom[j]) {
								matrix[bomY][bomX + i + 1] = 0;
								player.score = player.score + 10;
								break;
							}
						}
					}

					for (int j = 0; j < specialPositon.length; j++) {
						if (matrix[bomY][bomX + i + 1] == specialPositon[j]) {
							bom[1 + i * 4].setVisible(false);
							matrix[bomY][bomX + i + 1] = 0;
							player.score = player.score + 10;
							break;
						}
					}
				}
			} else {
				bom[1 + i * 4].setVisible(false);
			}

		}
		// Further cells downwards
		for (int i = 1; i < bomLength; i++) {
			if (bom[2 + i * 4 - 4].isVisible()) {
				if (bomY + i + 1 < sizeMatrix) {
					if (matrix[bomY + i + 1][bomX] != 0
							&& matrix[bomY + 1 + i][bomX] != floor[bomY + 1 + i][bomX]) {
						bom[2 + i * 4].setVisible(false);
						for (int j = 0; j < actionBom.length; j++) {
							if (matrix[bomY + i + 1][bomX] == actionBom[j]) {
								matrix[bomY + i + 1][bomX] = 0;
								player.score = player.score + 10;

								break;
							}
						}
					}
					for (int j = 0; j < specialPositon.length; j++) {
						if (matrix[bomY + i + 1][bomX] == specialPositon[j]) {
							bom[2 + i * 4].setVisible(false);
							matrix[bomY + i + 1][bomX] = 0;
							player.score = player.score + 10;
							break;
						}
					}
				}
			} else {
				bom[2 + i * 4].setVisible(false);
			}
		}
		// Further cells to the left
		for (int i = 1; i < bomLength; i++) {
			if (bom[3 + i * 4 - 4].isVisible()) {
				if (bomX - i - 1 >= 0) {
					if (matrix[bomY][bomX - i - 1] != 0
							&& matrix[bomY][bomX - i - 1] != floor[bomY][bomX
									- i - 1]) {
						bom[3 + i * 4].setVisible(false);

						for (int j = 0; j < actionBom.length; j++) {
							if (matrix[bomY][bomX - i - 1] == actionBom[j]) {
								bom[3 + i * 4].setVisible(false);
								matrix[bomY][bomX - i - 1] = 0;
								player.score = player.score + 10;

								break;
							}
						}
					}
					for (int j = 0; j < specialPositon.length; j++) {
						if (matrix[bomY][bomX - i - 1] == specialPositon[j]) {
							bom[3 + i * 4].setVisible(false);
							matrix[bomY][bomX - i - 1] = 0;
							player.score = player.score + 10;
							break;
						}
					}
				}
			} else {
				bom[3 + i * 4].setVisible(false);
			}
		}
		// Further cells upwards
		for (int i = 1; i < bomLength; i++) {
			if (bom[4 + i * 4 - 4].isVisible()) {
				if (bomY - i - 1 >= 0) {
					if (matrix[bomY - i - 1][bomX] != 0
							&& matrix[bomY - i - 1][bomX] != floor[bomY - i - 1][bomX]) {
						bom[4 + i * 4].setVisible(false);

						for (int j = 0; j < actionBom.length; j++) {
							if (matrix[bomY - i - 1][bomX] == actionBom[j]) {
								matrix[bomY - i - 1][bomX] = 0;
								player.score = player.score + 10;
								break;
							}
						}
					}
					for (int j = 0; j < specialPositon.length; j++) {
						if (matrix[bomY - i - 1][bomX] == specialPositon[j]) {
							bom[4 + i * 4].setVisible(false);
							matrix[bomY - i - 1][bomX] = 0;
							player.score = player.score + 10;
							break;
						}
					}
				}
			} else {
				bom[4 + i * 4].setVisible(false);
			}
		}
	}

	/**
	 * Takes the first sub-step of a one-cell step; continueStep does the rest.
	 */
	public void goDown() {
		sprite.move(0, feetMove / sizeFeet);
		stillGoDown++;
		isMove = false;
	}

	public void goUp() {
		// Java integer division truncates toward zero, so -feetMove / sizeFeet has the same size
		// as feetMove / sizeFeet, e.g. -16 / 6 is -2.
		sprite.move(0, -feetMove / sizeFeet);
		stillGoUp++;
		isMove = false;
	}

	public void goLeft() {
		sprite.move(-feetMove / sizeFeet, 0);
		stillGoLeft++;
		isMove = false;
	}

	public void goRight() {
		sprite.move(feetMove / sizeFeet, 0);
		stillGoRight++;
		isMove = false;
	}

	/**
	 * Shows a walking sequence, on the rider when it rides the turtle.
	 */
	protected void face(int[] seq, int[] horseSeq) {
		if (turtle.isVisible()) {
			sprite.setFrameSequence(horseSeq);
			turtle.setFrameSequence(seq);
		} else {
			sprite.setFrameSequence(seq);
		}
	}

	/**
	 * At 0 nothing changes; once a blast sets 1, each call counts one more.
	 */
	public void stateDead() {
		if (dieTime > 0) {
			dieTime++;
		}
	}

	/**
	 * Being an inner class, it reads the owner's feetMove, gameDesign and character list.
	 */
	class Bom {
		Sprite bom;
		Sprite bomDestroy[];
		int bomTime = 0;
		int bomTimeDestroy = 0;
		boolean isReadyBomDestroy = false;
		boolean isReadyRemoveBom = false;
		Vector bomDestroyVector = new Vector();

		/**
		 * A character is hit only if its cell matches a visible flame segment and its sprite is
		 * visible, so anyone hidden on a hiding tile escapes. Killing a non-player gives the first
		 * player in the list 100 points, or 1 for a snake. A player loses the shield first, then
		 * the turtle, and only then dies; a mounted non-player loses its turtle first.
		 */
		public void bomCollides() {
			for (int i = 0; i < bomDestroyVector.size(); i++) {
				Sprite destroy = (Sprite) bomDestroyVector.elementAt(i);
				int dx = destroy.getX() / feetMove;
				int dy = destroy.getY() / feetMove;
				for (int j = 0; j < character.size(); j++) {
					Character Cha = (Character) character.elementAt(j);
					int dx1 = Cha.sprite.getX() / feetMove;
					int dy1 = Cha.sprite.getY() / feetMove;
					if (destroy.isVisible()) {
						if (dx == dx1 && dy == dy1) {
							if (Cha.sprite.isVisible()) {
								if (!Cha.isPlayer) {
									for (int k = 0; k < character.size(); k++) {
										Character ch = (Character) character
												.elementAt(k);
										if (ch.isPlayer) {
											if (!Cha.isSnake) {
												ch.score = ch.score + 100;
												break;
											} else if (Cha.isSnake) {
												ch.score = (ch.score + 1);
												break;
											}
										}
									}
								}
								if (Cha.isPlayer) {
									if (Cha.shield.isVisible()
											|| Cha.turtle.isVisible()) {
										if (Cha.shield.isVisible()) {
											Cha.shield.setVisible(false);
										} else if (Cha.turtle.isVisible()) {
											Cha.turtle.setVisible(false);
											// Without the turtle, the rider returns to the plain
											// player sequence for its facing.
											if (Cha.direct == 1) {
												Cha.sprite
														.setFrameSequence(gameDesign.CHAR124seqRight);
											} else if (Cha.direct == 2) {
												Cha.sprite
														.setFrameSequence(gameDesign.CHAR124seqDown);
											} else if (Cha.direct == 3) {
												Cha.sprite
														.setFrameSequence(gameDesign.CHAR124seqLeft);
											} else if (Cha.direct == 4) {
												Cha.sprite
														.setFrameSequence(gameDesign.CHAR124seqUp);
											}
										}
									} else {
										// Starts the dying count that stateDead advances.
										Cha.dieTime = Cha.dieTime + 1;
										Cha.fire = false;
									}

								} else if (!Cha.isPlayer && Cha.horse) {
									if (Cha.turtle.isVisible()) {
										Cha.turtle.setVisible(false);
										if (Cha.direct == 1) {
											Cha.sprite
													.setFrameSequence(gameDesign.CHAR224seqRight);
										} else if (Cha.direct == 2) {
											Cha.sprite
													.setFrameSequence(gameDesign.CHAR224seqDown);
										} else if (Cha.direct == 3) {
											Cha.sprite
													.setFrameSequence(gameDesign.CHAR224seqLeft);
										} else if (Cha.direct == 4) {
											Cha.sprite
													.setFrameSequence(gameDesign.CHAR224seqUp);
										}
									} else {
										Cha.dieTime = Cha.dieTime + 1;
										Cha.fire = false;
										Cha.isMove = false;
									}

								} else {
									Cha.dieTime = Cha.dieTime + 1;
									Cha.isMove = false;
								}
							}
						}

					}

				}
			}

		}
	}

	/**
	 * Flame segment of 24 pixels, or 18 pixels in sizeMode 2.
	 */
	private Sprite initBomSizeMode() throws IOException {
		Sprite spr = new Sprite(gameDesign.getBom24(), 24, 24);

		if (sizeMode == 2) { // Small Size
			spr.setImage(gameDesign.getBom18(), 18, 18);
		}

		return spr;
	}

}
