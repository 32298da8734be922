package app.ui;

import app.ScreenBuilder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * This is the application context class, which stores common information
 * of the application.
 *  
 *
 */
public final class AppContext
{
    /** The version of this build. */
    public static final String VERSION = "1.1.5";

    /** The date of this build. */
    public static final String BUILD_DATE = "2004/03/11 10:55";

    /** A constant for idle state. */
    public static final int STATE_IDLE = 0;

    /** A constant for active/busy state. */
    public static final int STATE_ACTIVE = 1;

    /** A constant for low priority thread/operation. */
    public static final int PRIORITY_LOW = 0;

    /** A constant for high priority thread/operation.  */
    public static final int PRIORITY_HIGH = 1;

    /** A constant for maximum priority thread/operation. */
    public static final int PRIORITY_MAX = 2;

    /** A constant for left alignment. */
    public static final int ALIGN_LEFT = 0;

    /** A constant for center alignment. */
    public static final int ALIGN_CENTER = 1;

    /** A constant for right alignment. */
    public static final int ALIGN_RIGHT = 2;

    /** A constant for top anchoring. */
    public static final int ANCHOR_TOP = 3;

    /** A constant for bottom anchoring. */
    public static final int ANCHOR_BOTTOM = 4;

    /** A constant for portrait orientation. */
    public static final int ORIENT_PORTRAIT = 1;

    /** A constant to indicate that no value has been specified. */
    public static final int NO_VALUE = -1;

    /** A constant for single mode. */
    public static final int MODE_SINGLE = 0;

    /** A menu command: the next page. */
    public static final int NEXT_PAGE = 1;

    /** A menu command: the previous page. */
    public static final int PREVIOUS_PAGE = 2;

    /** A menu command: the page's next label. */
    public static final int NEXT_LABEL = 3;

    /** A constant for slow speed. */
    public static final int SPEED_SLOW = 0;

    /** A constant for medium speed. */
    public static final int SPEED_MEDIUM = 1;

    /** A constant for high speed. */
    public static final int SPEED_FAST = 2;

    /** A constant for small sized objects / images. */
    public static final int SIZE_SMALL = 1;

    /** A constant for medium sized objects / images. */
    public static final int SIZE_MEDIUM = 2;

    /** A constant for large sized objects / images. */
    public static final int SIZE_LARGE = 3;

    /** A menu command: the page's previous label. */
    public static final int PREVIOUS_LABEL = 4;

    /** A menu command: the index menu's next entry. */
    public static final int MENU_DOWN = 6;

    /** A menu command: the index menu's previous entry. */
    public static final int MENU_UP = 7;

    /** A menu command: choose the index menu's entry. */
    public static final int MENU_SELECT = 8;

    /** A menu command: show or hide the page's labels. */
    public static final int TOGGLE_LABELS = 9;

    /** A constant for background layers. */
    public static final int LAYER_BACK = 0;

    /** A constant for middle layers. */
    public static final int LAYER_MIDDLE = 1;

    /** A constant for foreground layers. */
    public static final int LAYER_FRONT = 2;

    // marks a registered image that has not been loaded yet
    private static final String PLACEHOLDER = "x";

    // *****************************************************************************************************************
    // *************************
    // Local variables
    // *****************************************************************************************************************
    // *************************

    // Image-cache
    private static Enumeration cacheKeys = null;

    /**
     * Maps a path to PLACEHOLDER until it is loaded, then to its Image. All fields are static, so
     * every AppContext shares them.
     */
    private static Hashtable imageCache = new Hashtable();

    private static MIDlet midlet = null;

    private static MainCanvas canvas = null;

    private static Display display = null;

    private static AppContext instance = null;

    private static Callback callback = null;

    /**
     * A GLOBAL method for generating a semi-random number from the
     * current time.
     * 
     * @return the current time in milliseconds, modulo 100
     * 
     */
    public static int randomTick() {
        // The range is 0 to 99. Calls within the same millisecond return the same value; e.g.
        // 1234567 ms gives 67.
        return (int) ((System.currentTimeMillis()) % 100);
    }

