/*
 * Draws one row of words from a TextLines buffer at a given y offset inside a TextWidget. drawLine
 * picks the effect: plain, a one-pixel shadow, or an outline made of eight offset copies.
 * drawAligned then places the words left, centered, right or justified, separated by the font's
 * space width. The line height follows the font. setFont resets it, so it overrides any earlier
 * setLineHeight.
 */
package app.menu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextRenderer {
    private int alignment = 0;
    private int effect = 0;
    private int lineHeight = 0;
    private Font font = null;

    private int fillColor = 0x0000;
    private int shadowColor = 0x0000;
    private int textColor = 0x111111;

    public TextRenderer( Font font ) {
        this.font = font;
        lineHeight = this.font.getHeight();
    }

    public TextRenderer() {
        font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
        lineHeight = font.getHeight();
    }

    public void setEffect( int effect ) {
        this.effect = effect;
    }

    public int getEffect() {
        return effect;
    }

    public void setLineHeight( int height ) {
        lineHeight = height;
    } // setLineHeight( int )

    public int getLineHeight() {
        return lineHeight;
    } // getLineHeight()

    public int getSpaceWidth() {
        return font.stringWidth( " " );
    } // getSpaceWidth()

    public void setAlignment( int alignment ) {
        this.alignment = alignment;
    } // setAlignment( int )

    public int getAlignment() {
        return alignment;
    } // getAlignment()

    public void setFillColor( int color ) {
        fillColor = color;
    } // setFillColor( int )

    public int getFillColor() {
        return fillColor;
    } // getFillColor()

    public void setShadowColor( int color ) {
        shadowColor = color;
    } // setShadowColor( int )

    public int getShadowColor() {
        return shadowColor;
    } // getShadowColor()

    public void setTextColor( int color ) {
        textColor = color;
    } // setTextColor( int )

    public int getTextColor() {
        return textColor;
    } // getTextColor()

    public Font getFont() {
        return font;
    } // getFont()

    public void setFont( Font font ) {
        this.font = font;
        lineHeight = this.font.getHeight();
    } // setFont( Font )

    void drawLine( Graphics g, TextWidget widget, int yAdjust, TextLines lineBuffer ) {
        if( lineBuffer.getLineCount() <= 0 )
            return;
        int yValue = yAdjust;
        // The usable width leaves out the widget's padding on both sides.
        int width = widget.getWidth() - widget.getPaddingX() * 2;
        switch( getEffect() ) {
            case 1:
                // shadow
                g.setColor( getShadowColor() );
                // The shadow copy is drawn one pixel down and right in the shadow color. The
                // fill-color text is then drawn at the original position on top of it.
                g.translate( +1, +1 );
                drawAligned( g, width, yValue, lineBuffer );
                g.translate( -1, -1 );
                g.setColor( getFillColor() );
                drawAligned( g, width, yValue, lineBuffer );
                break;
            case 2:
                // outline
                g.setColor( getTextColor() );
                // Visits the eight neighbours (-1,-1), (1,-1), (1,1), (-1,1), (0,1), (0,-1), (1,0)
                // and (-1,0) in the text color. The final +1 step returns to (0,0) for the
                // fill-color pass, so the net translation is zero.
                g.translate( -1, -1 );
                drawAligned( g, width, yValue, lineBuffer );
                g.translate( +2, +0 );
                drawAligned( g, width, yValue, lineBuffer );
                g.translate( +0, +2 );
                drawAligned( g, width, yValue, lineBuffer );
                g.translate( -2, +0 );
                drawAligned( g, width, yValue, lineBuffer );
                g.translate( +1, +0 );
                drawAligned( g, width, yValue, lineBuffer );
                g.translate( +0, -2 );
                drawAligned( g, width, yValue, lineBuffer );
                g.translate( +1, +1 );
                drawAligned( g, width, yValue, lineBuffer );
                g.translate( -2, +0 );
                drawAligned( g, width, yValue, lineBuffer );
                g.setColor( getFillColor() );
                g.translate( +1, +0 );
                drawAligned( g, width, yValue, lineBuffer );
                break;
            default:
                g.setColor( getFillColor() );
                drawAligned( g, width, yValue, lineBuffer );
                break;
        }
    } // drawLine( Graphics, TextWidget, int, TextLines )

    private void drawAligned( Graphics g, int width, int yValue, TextLines lineBuffer ) {
        // 0 left, 1 centered, 2 right, 3 justified
        switch( alignment ) {
            case 0:
                drawLeft( g, width, yValue, lineBuffer );
                break;
            case 1:
                drawCenter( g, width, yValue, lineBuffer );
                break;
            case 2:
                drawRight( g, width, yValue, lineBuffer );
                break;
            case 3:
                drawJustified( g, width, yValue, lineBuffer );
                break;
            default:
                drawLeft( g, width, yValue, lineBuffer );
                break;
        }
    }

    private void drawLeft( Graphics g, int width, int yValue, TextLines lineBuffer ) {
        int xValue = 0;
        String temp = null;
        int spacey = getSpaceWidth();
        // Only rewinds the cursor. The loop's next() calls then return every string starting from
        // the first.
        lineBuffer.first();
        while( lineBuffer.hasNext() ) {
            temp = lineBuffer.next();
            g.drawString( temp, xValue, yValue, Graphics.TOP | Graphics.LEFT );
            xValue += font.stringWidth( temp ) + spacey;
        }
    }

    private void drawRight( Graphics g, int width, int yValue, TextLines lineBuffer ) {
        int xValue = width;
        String temp = null;
        int spacey = getSpaceWidth();
        lineBuffer.first();
        // Reversed order lets the words be laid out leftward from the right edge. The flag is
        // cleared afterward so the other layouts read forward.
        lineBuffer.setReversed( true );
        while( lineBuffer.hasNext() ) {
            temp = lineBuffer.next();
            g.drawString( temp, xValue, yValue, Graphics.TOP | Graphics.RIGHT );
            xValue -= font.stringWidth( temp ) + spacey;
        }
        lineBuffer.setReversed( false );
    }

    private void drawCenter( Graphics g, int width, int yValue, TextLines lineBuffer ) {
        int xValue = 0;
        int lineWidth = 0;
        String temp = null;
        int spacey = getSpaceWidth();
        lineBuffer.first();
        while( lineBuffer.hasNext() ) {
            lineWidth += font.stringWidth( lineBuffer.next() ) + spacey;
        }
        // we typically had one too much spacey
        lineWidth = lineWidth - spacey;
        // With width 100, words 20 and 30 px wide and a 4 px space, lineWidth is 54 and the row
        // starts at x 23.
        xValue = ( width - ( lineWidth ) ) / 2;
        lineBuffer.first();
        while( lineBuffer.hasNext() ) {
            temp = lineBuffer.next();
            g.drawString( temp, xValue, yValue, Graphics.TOP | Graphics.LEFT );
            xValue += font.stringWidth( temp ) + spacey;
        }
    }

    private void drawJustified( Graphics g, int width, int yValue, TextLines lineBuffer ) {
        int lineWidth = 0;
        int xValue = 0;
        int pos = 0;
        int xDelta = 0;
        int lineCount = 0;
        String temp = null;
        int spacey = getSpaceWidth();
        lineBuffer.first();
        while( lineBuffer.hasNext() ) {
            lineWidth += font.stringWidth( lineBuffer.next() ) + spacey;
            lineCount++;
        }
        // we typically had one too much spacey
        lineWidth = lineWidth - spacey;
        // extra space per gap, scaled by 100
        xDelta = ( width - ( lineWidth ) ) * 100;
        if( lineCount > 1 )
            xDelta /= lineCount - 1;
        lineBuffer.first();
        temp = lineBuffer.next();
        g.drawString( temp, xValue, yValue, Graphics.TOP | Graphics.LEFT );
        xValue = xValue + font.stringWidth( temp ) + spacey;
        // A single word is only drawn at the left edge.
        if( ++pos >= lineCount )
            return;
        // Middle words get pos times the per-gap extra. In the example, the middle word lands at
        // 24 + 21 = 45.
        for( ; pos < lineCount - 1; pos++ ) {
            temp = lineBuffer.next();
            g.drawString( temp, xValue + ( xDelta * pos ) / 100, yValue, Graphics.TOP
               | Graphics.LEFT );
            xValue = xValue + font.stringWidth( temp ) + spacey;
        }
        temp = lineBuffer.next();
        // The last word is anchored at the right edge so the row ends flush with the width.
        g.drawString( temp, width, yValue, Graphics.TOP | Graphics.RIGHT );
    }
}
