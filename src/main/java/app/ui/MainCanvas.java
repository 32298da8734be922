package app.ui;

import app.menu.event.Icons;
import app.menu.event.ProgressBar;
import app.menu.MenuController;
import app.menu.TextWidget;
import app.ScreenBuilder;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The main canvas. It shows the splash screen until hideSplash() is
 * called, then paints the menu and maps keys and commands to menu
 * actions.
 * 
 */
public class MainCanvas extends Canvas implements CommandListener {
	// menu
	private MenuController menu = null;

	private Image backImage = null;

	// debug info
	private TextWidget infoPanel = null;

	/**
	 * Newest constructed canvas; the constructor overwrites it, so getInstance returns null until
	 * one exists.
	 */
	private static MainCanvas instance = null;

	/**
	 * Surface used for size queries and the progress bar: either this object or the loaded
	 * full-screen canvas. Commands and repaint() only apply when it is this.
	 */
	private Canvas canvas = null;

	private int counter = 0;

	private long lastFrameTime = 0;

	private MIDlet midlet = null;

	private boolean debugEnabled = false;

	private long peakMemory = 0;

	// button text settings
	private static String cmdIndex;

	private static String cmdReadMore;

	private static String cmdHide;

	private static String cmdSelect;

	private static String cmdBack;

	private static boolean commandsReady = false;

	public static int labelColor;

	public static int labelShadowColor;

	/**
	 * Key into commandTable for the left soft key; it is either "" or one of the five texts given
	 * to setCommands.
	 */
	public static String leftCommandKey = "";

	// the current menu command
	public static String rightCommandKey = "";

	/**
	 * Keys currently added to this Displayable. They are compared with the static keys so commands
	 * are only removed and added on change.
	 */
	private String shownLeft = "";

	private String shownRight = "";

	private Display display = null;

	private Hashtable commandTable = null;

	// key sequence that shows the info panel
	private static final char[] cheatCode = { '*', '#', '6', '2', '9', '#' };

	/**
	 * Number of sequence keys matched so far. It ranges from 0 to cheatCode.length - 1 between key
	 * releases.
	 */
	private static int cheatIndex = 0;

	private static TextWidget cheatPanel = null;

	private static boolean cheatShown = false;

	private int reserved = 0;

	public ProgressBar progressBar = null;

	public TextWidget networkPanel = null;

	public TextWidget loadingPanel = null;

	public TextWidget copyrightPanel = null;

	public static boolean showNetworkPanel = false;

	private boolean splashVisible = true;

	public boolean isSplashVisible() {
		return this.splashVisible;
	}

	/**
	 * Constructs a new MainCanvas and uses a Nokia full canvas for
	 * drawing, if the device supports it.
	 * 
	 */
	public MainCanvas() {
		super();
		// Assigns the static field, so the last canvas constructed is the one getInstance returns.
		this.instance = this;
		this.canvas = this;
		// hasFullCanvas returns 1 on success, which equals PRIORITY_HIGH. If the class below
		// cannot be loaded or cast, drawing stays on this canvas.
		if (AppContext.getInstance().hasFullCanvas() == AppContext.PRIORITY_HIGH) {
			try {
				// instantiate a new NokiaCanvas
				this.canvas = (Canvas) Class.forName("x.NokiaCanvas")
						.newInstance();
			} catch (Exception e) {
				// ignore, use standard canvas
			}
		}
		// create the progress bar on the drawing canvas
		this.progressBar = new ProgressBar(this.canvas);
		// save instances
		this.midlet = AppContext.getInstance().getMidlet();
		// AppContext.setMidlet and setDisplay must already have run; isDebugEnabled reads an
		// application property from the midlet.
		this.display = AppContext.getInstance().getDisplay();
		this.debugEnabled = AppContext.getInstance().isDebugEnabled();
	}