    /**
     * Determines, whether the device supports a full-screen canvas.
     * 
     * @return 1, if the device supports a full-screen canvas, 0 if not
     */
    public final int hasFullCanvas() {
        // Class.forName throws ClassNotFoundException when the class is absent, so any failure
        // yields 0. The lookup runs again on every call.
        int result = 0;
        try {
            Class.forName("com.nokia.mid.ui.FullCanvas");
            result = 1;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Sets a callback to your connected loader.
     * 
     * @param callback your Callback implementation
     */
    public final void setCallback(Callback callback) {
        // Assigns a static field through this, so the latest callback replaces any earlier one.
        this.callback = callback;
    }

    /**
     * Method to access the loader.
     * 
     * @return the callback implementation or <code>null</code> if not set
     */
    public final Callback getCallback() {
        return callback;
    }

    // phone language
    public final String getLanguage() {
        // set the default
        String result = System.getProperty("microedition.locale");
        if (result == null) {
            result = "en";
        }

        // check for language and country code
        if (result.indexOf("-") != -1) {
            // Keeps only the language part: "en-US" becomes "en". A value without a hyphen, such
            // as "de", is only lower-cased.
            result = result.substring(0, result.indexOf("-"));
        }

        // set it on return
        return result.toLowerCase();
    }

    /**
     * @param canvas the canvas to set
     */
    public final void setCanvas(MainCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * @return the width of the canvas/display
     */
    public final int getCanvasWidth() {
        // setCanvas must run first, because the field starts null.
        return this.canvas.getWidth();
    }

    /**
     * @return the height of the canvas/display
     */
    public final int getCanvasHeight() {
        return this.canvas.getHeight();
    }

    /**
     * @param midlet the midlet to set
     */
    public final void setMidlet(MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * @return the display of this context
     */
    public final Display getDisplay() {
        return this.display;
    }

    /**
     * @param display the display to set
     */
    public final void setDisplay(Display display) {
        this.display = display;
    }

    /**
     * Get's the default application context.
     * 
     * @return AppContext the general context
     */
    public static final AppContext getInstance() {
        // Created on first call. The constructor is empty, so all state lives in the static
        // fields.
        if (instance == null) {
            instance = new AppContext();
        }
        // return our active instance
        return instance;
    }

    /**
     * A simple method, for automatically loading images in the background.
     * <p>
     * 
     * This method, loads one image as long as there is at least one image which
     * has not been loaded, yet.
     * 
     * @return true, if a key has been processed
     */
    public final boolean loadNextImage() {
        // first? A finished pass starts anew, so images registered since are loaded too.
        if (cacheKeys == null || !cacheKeys.hasMoreElements()) {
            cacheKeys = imageCache.keys();
        }

        // load next key that still holds the placeholder
        String imageFile = null;
        while (imageFile == null || imageCache.get(imageFile) instanceof Image) {
            // something to load?
            if (!cacheKeys.hasMoreElements()) {
                return false;
            }
            imageFile = (String) cacheKeys.nextElement();
        }

        byte[] iconRawData = null;
        Image loadedImage = null;

        // load the image
        // is this a local file?
        if (imageFile.toLowerCase().startsWith("/")) {
            // standard JAR-loading required
            try {
                // Paths starting with "/" load from the JAR. Any other path is fetched through
                // ScreenBuilder.downloadData.
                loadedImage = Image.createImage(imageFile);
            } catch (IOException e) {
                // failure
            }
        } else {
            // fetch the raw data
            try {
                iconRawData = ScreenBuilder.downloadData(imageFile);
                // create the image
                loadedImage = Image.createImage(iconRawData, 0,
                        iconRawData.length);
            } catch (IOException e) {
                // failure
            } catch (IllegalArgumentException e) {
                // failure
            } catch (SecurityException e) {
                // failure
            }
        }
        // store this image
        if (loadedImage != null) {
            // Replaces the placeholder under the same key.
            imageCache.put(imageFile, loadedImage);
        } else {
            // allow to retry
            imageCache.remove(imageFile);
        }

        // true means one key was handled, whether or not its image loaded.
        return true;
    }

    /**
     * Gets the number of images, stored within the internal cache.
     * 
     * @return the number of images in the cache
     */
    public final int getImageCount() {
        // Counts paths still holding PLACEHOLDER as well as loaded images.
        return imageCache.size();
    }

    /**
     * Registers an image, for preloading within the cache.
     * 
     * @param path the path to the image
     */
    public final void registerImage(String path) {
        // Adds only when absent, so a loaded Image is never reset to the placeholder. path must
        // not be null, because Hashtable rejects null keys.
        if (imageCache.get(path) == null) {
            imageCache.put(path, PLACEHOLDER);
        }
    }

    /**
     * Removes an image from the cache, in which case
     * it cannot be preloaded.
     * 
     * @param path the path to remove
     */
    public final void removeImage(String path) {
        if (path != null) {
            imageCache.remove(path);
        }
    }

    /**
     * Gets one image out of the image-cache, only, if
     * it has already been loaded!
     * 
     * @param path the path of the image to return
     * @return an image or null, if it was not loaded, yet
     */
    public final Image getImage(String path) {
        if (path != null) {
            // a registered path holds the placeholder until it is loaded
            if (!(imageCache.get(path) instanceof Image)) {
                return null;
            }
            return (Image) imageCache.get(path);
        }
        return null;
    }

    /**
     * @return midlet
     */
    public final MIDlet getMidlet() {
        return this.midlet;
    }

    /**
     * @return the active (current) midlet's canvas
     */
    public final MainCanvas getCanvas() {
        return this.canvas;
    }

    /**
     * Assertion method for checking the screen back-light status.
     * 
     * @return true, if the screen light should be ON, false if not
     */
    public final boolean isBackLightOn() {
        // check the property
        String result = this.midlet.getAppProperty("Back-Light");
        // setMidlet must have run. An absent Back-Light property means on.
        if (result == null) {
            // nothing set, uses default
            return true;
        }

        // switch to standard format
        if (result != null) {
            // After trimming and upper-casing, any value starting with T counts as on: " true",
            // "True" and "T" give true, while "yes" gives false.
            result = result.trim().toUpperCase();
        }

        // now, select the correct value
        if (result != null && result.startsWith("T")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Assertion method, for checking whether debugging is enabled.
     * 
     * @return true, if debugging is enabled, false if not
     */
    public final boolean isDebugEnabled() {
        // check the property
        String result = this.midlet.getAppProperty("Debug");
        // switch to standard format
        if (result != null) {
            // Parsed the same way as Back-Light, but an absent Debug property means off.
            result = result.trim().toUpperCase();
        }

        // now, select the correct value
        if (result != null && result.startsWith("T")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The private constructor for this class. Use getInstance() to get the instance of this class.
     * 
     */
    private AppContext() {
    }

}
