import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {
	@Test
	public void startShowsTheMenuWhoseEntriesWrap() throws Exception {
		Phone.start();
		Thread.sleep(300);
		SunnetCanvas menu = (SunnetCanvas) Phone.waitFor(SunnetCanvas.class, 5000);
		assertEquals(1, menu.langId);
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
