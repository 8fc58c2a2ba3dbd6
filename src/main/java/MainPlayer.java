/*
 * The bomber the user steers. The constructor stacks shield, rider and body on the layer manager
 * and fixes the start cell in pixels. Each tick, keyInputPlayer turns it and starts a step in one
 * direction or sets a bomb. continueStep then reopens the four ways, counts fireBom and, through
 * follow, keeps the shield and rider on the body and the view window centred on it within the map.
 * reBorn takes a life 20 ticks after death and, with lives left, brings the player back at the
 * start cell. keyPressed spends needles and shields.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class MainPlayer extends Character {

	int viewPortX = 0;
	int viewPortY = 0;
	int lostGold = 0;
	int lostGoldValue = 0;
	/**
	 * Set to 1 by a Life pickup and to 2 by reBorn; lostLifeValue is 1 in both cases.
	 */
	int lostLife = 0;
	int lostLifeValue = 0;
	int lostBom = 0;
	int lostBomValue = 0;
	int startX, startY;

	public MainPlayer(GameDesign gameDesign, byte[][] matrix, byte[][] floor,
			LayerManager lm, TiledLayer map, Vector character, int x, int y,
			int life, int countNeedle, int countShield, int score, int sizeMode)
			throws IOException {
		this.gameDesign = gameDesign;
		this.matrix = matrix;
		this.floor = floor;
		this.lm = lm;
		this.map = map;
		this.character = character;
		this.life = life;
		this.countNeedle = countNeedle;
		this.countShield = countShield;
		this.score = score;
		this.sizeMode = sizeMode;
		isPlayer = true;
		// feetMove must be set before startX and startY are computed: in small mode, cell 3 gives
		// pixel 54.
		feetMove = 24;
		sprite = new Sprite(gameDesign.getChar124(), 24, 24);
		shield = new Sprite(gameDesign.getShield30(), 30, 30);
		turtle = new Sprite(gameDesign.getChar124(), 24, 24);
		if (sizeMode == 2) {
			feetMove = 18;
			sprite.setImage(gameDesign.getChar118(), 18, 18);
			shield.setImage(gameDesign.getShield24(), 24, 24);
			turtle.setImage(gameDesign.getChar118(), 18, 18);
		}
		sprite.setFrameSequence(gameDesign.CHAR124seqRight);
		turtle.setFrameSequence(gameDesign.CHAR124seqRight);
		shield.setVisible(false);
		turtle.setVisible(false);
		startX = x * feetMove;
		startY = y * feetMove;
		sprite.setPosition(startX, startY);
		bomVector = new Vector();
		// LayerManager draws the layer appended first on top, so the shield covers the rider and
		// the body.
		lm.append(shield);
		lm.append(turtle);
		lm.append(sprite);
		// Sets the view window at once, so the first frame already shows the player.
		follow();
	}

	/**
	 * One direction at a time; fire sets a bomb.
	 */
	public void keyInputPlayer(int keyStates) throws IOException {
		// While dying, the player ignores movement keys; only the needle key in keyPressed still
		// works.
		if (dieTime > 0) {
			return;
		}
		// Haste halves sizeFeet from 6 to 3.
		sizeFeet = haste ? 3 : 6;
		// The else-if chain moves the player one way a tick, with up winning over down, left and
		// right. Fire is tested apart, so a move and a bomb can come in the same tick.
		if ((keyStates & UP_PRESSED) != 0) {
			direct = 4;
			// The player turns before the move check, so it faces the pressed way even when
			// blocked.
			turn();
			if (moveUp) {
				goUp();
			}
		} else if ((keyStates & DOWN_PRESSED) != 0) {
			direct = 2;
			turn();
			if (moveDown) {
				goDown();
			}
		} else if ((keyStates & LEFT_PRESSED) != 0) {
			direct = 3;
			turn();
			if (moveLeft) {
				goLeft();
			}
		} else if ((keyStates & RIGHT_PRESSED) != 0) {
			direct = 1;
			turn();
			if (moveRight) {
				goRight();
			}
		}
		if ((keyStates & FIRE_PRESSED) != 0) {
			setBom();
		}
	}

	/**
	 * Shows the walking sequence of the direction it faces, on the rider when
	 * it rides the turtle.
	 */
	void turn() {
		// direct 1 is right, 2 down and 3 left; any other value counts as up.
		if (direct == 1) {
			face(gameDesign.CHAR124seqRight, gameDesign.HORSE124Right);
		} else if (direct == 2) {
			face(gameDesign.CHAR124seqDown, gameDesign.HORSE124Down);
		} else if (direct == 3) {
			face(gameDesign.CHAR124seqLeft, gameDesign.HORSE124Left);
		} else {
			face(gameDesign.CHAR124seqUp, gameDesign.HORSE124Up);
		}
	}

	protected void continueStep() {
		super.continueStep();
		moveUp = moveDown = moveLeft = moveRight = true;
		fireBom++;
		follow();
	}

	/**
	 * The shield and the rider go with the player, and the view window with
	 * them, kept inside the map.
	 */
	private void follow() {
		// (24 - 30) / 2 = -3 centres the large shield on the body, and (18 - 24) / 2 gives the
		// same -3 in small mode. The rider sits 10 pixels higher.
		shield.setPosition(sprite.getX() - 3, sprite.getY() - 5);
		turtle.setPosition(sprite.getX(), sprite.getY() - 10);
		int size = sizeMatrix * feetMove;
		// The view is centred on the middle of the player and clamped to [0, size - width]. For
		// example, with 15 cells of 24 and a width of 176, x 240 gives 240 + 12 - 88 = 164, inside
		// [0, 184]. At x 0 the result is negative and is clamped to 0.
		viewPortX = Math.max(0, Math.min(size - getWidth(), sprite.getX()
				+ feetMove / 2 - getWidth() / 2));
		viewPortY = Math.max(0, Math.min(size - getHeight(), sprite.getY()
				+ feetMove / 2 - getHeight() / 2));
		lm.setViewWindow(viewPortX, viewPortY, getWidth(), getHeight());
	}

	/**
	 * After dying a while the player loses a life and, with lives left, starts
	 * again at its start cell.
	 */
	public void reBorn() {
		// The player stays dead for 20 ticks before a life is taken.
		if (dieTime > 20) {
			life--;
			lostLife = 2;
			lostLifeValue = 1;
			// With no lives left, the player stays where it died.
			if (life > 0) {
				// The pending steps are cleared so that revive computes isMove as true.
				stillGoUp = stillGoDown = stillGoLeft = stillGoRight = 0;
				sprite.setPosition(startX, startY);
				isHiden = false;
				direct = 1;
				revive();
			}
		}
	}

	private void revive() {
		dieTime = 0;
		dieState = false;
		fire = true;
		isMove = stillGoUp + stillGoDown + stillGoLeft + stillGoRight == 0;
		turn();
	}

	/**
	 * 1 spends a needle to revive while dying; 3 raises a shield.
	 */
	protected void keyPressed(int keyCode) {
		// The needle works only while dying. It resets the death counter without moving the
		// player.
		if (keyCode == KEY_NUM1 && dieTime > 0 && countNeedle > 0) {
			countNeedle--;
			revive();
		} else if (keyCode == KEY_NUM3 && countShield > 0
				&& !shield.isVisible()) {
			countShield--;
			shield.setVisible(true);
		}
	}

	protected void keyReleased(int keyCode) {
		super.keyReleased(keyCode);
	}
}