	/**
	 * All five texts must be non-null, because updateCommands uses them as Hashtable keys and
	 * Hashtable rejects null. The table is built only once, from the texts present at the first
	 * menu frame. index also becomes the initial right key.
	 */
	public static void setCommands(String index, String readMore, String hide,
			String select, String back, int color, int shadowColor) {
		// save texts
		cmdIndex = index;
		// set the key
		rightCommandKey = index;
		cmdReadMore = readMore;
		cmdHide = hide;
		cmdSelect = select;
		cmdBack = back;
		labelColor = color;
		labelShadowColor = shadowColor;
		commandsReady = true;
	}

	/**
	 * Get the current instance.
	 * 
	 * @return MainCanvas the instance
	 */
	public static MainCanvas getInstance() {
		return instance;
	}

	/**
	 * Gets the width of the allocated screen space.
	 */
	public int screenWidth() {
		return this.canvas.getWidth();
	}

	/**
	 * Gets the height of the allocated screen space.
	 */
	public int screenHeight() {
		return this.canvas.getHeight();
	}

	/**
	 * Gets the canvas.
	 */
	public Canvas getCanvas() {
		return this.canvas;
	}

	/**
	 * Sets the menu controller, which paints the pages and takes the key actions.
	 */
	public void setMenu(MenuController menu) {
		this.menu = menu;
	}

	/**
	 * Does nothing until setCommands has run. It is only called for the standard canvas, since the
	 * commands belong to this Displayable.
	 */
	private void updateCommands() {
		// dont process, if there arent any commands yet
		if (!commandsReady) {
			return;
		}
		// create commands, if required
		if (this.commandTable == null) {
			// Equal texts share one key, so a later put replaces an earlier command; for example,
			// if readMore equals index, that key holds the OK command. CANCEL commands reach
			// dispatchAction as GAME_A, and OK commands as GAME_C.
			this.commandTable = new Hashtable();
			this.commandTable.put(cmdIndex, new Command(cmdIndex, Command.CANCEL, 1));
			this.commandTable
					.put(cmdSelect, new Command(cmdSelect, Command.CANCEL, 1));
			this.commandTable.put(cmdReadMore, new Command(cmdReadMore, Command.OK,
					1));
			this.commandTable
					.put(cmdHide, new Command(cmdHide, Command.OK, 1));
			this.commandTable
					.put(cmdBack, new Command(cmdBack, Command.OK, 1));
		}
		// update commands if required
		if (!this.shownLeft.equals(leftCommandKey)
				|| !this.shownRight.equals(rightCommandKey)) {
			// is anything to delete at all?
			if (this.shownLeft != null && !this.shownLeft.equals("")) {
				// remove the left command
				this.removeCommand((Command) this.commandTable
						.get(this.shownLeft));
			}
			if (this.shownRight != null && !this.shownRight.equals("")) {
				// remove the right command
				this.removeCommand((Command) this.commandTable
						.get(this.shownRight));
			}
			// save added
			this.shownLeft = leftCommandKey;
			this.shownRight = rightCommandKey;
			// set left command
			if (leftCommandKey != null && !leftCommandKey.equals("")) {
				// left command set, add it to the list
				this.addCommand((Command) this.commandTable.get(leftCommandKey));
			}
			// set right command
			if (rightCommandKey != null && !rightCommandKey.equals("")) {
				// right command set, add it to the list
				this.addCommand((Command) this.commandTable
						.get(rightCommandKey));
			}
			// reset the commands
			this.setCommandListener(null);
			this.setCommandListener(this);
		}
	}

