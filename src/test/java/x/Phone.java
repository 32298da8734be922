/*
 * Runs the real program in a headless MicroEmulator inside the test JVM, and lets tests press keys
 * and capture painted frames. launch rewrites the shipped JAD with the given overrides, sends
 * System.out into out, and starts the emulator; start also waits for the first page. press and
 * game feed key events straight to whichever canvas MainCanvas reports. paint draws that canvas on
 * the display's event thread into a Screen that records strings and pixels. The program's state
 * lives in its static singletons, so tests begin with launch or start.
 */
package x;

import app.ui.AppContext;
import app.ui.MainCanvas;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The phone for the tests: starts x.Reader in MicroEmulator, headless, as the host does, and
 * reads what the program paints.
 */
public final class Phone {

	public static final int LEFT_SOFT = -6;

	public static final int RIGHT_SOFT = -7;

	/** What the program printed to System.out since launch (the device stand-ins report there). */
	public static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private Phone() {
	}

	/**
	 * Starts x.Reader with the shipped JAD's properties, each "Key: value" given replacing the
	 * shipped one, and returns as soon as the MIDlet is constructed (the splash is up).
	 */
	public static MainCanvas launch(String... properties) throws Exception {
		StringBuilder jad = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get("src/main/jad/docview.jad"))) {
			boolean replaced = false;
			for (String p : properties) {
				// A property replaces any JAD line that starts with its key and colon. For
				// example, "Debug: true" drops a line starting "Debug:".
				replaced |= line.startsWith(p.substring(0, p.indexOf(':') + 1));
			}
			if (!replaced) {
				jad.append(line).append('\n');
			}
		}
		for (String p : properties) {
			// Overrides are appended after the kept lines, in the order given.
			jad.append(p).append('\n');
		}
		File file = File.createTempFile("docview", ".jad");
		// The temporary JAD is deleted only when the JVM exits.
		file.deleteOnExit();
		try (FileOutputStream os = new FileOutputStream(file)) {
			os.write(jad.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Redirected before the emulator starts, so output printed during start-up, such as the
		// backlight report, lands in out. out is never cleared, so a later launch in the same JVM
		// appends to it.
		System.setOut(new PrintStream(out, true));
		// --appclassloader system loads x.Reader from the test classpath. That is why tests can
		// read the program's statics, such as MainCanvas.leftCommandKey, directly.
		Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", file.getPath(), "x.Reader" });
		// Returns as soon as Headless.main does, while the splash may still be loading, which
		// StartTest relies on.
		return MainCanvas.getInstance();
	}

	/** launch, then waits until the splash has given way to the first page, drawn once. */
	public static MainCanvas start(String... properties) throws Exception {
		final MainCanvas engine = launch(properties);
		// The left soft key reading index marks the first page as ready for input.
		waitFor(() -> !engine.isSplashVisible() && "index".equals(MainCanvas.leftCommandKey));
		return engine;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for at most 10 s, then fails the test with an AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Presses and releases a key on the canvas the program shows, as the phone's keypad does. */
	public static void press(int keyCode) {
		Canvas canvas = MainCanvas.getInstance().getCanvas();
		// With the Nokia API present, the canvas shown is a NokiaCanvas rather than MainCanvas.
		// Any other canvas type makes the cast throw ClassCastException.
		if (canvas instanceof MainCanvas) {
			((MainCanvas) canvas).keyPressed(keyCode);
			((MainCanvas) canvas).keyReleased(keyCode);
		} else {
			NokiaCanvas nokia = (NokiaCanvas) canvas;
			nokia.keyPressed(keyCode);
			nokia.keyReleased(keyCode);
		}
	}

	/** Presses the key the device maps to a game action (Canvas.LEFT, RIGHT, UP, DOWN, FIRE). */
	public static void game(int action) {
		// getKeyCode uses the device's own mapping, so the same test drives either canvas.
		press(MainCanvas.getInstance().getCanvas().getKeyCode(action));
	}

	/** A screen-sized Graphics that records every string drawn, in order. */
	public static final class Screen extends J2SEDisplayGraphics {

		public final BufferedImage image;

		public final List<String> words = new ArrayList<String>();

		private Screen(J2SEMutableImage target) {
			// The Graphics2D is clipped to the whole 176 x 220 image, the canvas size the tests
			// assume.
			super(clipped(target), target);
			image = (BufferedImage) target.getImage();
		}

		private static Graphics2D clipped(J2SEMutableImage target) {
			Graphics2D g = (Graphics2D) target.getImage().getGraphics();
			g.setClip(0, 0, target.getWidth(), target.getHeight());
			return g;
		}

		public Screen() {
			this(new J2SEMutableImage(176, 220));
		}

		public void drawString(String s, int x, int y, int anchor) {
			// Records s before drawing it, so text() lists strings in the order the program drew
			// them.
			words.add(s);
			super.drawString(s, x, y, anchor);
		}

		public String text() {
			// Joined with single spaces, so one contains check can span several drawn strings,
			// such as "Start Information Layout".
			return String.join(" ", words);
		}

		public int rgb(int x, int y) {
			// Masks off the alpha byte so tests compare plain 0xRRGGBB colours.
			return image.getRGB(x, y) & 0xffffff;
		}
	}

	/**
	 * Paints the program's canvas as the phone does, on the display's event thread. MainCanvas
	 * skips a frame closer than 30 ms to the last one, so this waits that long there first.
	 */
	public static Screen paint() throws Exception {
		final Screen screen = new Screen();
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch painted = new CountDownLatch(1);
		// callSerially runs the paint on the display's event thread, in turn with key events,
		// rather than alongside them.
		AppContext.getInstance().getDisplay().callSerially(() -> {
			try {
				Thread.sleep(40);
				Canvas canvas = MainCanvas.getInstance().getCanvas();
				if (canvas instanceof MainCanvas) {
					((MainCanvas) canvas).paint(screen);
				} else {
					((NokiaCanvas) canvas).paint(screen);
				}
			} catch (Throwable e) {
				// A failure is kept and rethrown on the test thread, since an exception on the
				// event thread would not reach JUnit.
				failure[0] = e;
			}
			// Counted down even after a failure, so await does not sit out the full 10 s.
			painted.countDown();
		});
		if (!painted.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("not painted");
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		return screen;
	}
}
