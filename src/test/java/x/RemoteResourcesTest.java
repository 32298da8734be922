/*
 * Serves resources from a local JDK HttpServer on a free port and points the program's Ref-URL at
 * it. It then checks that registered images and locale texts named without a leading slash are
 * fetched from there. The handler records every path asked for. It serves a PNG for paths under
 * /docs/pic, plus a text and a raw body with no length, and answers 404 otherwise. Images are
 * registered before start so that the loading pass fetches them; the rest calls AppContext,
 * ScreenBuilder and TextWidget directly once the phone runs.
 */
package x;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ScreenBuilder;
import app.menu.TextWidget;
import app.ui.AppContext;
import app.ui.MainCanvas;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Resources named without a leading "/" come over HTTP from under Ref-URL. */
public class RemoteResourcesTest {

	private static final byte[] RAW = { (byte) 0xc4, 'A', (byte) 0xff };

	@Test
	public void imagesAndTextsComeFromTheRefUrlAndAFailedFetchChangesNothing() throws Exception {
		final List<String> asked = new Vector<String>();
		// Port 0 lets the system pick a free port, which getAddress reads back when building
		// Ref-URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// A Vector is synchronized, so the server thread can add paths while the test thread
			// reads them.
			asked.add(path);
			byte[] body = null;
			long length = 0;
			if (path.startsWith("/docs/pic")) {
				try (InputStream in = getClass().getResourceAsStream("/real/logo.png")) {
					body = new byte[in.available()];
					// length is the byte count the single read returned, and it is sent as the
					// response length.
					length = in.read(body);
				}
			} else if (path.equals("/docs/note.txt")) {
				// no length given: sent in chunks
				body = "one\ntwo\nthree".getBytes("ISO-8859-1");
			} else if (path.equals("/docs/raw.bin")) {
				body = RAW;
			}
			// -1 means no body, used for the 404. A length of 0 makes the JDK server send the body
			// in chunks, which happens for the text and the raw bytes.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		try {
			// as TextWidget("pic.png") does; its fonts need the running phone
			AppContext.getInstance().registerImage("pic.png");
			AppContext.getInstance().registerImage("gone.png");
			// Ref-URL ends in /docs, so a name such as pic.png is fetched as /docs/pic.png.
			Phone.start("Ref-URL: http://127.0.0.1:" + server.getAddress().getPort() + "/docs");

			Image pic = AppContext.getInstance().getImage("pic.png");
			assertEquals(30, pic.getWidth());
			// gone.png got a 404, so getImage gives null. The test also expects the failed fetch
			// to set MainCanvas.showNetworkPanel.
			assertNull(AppContext.getInstance().getImage("gone.png"));
			assertTrue(asked.contains("/docs/gone.png"));
			assertTrue(MainCanvas.showNetworkPanel);
			// one registered after the first pass is loaded by the next call
			AppContext.getInstance().registerImage("pic-late.png");
			assertNull(AppContext.getInstance().getImage("pic-late.png"));
			// true means a pending image was loaded; with none left, the next call returns false.
			assertTrue(AppContext.getInstance().loadNextImage());
			// pic-late.png falls under /docs/pic, so it gets the same 30 px wide image.
			assertEquals(30, AppContext.getInstance().getImage("pic-late.png").getWidth());
			assertFalse(AppContext.getInstance().loadNextImage());
			// bytes sent with no length come back as they were
			assertArrayEquals(RAW, ScreenBuilder.downloadData("raw.bin"));

			TextWidget text = new TextWidget();
			text.setMaxWidth(0);
			text.setLocaleKey("note.txt");
			text.loadText();
			// The body "one\ntwo\nthree" fills three lines at full width, one per newline.
			assertEquals(3, text.getLineCount());

			text.setText("kept");
			text.setLocaleKey("gone.txt");
			text.loadText();
			Phone.Screen screen = new Phone.Screen();
			text.paint(screen);
			// The failed fetch keeps the text set before. A missing bundled file instead replaces
			// it with an error message, as LocaleTextTest shows.
			assertEquals("kept", screen.text());
			assertTrue(asked.contains("/docs/gone.txt"));
		} finally {
			// In finally, so the server stops even when an assertion fails; stop(0) does not wait
			// for open exchanges.
			server.stop(0);
		}
	}
}