	/**
	 * Paints the splash screen or the menu onto the given Graphics context.
	 * 
	 * @param g
	 *            the Graphics to paint to
	 */
	public void paint(Graphics g) {
		// reset the clip to the full screen
		g.setClip(0, 0, this.screenWidth(), this.screenHeight());

		// in splash phase?
		if (this.splashVisible) {
			// no commands
			this.leftCommandKey = "";
			// The splash never shows soft-key commands. With both keys cleared, the first menu
			// frame only changes commands once chooseCommands has set them.
			this.rightCommandKey = "";
			// draw the splash screen, no menu
			this.paintSplash(g);
			return;
		}
		// update the commands first
		if (this.canvas == this) {
			// only, if using standard canvas
			this.updateCommands();
		}
		// skip frames closer than 30 ms apart
		long now = System.currentTimeMillis();
		// Commands were updated above from keys chosen on the previous drawn frame, so the soft
		// keys lag one frame behind the selection. A paint within 30 ms of the last drawn frame
		// stops here.
		if ((this.lastFrameTime + 30) > now) {
			return;
		}
		// menu must be set before hideSplash; from here on it is used without a null check.
		this.lastFrameTime = now;

		// draw the menu
		this.menu.paintAll(g);

		// determine the commands
		this.chooseCommands();

		// paint the commands
		Icons.setOffset(this.screenWidth() / 2 - 8, this.screenHeight() - 10);
		// menu active?
		if (this.menu.isActive()) {
			Icons.drawArrows(g, true, true, false, false);
		} else
		// is the selected item expanded?
		if (this.menu.getSelected().hasFocusables()
				&& this.menu.getSelected().getHighlighted()) {
			// more items?
			if (this.menu.getSelected().getFocusableCount() > 1) {
				Icons.drawArrows(g, true, true, this.menu.hasPrevious(),
						this.menu.hasNext());
			} else {
				Icons.drawArrows(g, false, false, this.menu.hasPrevious(),
						this.menu.hasNext());
			}
		}
		else {
			Icons.drawArrows(g, false, false, this.menu.hasPrevious(),
					this.menu.hasNext());
		}

		// paint the debug info if enabled
		if (this.debugEnabled) {
			this.paintDebugInfo(g);
		}
		// cheat panel enabled?
		if (cheatShown && cheatPanel != null) {
			// area, for cheat panel
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			// Both current offsets are cancelled first, so the panel sits at an absolute position.
			// x = width / 2 - 60 centres a 120 px area, e.g. 28 on a 176 px screen.
			g.translate(this.screenWidth() / 2 - 60, 1);
			cheatPanel.paint(g);
		}

		// shift the origin off-screen
		g.translate(-g.getTranslateX() - 30, -g.getTranslateY() - 30);

	}

	/**
	 * Expanded is tested before expandable. Left / right results: expanded and inactive gives index
	 * / hide; expandable and inactive gives index / read more; active gives select / back;
	 * anything else gives index with no right key.
	 */
	private void chooseCommands() {
		// expanded item, menu not active
		if (this.menu.getSelected().getHighlighted() && !this.menu.isActive()) {
			rightCommandKey = cmdHide;
			leftCommandKey = cmdIndex;
		}
		// expandable item, menu not active
		else if (this.menu.getSelected().hasFocusables() && !this.menu.isActive()) {
			rightCommandKey = cmdReadMore;
			leftCommandKey = cmdIndex;
		}
		else {
			rightCommandKey = "";
			if (this.menu.isActive()) {
				// offer select
				leftCommandKey = cmdSelect;
				// and back
				rightCommandKey = cmdBack;
			} else {
				// offer index
				leftCommandKey = cmdIndex;
				rightCommandKey = "";
			}
		}
	}

