import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A bomber that the phone plays: it flees the blasts it can see, bombs the
 * player and the blocks, and goes for the items and the player.
 */
public class SmartEnemy extends Character {

	// steps of direct 1 right, 2 down, 3 left, 4 up
	static final int[] DR = { 0, 0, 1, 0, -1 };
	/**
	 * Index 0 is no step, so a direct 1 to 4 indexes both arrays as it is.
	 */
	static final int[] DC = { 0, 1, 0, -1, 0 };
	byte[][] itemMatrix;
	Vector smartEnemyVector;
	int stage;

	public SmartEnemy(GameDesign gameDesign, byte[][] matrix, byte[][] floor,
			byte[][] itemMatrix, LayerManager lm, TiledLayer map,
			Vector character, Vector smartEnemyVector, int stage, int x, int y,
			int sizeMode) throws IOException {
		this.gameDesign = gameDesign;
		this.matrix = matrix;
		this.floor = floor;
		this.itemMatrix = itemMatrix;
		this.lm = lm;
		this.map = map;
		this.character = character;
		this.smartEnemyVector = smartEnemyVector;
		this.stage = stage;
		this.sizeMode = sizeMode;
		feetMove = 24;
		sprite = new Sprite(gameDesign.getChar224(), 24, 24);
		turtle = new Sprite(gameDesign.getChar224(), 24, 24);
		if (sizeMode == 2) {
			feetMove = 18;
			sprite.setImage(gameDesign.getChar218(), 18, 18);
			turtle.setImage(gameDesign.getChar218(), 18, 18);
		}
		direct = 3;
		sprite.setFrameSequence(gameDesign.CHAR224seqLeft);
		turtle.setVisible(false);
		sprite.setPosition(x * feetMove, y * feetMove);
		bomVector = new Vector();
		lm.append(turtle);
		lm.append(sprite);
	}

	public void smartAction(MainPlayer player) throws IOException {
		if (dieTime > 0) {
			// it is gone once its own bombs are
			if (dieTime < 20 || bomVector.size() == 0) {
				stateDead();
			}
		} else {
			checkMoves();
			// A new way is chosen only between steps.
			if (isMove) {
				think(player);
			}
			continueStep();
			moveUp = moveDown = moveLeft = moveRight = true;
			turtle.setPosition(sprite.getX(), sprite.getY() - 10);
		}
		// fireBom and the bombs run on while it is dying, so the bombs it set still go off.
		fireBom++;
		bomAction(player);
	}

	private void think(MainPlayer player) throws IOException {
		sizeFeet = haste ? 3 : 6;
		// The cell is taken from the sprite's top-left corner.
		int r = sprite.getY() / feetMove;
		int c = sprite.getX() / feetMove;
		boolean[][] danger = danger(0, 0);
		int d;
		// In a blast it runs to the nearest safe cell, through other blasted cells if need be.
		if (danger[r][c]) {
			d = way(r, c, danger, true, 0, player);
		} else {
			// It bombs only with a bomb left, at least 5 ticks on, the player in reach or itself
			// next to a block, and a way out of the blast with the new bomb counted.
			if (bomCount > 0 && fireBom >= 5
					&& (inLine(r, c, player) || way(r, c, danger, false, 3, player) == 5)
					&& way(r, c, danger(r, c), true, 0, player) != 0) {
				setBom();
				return;
			}
			// Otherwise it heads for an item, then the player, then a block, never through a
			// blast; 5, being there already, counts as no way.
			d = way(r, c, danger, false, 1, player);
			if (d == 0 || d == 5) {
				d = way(r, c, danger, false, 2, player);
			}
			if (d == 0 || d == 5) {
				d = way(r, c, danger, false, 3, player);
			}
		}
		// A way that checkMoves shut this tick leaves it standing.
		if (d == 1 && moveRight) {
			direct = d;
			face(gameDesign.CHAR224seqRight, gameDesign.HORSE224Right);
			goRight();
		} else if (d == 2 && moveDown) {
			direct = d;
			face(gameDesign.CHAR224seqDown, gameDesign.HORSE224Down);
			goDown();
		} else if (d == 3 && moveLeft) {
			direct = d;
			face(gameDesign.CHAR224seqLeft, gameDesign.HORSE224Left);
			goLeft();
		} else if (d == 4 && moveUp) {
			direct = d;
			face(gameDesign.CHAR224seqUp, gameDesign.HORSE224Up);
			goUp();
		}
	}

