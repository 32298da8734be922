/*
 * Walks the seven pages with the RIGHT and LEFT game keys. At each step it checks MenuController's
 * 1-based page number and its hasNext and hasPrevious flags. RIGHT on the last page and LEFT on
 * the first change nothing. Painting a page and finding a known phrase confirms the right content
 * is shown. The last block paints a standalone Container to check that a child's background lands
 * at the padding.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import x.Phone;

/** RIGHT and LEFT page through the seven pages, and no further. */
public class PagingTest {

	/**
	 * Holds one phrase per page, in page order. The entries for pages 3 to 5 are never checked,
	 * because those pages draw no label text until asked.
	 */
	private static final String[] PAGES = { "Dear Alex,", "Sampletown,", "Kitchen", "View to the sea",
			"Recently renewed", "Example Realty", "Helsinki, Finland" };

	@Test
	public void rightAndLeftWalkThePagesInOrderAndStopAtTheEnds() throws Exception {
		Phone.start();
		MenuController menu = MenuController.getInstance();
		assertEquals(7, menu.getMenuCount());
		for (int page = 1; page <= 7; page++) {
			assertEquals(page, menu.getNextIndex());
			assertEquals(page > 1, menu.hasPrevious());
			assertEquals(page < 7, menu.hasNext());
			if (page < 3 || page > 5) {
				// the Layout pages show their labels only on request
				String text = Phone.paint().text();
				assertTrue(text, text.contains(PAGES[page - 1]));
			}
			Phone.game(Canvas.RIGHT);
		}
		// The RIGHT pressed on page 7 in the loop's last pass leaves the page where it was.
		assertEquals(7, menu.getNextIndex());
		for (int page = 6; page >= 1; page--) {
			Phone.game(Canvas.LEFT);
			assertEquals(page, menu.getNextIndex());
		}
		Phone.game(Canvas.LEFT);
		// LEFT on page 1 is ignored in the same way.
		assertEquals(1, menu.getNextIndex());
		assertFalse(menu.hasPrevious());

		// a sliding page moves its items by the padding once, as it moves its background
		Container sliding = new Container(0, 0);
		TextWidget box = new TextWidget();
		box.setMaxWidth(10);
		box.setHeight(10);
		box.setTransparent(false);
		box.setBackground(0xff0000);
		box.setOffset(1, 1);
		sliding.addChild(box);
		sliding.setPadding(10, 0);
		Phone.Screen screen = new Phone.Screen();
		sliding.paint(screen, false);
		// rgb masks off alpha, so the plain 0xff0000 red can be compared directly.
		assertEquals(0xff0000, screen.rgb(10, 0));
	}
}
