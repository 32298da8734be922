package app.menu;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.AppContext;

/**
 * Children are painted in insertion order. Focusables form a separate cycle for next and previous,
 * kept apart from the children list.
 */
public class Container {
    int anchor = -1;
    private String title;
    private Graphics graphics;
    private int width;
    private int height;
    private int offsetX = 0; // added to the position of absolutely placed items
    private int offsetY = 0; // added to the position of absolutely placed items
    private int paddingX = 0; // added to every translation
    private int paddingY = 0; // added to every translation
    private Vector children = new Vector();
    private Vector focusables = new Vector();
    private int focusIndex = -1;
    private boolean transparent = false; // skip filling the background
    /**
     * -1 sets every bit, and Graphics.setColor ignores the top byte, so an unset color fills
     * white.
     */
    private int color = -1;
    private Image background = null;
    private Container parent = null;
    private ListBox menu = null;
    private MenuController controller = null;
    private boolean highlighted = false;

    /**
     * The size is copied once here, so later changes to the parent's size are not followed.
     */
    public Container( Container parent ) {
        this.parent = parent;
        width = parent.getWidth(); // same size as parent
        height = parent.getHeight(); // same size as parent
        controller = MenuController.getInstance();
    }

    public Container( int width, int height ) {
        parent = null;
        this.width = width;
        this.height = height;
        controller = MenuController.getInstance();
        // Zero or negative sizes count back from the canvas size: width -20 on a 240 px canvas
        // gives 220, and 0 gives the full 240.
        if (width <= 0)
            this.width = controller.getCanvasWidth() + width;
        if (height <= 0)
            this.height = controller.getCanvasHeight() + height;
    }

    public void setTransparent( boolean flag ) {
        transparent = flag;
    }

    public void setOffset( int x, int y ) {
        offsetX = x;
        offsetY = y;
    }

    public void setPadding( int x, int y ) {
        paddingX = x;
        paddingY = y;
    }

    public void setOffsetX( int x ) {
        offsetX = x;
    }

    public void setOffsetY( int y ) {
        offsetY = y;
    }

    public boolean getTransparent() {
        return transparent;
    }