	/**
	 * The first step (direct, 5 when it is there already, 0 when there is no
	 * way) to the nearest cell of the goal: 0 a safe cell, 1 an item, 2 the
	 * player, 3 a cell next to a block. Only an escape walks through blasts.
	 */
	private int way(int r, int c, boolean[][] danger, boolean escape,
			int goal, MainPlayer player) {
		// first holds the first step of the way to each cell: 0 not reached, 5 the start.
		int[][] first = new int[sizeMatrix][sizeMatrix];
		// Each cell is queued at most once, so sizeMatrix * sizeMatrix slots are enough.
		int[] queue = new int[sizeMatrix * sizeMatrix];
		int head = 0;
		int tail = 0;
		first[r][c] = 5;
		queue[tail++] = r * sizeMatrix + c;
		// Breadth first, so the goal cell found first is a nearest one; ties go right, down, left,
		// up.
		while (head < tail) {
			int cr = queue[head] / sizeMatrix;
			int cc = queue[head++] % sizeMatrix;
			// Goal 2 counts only a live, visible player.
			if (goal == 0 && !danger[cr][cc] || goal == 1
					&& itemMatrix[cr][cc] == 1 || goal == 2
					&& player.dieTime == 0 && player.sprite.isVisible()
					&& cr == player.sprite.getY() / feetMove
					&& cc == player.sprite.getX() / feetMove || goal == 3
					&& nextToBlock(cr, cc)) {
				return first[cr][cc];
			}
			for (int d = 1; d <= 4; d++) {
				int nr = cr + DR[d];
				int nc = cc + DC[d];
				if (first[nr][nc] == 0 && canStep(cr, cc, d)
						&& (escape || !danger[nr][nc])) {
					// A neighbour of the start takes d; farther cells inherit their parent's first
					// step.
					first[nr][nc] = first[cr][cc] == 5 ? d : first[cr][cc];
					queue[tail++] = nr * sizeMatrix + nc;
				}
			}
		}
		return 0;
	}

	/**
	 * As checkMoves lets a character go: up and down into open cells and
	 * bushes, sideways only into open cells and bush 18, and not sideways out
	 * of the other bushes.
	 */
	private boolean canStep(int r, int c, int d) {
		int v = matrix[r + DR[d]][c + DC[d]];
		if (DC[d] == 0) {
			return v == 0 || isSpecial(v);
		}
		int cur = matrix[r][c];
		return (v == 0 || v == 18) && cur != 17 && cur != 27 && cur != 33;
	}

	private boolean isSpecial(int v) {
		for (int i = 0; i < specialPositon.length; i++) {
			if (v == specialPositon[i]) {
				return true;
			}
		}
		return false;
	}

	private boolean nextToBlock(int r, int c) {
		for (int d = 1; d <= 4; d++) {
			int v = matrix[r + DR[d]][c + DC[d]];
			for (int i = 0; i < actionBom.length; i++) {
				// A cell counts as a block when actionBom lists it and specialPositon does not.
				if (v == actionBom[i] && !isSpecial(v)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The player stands in reach of a bomb set here.
	 */
	private boolean inLine(int r, int c, MainPlayer player) {
		if (player.dieTime > 0 || !player.sprite.isVisible()) {
			return false;
		}
		boolean[][] blast = new boolean[sizeMatrix][sizeMatrix];
		// This enemy's bomLength, as a bomb set here would blast.
		blast(blast, r, c, bomLength);
		return blast[player.sprite.getY() / feetMove][player.sprite.getX()
				/ feetMove];
	}

	/**
	 * The cells the bombs on the field will blast, and a bomb set at row r,
	 * column c when r > 0.
	 */
	private boolean[][] danger(int r, int c) {
		boolean[][] danger = new boolean[sizeMatrix][sizeMatrix];
		// Row 0 cannot carry the extra bomb, so danger(0, 0) gives only the bombs on the field.
		if (r > 0) {
			blast(danger, r, c, bomLength);
		}
		for (int k = 0; k < character.size(); k++) {
			Character cha = (Character) character.elementAt(k);
			// A Snake never sets bomVector, so it may be null; each bomb blasts with its owner's
			// bomLength.
			for (int i = 0; cha.bomVector != null && i < cha.bomVector.size(); i++) {
				Sprite bom = ((Bom) cha.bomVector.elementAt(i)).bom;
				blast(danger, bom.getY() / feetMove, bom.getX() / feetMove,
						cha.bomLength);
			}
		}
		return danger;
	}

	private void blast(boolean[][] danger, int r, int c, int length) {
		danger[r][c] = true;
		for (int d = 1; d <= 4; d++) {
			for (int j = 1; j <= length; j++) {
				int v = matrix[r + DR[d] * j][c + DC[d] * j];
				// The blast stops before the first cell that is neither open nor in
				// specialPositon, and does not mark it. With length 2 from column 3 and a block at
				// column 4, nothing to the right is marked.
				if (v != 0 && !isSpecial(v)) {
					break;
				}
				danger[r + DR[d] * j][c + DC[d] * j] = true;
			}
		}
	}
}