	/**
	 * Callback method when a key is released. Tracks the key sequence that
	 * shows the info panel.
	 * 
	 * @param keyCode
	 *            Code of the key released
	 */
	public void keyReleased(int keyCode) {
		// Cleared on every release, so the panel stays up only until the next key is released.
		this.cheatShown = false;
		// Did user enter key in correct sequence
		if (this.cheatCode[this.cheatIndex] == keyCode) {
			// Key codes are compared with the char values, which match the standard digit, star
			// and pound key codes.
			this.cheatIndex++;
		} else {
			// A wrong key is not re-tested as a fresh start, so '*', '*' leaves the index at 0
			// rather than 1.
			this.cheatIndex = 0;
		}
		// full code entered?
		if (this.cheatIndex >= this.cheatCode.length) {
			// reset
			this.cheatShown = true;
			this.cheatIndex = 0;
			// The text is built only once, so the memory figures are those of the first completed
			// entry. max m shows peakMemory, which only paintDebugInfo raises.
			if (this.cheatPanel == null) {
				// version and device info
				String text = "V:" + AppContext.VERSION + "\n" + "D:"
						+ AppContext.BUILD_DATE + "\n";
				text = text + "max m: " + (this.peakMemory / 1024) + " kb"
						+ "\n";
				text = text + "m-free: "
						+ (Runtime.getRuntime().freeMemory() / 1024) + " kb"
						+ "\n";
				text = text + "Plat: "
						+ System.getProperty("microedition.platform") + "\n";
				text = text + "Wdh: " + this.screenWidth() + " Hgt: "
						+ this.screenHeight() + "\n";
				text = text + "Enc: "
						+ System.getProperty("microedition.encoding") + "\n";
				text = text + "loc: "
						+ System.getProperty("microedition.locale") + "\n";
				text = text + "conf: "
						+ System.getProperty("microedition.configuration")
						+ "\n";
				text = text + "prof: "
						+ System.getProperty("microedition.profiles") + "\n";

				// create the cheat panel
				this.cheatPanel = new TextWidget();
				this.cheatPanel.setText(text);
				this.cheatPanel.setMode(AppContext.ANCHOR_TOP);
				this.cheatPanel.setBorderColor(0x000000);
				this.cheatPanel.setBackground(0xdddddd);
				this.cheatPanel.setTransparent(false);
				this.cheatPanel.setMaxWidth(120);
				this.cheatPanel.setCornerRadius(120);
				this.cheatPanel.loadText();
			}
		}
	}

	/**
	 * Callback method when a key is pressed.
	 * 
	 * @param keyCode
	 *            Code of the key pressed
	 * 
	 */
	public void keyPressed(int keyCode) {
		int keyAction = 0;
		// key code -7 skips the game action lookup
		if (keyCode == -7) {
			// -7 skips getGameAction, so it always reaches the GAME_C mapping below.
			keyAction = keyCode;
		} else
		{
			// A result of 0 means no game action, and the raw code is used instead. A raw code
			// equal to a game action constant is then dispatched as that action.
			keyAction = this.getGameAction(keyCode);
		}

		// no game action?
		if (keyAction == 0) {
			// fall back to the raw key code
			keyAction = keyCode;
		}

		// map the soft keys
		if (keyAction == -6) {
			// -6 arrives here only when getGameAction returned 0 for it.
			keyAction = Canvas.GAME_A;
		}
		if (keyAction == -7) {
			keyAction = Canvas.GAME_C;
		}
		// react, depending on the key
		this.dispatchAction(keyAction);
	}

	/**
	 * Shared by keys and soft-key commands. GAME_A activates the menu and GAME_C deactivates it;
	 * otherwise each sends a menu command. Unmatched values, including 0 from commandAction,
	 * change nothing but still repaint.
	 */
	public void dispatchAction(int keyAction) {
		switch (keyAction) {
		case Canvas.UP:
			if (this.menu.isActive()) {
				this.menu.handleCommand(AppContext.MENU_UP);
			} else {
				this.menu.handleCommand(AppContext.PREVIOUS_LABEL);
			}
			break;
		case Canvas.LEFT:
			// menu active?
			if (this.menu.isActive()) {
				// do nothing
			} else {
				this.menu.handleCommand(AppContext.PREVIOUS_PAGE);
				// was something changed?
				if (!this.menu.isChanged()) {
				}
			}
			break;
		case Canvas.RIGHT:
			if (this.menu.isActive()) {
				// do nothing
			} else {
				this.menu.handleCommand(AppContext.NEXT_PAGE);
			}
			break;
		case Canvas.DOWN:
			if (this.menu.isActive()) {
				this.menu.handleCommand(AppContext.MENU_DOWN);
			} else {
				this.menu.handleCommand(AppContext.NEXT_LABEL);
			}
			break;
		case Canvas.FIRE:
			if (this.menu.isActive()) {
				this.menu.handleCommand(AppContext.MENU_SELECT);
			} else {
				this.menu.handleCommand(AppContext.TOGGLE_LABELS);
			}
			break;
		case Canvas.GAME_A:
			if (this.menu.isActive()) {
				this.menu.handleCommand(AppContext.MENU_SELECT);
			} else {
				this.menu.setActive(true);
			}
			break;
		case Canvas.GAME_C:
			if (!this.menu.isActive()) {
				this.menu.handleCommand(AppContext.TOGGLE_LABELS);
			} else {
				this.menu.setActive(false);
			}
			break;
		}
		// repaint if required
		if (this.canvas == this) {
			// only required for standard canvas
			this.repaint();
		}
	}

