/*
 * Lazily created singleton that owns the MenuModel built by ScreenBuilder and drives key
 * navigation and painting of its Container items. Key codes arrive in handleCommand, which moves
 * the page index, the focus or the highlight and raises the dirty flag. paint and paintAll then
 * draw the current item and the selected item, and each paintItem call clears dirty when it
 * finishes. A page move sets loaded to false, so paintItem hands the selected item to
 * paintScrolling, which slides it a few pixels per frame until the slide ends. loadMenu, or
 * loadItems which calls it, must run before any method that reads menu, which is null until then.
 */
package app.menu;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import app.ScreenBuilder;
import app.menu.event.ProgressBar;
import app.ui.AppContext;
import x.Reader;

public class MenuController {

    private MenuModel menu = null;
    private Canvas canvas = null;
    /**
     * Set by the private constructor, which stores itself here.
     */
    private static MenuController instance = null;
    private ProgressBar listener = null;
    private Container selected = null;
    private boolean active = false;
    /**
     * Passed to Container.paint as the repaint flag and cleared at the end of every paintItem
     * call, so a forced redraw applies to one paint only.
     */
    private boolean dirty = false;
    /**
     * Index into menu.items of the item shown while the focus view is not active.
     */
    private int index = 0;
    /**
     * Anchor of the item involved in the last page move; paintItem slides only while it is above
     * -1.
     */
    private int previousIndex = -1;
    private int nextIndex = -1;
    private Reader midlet = null;
    /**
     * False while a page slide is running; paintScrolling sets it back to true when the slide
     * ends.
     */
    private boolean loaded = true;
    /**
     * 1 slides the item in from the right, -1 from the left.
     */
    private int direction = 1;
    /**
     * Pixels already slid in the current slide.
     */
    private int offset = 0;
    

    /**
     * No assignment is needed here because the constructor stores itself in instance. AppContext
     * must already hold the canvas and the midlet when this first runs.
     */
    public static MenuController getInstance() {
        if (instance == null) {
            new MenuController( AppContext.getInstance().getCanvas(),  AppContext.getInstance().getMidlet());
        }
        return instance;
    }

    public int getCanvasWidth() {
        return AppContext.getInstance().getCanvas().screenWidth();
        

    }

    public int getCanvasHeight() {
        return AppContext.getInstance().getCanvas().screenHeight();

    }

    public boolean isChanged() {
        return menu.changed;
    }

    public int getMenuCount() {
        return menu.getCount();
    }

    public Container getCurrentItem() {

        return menu.getCurrentItem();

    }

   

    /**
     * Every branch works on getSelected(), which returns the focus item while active and the paged
     * item otherwise.
     */
    public void handleCommand(int command) {
        switch (command) {

            // Forward move: previousIndex comes from the item being left. Going back it comes from
            // the item reached. An anchor above -1 lets paintItem run the slide started by
            // resetForward or resetBackward.
            case AppContext.NEXT_PAGE:
                resetForward();
                previousIndex = getSelected().anchor;
                moveNext();
                break;
            case AppContext.PREVIOUS_PAGE:
                resetBackward();
                movePrevious();
                previousIndex = getSelected().anchor;
                break;
            case AppContext.NEXT_LABEL:
                // The first press highlights the next focusable, later presses move focus; both
                // force a repaint, so the soft-key label is drawn on a cleared screen.
                if (getSelected().hasFocusables()) {
                    if (!getSelected().getHighlighted()) {
                        getSelected().nextFocusable();
                        getSelected().setHighlighted(true);
                        dirty = true;
                    } else {
                        getSelected().nextFocusable();
                        dirty = true;
                    }
                }

                break;
            case AppContext.PREVIOUS_LABEL:
                if (getSelected().hasFocusables()) {
                    if (!getSelected().getHighlighted()) {
                        getSelected().previousFocusable();
                        getSelected().setHighlighted(true);
                        dirty = true;
                    } else {
                        getSelected().previousFocusable();
                        dirty = true;
                    }
                }
                break;
                // Up and down keys are handed to the selected container, which moves within
                // itself.
                case AppContext.MENU_DOWN:
                if (getSelected() != null) {
                    getSelected().handleKeyEvent(command);
                }
                
                break;
            // A selected entry marked new passes the command on to the midlet, a checked entry
            // only closes the focus view, and any other entry jumps the page index to its id. Each
            // path ends with the focus view closed and a repaint.
            case AppContext.MENU_SELECT:
                if (menu.getFocusItem().getMenu().isSelectedNew()) {
                    midlet.commandAction(null, null);
                } else {
                    if (menu.getFocusItem().getMenu().isSelectedChecked()) {
                        setActive(false);
                        dirty = true;
                        break;
                    }
                    index = menu.getFocusItem().getMenu().getSelectedId();
                }
                setActive(false);
                dirty = true;
                break;
            // The first press highlights the next focusable; a second press removes the highlight
            // without forcing a repaint.
            case AppContext.TOGGLE_LABELS:
                if (getSelected().hasFocusables()) {
                    if (!getSelected().getHighlighted()) {
                        getSelected().nextFocusable();
                        getSelected().setHighlighted(true);
                        dirty = true;
                    } else {
                        getSelected().setHighlighted(false);

                    }
                }
                break;
            case AppContext.MENU_UP:
                if (getSelected() != null) {
                    getSelected().handleKeyEvent(command);
                }
                break;
        }
    }

