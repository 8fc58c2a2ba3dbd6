/*
 * Tests for the between-battle shop, MenuNextBattle, driven through the Phone harness by keys,
 * commands and direct buyItem calls. Each test checks the shop's fields after an action: starting
 * stock on a new game, price deductions and stock gains, an SMS gold purchase that leaves the
 * score unchanged, and menu entries that save and then leave the shop. Tests that stay in the shop
 * end with clean().
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest {

	static MenuNextBattle shop(int score) throws Exception {
		// Score is the fifth argument; the other values are fixed for every test.
		MenuNextBattle shop = new MenuNextBattle(Phone.start(), 1, 1, 3, score, 0, 0, 2);
		shop.start();
		Phone.show(shop);
		return shop;
	}

	@Test
	public void newGameOpensTheShopForBattleOne() throws Exception {
		Phone.choose(Phone.menu(), 1);
		MenuNextBattle shop = (MenuNextBattle) Phone.waitFor(MenuNextBattle.class, 5000);
		assertEquals(500, shop.score);
		assertEquals(1, shop.countNeedle);
		assertEquals(1, shop.countShield);
		assertEquals(3, shop.countLife);
		assertEquals(0, shop.stage);
		shop.clean();
	}

	@Test
	public void buyingTakesThePrice() throws Exception {
		MenuNextBattle shop = shop(1000);
		// SELECT at the start position buys the needle, so 1000 minus 1000 leaves 0.
		Phone.key(Phone.SELECT);
		Thread.sleep(400);
		assertEquals("fire on the needle", 0, shop.score);
		assertEquals(2, shop.countNeedle);
		shop.buyItem(1);
		assertEquals("too little money buys nothing", 1, shop.countShield);
		int[] price = { 1000, 1200, 1500, 100, 500, 300, 200 };
		for (int i = 0; i < 7; i++) {
			// The score is reset before each buy, so each deduction is checked against its own
			// price.
			shop.score = 10000;
			shop.buyItem(i);
			assertEquals(10000 - price[i], shop.score);
		}
		assertEquals(3, shop.countNeedle);
		assertEquals(2, shop.countShield);
		assertEquals(4, shop.countLife);
		assertTrue(shop.bomCount == 2 && shop.turtle && shop.haste && shop.bomLength == 2);
		shop.buyItem(3);
		// The last loop buy cost 200, leaving 9800, and repeating item 3 takes nothing more.
		assertEquals("a one-off item is gone once bought", 9800, shop.score);
		assertFalse(shop.item[3].isVisible());
		shop.clean();
	}

	@Test
	public void goldBySmsIsNotPaid() throws Exception {
		MenuNextBattle shop = shop(500);
		// Moves the pointer onto the gold item so the SELECT targets it.
		shop.pX = shop.gold.getX();
		shop.pY = shop.gold.getY();
		Phone.key(Phone.SELECT);
		shop.buyItem(8);
		Thread.sleep(1000);
		assertEquals(500, shop.score);
		shop.clean();
	}

	@Test
	public void shopMenuNextBattleAndBackMenuSave() throws Exception {
		MenuNextBattle shop = shop(700);
		Phone.command(shop.menuCommand);
		assertTrue(shop.isCommand);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.SELECT);
		Phone.waitFor(SunnetCanvas.class, 8000);
		assertEquals(700, Phone.saved().score);
		shop = shop(800);
		Phone.command(shop.menuCommand);
		Phone.key(Phone.SELECT);
		BomGamePractice g = (BomGamePractice) Phone.waitFor(BomGamePractice.class, 10000);
		assertEquals(1, g.stage);
		assertEquals(800, Phone.saved().score);
		// the battle's menu: Continue, then Back Menu for $100
		Phone.command(g.menuCommand);
		assertTrue(g.isStopCommand);
		Phone.key(Phone.SELECT);
		assertFalse(g.isStopCommand);
		Phone.command(g.menuCommand);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.SELECT);
		Phone.waitFor(SunnetCanvas.class, 8000);
		assertEquals(0, Phone.saved().prevStage);
		// The 800 score minus the $100 Back Menu price gives the saved 700.
		assertEquals(700, Phone.saved().score);
	}
}
