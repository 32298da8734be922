/*
 * Runs the MIDlet without the Nokia classes. There MainCanvas itself is the canvas, and soft-key
 * actions are MIDP Commands placed on MicroEmulator's soft buttons. softKeys and labels read what
 * the device shows now, shows polls until the labels match, and choose fires a shown command
 * through MainCanvas.commandAction. The test walks read more, hide, index, back and select,
 * checking the menu or page state and the labels after each.
 */
package x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.menu.MenuController;
import app.ui.MainCanvas;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/**
 * On a phone without the Nokia UI API (run after packaging, with the MIDlet jar, which holds
 * no com.nokia, in place of the classes) MainCanvas draws and the soft keys are Commands.
 */
public class PlainMidpIT {

	/** The commands on the phone's soft keys, left to right. */
	private static List<Command> softKeys() {
		List<Command> commands = new ArrayList<Command>();
		for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
			// Soft buttons with no command attached are skipped.
			Command command = ((SoftButton) button).getCommand();
			if (command != null) {
				commands.add(command);
			}
		}
		return commands;
	}

	private static String labels() {
		StringBuilder labels = new StringBuilder();
		for (Command command : softKeys()) {
			// Labels are joined with " / ", giving "index / read more" when both keys carry a
			// command and "index" when only one does.
			labels.append(labels.length() == 0 ? "" : " / ").append(command.getLabel());
		}
		return labels.toString();
	}

	private static void shows(final String expected) throws InterruptedException {
		Phone.waitFor(() -> expected.equals(labels()));
	}

	private static void choose(String label) {
		for (Command command : softKeys()) {
			if (command.getLabel().equals(label)) {
				// Calls the command handler directly, with MainCanvas as the displayable, instead
				// of pressing the button.
				MainCanvas.getInstance().commandAction(command, MainCanvas.getInstance());
				return;
			}
		}
		// Fails with the labels on show, so a mismatch names what was offered instead.
		throw new AssertionError(label + " not on a soft key: " + labels());
	}

	@Test
	public void mainCanvasDrawsAndTheSoftKeysAreCommandsThatFollowTheState() throws Exception {
		MainCanvas engine = Phone.start();
		// Without com.nokia the canvas shown is MainCanvas itself.
		assertSame(engine, engine.getCanvas());
		assertTrue(Phone.paint().text().contains("Dear Alex,"));
		// Page 1 offers a single command, index, with no read more.
		shows("index");

		MenuController menu = MenuController.getInstance();
		Phone.game(Canvas.RIGHT);
		Phone.game(Canvas.RIGHT);
		shows("index / read more");
		choose("read more");
		assertTrue(menu.getSelected().getHighlighted());
		shows("index / hide");
		choose("hide");
		assertFalse(menu.getSelected().getHighlighted());
		shows("index / read more");

		choose("index");
		assertTrue(menu.isActive());
		shows("select / back");
		choose("back");
		assertFalse(menu.isActive());
		shows("index / read more");
		choose("index");
		shows("select / back");
		choose("select");
		assertFalse(menu.isActive());
		// select on the entry the menu opens with on page 3 keeps the reader on page 3.
		assertEquals(3, menu.getNextIndex());
	}
}
