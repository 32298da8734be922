/*
 * Checks TextWidget's geometry rules on a 176 x 220 canvas that is started once for the whole
 * class. It covers size from negative, zero and percent settings, and the margin pull applied by
 * alignX and alignY. It also covers where an anchored label draws its pointer, and how loadText
 * breaks lines. Each test builds its own widget. lines sets the text, reloads, paints and reports
 * the line count and the words together.
 */
package app.menu;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import x.Phone;

/** The sizing, placement and wrapping rules the pages' widgets rest on (canvas 176 x 220). */
public class TextWidgetRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void sizesCountBackFromTheFarEdgeOrArePercentOfTheCanvas() {
		TextWidget widget = new TextWidget();
		widget.setMaxWidth(-20);
		// A negative width counts back from the canvas edge: 176 - 20 = 156. Zero means the full
		// width, and height -20 gives 220 - 20 = 200.
		assertEquals(156, widget.getWidth());
		widget.setMaxWidth(0);
		assertEquals(176, widget.getWidth());
		widget.setHeight(-20);
		assertEquals(200, widget.getHeight());
		widget.setMode(1);
		widget.setMaxWidth(50);
		// Mode 1 reads sizes as a percentage of the canvas: 50% of 176 is 88, and 50% of 220 is
		// 110.
		assertEquals(88, widget.getWidth());
		widget.setHeight(50);
		assertEquals(110, widget.getHeight());
	}

	@Test
	public void aMarginPullsTheWidgetBackByAShareOfItsSize() {
		TextWidget widget = new TextWidget();
		widget.setMaxWidth(100);
		widget.setHeight(30);
		assertEquals(10, widget.alignX(10));
		widget.setMargin(50, 100);
		// Margin 50 pulls x back by half the width less one: (100 - 1) * 50 / 100 = 49.5, cut to
		// 49. Margin 100 pulls y back by the full height less one, 29.
		assertEquals(10 - 49, widget.alignX(10));
		assertEquals(219 - 29, widget.alignY(219));
		// in percent mode the share is taken of the width less one: 105 px gives 52, not 51
		widget.setMode(1);
		widget.setMaxWidth(60);
		assertEquals(10 - 52, widget.alignX(10));
	}

	@Test
	public void aPointerAimsAtTheCentreOfItsAnchor() {
		TextWidget anchor = new TextWidget();
		anchor.setOffset(100, 100);
		anchor.setMaxWidth(20);
		anchor.setHeight(20);
		TextWidget label = new TextWidget();
		label.setOffset(20, 30);
		label.setAnchor(anchor);
		Phone.Screen screen = new Phone.Screen();
		label.paint(screen);
		// drawn from the label's origin: a 10 px circle round (110 - 20, 110 - 30)
		assertEquals(0, screen.rgb(95, 80));
	}

	/**
	 * Returns the line count ahead of the painted words, so a wrap shows even though the words are
	 * the same either way.
	 */
	private static String lines(TextWidget widget, String text) throws Exception {
		widget.setText(text);
		widget.loadText();
		Phone.Screen screen = new Phone.Screen();
		widget.paint(screen);
		return widget.getLineCount() + ": " + screen.text();
	}

	@Test
	public void linesBreakAtTheWidthUnlessWrappingIsOffAndMaxCharCutsTheText() throws Exception {
		TextWidget widget = new TextWidget();
		widget.setMaxWidth(60);
		// At width 60 the full sentence needs two lines, while "Door to" fits on one.
		assertEquals("2: Door to the stairway", lines(widget, "Door to the stairway"));
		assertEquals("1: Door to", lines(widget, "Door to"));
		widget.setWrapping(false);
		assertEquals("1: Door to the stairway", lines(widget, "Door to the stairway"));
		// With wrapping off, only an explicit newline breaks the text. The single space in the
		// joined result shows that the space before the newline is not drawn.
		assertEquals("2: New hardwood floors", lines(widget, "New \nhardwood floors"));
		widget.setMaxChar(7);
		assertEquals("1: Kitchen", lines(widget, "Kitchen"));
		// maxChar 7 cuts the text to its first 7 characters, "Door to". Setting -1 turns the cut
		// off again.
		assertEquals("1: Door to", lines(widget, "Door to the stairway"));
		widget.setMaxChar(-1);
		assertEquals("1: Door to the stairway", lines(widget, "Door to the stairway"));
	}
}
