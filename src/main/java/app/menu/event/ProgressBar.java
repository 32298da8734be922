/*
 * Horizontal rounded progress bar that is drawn into the Canvas it was built with. setProgress
 * stores the value and asks the canvas to repaint. paint draws a track of width pixels with a
 * filled part scaled from progress against max, and keeps the Graphics so redraw can paint again
 * outside a paint cycle.
 */
package app.menu.event;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ProgressBar {

	private int progress=0;
	private int max=0;
	/**
	 * Has no setter, so the range always starts at 0.
	 */
	private int min=0;
	private String label;
	private Graphics g=null;
	private Canvas c;
	private int repaints=0;
	private int offsetX;
	private int offsetY;
	private int width=100;
	
	public void setWidth(int width) {
		this.width=width;
	}
	
	public ProgressBar(Canvas c) {
		this.c=c;
	}
	
	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	public boolean isReady() {
		return(true);
	}

	public void setLabel (String label) {
		this.label=label;
	}
	
	public void setMax (int max) {
		this.max=max;
	}

	public void setProgress(int progress) {
		this.progress=progress;
		c.repaint();
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX=offsetX;
		this.offsetY=offsetY;
	}
	
	/**
	 * Does nothing until paint has run at least once.
	 */
	public void redraw() {
		if ( g!=null ) {
			paint(g);
		}
	}
	
	public void paint (Graphics g) {
		this.g=g;
		repaints++;
		g.translate(offsetX, offsetY);

		int factor=0;
		// When max equals min, factor stays 0 and the fill width is 0.
		if ( max-min != 0 ) 	factor=(width*100/(max-min));
		// progress counts from 0, so progress+1 items are done: width=100 and max=50 give
		// factor=200, and progress=9 gives incr=20 pixels.
		int incr=(factor*(progress+1))/100;
		
		// shadow/background
		g.setColor(0x00AA4400);
		g.fillArc(0, 0, 8, 8, 0, 360);
		g.fillRect(3, 0, width+2, 9);
		g.fillArc(width, 0, 8, 8, 0, 360);
		g.setColor(0x00DD7700);
		g.fillArc(1, 1, 7, 7, 0, 360);
		g.fillRect(4, 1, width, 7);
		g.fillArc(width, 1, 7, 7, 0, 360);
		g.setColor(0x00FFAA00);
		g.drawLine(4, 1, width+4, 1);
		g.drawLine(2, 2, width+6, 2);
		// progress
		g.setColor(0x00FFAA11);
		g.fillArc(1, 1, 7, 7, 0, 360);
		g.fillRect(4, 1, incr, 7);
		g.fillArc(incr+1, 1, 7, 7, 0, 360);
		g.setColor(0x00FFCC33);
		g.drawLine(4, 1, incr+4, 1);
		g.drawLine(2, 2,  incr+6, 2);
		// Undoes only this method's translation, so the caller's origin is kept.
		g.translate(-offsetX, -offsetY);
	}

	
	
}
