/*
 * MIDlet entry point that wires the app together. The constructor registers the MIDlet, Display
 * and MainCanvas with AppContext, shows the splash and initialises ScreenBuilder. startApp starts
 * one background thread. That thread waits until the canvas is shown, loads the menu while the
 * progress bar reports progress, hides the splash, and then repaints every 30 ms until running is
 * cleared. running is volatile because destroyApp clears it from another thread.
 */
package x;

import app.ui.AppContext;
import app.ui.MainCanvas;
import app.menu.MenuController;
import app.menu.event.ProgressBar;

import app.ScreenBuilder;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Reader extends MIDlet implements CommandListener, Runnable {

	private Display				display=null;

	private MainCanvas				mainCanvas=null;
	private Canvas				canvas=null;
    private ProgressBar          progressBar=null;
	private Command				exitCommand = new Command("Exit", Command.EXIT, 99);
	private Command 			stopGoCommand = new Command("Stop/Go", Command.SCREEN, 1);
	private Form				mainForm=null;
	private Form				infoForm=null;
	private Gauge				gauge=null;
	private volatile boolean	running=false;
	public static MIDlet        midlet=null;
    private boolean             paused=false;
    /**
     * Static, so it outlives this instance, and a non-null value means the loop was started.
     */
    private static Thread 		thread=null;

	
	public Reader() {
		super();


		display = Display.getDisplay(this);
		
		//Le context
		AppContext.getInstance().setMidlet(this);
		AppContext.getInstance().setDisplay(display);
		
        mainCanvas = new MainCanvas();
        canvas = mainCanvas.getCanvas();
        AppContext.getInstance().setCanvas(mainCanvas);
        
        mainCanvas.showSplash();
        // The progress bar is taken from the main canvas after the splash is shown.
        progressBar = mainCanvas.progressBar;
        
        ScreenBuilder.initialize(this);
		
	}

	public void startApp()throws MIDletStateChangeException {

		// startApp is called again on resume: start the thread only once
		if( thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	
	}
		
	public void pauseApp() {
	}
	
	public void destroyApp(boolean arg0) throws MIDletStateChangeException {
		// The repaint loop stops at its next check, within about one 30 ms sleep.
		running=false;
        mainCanvas.onResume();
	}	
		
	public void run() {
		
		display.setCurrent(canvas);
		// Sets the display again every 250 ms until the platform reports the canvas as shown.
		while (!canvas.isShown()) {
			display.setCurrent(canvas);
			try {
				Thread.sleep(250);
			} catch (Exception e) {}
		}
		
		MenuController menuController=MenuController.getInstance();
		
		// The progress bar listens while loadItems runs, so loading progress shows on the splash
		// before hideSplash.
		menuController.setListener(progressBar);
		mainCanvas.setMenu(menuController);
		canvas.repaint();
		menuController.loadItems();
		mainCanvas.hideSplash();
		
		running=true;
		try {
			while (running) {

				canvas.repaint();
				Thread.sleep(30);
			}
		} catch (Exception e) {
		}
		
	}
	
	public void commandAction(Command c, Displayable d) {
		
		// Only a null command exits; every other command, including exitCommand, is ignored here.
		if (c == null )
		{
			running=false;
			try {
				this.destroyApp(false);
				notifyDestroyed();
			}catch(MIDletStateChangeException msce){
				
			}
		}
	}
	
}