	public void onResume() {
	}

	/**
	 * Paint the current debug info at the top of the screen.
	 * 
	 * @param g
	 *            the Graphics object to paint to
	 */
	private void paintDebugInfo(Graphics g) {
		String buffer = "";
		if (this.infoPanel == null) {
			this.infoPanel = new TextWidget();
		}
		// The style is reapplied every frame. peakMemory rises only here, so with debug off it
		// stays 0 in the cheat panel.
		this.infoPanel.setMode(AppContext.ALIGN_RIGHT);
		this.infoPanel.setBorderColor(0x222222);
		this.infoPanel.setBackground(0xdddddd);
		this.infoPanel.setMaxWidth(120);
		this.infoPanel.setCornerRadius(120);
		this.infoPanel.setTransparent(false);
		// set the new text
		if (this.peakMemory < Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory()) {
			// new highscore for memory
			this.peakMemory = (Runtime.getRuntime().totalMemory() - Runtime
					.getRuntime().freeMemory());
		}
		buffer = buffer + "page: " + this.menu.getNextIndex() + " / "
				+ this.menu.getMenuCount() + "\n";
		// Whole kilobytes, rounded down: 1,536,000 bytes shows 1500 kb.
		buffer = buffer + "max m: " + (this.peakMemory / 1024) + " kb" + "\n";
		buffer = buffer + "m-free: "
				+ (Runtime.getRuntime().freeMemory() / 1024) + " kb" + "\n";
		buffer = buffer + "Plat: "
				+ System.getProperty("microedition.platform") + "\n";
		buffer = buffer + "Wdh: " + this.screenWidth() + " Hgt: "
				+ this.screenHeight() + "\n";
		buffer = buffer + "Enc: " + System.getProperty("microedition.encoding")
				+ "\n";
		buffer = buffer + "loc: " + System.getProperty("microedition.locale")
				+ "\n";
		buffer = buffer + "conf: "
				+ System.getProperty("microedition.configuration") + "\n";
		buffer = buffer + "prof: " + System.getProperty("microedition.profiles")
				+ "\n";
		this.infoPanel.setText(buffer);
		this.infoPanel.loadText();

		// area, for debug
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.translate(this.screenWidth() / 2 - 60, 1);
		this.infoPanel.paint(g);
	}

	public static void enableNetworkPanel() {
		showNetworkPanel = true;
	}

	/**
	 * Synchronized with paintSplash, so the panels are not dropped while a splash frame is being
	 * drawn.
	 */
	public synchronized void hideSplash() {
		// hide
		this.splashVisible = false;
		this.copyrightPanel = null;
		this.networkPanel = null;
		this.loadingPanel = null;
		this.copyrightPanel = null;
	}

