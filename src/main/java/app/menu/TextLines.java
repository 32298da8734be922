/*
 * Holds the words of one text row as a list of strings with a read cursor, walked by calling
 * first() and then hasNext()/next(). setReversed makes the walk run from the last string toward
 * the first.
 */
package app.menu;

import java.util.Vector;

public class TextLines {
    private Vector lines = new Vector();
    private int cursor = 0;
    private boolean reversed = false;

    public TextLines() {
    }

    public void setText( String text ) {
        lines.removeAllElements();
        lines.addElement( text );
    }

    public void setReversed( boolean flag ) {
        reversed = flag;
    }

    public void addLine( String line ) {
        lines.addElement( line );
    }

    /**
     * Resets the cursor without advancing it, so the next call to next() returns this same string
     * again.
     */
    public String first() {
        cursor = 0;
        if (lines.size() <= 0)
            return null;
        if (reversed)
            return (String) lines.elementAt( lines.size() - 1 - cursor );
        return (String) lines.elementAt( cursor );
    }

    public boolean hasNext() {
        if (lines.size() > cursor)
            return true;
        return false;
    }

    public String next() {
        if (lines.size() <= cursor)
            return null;
        // Reversed order reads index size-1-cursor, so with 3 strings the walk goes 2, 1, 0.
        if (reversed)
            return (String) lines.elementAt( lines.size() - 1 - cursor++ );
        return (String) lines.elementAt( cursor++ );
    }

    public int getLineCount() {
        return lines.size();
    }

    public void clear() {
        lines.removeAllElements();
    }
}
