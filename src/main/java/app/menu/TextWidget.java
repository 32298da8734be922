/*
 * Positioned box that can draw a fill, a border, an ellipse or a line, an image, and word-wrapped
 * text through a TextRenderer. Setters record size, placement and content. In layout mode 1, sizes
 * and positions are percentages of the canvas; otherwise values of zero or below count back from
 * the canvas edge. loadText must run after the content setters: it resolves the text key, looks up
 * the registered image, applies locale text and the character limit, then wraps the text into
 * lines. paint draws at 0,0, with placement left to the caller's translation; a small tokenizer
 * kept in fields splits the text during wrapping.
 */
package app.menu;

import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ScreenBuilder;
import app.ui.AppContext;

public class TextWidget {

    private int width;

    private int height;
    private int originX;
    private int originY;
    private int shiftX;
    private int shiftY;
    /**
     * 1 reads sizes and positions as canvas percentages; setLine also handles 2, and
     * drawAnchorLine treats 0 apart.
     */
    private int layoutMode = 0;
    private boolean transparent = true;
    private int backgroundColor = 0xFFFFFF;
    /**
     * Below 0 means no border; paint checks for >= 0.
     */
    private int borderColor = -1;

    /**
     * arcSize above 0 draws an ellipse instead of a rectangle; arcHeight -1 makes it a circle of
     * arcSize.
     */
    private int arcSize = -1;
    private int arcHeight = -1;

    private int lineOffsetX = -1;
    private int lineOffsetY = -1;

    private int lineEndX = -1;
    private int lineEndY = -1;
    private int lineColor = -1;

    /**
     * Stored doubled, because round-rect arc sizes are diameters; -1 draws square corners.
     */
    private int cornerRadius = -1;
    private Hashtable localeNames = null;

    private int padding = 0;
    private String textKey = null;
    private String text = null;
    /**
     * One TextLines per displayed line. It is null until a text setter runs, and getHeight uses it
     * instead of height once it exists.
     */
    private Vector lines = null;
    private TextRenderer renderer = null;
    private static TextRenderer defaultRenderer = new TextRenderer();
    private String localeFile = null;
    private String path = null;
    private Image image = null;
    private int posX;
    private int posY;
    private TextWidget anchor = null;
    private boolean positionSet = false;
    private boolean wrapping = true;
    private int charLimit = -1;
    private int layout = 0;
    private int flag = 0;
 

    /**
     * Maps key to a resource path; language is not stored. loadText looks up the current language
     * among the keys, so only a key equal to that language takes effect.
     */
    public void putLocale(String key, String language, String path) {
        if (localeNames == null) {
            localeNames = new Hashtable();
        }
        localeNames.put(key, path);
    }

    /**
     * Mode 1 rounds a percentage up: x 33 on a 240-wide canvas gives 7920/100 = 79 with a
     * remainder, so 80. In other modes, zero or below counts back from the edge: x -10 gives 230.
     */
    public void setFocusPoint(int x, int y) {
        posX = x;
        posY = y;
        positionSet = true;
        if (layoutMode == 1) {

            posX = (x * MenuController.getInstance().getCanvasWidth()) / 100;
            if ((x * MenuController.getInstance().getCanvasWidth()) % 100 != 0) {
                posX += 1;
            }

            posY = (y * MenuController.getInstance().getCanvasHeight()) / 100;
            if ((y * MenuController.getInstance().getCanvasHeight()) % 100 != 0) {
                posY += 1;
            }

            return;
        }
        if (x <= 0) {
            posX = MenuController.getInstance().getCanvasWidth() + x;
        }
        if (y <= 0) {
            posY = MenuController.getInstance().getCanvasHeight() + y;
        }
    }

    /**
     * While an anchor is set, drawAnchorLine replaces posX and posY with the anchor's centre on
     * every paint.
     */
    public void setAnchor(TextWidget anchor) {
        positionSet = true;
        this.anchor = anchor;
    }

    public TextWidget() {
    }

    /**
     * A blank path means no image. A non-blank path is registered with AppContext so that loadText
     * can later fetch it with getImage.
     */
    public TextWidget(String path) {
        this.path = path.trim();
        localeFile = null;
        if (this.path.equals("")) {
            this.path = null;
        } else {
            AppContext.getInstance().registerImage(this.path );
        }
    }

