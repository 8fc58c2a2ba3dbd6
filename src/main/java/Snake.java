/*
 * A monster that roams the map and kills the player by touch. Each snakeAction tick either plays
 * out its death, dropping itself from the layers and snakeVector after 20 ticks, or checks its
 * moves, lets crawl pick a way, and finishes the step. A touch then costs the player the shield
 * first, then the turtle, then its life, and the snake turns round. The bit field holds the touch
 * across ticks, so one contact bites only once.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A monster that crawls the open cells and bites the player.
 */
public class Snake extends Character {

	Vector snakeVector;
	int stage;
	Random ran = new Random();
	boolean bit = false;

	public Snake(GameDesign gameDesign, byte[][] matrix, LayerManager lm,
			TiledLayer map, int stage, int x, int y, Vector snakeVector,
			int sizeMode) throws java.io.IOException {
		this.gameDesign = gameDesign;
		this.matrix = matrix;
		this.lm = lm;
		this.map = map;
		this.stage = stage;
		this.snakeVector = snakeVector;
		this.sizeMode = sizeMode;
		isSnake = true;
		horse = false;
		feetMove = 24;
		sprite = new Sprite(gameDesign.getSnake24(), 24, 24);
		if (sizeMode == 2) {
			feetMove = 18;
			sprite.setImage(gameDesign.getSnake18(), 18, 18);
		}
		sprite.setFrameSequence(gameDesign.SNAKE24seqRight);
		sprite.setPosition(x * feetMove, y * feetMove);
		lm.append(sprite);
	}

	public void snakeAction(MainPlayer player) {
		if (dieTime > 0) {
			stateDead();
			if (dieTime > 20) {
				sprite.setVisible(false);
				lm.remove(sprite);
				snakeVector.removeElement(this);
			}
			return;
		}
		checkMoves();
		if (isMove) {
			crawl();
		}
		continueStep();
		moveUp = moveDown = moveLeft = moveRight = true;
		// one bite a touch: the shield, then the turtle, then the player
		boolean touch = player.dieTime == 0
				&& sprite.collidesWith(player.sprite, true);
		if (touch && !bit) {
			if (player.shield.isVisible()) {
				player.shield.setVisible(false);
			} else if (player.turtle.isVisible()) {
				player.turtle.setVisible(false);
				player.turn();
			} else {
				player.dieTime = 1;
			}
			// This reverses the way: 1 becomes 3, 2 becomes 4, 3 becomes 1 and 4 becomes 2.
			direct = (direct + 1) % 4 + 1;
		}
		// A touch that lasts several ticks bites once; the snake must break contact before it can
		// bite again.
		bit = touch;
	}

	/**
	 * Goes on the way it goes, and now and then, or where it can't, turns to
	 * an open way.
	 */
	private void crawl() {
		// The array is indexed by direct, so slot 0 stays unused.
		boolean[] open = { false, moveRight, moveDown, moveLeft, moveUp };
		// The snake keeps its way unless that way is shut, and with a 1 in 4 chance turns anyway.
		if (!open[direct] || ran.nextInt(4) == 0) {
			int d = ran.nextInt(4) + 1;
			// From a random start it steps round 1, 2, 3, 4 to the first open way. For example,
			// with only right open, 4 % 4 + 1 gives 1.
			for (int k = 0; k < 4 && !open[d]; k++) {
				d = d % 4 + 1;
			}
			// When every way is shut, the snake keeps its direction and stays put this tick.
			if (!open[d]) {
				return;
			}
			direct = d;
		}
		// Only left has its own frames; every other way uses the right-facing ones.
		sprite.setFrameSequence(direct == 3 ? gameDesign.SNAKE24seqLeft
				: gameDesign.SNAKE24seqRight);
		if (direct == 1) {
			goRight();
		} else if (direct == 2) {
			goDown();
		} else if (direct == 3) {
			goLeft();
		} else {
			goUp();
		}
	}
}