    /**
     * Gives the focus item's menu the current groups before drawing the current item without
     * scrolling. The final reset hands back an untranslated Graphics.
     */
    public void paint(Graphics g) {
        getSelected();
        Container c = menu.getFocusItem();
        
        if (c != null) {
            c.getMenu().setItems(menu.groups);
           
        }
        c = menu.getCurrentItem();

        if (c != null) {
            paintItem(g, c, false);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    public int getNextIndex() {
        return index + 1;
    }

    public void setListener(ProgressBar listener) {
        this.listener = listener;
    }

    /**
     * Progress max is image count plus item count. Images report 0..imageCount-1 and items
     * imageCount..imageCount+itemCount-1. For example, 4 images and 3 items give max 7 and
     * progress 0 to 6. The focus item is updated first but not counted.
     */
    public void loadItems() {
        loadMenu();
        




        int i = 0;
        int imageCount = AppContext.getInstance().getImageCount();
        if (listener != null) {
            listener.setMax(imageCount + menu.items.size());
        }
        for (i = 0; i < imageCount; i++) {
            AppContext.getInstance().loadNextImage();
            if (listener != null) {
                listener.setProgress(i);
            }
        }
        int itemCount = menu.items.size();

        if (menu.getFocusItem() != null) {
            menu.getFocusItem().update();
        }
        for (i=0;i<itemCount;i++) {
            ((Container) menu.items.elementAt(i)).update();
            if (listener != null) {
                listener.setProgress(imageCount + i);

            }
        }
    }

    /**
     * Returns null when no items exist. index comes from moveNext, movePrevious or MENU_SELECT.
     */
    public Container getSelected() {
        if (active) {
            return menu.getFocusItem();
        }
        if (menu.items.size() == 0) {
            return null;
        }
        return (Container) menu.items.elementAt(index);
    }

    /**
     * With 3 items, index 0 and 1 give true and index 2 gives false.
     */
    public boolean hasNext() {
        if (index < menu.items.size() - 1) {
            return true;
        }
        return false;
    }

    public boolean hasPrevious() {
        if (index > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the neighbour without moving index, but still forces a repaint. With 3 items and
     * index 2, 3 <= 3 returns null.
     */
    public Container getNextItem() {
        if (menu.items.size() == 0) {
            return null;
        }
        if (menu.items.size() <= index + 1) {
            return null;
        }

        dirty = true;
        return (Container) menu.items.elementAt(index + 1);
    }

    public Container getPreviousItem() {
        if (menu.items.size() == 0) {
            return null;
        }
        if (index == 0) {
            return null;
        }
        dirty = true;

        return (Container) menu.items.elementAt(index - 1);
    }

    /**
     * Does nothing at the last item or on an empty list, so paging keeps index in 0..size-1.
     */
    private void moveNext() {
        if (menu.items.size() == 0) {
            return;
        }
        if (index >= menu.items.size() - 1) {
            return;
        }
        dirty = true;
        index++;

    }

    /**
     * Only closing the focus view forces a repaint.
     */
    public void setActive(boolean b) {
        active = b;
        if (!b) {
            dirty = true;
        }
    }

    public boolean isActive() {
        return active;
    }

    private void movePrevious() {
        if (menu.items.size() == 0) {
            return;
        }
        if (index == 0) {
            return;
        }
        dirty = true;

        index--;
    }

    /**
     * Paints the selected item as a page twice, once before and once after the groups are handed
     * to the focus menu, and then the current item. While a slide runs, both page paints go
     * through paintScrolling, so one paintAll call advances the slide by 16 pixels.
     */
    public void paintAll(Graphics g) {
        
        this.paintItem(g, getSelected(), true);

        getSelected();
        Container c = menu.getFocusItem();

        if (c != null) {
            c.getMenu().setItems(menu.groups);
        }
        this.paintItem(g, getSelected(), true);

        c = menu.getCurrentItem();

        if (c != null) {
            paintItem(g, c, false);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    /**
     * Centres an item that is smaller than the canvas; for a canvas 240 wide and an item 200 wide,
     * offsetX is (240-200)/2 = 20. Padding is reset to 0 so that padding left by a slide cannot
     * shift a plain paint.
     */
    void paintItem(Graphics g, Container c, boolean down) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        if(c.getWidth()<getCanvasWidth())
        {
           
           c.setOffsetX((getCanvasWidth()-c.getWidth())/2);
        }
         if(c.getHeight()<getCanvasHeight())
        {

            c.setOffsetY((getCanvasHeight()-c.getHeight())/2);
        }
          
          c.setPadding(0,0);
         
        // Only page paints (down true) with a slide pending and a valid anchor go to
        // paintScrolling.
        if (!loaded && previousIndex > -1 &&down) {
            c.setHighlighted(false);
            paintScrolling(g);
        } else {
            c.paint(g, dirty);
        }
        
        

        g.translate(-g.getTranslateX(), -g.getTranslateY());
         dirty=false;
    }

    public void loadMenu() {
        // Replaces the model; index and active are left as they were.
        menu = ScreenBuilder.buildMainScreen();
    }

    /**
     * Starts a slide from the right at offset 0; loaded false makes the next page paint scroll.
     */
    private void resetForward() {
        loaded = false;
        direction = 1;
        offset = 0;
    }

    private void resetBackward() {
        loaded = false;
        direction = -1;
        offset = 0;
    }

    /**
     * The midlet is cast to Reader, so any other MIDlet type throws ClassCastException.
     */
    private MenuController(Canvas canvas, MIDlet midlet) {

        this.midlet = (Reader) midlet;
        this.canvas = canvas;
        instance = this;
    }


// Slides the selected item in from the side, 8 pixels per frame.
private void paintScrolling(Graphics g) {
        Canvas c = AppContext.getInstance().getCanvas();

        Container cont = getSelected();

        // With nothing to slide, the slide ends at once.
        if (cont == null) {
            loaded = true;
            return;
        }

        // Forward padding is width minus offset: on a 240-wide canvas it runs 240, 232, ... 0,
        // bringing the item in from the right. Backward padding runs -240 up to 0, bringing it in
        // from the left.
        if (direction == 1) {
            cont.setPadding(c.getWidth() - offset, 0);

        } else {
            cont.setPadding((-c.getWidth() + offset), 0);

        }
        offset += 8;
        cont.paint(g, true);
        // On a 240-wide canvas, frames are painted at offsets 0, 8, ... 240 (31 frames); after the
        // last one offset becomes 248, which ends the slide.
        if (offset > c.getWidth()) {
            loaded = true;
            offset = 0;
            return;
        }


    }
}
