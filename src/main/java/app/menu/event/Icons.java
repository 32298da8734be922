/*
 * Static drawing helpers for small menu graphics on a MIDP Graphics: a scroll bar, a chevron,
 * direction arrows, short text labels and a pair of crosses. Most of them read shared static
 * state: an offset set by setOffset, three colours set by setColors, and a small system font
 * created on first use. The offset and colours should be set before drawing. drawChevron and
 * drawArrows translate by the offset and then reset the origin to absolute 0,0. The label methods
 * add the offset to their coordinates instead of translating.
 */
package app.menu.event;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Icons {

	/**
	 * Top-left corner used by the chevron, arrows and labels, held by every caller until setOffset
	 * is called again.
	 */
	private static int offsetX;
	private static int offsetY;
	private static int highlightColor=0xEEEEEE;
	private static int iconColor=0xDDDDDD;
	private static int outlineColor=0x000000;
	/**
	 * Created lazily by the first label draw and then shared by all label methods.
	 */
	private static Font font=null;
	
	public Icons() {
	}

	/**
	 * The order of the arguments differs from the fields: bg goes to iconColor and fg goes to
	 * highlightColor.
	 */
	public static void setColors(int outline, int bg, int fg) {
		highlightColor=fg;
		iconColor=bg;
		outlineColor=outline;
	}
	
	public static void setOffset(int x, int y) {
		offsetX=x;
		offsetY=y;
	}	
	
	/**
	 * Draws a vertical scroll bar whose filled block shows the part ppos..ppos+pblock of ptotal;
	 * any reverse other than 0 draws nothing, and ptotal must not be zero.
	 */
	public static void drawBar(Graphics g, int x, int y, int w, int h, int ptotal, int pblock, int ppos, int reverse) {
		if ( reverse ==0 ) {
			 // Height per unit, scaled by 100 to keep integer precision: h=50, ptotal=10 gives
			 // 500.
			 int wtotal=(100*h)/ptotal;
			 // With wtotal=500 and pblock=2, wblock=10 pixels.
			 int wblock=(wtotal*pblock)/100;
			 // With ppos=4, wpos=20, so the block covers y+20 to y+30.
			 int wpos=(ppos*wtotal)/100;
			 g.setColor(iconColor);
			 g.drawRect(x, y, w, h);
			 // (ppos+pblock)==ptotal = last block: draw the rest
			 if ( ppos+pblock==ptotal ) {
				 // Filling to the bottom edge takes up rounding loss, so the last block always
				 // reaches the end of the bar.
				 g.fillRect(x, y+wpos, w, h-wpos);	 
			 } else {
				 g.fillRect(x, y+wpos, w, wblock);
			 }
			 
		}

	}
	
	public static void drawChevron(Graphics g) {
		// Shapes below use coordinates relative to the offset.
		g.translate(offsetX, offsetY);
		
		g.setColor(outlineColor);
		g.drawLine(14, 4, 11, 1);
		g.drawLine(14, 4, 11, 7);
		// The outline pass is drawn one pixel right and down of the icon-colour pass, which gives
		// a shadow.
		g.fillArc(5, 3, 5, 5, 0, 360);
		
		g.setColor(iconColor);
		g.drawLine(13, 4, 13, 4);
		g.drawLine(12, 3, 12, 5);
		g.drawLine(11, 2, 11, 6);				
		g.fillArc(4, 2, 5, 5, 0, 360);
		
		// Resets the origin to 0,0 rather than to any translation the caller had before.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
	}

	public static void drawShowLabel(Graphics g) {
		// Each label draws its text twice: once in the outline colour 1 px down-right as a shadow,
		// and once on top in the icon colour. Anchor 0 is read as TOP|LEFT.
		if ( font == null ) {
			font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		g.setFont(font);
		g.setColor(outlineColor);
		g.drawString("show", offsetX+1, offsetY+1, 0);
		g.setColor(iconColor);
		g.drawString("show", offsetX, offsetY, 0);
	}
	
	public static void drawHideLabel(Graphics g) {
		if ( font == null ) {
			font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		g.setFont(font);
		g.setColor(outlineColor);
		g.drawString("hide", offsetX+1, offsetY+1, 0);
		g.setColor(iconColor);
		g.drawString("hide", offsetX, offsetY, 0);
	}

	public static void drawBackLabel(Graphics g) {
		if ( font == null ) {
			font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		g.setFont(font);
		g.setColor(outlineColor);
		g.drawString("back", offsetX+1, offsetY+1, 0);
		g.setColor(iconColor);
		g.drawString("back", offsetX, offsetY, 0);
	}
	
	public static void drawSelectLabel(Graphics g) {
		if ( font == null ) {
			font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		g.setFont(font);
		g.setColor(outlineColor);
		g.drawString("select", offsetX+1, offsetY+1, 0);
		g.setColor(iconColor);
		g.drawString("select", offsetX, offsetY, 0);
	}

	public static void drawIndexLabel(Graphics g) {
		if ( font == null ) {
			font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		g.setFont(font);
		g.setColor(outlineColor);
		g.drawString("index", offsetX+1, offsetY+1, 0);
		g.setColor(iconColor);
		g.drawString("index", offsetX, offsetY, 0);
	}
	
	/**
	 * The background covers 22x22 pixels. The first cross is white on that background, and the
	 * second is black and 22 pixels further right. The translation is given back as it was.
	 */
	public static void drawGlyphPair(Graphics g, int x, int y) {
		g.translate(x, y);
		g.setColor( 0x00000000 );
		g.fillRect(0, 0, 22, 22);
		g.translate(4, 4);
		g.setColor( 0x00FFFFFF );
		drawCross(g);
		g.setColor( 0x00000000 );
		g.translate(22, 0);
		drawCross(g);
		// Undoes the three translations: x+4+22 on x, and y+4 on y.
		g.translate(-x - 26, -y - 4);
	}
	
	/**
	 * Each arrow is a two-line outline and a filled triangle built from three short lines. Up and
	 * down sit around x=9, left near x=1 and right near x=17, so all four fit in about 18x9
	 * pixels.
	 */
	public static void drawArrows(Graphics g, boolean up, boolean down, boolean left, boolean right) {
		g.translate(offsetX, offsetY);
		if (up) {
			g.setColor(outlineColor);
			g.drawLine(9, 0, 6, 3);			
			g.drawLine(9, 0, 12, 3);			
			g.setColor(iconColor);
			g.drawLine(9, 1, 9, 1);
			g.drawLine(8, 2, 10, 2);
			g.drawLine(7, 3, 11, 3);
		}
		if (down) {
			g.setColor(outlineColor);
			g.drawLine(9, 8, 6, 5);			
			g.drawLine(9, 8, 12, 5);			
			g.setColor(iconColor);
			g.drawLine(7, 5, 11, 5);
			g.drawLine(8, 6, 10, 6);
			g.drawLine(9, 7, 9, 7);			
		}
		if (left) {
			g.setColor(outlineColor);
			g.drawLine(1, 4, 4, 1);
			g.drawLine(1, 4, 4, 7);
			g.setColor(iconColor);
			g.drawLine(2, 4, 2, 4);
			g.drawLine(3, 3, 3, 5);
			g.drawLine(4, 2, 4, 6);
		}
		if (right) {
			g.setColor(outlineColor);
			g.drawLine(17, 4, 14, 1);			
			g.drawLine(17, 4, 14, 7);
			g.setColor(iconColor);
			g.drawLine(16, 4, 16, 4);
			g.drawLine(15, 3, 15, 5);
			g.drawLine(14, 2, 14, 6);
		}
		// Same absolute reset as drawChevron.
		g.translate(-g.getTranslateX(), -g.getTranslateY());

	}

	/**
	 * Draws a 14x14 X in whatever colour the caller set. Each thick diagonal is made of parallel
	 * one-pixel lines, and the short corner lines round off the ends.
	 */
	private static void drawCross(Graphics g) {
				
		g.drawLine(0, 3, 10, 13);
		g.drawLine(1, 3, 11, 13);
		
		g.drawLine(1, 2, 11, 12);
		g.drawLine(2, 2, 12, 12);
		
		g.drawLine(2, 1, 12, 11);
		g.drawLine(3, 1, 13, 11);
		
		g.drawLine(3, 0, 13, 10);
		
		// mirror
		g.drawLine(13, 3, 3, 13);
		g.drawLine(13, 2, 3, 12);
		
		g.drawLine(12, 2, 2, 12);
		g.drawLine(12, 1, 2, 11);
		
		g.drawLine(11, 1, 1, 11);		
		g.drawLine(11, 0, 1, 10);
		
		g.drawLine(10, 0, 0, 10);
		
		// TopLeft
		g.drawLine(2, 0, 0, 2);
		g.drawLine(1, 0, 0, 1);
		// TopRight
		g.drawLine(11, 0, 13, 2);
		g.drawLine(12, 0, 13, 1);
		// BottomRight
		g.drawLine(13, 11, 11, 13);
		g.drawLine(13, 12, 12, 13);
		// BottomLeft
		g.drawLine(0, 11, 2, 13);
		g.drawLine(0, 12, 1, 13);
	}
		
}