    public void setColor( int color ) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * A null name keeps the current background. A failed load clears it, so paint falls back to
     * the parent or the fill color.
     */
    public void loadBackground( String file ) {
        if (file != null)
            try {
                background = Image.createImage( file );
            } catch (IOException iox) {
                background = null;
            }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void addFocusable( TextWidget item ) {
        focusables.addElement( item );
    }

    /**
     * The given vector is kept, not copied, so removals in update() also change the caller's
     * vector.
     */
    public void setFocusables( Vector items ) {
        focusables = items;
    }

    /**
     * The menu also becomes a child, so it is painted and reloaded with the others. Calling this
     * twice adds it twice.
     */
    public void setMenu( ListBox menu ) {
        children.addElement( menu );
        this.menu = menu;
    }

    public ListBox getMenu() {
        return menu;
    }

    public void addChild( TextWidget item ) {
        children.addElement( item );
    }

    /**
     * The parent chain reloads first, then this container's focusables and children.
     */
    public void update() {
        if (parent != null)
            parent.update();
        // Text is loaded before the height check, so the check sees the height for the fresh text.
        for (int i = 0; i < focusables.size(); i++) {
            ((TextWidget) focusables.elementAt( i )).loadText();
            // drop focusables that have no height left
            if (((TextWidget) focusables.elementAt( i )).getHeight() <= 0)
                focusables.removeElementAt( i-- );
        }
        for (int i = 0; i < children.size(); i++)
            ((TextWidget) children.elementAt( i )).loadText();
    }

    public boolean hasFocusables() {
        if (focusables.size() <= 0)
            return false;
        return true;
    }

    /**
     * focusIndex starts at -1, so the first call returns element 0. After the last element it
     * wraps to 0.
     */
    public TextWidget nextFocusable() {
        if (focusables.size() == 0)
            return null;
        focusIndex++;
        if (focusIndex >= focusables.size())
            focusIndex = 0;
        if (focusIndex < 0)
            focusIndex = focusables.size() - 1;
        if (focusIndex >= 0 && focusIndex < focusables.size())
            return (TextWidget) focusables.elementAt( focusIndex );
        return null;
    }

    /**
     * From the initial -1 the first call lands on -2 and wraps to the last element. Stepping back
     * from 0 also wraps there.
     */
    public TextWidget previousFocusable() {
        if (focusables.size() == 0)
            return null;
        focusIndex--;
        if (focusIndex >= focusables.size())

        {

            focusIndex = 0;

        }
        if (focusIndex < 0)
    
        {

            focusIndex = focusables.size() - 1;

        }
        if (focusIndex >= 0 && focusIndex < focusables.size())
            return (TextWidget) focusables.elementAt( focusIndex );
        return null;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public int getFocusableCount() {
        return focusables.size();
    }

    /**
     * This reads focusIndex as it is, and focusIndex starts at -1, so it returns null until a
     * focusable has been stepped to, and when update() has dropped the one it pointed at.
     */
    public TextWidget getFocused() {
        if (focusIndex < 0 || focusIndex >= focusables.size())
            return null;
        return (TextWidget) focusables.elementAt( focusIndex );
    }

    public void paint( Graphics g, boolean onlyContent ) {
        // a highlighted container only paints its focused item, unless the content is asked for
        if (highlighted && !( onlyContent ) ) {
            paintFocused( g );
            return;
        }
        // if background is defined, tile it
        if (background == null) {
            // if parent exists let it paint with the same offsets
            if (parent != null) {
                // This overwrites the parent's own offset and padding, and they stay that way
                // after painting.
                parent.setOffset( offsetX, offsetY );
                parent.setPadding( paddingX, paddingY );
                // The parent draws first, so this container's children end up on top of its
                // output.
                parent.paint( g, false );
            } else {
                // otherwise use this color to fill the region
                if (!( transparent ))
                {
                    g.setColor( color );
                    // Fills the whole canvas, shifted by padding, not just this container's width
                    // and height.
                    g.fillRect(0 + paddingX, 0 + paddingY, controller.getCanvasWidth(), controller.getCanvasHeight());
                }
            }
        } else {
            int imgWidth = background.getWidth();
            int imgHeight = background.getHeight();
            int cWidth = controller.getCanvasWidth();
            int cHeight = controller.getCanvasHeight();
            // Tiles from the top-left corner in image-sized steps. A 32 px tile on a 240 px canvas
            // makes 8 columns, and the last one runs past the edge.
            for (int y = 0; y < cHeight; y += imgHeight)
                for (int x = 0; x < cWidth; x += imgWidth)
                    g.drawImage(background, x + paddingX, y + paddingY, 0);
        }
        for (int i = 0; i < children.size(); i++) {
            TextWidget item = (TextWidget) children.elementAt( i );
            // position the item according to its placement mode
            switch (item.getPlacement()) {
                // Mode 0 uses pixel positions shifted by offset and padding. Mode 1 uses
                // percentages of the canvas. Mode 2 uses pixels counted from the right or bottom
                // edge when not positive. Other modes are not drawn.
                case 0:
                    // Each item starts from the untranslated origin, since the previous item left
                    // g translated.
                    g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
                    placeItem(g, item.getX() + offsetX + paddingX, item.getY() + offsetY + paddingY, item);
                    item.paint(g);
                    break;
                case 1:
                    g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
                    paintItemAt(g, item.getX(), item.getY(), item, false);
                    item.paint(g);
                    break;
                case 2:
                    g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
                    translateToItem(g, item.getX(), item.getY(), item);
                    item.paint(g);
                    break;
                default:
                    break;
            }
        }
        // paint focused item on top of the others
        if (highlighted)
            paintFocused( g );
    }

    public void setHighlighted( boolean flag ) {
        highlighted = flag;
    }

    public boolean getHighlighted() {
        return highlighted;
    }

    void handleKeyEvent(int keyCode) {
        // forward up and down keys to the menu
        switch (keyCode) {
            // Only MENU_DOWN and MENU_UP reach the menu, and only once a menu is set.
            case AppContext.MENU_DOWN:
                if (menu != null)
                    menu.handleKey( keyCode );
                break;
            case AppContext.MENU_UP:
                if (menu != null)
                    menu.handleKey( keyCode );
                break;
            default:
                break;
        }
    }

    private int getDefaultCode( int keyCode ) {
        return 0;
    }

    private void paintItemAt(Graphics g, int percentX, int percentY, TextWidget item, boolean onlyReset) {

        int cWidth = controller.getCanvasWidth();
        // positions are given in percent of the canvas
        int oPosY = (controller.getCanvasHeight() * percentY) / 100;
        int oPosX = (cWidth * percentX) / 100;
        // now adjust for anchor
        int refX = oPosX;
        int refY = oPosY;
        refX = item.alignX( refX );
        refY = item.alignY( refY );
        // Both branches reset the translation. With onlyReset the item is left at the origin.
        if (onlyReset) {
            g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
        } else {
            g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
            g.translate(refX + paddingX, refY + paddingY);
        }
    }

    private void translateToItem(Graphics g, int px, int py, TextWidget item) {
        // Positive positions are 1-based, so 1 maps to pixel 0. A non-positive px of -10 on a 240
        // px canvas gives 230. This adds to the current translation, so callers reset g first.
        int oPosX = px - 1;
        int oPosY = py - 1;

        // non-positive positions count from the right or bottom edge
        if (px <= 0)
            oPosX = controller.getCanvasWidth() + px;

        if (py <= 0)
            oPosY = controller.getCanvasHeight() + py;
        // now adjust for anchor
        int refX = oPosX;
        int refY = oPosY;
        refX = item.alignX( refX );
        refY = item.alignY( refY );
        g.translate(refX + paddingX, refY + paddingY);
    }

    private void placeItem(Graphics g, int px, int py, TextWidget item) {
        // Positions are 1-based here too. The caller has already added offset and padding.
        int oPosX = px - 1;
        int oPosY = py - 1;
        // now adjust for anchor
        int refX = oPosX;
        int refY = oPosY;
        refX = item.alignX( refX );
        refY = item.alignY( refY );
        g.translate(refX, refY);
    }

    /**
     * This uses the same placement rules as the child loop in paint, so the focused item is
     * redrawn exactly where it sits. Without a focused item nothing is painted.
     */
    private void paintFocused(Graphics g) {
        TextWidget item = getFocused();
        if (item == null)
            return;

        switch (item.getPlacement()) {
            case 0:
                g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
                placeItem(g, item.getX() + offsetX + paddingX, item.getY() + offsetY + paddingY, item);
                item.paint(g);
                break;
            case 1:
                g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
                paintItemAt(g, item.getX(), item.getY(), item, false);
                item.paint(g);
                break;
            case 2:
                g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
                translateToItem(g, item.getX(), item.getY(), item);
                item.paint(g);
                break;
            default:
                break;
        }
    }
}
