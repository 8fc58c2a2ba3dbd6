import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {
	@Test
	public void startShowsTheMenuWhoseEntriesWrap() throws Exception {
		Phone.start();
		assertEquals("Vietnamese first", 1, Phone.startMenu.langId);
		SunnetCanvas menu = Phone.menu();
		int x = menu.xL;
		Thread.sleep(350);
		assertTrue("the frame's dots move", x != menu.xL);
		for (int i = 1; i <= 11; i++) {
			Phone.key(Phone.DOWN);
			assertEquals(i % 11, menu.curMenu);
		}
		Phone.key(Phone.UP);
		assertEquals(10, menu.curMenu);
		assertEquals(6, menu.minMenu);
	}
}