    public TextWidget(String path, String localeFile) {
        this.path = path.trim();
        this.localeFile = localeFile.trim();
        if (this.path.equals("")) {
            this.path = null;
        }
        if (this.localeFile.equals("")) {
            this.localeFile = null;
        }
        if (this.path != null) {
            AppContext.getInstance().registerImage(this.path);

        }
        if (this.localeFile != null) {

            // Strips a leading slash, so the registered name matches the one loadText later passes
            // to getImage.
            if (this.localeFile.startsWith("/")) {
                this.localeFile = this.localeFile.substring(1);
            }
            AppContext.getInstance().registerImage(this.localeFile);


        }


    }

    /**
     * When false, lines break only at "\n", never at the width.
     */
    public void setWrapping(boolean wrapping) {
        this.wrapping = wrapping;
    }

    /**
     * -1 means no limit; otherwise loadText cuts the text to that many characters.
     */
    public void setMaxChar(int maxChar) {
        this.charLimit = maxChar;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMode(int mode) {
        layoutMode = mode;
    }

    public int getPlacement() {
        return layoutMode;
    }

    public void setBackground(int color) {
        backgroundColor = color;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPaddingX() {
        return padding;
    }

    /**
     * In mode 1 with no image, the value is a percentage: 50 on a 240-wide canvas gives 120.
     * Otherwise zero or below counts back: -20 recurses with 220, which is positive and stops.
     */
    public void setMaxWidth(int width) {
        if (path == null && localeFile == null && layoutMode == 1) {
            this.width = (width * MenuController.getInstance().getCanvasWidth()) / 100;
            return;
        }

        this.width = width;
        if (width <= 0) {
            setMaxWidth(MenuController.getInstance().getCanvasWidth() + width);
        }
    }

    /**
     * A radius of 6 becomes an arc diameter of 12 for the round-rect calls.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius * 2;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Same rules as setMaxWidth, against the canvas height.
     */
    public void setHeight(int height) {
        if (path == null && localeFile == null && layoutMode == 1) {
            this.height = (height * MenuController.getInstance().getCanvasHeight()) / 100;
            return;
        }
        this.height = height;
        if (height <= 0) {
            setHeight(MenuController.getInstance().getCanvasHeight() + height);
        }
    }

    /**
     * Once a text setter has created lines, height follows the wrapped text: 3 lines of height 14
     * with padding 4 give 42 + 8 = 50. Before loadText wraps, the lines are empty and this returns
     * 0.
     */
    public int getHeight() {
        if (lines != null) {
            return computeTextHeight();
        }
        return height;
    }

    public void setOffset(int x, int y) {
        originX = x;
        originY = y;
    }

    public void setMargin(int x, int y) {
        shiftX = x;
        shiftY = y;
    }

    public int getX() {
        return originX;
    }

    /**
     * Moves the origin left by shiftX percent of the width and never moves it right. Outside mode
     * 1, width 100 and shiftX 50 give -50 + 1 = -49. Width 1 gives 0 + 1 = 1, which is clamped to
     * 0. A shiftX of 0 or below leaves the origin unchanged.
     */
    public int alignX(int origin) {
        int newOrigin = origin;
        if (shiftX > 0) {
            if (layoutMode == 1) {
                int shift = 0 - ((getWidth() - 1) * shiftX) / 100;
                if (shift > 0) {
                    shift = 0;
                }
                newOrigin += shift;
            } else {
                int shift = 0 - ((getWidth() * shiftX) / 100) + 1;
                if (shift > 0) {
                    shift = 0;
                }
                newOrigin += shift;
            }
        }

        return newOrigin;
    }

    /**
     * Same rule as alignX, using height and shiftY.
     */
    public int alignY(int origin) {
        int newOrigin = origin;
        if (shiftY > 0) {
            if (layoutMode == 1) {
                int shift = 0 - ((getHeight() - 1) * shiftY) / 100;
                if (shift > 0) {
                    shift = 0;
                }
                newOrigin += shift;
            } else {
                int shift = 0 - ((getHeight() * shiftY) / 100) + 1;
                if (shift > 0) {
                    shift = 0;
                }
                newOrigin += shift;
            }
        }
        return newOrigin;
    }

    public int getY() {
        return originY;
    }

    /**
     * Clears the wrapped lines but keeps text, which loadText restores if fetching the key fails.
     */
    public void setLocaleKey(String key) {
        if (lines == null) {
            lines = new Vector();
        }
        lines.removeAllElements();
        this.textKey = key;
    }

    /**
     * The key names the text to fetch. fallbackText is kept if fetching by key fails.
     */
    public void setLocalized(String key, String fallbackText) {
        if (lines == null) {
            lines = new Vector();
        }
        lines.removeAllElements();
        this.textKey = key;
        this.text = fallbackText;
    }

    /**
     * The start is stored as given through setOffset. Mode 1 turns start and end into canvas
     * percentages. Mode 2 lowers a positive end by 1 and counts an end of zero or below back from
     * the edge: -10 on a 240-wide canvas gives 230, and 100 gives 99. A colour of 0 or above makes
     * paint draw this line instead of a box fill.
     */
    public void setLine(int originX, int originY, int lineEndX, int lineEndY, int color) {
        setOffset(originX, originY);
        if (layoutMode == 1) {
            lineOffsetY = (MenuController.getInstance().getCanvasHeight() * originY) / 100;
            lineOffsetX = (MenuController.getInstance().getCanvasWidth() * originX) / 100;
            lineEndY = (MenuController.getInstance().getCanvasHeight() * lineEndY) / 100;
            lineEndX = (MenuController.getInstance().getCanvasWidth() * lineEndX) / 100;
        }

        if (layoutMode == 2) {
            int x = lineEndX - 1;
            int y = lineEndY - 1;
            if (lineEndX <= 0) {
                x = MenuController.getInstance().getCanvasWidth() + lineEndX;
            }
            if (lineEndY <= 0) {
                y = MenuController.getInstance().getCanvasHeight() + lineEndY;
            }
            lineEndX = x;
            lineEndY = y;
        }

        this.lineEndX = lineEndX;
        this.lineEndY = lineEndY;
        lineColor = color;
    }

    /**
     * A key set earlier is still fetched by loadText over this text.
     */
    public void setText(String text) {
        if (lines == null) {
            lines = new Vector();
        }
        lines.removeAllElements();
        this.text = text;
    }

    /**
     * size is a radius. arcSize is read back after setMaxWidth, so relative and percent sizing apply
     * to it.
     */
    public void setSquareSize(int size) {
        this.arcSize = size;
        setHeight(size * 2);
        setMaxWidth(size * 2);
        this.arcSize = getWidth();

    }

    /**
     * Values are radii, doubled into diameters: 30 by 20 gives a 60 by 40 ellipse. Setting
     * arcHeight makes paint draw an ellipse instead of a circle.
     */
    public void setSizeScaled(int width, int height) {
        setMaxWidth(width * 2);
        setHeight(height * 2);
        this.arcSize = getWidth();
        this.arcHeight = getHeight();
    }

    public int getLineCount() {
        if (lines == null) {
            return 0;
        }
        return lines.size();
    }

    /**
     * Widgets without their own renderer share one static TextRenderer.
     */
    public TextRenderer getRenderer() {
        if (renderer == null) {
            return defaultRenderer;
        }
        return renderer;
    }

    public void setRenderer(TextRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * The steps run in order, and a later step overrides an earlier one: key text, then image
     * size, then locale text, then the character limit and wrapping.
     */
    public void loadText() {
        String td = text;
        // Only IOException and SecurityException restore the previous text; another exception
        // propagates.
        try {
        
         if (textKey != null) {
            text = ScreenBuilder.fetchText(textKey);
         }
        } catch (IOException ex) {
            text=td;
        }catch (java.lang.SecurityException se)
        {
           text=td; 
        }

        // The locale file is tried first and the path is the fallback.
        if (path != null || localeFile != null) {
            if(localeFile !=null)
            {
                image = AppContext.getInstance().getImage(this.localeFile);
                if(image ==null)
                {
                    image = AppContext.getInstance().getImage(this.path);
                }
                
            }
            else
            {
             image =AppContext.getInstance().getImage(this.path);
            }
        }

        // An image's own size replaces any width or height set earlier.
        if (image != null) {
            setMaxWidth(image.getWidth());
            setHeight(image.getHeight());
        }


        if (localeNames != null) {
            try {
                // For example, "en-US" becomes "en"; a phone without the property reads the default.
                String language = AppContext.getInstance().getLanguage();
                if (localeNames.containsKey(language)) {
                    byte[] ib = ScreenBuilder.readAll(getClass().getResourceAsStream("/" + localeNames.get(language)));
                    text = new String(ib);
                }
            } catch (Exception e) {
                // Any failure while reading the locale resource shows this message as the text.
                text = "LOADING OF LOCALE HAS FAILED!!";
            }
        }
        // With charLimit 10, a text of 25 characters keeps its first 10.
        if (text != null && charLimit >= 0 && text.length() > charLimit) {
            text = text.substring(0, charLimit);
        }
        if (text != null) {
            wrapText();
        }
        // Text and key are cleared, so a second call without a new setter keeps the existing lines
        // and wraps nothing.
        text=null;
        textKey=null;
    }

    int computeTextHeight() {
        int h = 0;
        if (lines != null) {
            if (lines.size() > 0) {
                h = (lines.size() * getRenderer().getLineHeight()) + (padding * 2);
            }
        }
        return h;
    }

    /**
     * Draws a 10-pixel circle at the target point and a line to it from the widget centre. Mode 0
     * makes the point local by subtracting the origin; other modes subtract the Graphics
     * translation.
     */
    private void drawAnchorLine(Graphics g) {
        if (anchor != null) {
            // Points at the anchor's center; the drawing below makes it relative to this widget.
            posX = anchor.getX() + (anchor.getWidth() / 2);
            posY = anchor.getY() + (anchor.getHeight() / 2);
        }
        if (layoutMode == 0) {
            g.setColor(0);
            g.drawArc(posX - originX - 5, posY - originY - 5, 10, 10, 0, 360);
            g.setStrokeStyle(Graphics.SOLID);
            g.drawLine(getWidth() / 2, getHeight() / 2, posX - originX, posY - originY);
        } else {
            g.setColor(0);
            g.drawArc(posX - 5 - g.getTranslateX(), posY - 5 - g.getTranslateY(), 10, 10, 0, 360);
            g.setStrokeStyle(Graphics.SOLID);
            g.drawLine(getWidth() / 2, getHeight() / 2, posX - g.getTranslateX(), posY - g.getTranslateY());
        }

    }

    public void paint(Graphics g) {

        if (positionSet) {
            drawAnchorLine(g);
        }



        // At most one of line, ellipse or rectangle fill is drawn; a set line colour skips both
        // shapes.
        if (lineColor >= 0) {
            g.setColor(lineColor);
            g.drawLine(0, 0, lineEndX - lineOffsetX, lineEndY - lineOffsetY);
        } else if (arcSize > 0) {
            g.setColor(getBackgroundColor());
            if (arcHeight < 0 && transparent == false) {
                g.fillArc(0, 0, arcSize, arcSize, 0, 360);
            } else if (arcHeight > 0 && transparent == false) {
                g.fillArc(0, 0, arcSize, arcHeight, 0, 360);

            }
            // The ellipse border uses the same circle-or-ellipse choice as the fill.
            if (borderColor >= 0 && arcHeight < 0) {

                g.setColor(borderColor);
                g.drawArc(0, 0, arcSize, arcSize, 0, 360);
            } else if (borderColor >= 0 && arcHeight >= 0) {
                g.setColor(borderColor);
                g.drawArc(0, 0, arcSize, arcHeight, 0, 360);
            }

        } else if (transparent == false && arcSize <= 0) {
            g.setColor(getBackgroundColor());
            if (cornerRadius < 0) {
                g.fillRect(0, 0, getWidth(), getHeight());
            } else {
                g.fillRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius);
            }
        }

        // The rectangle border is drawn only when no ellipse is set, and it can be drawn without a
        // fill.
        if (borderColor >= 0 && arcSize <= 0) {
            g.setColor(borderColor);
            if (cornerRadius < 0) {
                g.drawRect(0, 0, getWidth(), getHeight());
            } else {
                g.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius);
            }


        }

        // Image and text are drawn over whatever shape was drawn first.
        if (image != null) {
            g.drawImage(image, 0, 0, 0);


        }

        if ((lines != null)) {

            drawLines(g);
        }

    }

    /**
     * The tokenizer runs in breakOnSpace mode, so each whitespace character comes back as its own
     * token. Spaces are dropped and "\n" ends the line. A word joins the line while the line plus
     * the word stays narrower than width minus both paddings; otherwise it starts a new line, and
     * a single word is never split. Appends to lines, which a text setter creates.
     */
    private void wrapText() {
        Font font = getRenderer().getFont();
        startTokenizing(text, true);

        TextLines line = new TextLines();
        String lineString = "";
        String word = "";

        int lineWidth = this.getWidth() - (2 * padding);
        
       
        while (hasMoreTokens()) {
            String test = lineString;
            String token = nextToken();

            if (token.equals(" ") || token.equals("\t") || token.equals("\n") || token.equals("\r") || token.equals("\f")) {
                if (token.equals("\n")) {
                    lineString = "";
                    lines.addElement(line);
                    line = new TextLines();
                    continue;
                }
                
            
                continue;
            }

            test += token;




            // With wrapping off, every word fits, so only "\n" starts a new line.
            if (!wrapping || font.stringWidth(test) < lineWidth) {

                lineString += token;
                lineString += " ";
                line.addLine(token);
            } else {

                lineString = token;
                lines.addElement(line);
                line = new TextLines();
                line.addLine(token);
            }
        }
        // Keeps the last, unterminated line.
        if (line.getLineCount() > 0) {
            lines.addElement(line);
        }
    }

    /**
     * Line i is drawn at y = i times the renderer's line height, inside the padding. The padding
     * translation is left on g.
     */
    private void drawLines(Graphics g) {
        TextRenderer r = getRenderer();

        g.setColor(getRenderer().getFillColor());
        g.setFont(this.getRenderer().getFont());
        int x = 0;
        int y = 0;
        y = getRenderer().getLineHeight();

        g.translate(padding, padding);

        for (int i = 0; i < getLineCount(); i++) {
            

                r.drawLine(g, this, y * i, (TextLines) lines.elementAt(i));
            
        }
    }

    private int pos;  // Current position in the source string
    private int nextStart;  // Start of next token, or -1 if not known
    private int textLength;  // length of the source string
    private String source;
    private boolean breakOnSpace;

    // The whitespace characters that separate tokens, and the largest of
    // them, which is computed on the first call.
    private static boolean firstCall = true;
    private static String whitespace = " \t\n\r\f";
    private static char maxChar;

    private void startTokenizing(String str, boolean breakOnSpace) {

        pos = 0;
        nextStart = -1;
        this.source = str;
        this.textLength = str.length();

        this.breakOnSpace = breakOnSpace;


        if (firstCall) {
            if (whitespace == null) {
                maxChar = 0;
                return;
            }
            char maxVal = 0;
            for (int i = 0; i < whitespace.length(); i++) {
                char ch = whitespace.charAt(i);
                if (maxVal < ch) {
                    maxVal = ch;
                }
            }
            maxChar = maxVal;
            firstCall = false;
        }
    }

    // This skips (consecutive) white space in the source string and returns 
    // the index of the next non-whitespace character.
    private int skipWhitespace(int pos) {
        if (whitespace == null) {
            throw new NullPointerException();
        }
        int sl = textLength;

        int i = pos;
        if (breakOnSpace) {
            return i;
        }
        for (; i < sl; i++) {
            char ch = source.charAt(i);
            if (ch <= maxChar && whitespace.indexOf(ch) >= 0) {
                continue;
            }
            break;
        }
        return i;
    }

    // This return the index of the character following the last character in 
    // the next token.
    private int findTokenEnd(int pos) {
        int sl = textLength;

        int i = pos;
        for (; i < sl; i++) {
            char ch = source.charAt(i);
            if (ch <= maxChar && whitespace.indexOf(ch) >= 0) {
                break;
            }
        }

        if (breakOnSpace && pos == i) {
            char ch = source.charAt(i);
            if (ch <= maxChar && whitespace.indexOf(ch) >= 0) {
                i++;
            }
        }

        return i;
    }

    /**
     * Caches the start of the next token, and nextToken reuses it instead of scanning again.
     */
    public boolean hasMoreTokens() {
        nextStart = skipWhitespace(pos);
        return nextStart < textLength;
    }

    public String nextToken() {
        pos = (nextStart < 0 || firstCall) ? skipWhitespace(pos) : nextStart;
        firstCall = false;
        nextStart = -1;
        if (pos >= textLength) {
            throw new NoSuchElementException();
        }

        int start = pos;
        pos = findTokenEnd(pos);
        return source.substring(start, pos);
    }
}
