/*
 * Plays battles tick by tick without the game thread, so that positions, scores and deaths can be
 * checked exactly. tick replays the player's part of a frame in the game loop's order, and col and
 * row turn pixels into cells. A few tests then start the real thread and wait for the next screen
 * it leads to.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

public class BattleTest {

	/** Stage 1, small mode, its thread not started: the test plays the ticks. */
	static BomGamePractice battle(int stage) throws Exception {
		// The last argument picks small mode, which gives 18-pixel cells.
		return new BomGamePractice(Phone.start(), stage, 500, 0, 3, 1, 1, 1, 1, false, false, 2);
	}

	/** The player's part of one tick of BomGamePractice.run. */
	static void tick(BomGamePractice g, int keys) throws Exception {
		MainPlayer p = g.player;
		p.stateDead();
		p.reBorn();
		p.checkMoves();
		// Keys are read only when isMove allows a new step; a key held mid-step does nothing.
		if (p.isMove) {
			p.keyInputPlayer(keys);
		}
		p.continueStep();
		// The player is passed as the victim its own bombs can hit.
		p.bomAction(p);
	}

	static void ticks(BomGamePractice g, int keys, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			tick(g, keys);
		}
	}

	static int col(Character c) {
		// Integer division puts a sprite that is mid-step in the cell of its top-left corner.
		return c.sprite.getX() / c.feetMove;
	}

	static int row(Character c) {
		return c.sprite.getY() / c.feetMove;
	}

	@Test
	public void everyStageOpensInBothSizes() throws Exception {
		for (int size = 1; size <= 2; size++) {
			for (int stage = 1; stage <= 30; stage++) {
				BomGamePractice g = new BomGamePractice(Phone.start(), stage, 500, 0, 3, 1, 1, 1, 1, false, false, size);
				assertEquals(size == 2 ? 18 : 24, g.player.feetMove);
				assertEquals(3, col(g.player));
				// In every stage and size, the start cell (3,3) is open and cells (2,5) and (11,5)
				// are filled.
				assertEquals(0, g.matrix[3][3]);
				assertTrue(g.matrix[2][5] != 0 && g.matrix[11][5] != 0);
				assertTrue(g.smartEnemyVector.size() > 0);
				for (int i = 1; i < g.character.size(); i++) {
					Character c = (Character) g.character.elementAt(i);
					assertEquals("start cell of stage " + stage, 0, g.matrix[row(c)][col(c)]);
				}
			}
		}
		// Stage 30 then runs on its own thread for 1.5 s. It is stopped by clearing isPlay and
		// dropping the thread.
		BomGamePractice g = battle(30);
		Phone.show(g);
		g.start();
		Thread.sleep(1500);
		assertTrue("the battle runs", g.gameThread.isAlive());
		g.isPlay = false;
		g.gameThread = null;
	}

	@Test
	public void playerWalksBombsAndBlowsUpABlock() throws Exception {
		BomGamePractice g = battle(1);
		MainPlayer p = g.player;
		// Five ticks walk one cell, from column 3 to column 4.
		ticks(g, GameCanvas.RIGHT_PRESSED, 5);
		assertEquals(4, col(p));
		ticks(g, GameCanvas.RIGHT_PRESSED, 10);
		assertEquals("a block stops it", 4, col(p));
		ticks(g, GameCanvas.DOWN_PRESSED, 10);
		assertEquals("a wall stops it", 3, row(p));
		tick(g, GameCanvas.FIRE_PRESSED);
		assertEquals(1, p.bomVector.size());
		// The bomb fills its cell in matrix, so it blocks movement.
		assertTrue("the bomb is solid", g.matrix[3][4] != 0);
		// The player steps to (4,3), which is off the row and column of the bomb at (3,4).
		ticks(g, GameCanvas.LEFT_PRESSED, 5);
		ticks(g, GameCanvas.DOWN_PRESSED, 5);
		assertEquals(3, col(p));
		assertEquals(4, row(p));
		ticks(g, 0, 40);
		assertEquals(0, p.bomVector.size());
		assertEquals("the block is gone", 0, g.matrix[3][5]);
		assertEquals(0, g.matrix[3][4]);
		// Blowing up the block raises the score from the starting 500 to 510.
		assertEquals(510, p.score);
		assertEquals(0, p.dieTime);
	}

	@Test
	public void blastKillsNeedleRevivesShieldSavesLifeIsLost() throws Exception {
		BomGamePractice g = battle(1);
		MainPlayer p = g.player;
		// A bomb set at (3,3), then a step right to (3,4), leaves the player in the blast.
		tick(g, GameCanvas.FIRE_PRESSED);
		ticks(g, GameCanvas.RIGHT_PRESSED, 5);
		ticks(g, 0, 40);
		assertTrue("a blast kills it", p.dieTime > 0);
		p.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM1);
		assertEquals(0, p.dieTime);
		assertEquals(0, p.countNeedle);
		p.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM3);
		assertTrue(p.shield.isVisible());
		assertEquals(0, p.countShield);
		ticks(g, GameCanvas.LEFT_PRESSED, 5);
		tick(g, GameCanvas.FIRE_PRESSED);
		// The bomb is set at the start cell again, and this time the shield absorbs the blast.
		ticks(g, 0, 40);
		assertEquals("the shield took the hit", 0, p.dieTime);
		assertFalse(p.shield.isVisible());
		tick(g, GameCanvas.FIRE_PRESSED);
		ticks(g, 0, 40);
		assertTrue(p.dieTime > 0);
		// After 20 ticks dead, reBorn takes a life, from 3 to 2, and puts the player back at
		// (3,3).
		ticks(g, 0, 25);
		assertEquals(2, p.life);
		assertEquals(2, p.lostLife);
		assertEquals(0, p.dieTime);
		assertEquals(3, col(p));
		assertEquals(3, row(p));
	}

	@Test
	public void viewFollowsThePlayer() throws Exception {
		BomGamePractice g = battle(1);
		MainPlayer p = g.player;
		assertEquals(0, p.viewPortY);
		// Column 3 is cleared down to row 7 so the walk can reach row 10.
		g.matrix[4][3] = 0;
		g.matrix[5][3] = 0;
		g.matrix[6][3] = 0;
		g.matrix[7][3] = 0;
		ticks(g, GameCanvas.DOWN_PRESSED, 35);
		assertEquals(10, row(p));
		assertTrue(p.viewPortY > 0);
		// Row 10's bottom edge, at 11 cells, lies inside the scrolled view.
		assertTrue(p.viewPortY + p.getHeight() >= 11 * p.feetMove);
	}

	@Test
	public void enemyBombsAndDiesAndTheBattleIsWon() throws Exception {
		BomGamePractice g = battle(1);
		MainPlayer p = g.player;
		SmartEnemy e = (SmartEnemy) g.smartEnemyVector.elementAt(0);
		for (int i = 0; i < 100 && e.bomVector.size() == 0; i++) {
			g.enemyAction();
		}
		assertEquals("it sets a bomb", 1, e.bomVector.size());
		// the player's bomb next to it
		e.sprite.setPosition(4 * e.feetMove, 3 * e.feetMove);
		e.bomVector.removeAllElements();
		tick(g, GameCanvas.FIRE_PRESSED);
		for (int i = 0; i < 40; i++) {
			tick(g, 0);
		}
		assertTrue(e.dieTime > 0);
		assertEquals(600, p.score);
		Phone.show(g);
		g.start();
		// Run for real, the battle goes on to the next-battle screen, which still holds stage 1.
		Phone.waitFor(MenuNextBattle.class, 15000);
		MenuNextBattle shop = (MenuNextBattle) Phone.current();
		assertEquals(1, shop.stage);
		shop.clean();
	}

	@Test
	public void snakeBitesThePlayer() throws Exception {
		BomGamePractice g = battle(2);
		MainPlayer p = g.player;
		Snake s = (Snake) g.snakeVector.elementAt(0);
		p.shield.setVisible(true);
		s.sprite.setPosition(p.sprite.getX(), p.sprite.getY());
		s.snakeAction(p);
		assertFalse("the shield took the bite", p.shield.isVisible());
		assertEquals(0, p.dieTime);
		// Moving the snake away clears bit, so the next touch bites again and, with no shield,
		// kills.
		s.sprite.setPosition(5 * s.feetMove, 5 * s.feetMove);
		s.snakeAction(p);
		s.sprite.setPosition(p.sprite.getX(), p.sprite.getY());
		s.snakeAction(p);
		assertEquals(1, p.dieTime);
	}

	@Test
	public void enemyOnTheDestroyItemTakesTheShieldFirst() throws Exception {
		BomGamePractice g = battle(16);
		MainPlayer p = g.player;
		Destroy d = (Destroy) g.destroyVector.elementAt(0);
		SmartEnemy e = (SmartEnemy) g.smartEnemyVector.elementAt(0);
		// The block over the item is cleared and the enemy is put on it, so the item acts this
		// tick.
		g.matrix[d.dy][d.dx] = 0;
		e.sprite.setPosition(d.dx * e.feetMove, d.dy * e.feetMove);
		p.shield.setVisible(true);
		d.action(g.character, p);
		assertFalse(p.shield.isVisible());
		assertEquals("the shield took it", 0, p.dieTime);
	}

	@Test
	public void lifeItemGivesALife() throws Exception {
		BomGamePractice g = battle(16);
		MainPlayer p = g.player;
		Life life = (Life) g.lifeVector.elementAt(0);
		// The first itemAction call finds the item still under its block.
		g.itemAction(null);
		assertFalse("hidden under its block", life.sprite.isVisible());
		g.matrix[life.dy][life.dx] = 0;
		g.itemAction(null);
		assertTrue(life.sprite.isVisible());
		p.sprite.setPosition(life.dx * p.feetMove, life.dy * p.feetMove);
		g.itemAction(null);
		assertEquals(4, p.life);
		assertEquals(1, p.lostLife);
		assertEquals(0, g.lifeVector.size());
	}

	@Test
	public void losingTheLastLifeIsGameOver() throws Exception {
		// With one life and dieTime 21, the next reBorn takes the last life, which leads to the
		// game-over screen.
		BomGamePractice g = new BomGamePractice(Phone.start(), 3, 500, 0, 1, 0, 0, 1, 1, false, false, 2);
		g.player.dieTime = 21;
		g.timeGold = 10;
		Phone.show(g);
		g.start();
		GameOverMenu over = (GameOverMenu) Phone.waitFor(GameOverMenu.class, 15000);
		over.clean();
	}
}