	public void showSplash() {
		// create the copyright
		this.copyrightPanel = new TextWidget();
		this.copyrightPanel.setText("2003 (c) by\n" + "Sample Studio");
		this.copyrightPanel.setMode(AppContext.ANCHOR_TOP);
		this.copyrightPanel.setBorderColor(0xff9900);
		this.copyrightPanel.setBackground(0xff9900);
		this.copyrightPanel.setMaxWidth(120);
		this.copyrightPanel.setCornerRadius(120);
		this.copyrightPanel.loadText();

		// create the network message
		this.networkPanel = new TextWidget();
		this.networkPanel.setText(ScreenBuilder.getNetworkMessage());
		this.networkPanel.setMode(AppContext.ANCHOR_TOP);
		this.networkPanel.setBorderColor(0x000000);
		this.networkPanel.setBackground(0xdddddd);
		this.networkPanel.setMaxWidth(120);
		this.networkPanel.setCornerRadius(120);
		this.networkPanel.loadText();

		// create the loading message
		this.loadingPanel = new TextWidget();
		this.loadingPanel.setText(ScreenBuilder.getLoadingMessage());
		this.loadingPanel.setMode(AppContext.ANCHOR_TOP);
		this.loadingPanel.setBorderColor(0x000000);
		this.loadingPanel.setBackground(0xdddddd);
		this.loadingPanel.setMaxWidth(120);
		this.loadingPanel.setCornerRadius(120);
		this.loadingPanel.loadText();

		// center the copyright near the bottom
		this.copyrightPanel.setOffset(this.screenWidth() / 2
				- (this.copyrightPanel.getWidth() / 2),
				this.screenHeight() - 15);

		// set the progress-bar position
		this.progressBar.setOffset(52, 8);
		// The bar runs from x = 52 to 12 px short of the right edge; on a 176 px screen it is 112
		// px wide.
		this.progressBar.setWidth(this.screenWidth() - 52 - 12);
		// show the splash
		this.splashVisible = true;
	}

	public synchronized void paintSplash(Graphics g) {
		// phase already completed?
		if (!this.splashVisible) {
			// paint() reads splashVisible without the lock. This second check under the lock
			// ensures hideSplash cannot null the panels until painting ends.
			return;
		}

		// Draw a very simple background
		g.setColor(0xff9900);
		g.fillRect(0, 0, this.screenWidth(), 24);
		g.setColor(0xff6611);
		// width grows by 3 per dot, and the step is width / 3 taken after that growth. Dots
		// therefore fall at x = 0, 2, 5, 9, 14 with diameters width / 4 = 0, 1, 2, 3, 3.
		int width = 3;
		for (int i = 0; i < this.screenWidth(); i = i + width / 3) {
			// three rows of growing dots
			g.fillArc(i - (width / 6), 1, width / 4, width / 4, 0, 360);

			g.fillArc(i, 8 + (width / 9), width / 4, width / 4, 0, 360);

			g.fillArc(i, 19, width / 4, width / 4, 0, 360);

			width = width + 3;
		}

		// the lower area
		g.setColor(0xff9900);
		g.fillRect(0, 24, this.screenWidth(), this.screenHeight() - 24);

		// the progress bar
		this.progressBar.paint(g);

		g.translate(-g.getTranslateX(), -g.getTranslateY());
		// showNetworkPanel is static and nothing here clears it, so once enableNetworkPanel runs
		// every later splash shows the network panel.
		if (showNetworkPanel) {
			// the network message
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.translate((this.screenWidth() / 2) - 60, 27);
			this.networkPanel.paint(g);
		} else {
			// the loading message
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.translate((this.screenWidth() / 2) - 60, 27);
			this.loadingPanel.paint(g);
		}
		// the copyright
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.translate((this.screenWidth() / 2) - 60, this.screenHeight() - 26);
		this.copyrightPanel.paint(g);

		// paint the commands
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		Icons.drawGlyphPair(g, 1, 1);

		// shift the origin off-screen
		g.translate(-g.getTranslateX() - 30, -g.getTranslateY() - 30);
	}

	/**
	 * CANCEL commands act like the -6 soft key (GAME_A) and OK commands like -7 (GAME_C). Any
	 * other type dispatches 0.
	 */
	public void commandAction(Command c, Displayable d) {
		int key = 0;
		// what button was it?
		if (c.getCommandType() == Command.CANCEL) {
			key = Canvas.GAME_A;
		}
		if (c.getCommandType() == Command.OK) {
			key = Canvas.GAME_C;
		}
		// call the dispatcher
		this.dispatchAction(key);
	}
}
