/*
 * Drives the index menu through the emulated keypad and checks what MenuController reports after
 * each key. Phone.start shows page 1, and the single RIGHT moves to page 2, where the menu is
 * first opened. Each later block reopens the menu on the page the block before it left. Reordering
 * or removing a block therefore changes the expected page numbers.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.MainCanvas;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import x.Phone;

/** The index menu. */
public class IndexMenuTest {

	@Test
	public void indexListsTheSectionsAndJumpsOrCloses() throws Exception {
		Phone.start();
		MenuController menu = MenuController.getInstance();
		Phone.game(Canvas.RIGHT);

		Phone.press(Phone.LEFT_SOFT);
		assertTrue(menu.isActive());
		String text = Phone.paint().text();
		assertTrue(text, text.contains("Start Information Layout Contact About DOCVIEW CONTINUE EXIT"));
		// Polled rather than read once, because the labels may change only after the key call has
		// returned.
		Phone.waitFor(() -> "select".equals(MainCanvas.leftCommandKey) && "back".equals(MainCanvas.rightCommandKey));
		ListBox list = menu.getSelected().getMenu();
		assertTrue(list.isSelectedChecked());

		// the mark wraps both ways
		Phone.game(Canvas.DOWN);
		assertTrue(list.isSelectedNew());
		Phone.game(Canvas.DOWN);
		assertEquals(0, list.getSelectedId());
		Phone.game(Canvas.UP);
		Phone.game(Canvas.UP);
		assertTrue(list.isSelectedChecked());

		// CONTINUE closes the menu on the same page
		Phone.press(Phone.LEFT_SOFT);
		assertFalse(menu.isActive());
		// getNextIndex counts pages from 1: one RIGHT from page 1 gave page 2, and choosing
		// CONTINUE kept it.
		assertEquals(2, menu.getNextIndex());

		// a section jumps to its first page: Layout with "select", Contact with FIRE
		Phone.press(Phone.LEFT_SOFT);
		// Three UP steps from where the menu opens on page 2 select Layout, whose first page is 3.
		// The count depends on the entry the selection starts on.
		Phone.game(Canvas.UP);
		Phone.game(Canvas.UP);
		Phone.game(Canvas.UP);
		Phone.press(Phone.LEFT_SOFT);
		assertFalse(menu.isActive());
		assertEquals(3, menu.getNextIndex());
		Phone.press(Phone.LEFT_SOFT);
		// Opened on page 3, one DOWN selects Contact, whose first page is 6. FIRE chooses it just
		// as the left soft key does.
		Phone.game(Canvas.DOWN);
		Phone.game(Canvas.FIRE);
		assertFalse(menu.isActive());
		assertEquals(6, menu.getNextIndex());

		// "back" closes it and stays
		Phone.press(Phone.LEFT_SOFT);
		// The UP moves the selection first, which shows that back ignores the selection and keeps
		// page 6.
		Phone.game(Canvas.UP);
		Phone.press(Phone.RIGHT_SOFT);
		assertFalse(menu.isActive());
		assertEquals(6, menu.getNextIndex());
	}
}
