/*
 * Draws a list of MenuGroup labels through the widget's TextRenderer, one row per item, and
 * underlines the selected row. setItems binds the list once. handleKey moves the selection with
 * wraparound, and Container.handleKeyEvent forwards only MENU_UP and MENU_DOWN to it. In
 * scrollable mode, paint shifts topIndex so the selection stays inside the visible window and
 * draws a scrollbar beside the rows.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.menu.event.Icons;
import app.ui.AppContext;

public class ListBox extends TextWidget {
    private String title;
    private Vector items = null;
    private TextLines lineBuffer = new TextLines();
    private Vector pending = new Vector();
    private TextRenderer renderer2 = null;
    private int selectedIndex = 0;
    private int topIndex = 0;
    private boolean scrollable = false;

    public void setScrollable( boolean flag ) {
        scrollable = flag;
    }

    /**
     * Non-scrollable height is item count times line height, so 4 items at 12 px report 48.
     * setItems must have run before this is read.
     */
    public int getHeight() {
        if (scrollable)
            return super.getHeight();
        else
            return items.size() * getRenderer().getLineHeight();
    }

    public int getItemCount() {
        return items.size();
    }

    public void paint( Graphics g ) {
        TextRenderer r = getRenderer();
        g.setColor( getRenderer().getFillColor() );
        g.setFont( getRenderer().getFont() );
        int height = super.getHeight();
        // Integer division drops a partly visible row, so a 50 px widget with 12 px lines shows 4
        // rows.
        int linecount = super.getHeight() / getRenderer().getLineHeight();
        int lineheight = getRenderer().getLineHeight();
        if (scrollable) {
            // draw scrollbar
            if (getItemCount() < linecount)
                linecount = getItemCount();
            // Slides the window so the selection is visible. With 5 rows, topIndex 0 and
            // selectedIndex 7, topIndex becomes 3 and the rows shown are 3 to 7.
            if (selectedIndex > linecount + topIndex - 1)
                topIndex = selectedIndex - ( linecount - 1 );
            if (selectedIndex < topIndex)
                topIndex = selectedIndex;
            Icons.drawBar( g, 0, 0, 3, linecount * lineheight, getItemCount(), linecount, topIndex, 0 );
        }
        // draw items
        if (scrollable) {
            // Each row is shifted 5 px right to clear the 3 px scrollbar, and the shift is undone
            // before the next row.
            for (int i = 0; i < linecount; i++) {
                lineBuffer.setText( ( (MenuGroup) items.elementAt( i + topIndex ) ).label );
                g.translate( 5, 0 );
                r.drawLine( g, this, i * lineheight, lineBuffer );
                g.translate( -5, 0 );
            }
        } else
            for (int i = 0; i < getItemCount(); i++) {
                lineBuffer.setText( ( (MenuGroup) items.elementAt( i ) ).label );
                r.drawLine( g, this, i * lineheight, lineBuffer );
            }
        // draw cursor
        if (scrollable)
            g.drawLine( 5, lineheight * ( selectedIndex + 1 - topIndex ) - 1, getWidth(), lineheight
               * ( selectedIndex + 1 - topIndex ) - 1 );
        else
            g.drawLine( 0, lineheight * ( selectedIndex + 1 ) - 1, getWidth(), lineheight * ( selectedIndex + 1 ) - 1 );
    }

    public void loadText() {
    }

    void setItems(Vector items) {
        // Only the first call takes effect. If several items are marked focused, the last one
        // becomes the selection.
        if (this.items == null) {
            this.items = items;
            // select the item marked as focused
            for (int i = 0; i < getItemCount(); i++)
                if ( ( (MenuGroup) items.elementAt( i ) ).isFocused )
                    selectedIndex = i;
        }
    }

    void handleKey(int key) {
        switch (key) {
            case AppContext.MENU_DOWN:
                // forward
                selectedIndex++;
                // Stepping past either end wraps to the other end, so DOWN from the last item
                // selects item 0.
                if (selectedIndex >= items.size())
                    selectedIndex = 0;
                break;
            case AppContext.MENU_UP:
                // backward
                selectedIndex--;
                if (selectedIndex < 0)
                    selectedIndex = items.size() - 1;
                break;
            default:
                break;
        }
    }

    int getSelectedId() {
        return ( (MenuGroup) items.elementAt( selectedIndex ) ).getIndex();
    }

    /**
     * Reports enabled when the selected group is not collapsed.
     */
    boolean isSelectedEnabled() {
        return !( (MenuGroup) items.elementAt( selectedIndex ) ).collapsed;
    }

    boolean isSelectedChecked() {
        return ( (MenuGroup) items.elementAt( selectedIndex ) ).isFocused;
    }

    boolean isSelectedNew() {
        return ( (MenuGroup) items.elementAt( selectedIndex ) ).isNew;
    }
}
