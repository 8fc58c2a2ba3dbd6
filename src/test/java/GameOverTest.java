import static org.junit.Assert.*;

import org.junit.Test;

/** Job 8: the game-over screen takes a symbol and saves the score. */
public class GameOverTest {
	@Test
	public void symbolAndProgressAreSavedThenTheMenuIsShown() throws Exception {
		SunnetCanvas menu = Phone.menu();
		new Score("BOOM").reset(); // the default high scores: stages 3, 2, 1
		GameOverMenu over = new GameOverMenu(Phone.midlet, 1, 1, 0, 700, 50, 12, 2);
		over.start();
		Phone.show(over);
		// cx moves one icon width for each letter.
		int x = over.cx, width = over.icon[0].getWidth();
		Phone.key(Phone.UP); // first letter A -> B
		Phone.key(Phone.RIGHT);
		Phone.until("next letter", () -> over.cx == x + width);
		Phone.key(Phone.DOWN); // second letter A -> 9 (wraps)
		Phone.key(Phone.SELECT); // saves, sleeps 3 s
		SunnetCanvas shown = (SunnetCanvas) Phone.waitFor(SunnetCanvas.class, 10000);
		assertNotSame(menu, shown);

		Score score = Phone.saved();
		assertEquals(11, score.prevStage);
		assertEquals(700, score.score);
		assertEquals(50, score.timePlay);
		// The new name goes first and the lowest of the three defaults drops out.
		assertArrayEquals(new String[] { "B9AAA", "ORIN", "TAVA" }, score.getNames());
		assertArrayEquals(new int[] { 12, 3, 2 }, score.stage);
	}
}
