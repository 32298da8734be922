/*
 * Checks the read-more mode of a Layout page. The right soft key toggles the page's highlighted
 * state, and UP and DOWN then move the focus through its three labels, wrapping at both ends.
 * focused finds the focus by painting and returning the first label name drawn. That works only
 * because one label's text is drawn at a time: were all drawn, it would always answer Kitchen. The
 * last block paints bare Containers to check that a highlighted page with no labels, or with one
 * never stepped to, paints without throwing.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.MainCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import x.Phone;

/** The labels of a Layout page. */
public class LabelsTest {

	private static String focused() throws Exception {
		String text = Phone.paint().text();
		for (String label : new String[] { "Kitchen", "WC", "Seaview" }) {
			if (text.contains(label)) {
				return label;
			}
		}
		// When no label is found, the whole painted text is returned so that a failing
		// assertEquals shows what was on screen.
		return text;
	}

	private static void rightKeyReads(final String label) throws InterruptedException {
		// Polls for up to ten seconds through Phone.waitFor. An empty string means the right soft
		// key has no label.
		Phone.waitFor(() -> label.equals(MainCanvas.rightCommandKey));
	}

	@Test
	public void readMoreShowsTheLabelsUpDownStepAndWrapHideHidesThem() throws Exception {
		Phone.start();
		MenuController menu = MenuController.getInstance();
		Phone.game(Canvas.RIGHT);
		// Information has no labels: nothing to read more of
		rightKeyReads("");
		// The second RIGHT reaches page 3, the first Layout page. The assertion on getNextIndex
		// below confirms that number.
		Phone.game(Canvas.RIGHT);
		Container page = menu.getSelected();
		rightKeyReads("read more");
		assertFalse(page.getHighlighted());

		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(page.getHighlighted());
		assertEquals("Kitchen", focused());
		rightKeyReads("hide");
		Phone.game(Canvas.DOWN);
		assertEquals("WC", focused());
		Phone.game(Canvas.DOWN);
		assertEquals("Seaview", focused());
		Phone.game(Canvas.DOWN);
		// DOWN from the last label wraps to the first, and UP from the first wraps back to the
		// last.
		assertEquals("Kitchen", focused());
		Phone.game(Canvas.UP);
		assertEquals("Seaview", focused());

		Phone.press(Phone.RIGHT_SOFT);
		assertFalse(page.getHighlighted());
		rightKeyReads("read more");
		// Hiding the labels leaves the document on the same page.
		assertEquals(3, menu.getNextIndex());

		// FIRE shows them too, at the next label
		Phone.game(Canvas.FIRE);
		assertTrue(page.getHighlighted());
		// The walk ended on Seaview, so the next label wraps round to Kitchen.
		assertEquals("Kitchen", focused());

		// highlighted with no label, or none stepped to: nothing to point at, and the page paints
		Container bare = new Container(page);
		bare.setHighlighted(true);
		// Both paints go to a fresh off-screen Phone.Screen, so the program's own canvas is not
		// drawn on.
		bare.paint(new Phone.Screen(), false);
		Vector labels = new Vector();
		labels.addElement(new TextWidget());
		// A bare TextWidget added with no UP or DOWN afterwards is the case where no label has
		// been stepped to.
		bare.setFocusables(labels);
		bare.paint(new Phone.Screen(), false);
	}
}
