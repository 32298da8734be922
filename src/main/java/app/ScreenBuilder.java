/*
 * Assembles the whole menu-driven document screen as a static MenuModel and fetches bytes or text
 * from the network or from streams. initialize must run first: it stores the MIDlet and derives
 * baseUrl from its Ref-URL property, and downloadData prepends baseUrl to any name that is not an
 * http: URL. buildMainScreen builds two 128x128 template containers (cC3 and cC4), builds each
 * page container from one of them, fills the pages with text and image widgets, and attaches the
 * groups to the model in a fixed order. fetchText decodes what downloadData returns, and readAll
 * drains an arbitrary InputStream the same way.
 */
package app;

import app.ui.MainCanvas;
import app.menu.Container;
import app.menu.ListBox;
import app.menu.MenuGroup;
import app.menu.MenuModel;
import app.menu.TextRenderer;
import app.menu.TextWidget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class ScreenBuilder
{
  /**
   * Set only by initialize, and read only there, to look up the Ref-URL application property.
   */
  private static MIDlet midlet;
  /**
   * Null until initialize runs; afterwards either an empty string or a trimmed base ending in "/",
   * so downloadData can append a relative name directly.
   */
  private static String baseUrl;
  
  /**
   * Packed 0xRRGGBB values for the colour setters, e.g. RED 16711680 is 0xFF0000 and BLUE 255 is
   * 0x0000FF.
   */
  private static final int BLACK = 0;
  private static final int GREEN = 32768; 
  private static final int SILVER = 12632256;
  private static final int BRIGHT_GREEN = 65280;
  private static final int GRAY = 8421504;  
  private static final int OLIVE = 8421376;
  private static final int WHITE =  16777215; 
  private static final int YELLOW = 16776960;
  private static final int MAROON = 8388608;
  private static final int NAVY = 128;  
  private static final int RED = 16711680; 
  private static final int BLUE = 255;
  private static final int PURPLE = 8388736; 
  private static final int TEAL = 32896;
  private static final int MAGENTA = 16711935;
  private static final int CYAN = 65535;

  /**
   * UNSET goes to setMaxWidth and LEFT to setAlignment and setLayout; both are 0, so either name
   * yields the same argument.
   */
  private static final int UNSET = 0;
  private static final int LEFT = 0;

  /**
   * Static strings with getters only; this class never reassigns them.
   */
  private static String loadingMessage = "Opening DOCVIEW document...";
  private static String networkMessage = "Loading data from network...";
  
  public static String getLoadingMessage() {
    return loadingMessage;
  }

  public static String getNetworkMessage() {
    return networkMessage;
  }
  
  /**
   * Opens a GET connection, then picks its read strategy from the reported content length: a
   * positive length reads at most that many bytes, while zero or an unknown length reads until the
   * stream ends. Exceptions from opening or reading propagate to the caller.
   */
  public static byte[] downloadData(String name)
    throws IOException, SecurityException
  {
    InputStream is = null;
    
    // relative names are resolved against the Ref-URL base
    if(!name.toLowerCase().startsWith("http:")) { 
      
      // E.g. with baseUrl "docs/" the name "page.txt" becomes "docs/page.txt". The test matches
      // "http:" in any case, so a name beginning with "https:" also gets the prefix.
      name = baseUrl + name;
    }
  
    // Connector.open is cast to HttpConnection, so the name must use a scheme whose connection is
    // an HttpConnection.
    HttpConnection con = (HttpConnection)Connector.open(name);
    
    con.setRequestMethod(HttpConnection.GET); 

    is = con.openInputStream();

    // getLength returns -1 when the server does not report a length, which sends control to the
    // read-until-end branch below.
    int len = (int)con.getLength();

    byte[] data = null;
  
    if(len > 0) {
      // Only this known-length branch enables the network panel; a download of unknown length
      // leaves it unchanged.
      MainCanvas.enableNetworkPanel(); 
    
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      int c;

      // Stops at whichever comes first, len bytes or end of stream. With len 3 and only 2 bytes
      // available, the result holds 2 bytes.
      for(int i = 0; i < len && (c = is.read()) != -1; i++) { 
        
        bos.write(c); 
      }

      data = bos.toByteArray();

    } 
    else {

      // just read until end of file...
      DataInputStream dis = new DataInputStream(is);

      // Growing buffer, because with no known length the final size is only known at end of
      // stream.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();


      // An IOException other than EOFException escapes the method, leaving the streams and
      // connection open.
      try {
        do {
          // The EOFException from readUnsignedByte is the only way out of this loop. Each byte
          // is kept as it came.
          bos.write(dis.readUnsignedByte());         
        } while(true);
      } catch(EOFException e) {}

      data = bos.toByteArray();

      // DataInputStream.close also closes the wrapped stream, so the later is.close runs on an
      // already closed stream in this branch.
      dis.close();
    }
    
    // The input stream is closed before the connection, after all bytes have been copied into
    // data.
    is.close(); 

    con.close(); 

    return data;
  }

  /**
   * Copies every byte of in until read returns -1, then closes in. The stream belongs to this
   * method once passed: callers must not read it afterwards.
   */
  public static byte[] readAll(InputStream in)
    throws IOException, SecurityException
  {
    byte[] data = null;

    // just read until the end of the file
    
    ByteArrayOutputStream bos = new ByteArrayOutputStream();

    int c; 

    while ((c = in.read()) != -1) { 

      bos.write(c);
    }
    
    // the bytes come back unchanged, as in downloadData
    data = bos.toByteArray();

    // Reached only when the loop ends normally; if read throws, the exception propagates and in
    // stays open.
    in.close(); 

    return data;
  }

  public static String fetchText(String name)
    throws IOException, SecurityException
  {
    // new String(byte[]) decodes with the platform default character encoding, which can differ
    // between devices.
    return new String(downloadData(name));
  }
  
  /**
   * Builds the complete model. Template containers come first because the page containers are
   * built from them; focusable lists are handed to their containers while still empty and filled
   * afterwards. Groups are attached as Start, Information, Layout, Contact and the about group,
   * followed by the CONTINUE and EXIT entries; that sequence sets their order in the model.
   */
  public static MenuModel buildMainScreen() {
  
    MenuModel res = new MenuModel();
    // Stays null throughout and is passed to the main ListBox via setRenderer.
    TextRenderer menuRenderer = null;
    // -1 appends the container to the end of its group
    int insertAt = -1;
    // 0 would add the hints screen
    int hintMode = 1;
  
    // Five renderers are configured. pTag drives most page text, cTag the two contact entries of
    // the about page, and rTag its centred footer text.
    Font fT = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
    TextRenderer cTitleTTag = new TextRenderer(fT);
    cTitleTTag.setAlignment(LEFT);
    cTitleTTag.setFillColor(BLACK);
    cTitleTTag.setTextColor(14540253);
    cTitleTTag.setShadowColor(1118481);
    cTitleTTag.setEffect(0);
    cTitleTTag.setLineHeight(19);

    Font fH2 = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
    TextRenderer cTitleH2Tag = new TextRenderer(fH2);
    cTitleH2Tag.setAlignment(1);
    cTitleH2Tag.setFillColor(15658751);
    cTitleH2Tag.setTextColor(BLACK);
    cTitleH2Tag.setShadowColor(1118481);
    cTitleH2Tag.setEffect(2);

    Font fP = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    TextRenderer pTag = new TextRenderer(fP);
    pTag.setAlignment(LEFT);
    pTag.setFillColor(1118481);
    pTag.setTextColor(14540253);
    pTag.setShadowColor(1118481);
    pTag.setEffect(0);
    pTag.setLineHeight(12);

    Font fR = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
    TextRenderer rTag = new TextRenderer(fR);
    rTag.setAlignment(1);
    rTag.setFillColor(BLACK);
    rTag.setTextColor(14540253);
    rTag.setShadowColor(1118481);
    rTag.setEffect(0);

    Font fC = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    TextRenderer cTag = new TextRenderer(fC);
    cTag.setAlignment(LEFT);
    cTag.setFillColor(1118481);
    cTag.setTextColor(14540253);
    cTag.setShadowColor(1118481);
    cTag.setEffect(0);

    // cC4 and cC3 serve as templates: cC3 holds the two top bands and the logo, cC4 two thin
    // bands. Pages with wrapped text or the main menu are built from cC3; the three layout
    // pictures are built from cC4.
    Container cC4 = new Container(128,128);
    cC4.setColor(14540253);
    // Both sides are the same literal, so the condition is always false and loadBackground always
    // gets a null String.
    if (!"null".equals("null")) {
      cC4.loadBackground("null");
    }
    else {
      cC4.loadBackground(null);
    }
    cC4.setTransparent(false);

    Container cC3 = new Container(128,128);
    cC3.setColor(14540253);
    if (!"null".equals("null")) {
      cC3.loadBackground("null");
    }
    else {
      cC3.loadBackground(null);
    }
    cC3.setTransparent(false);

    // tI1 is 35 pixels high at y 1, and tI2 starts at y 35, so the second band sits at the lower
    // edge of the first; tI4 and tI5 follow the same pattern with heights 3 and 2.
    TextWidget tI1 = new TextWidget();
    tI1.setMode(2);
    tI1.setBorderColor(34901);
    tI1.setMaxWidth(UNSET);
    tI1.setWrapping(false);
    tI1.setHeight(35);
    tI1.setOffset(1,1);
    tI1.setMaxChar(-1);
    tI1.setMargin(0,0);
    cC3.addChild(tI1);

    TextWidget tI2 = new TextWidget();
    tI2.setMode(2);
    tI2.setBorderColor(4517376);
    tI2.setMaxWidth(UNSET);
    tI2.setWrapping(false);
    tI2.setHeight(2);
    tI2.setOffset(1,35);
    tI2.setMaxChar(-1);
    tI2.setMargin(0,0);
    cC3.addChild(tI2);

    TextWidget iI3 = new TextWidget("/real/logo.png", "");
    iI3.setMode(2);
    iI3.setOffset(5, 1);
    iI3.setMargin(0,0);
    cC3.addChild(iI3);

    TextWidget tI4 = new TextWidget();
    tI4.setMode(2);
    tI4.setBorderColor(34901);
    tI4.setMaxWidth(UNSET);
    tI4.setWrapping(false);
    tI4.setHeight(3);
    tI4.setOffset(1,1);
    tI4.setMaxChar(-1);
    tI4.setMargin(0,0);
    cC4.addChild(tI4);

    TextWidget tI5 = new TextWidget();
    tI5.setMode(2);
    tI5.setBorderColor(4517376);
    tI5.setMaxWidth(UNSET);
    tI5.setWrapping(false);
    tI5.setHeight(2);
    tI5.setOffset(1,3);
    tI5.setMaxChar(-1);
    tI5.setMargin(0,0);
    cC4.addChild(tI5);

    // Five command labels followed by two colours, WHITE and BLACK, set once before any group
    // exists.
    MainCanvas.setCommands("index","read more","hide","select","back",WHITE,BLACK);

    MenuGroup gAbout2 = new MenuGroup("About DOCVIEW","Information about the DOCVIEW");

    Container cA2 = null;
    // null == null holds, so cA2 is always a fresh 0x0 container and the about page does not use
    // either template.
    if (null == null) { cA2 = new Container(0, 0); cA2.setColor(16750848); cA2.loadBackground("null"); cA2.setTransparent(false); }
    else cA2 = new Container(null);
    Vector fcA2 = new Vector();
    // Receives the two contact entries txtRF1 and txtRF2 further down.
    cA2.setFocusables(fcA2);

    MenuGroup gContact = new MenuGroup("Contact","");

    Container cC5 = null;
    // cC3 was constructed above and is not null, so the else branch runs and cC5 is built from
    // cC3; the same holds for cC10, cCx and cMenu.
    if (cC3 == null) { cC5 = new Container(0, 0); cC5.setColor(WHITE); cC5.loadBackground("null"); cC5.setTransparent(false); }
    else cC5 = new Container(cC3);

    MenuGroup gLayout = new MenuGroup("Layout","");

    Container cC6 = null;
    // Likewise cC4 is not null, so cC6, cC7 and cC8 are all built from cC4 and each gets its own
    // empty focusable list.
    if (cC4 == null) { cC6 = new Container(0, 0); cC6.setColor(WHITE); cC6.loadBackground("null"); cC6.setTransparent(false); }
    else cC6 = new Container(cC4);
    Vector fcC6 = new Vector();
    cC6.setFocusables(fcC6);

    Container cC7 = null;
    if (cC4 == null) { cC7 = new Container(0, 0); cC7.setColor(WHITE); cC7.loadBackground("null"); cC7.setTransparent(false); }
    else cC7 = new Container(cC4);
    Vector fcC7 = new Vector();
    cC7.setFocusables(fcC7);

    Container cC8 = null;
    if (cC4 == null) { cC8 = new Container(0, 0); cC8.setColor(WHITE); cC8.loadBackground("null"); cC8.setTransparent(false); }
    else cC8 = new Container(cC4);
    Vector fcC8 = new Vector();
    cC8.setFocusables(fcC8);

    MenuGroup gInformation = new MenuGroup("Information","");

    Container cC10 = null;
    if (cC3 == null) { cC10 = new Container(0, 0); cC10.setColor(WHITE); cC10.loadBackground("null"); cC10.setTransparent(false); }
    else cC10 = new Container(cC3);

    MenuGroup gIntr = new MenuGroup("Start","");

    Container cCx = null;
    if (cC3 == null) { cCx = new Container(0, 0); cCx.setColor(WHITE); cCx.loadBackground("null"); cCx.setTransparent(false); }
    else cCx = new Container(cC3);

    Container cMenu = null;
    if (cC3 == null) { cMenu = new Container(0, 0); cMenu.setColor(WHITE); cMenu.loadBackground("null"); cMenu.setTransparent(false); }
    else cMenu = new Container(cC3);

    Container cBar = null;
    // The bar container is transparent, unlike every page container, and is registered as the
    // model's current item.
    if (null == null) { cBar = new Container(0, 0); cBar.setColor(WHITE); cBar.loadBackground("null"); cBar.setTransparent(true); }
    else cBar = new Container(null);
    res.setCurrentItem(cBar);

    TextWidget tBar = new TextWidget();
    tBar.setMode(2);
    tBar.setBorderColor(14540253);
    tBar.setMaxWidth(UNSET);
    tBar.setWrapping(false);
    tBar.setHeight(14);
    tBar.setOffset(1,-14);
    tBar.setMaxChar(-1);
    tBar.setMargin(0,0);
    cBar.addChild(tBar);

    // The main menu list is 118 wide at y 40, the same vertical start used for the text in pages
    // built from cC3.
    ListBox mA1 = new ListBox();
    mA1.setMode(0);
    mA1.setBorderColor(14540253);
    mA1.setMaxWidth(118);
    mA1.setRenderer(menuRenderer);
    mA1.setWrapping(true);
    mA1.setOffset(5,40);
    mA1.setMaxChar(-1);
    mA1.setMargin(0,0);
    mA1.setLayout(LEFT);
    cMenu.setMenu(mA1);
    // The menu container becomes the focus item; in the hint branch below a later setFocusItem
    // call is made with the hint screen.
    res.setFocusItem(cMenu);

    TextWidget iI9 = new TextWidget();
    iI9.setMode(0);
    iI9.setBorderColor(14540253);
    iI9.setMaxWidth(120);
    iI9.setRenderer(pTag);
    iI9.setWrapping(true);
    iI9.setText("Dear Alex, \nThank you for your intrest. We hope this document gives you the added information you require.");
    if (!"null".equals("null"))
      iI9.setLocaleKey("null");
    iI9.setOffset(4,40);
    iI9.setMaxChar(-1);
    iI9.setMargin(0,0);
    iI9.setLayout(1);
    cCx.addChild(iI9);
    // insertAt is -1, so every page is appended with addItem and groups keep their pages in the
    // order they are added.
    if (insertAt != -1) gIntr.addItemAt(cCx,insertAt);
    else gIntr.addItem(cCx);

    // Attaching right after the page is added keeps Start as the first group in the model.
    res.attachGroup(gIntr);

    TextWidget iIr = new TextWidget();
    iIr.setMode(0);
    iIr.setBorderColor(14540253);
    iIr.setMaxWidth(108);
    iIr.setRenderer(pTag);
    iIr.setWrapping(true);
    iIr.setText("Kt 29m2 Sampletown, \nNorthside \nExample Street 2 \n00000 e \nShowing: \n27.10. 15:00-15:40");
    if (!"null".equals("null"))
      iIr.setLocaleKey("null");
    iIr.setOffset(10,40);
    iIr.setMaxChar(-1);
    iIr.setMargin(0,0);
    iIr.setLayout(1);
    cC10.addChild(iIr);
    // Three bullet images at x 2 and y 42, 78 and 90 sit beside the text block at y 40; the
    // contact page reuses exactly these offsets.
    TextWidget iiR1 = new TextWidget("/real/bullet.png", "");
    iiR1.setMode(0);
    iiR1.setOffset(2,42);
    iiR1.setMargin(0,0);
    cC10.addChild(iiR1);
    TextWidget iiR2 = new TextWidget("/real/bullet.png", "");
    iiR2.setMode(0);
    iiR2.setOffset(2,78);
    iiR2.setMargin(0,0);
    cC10.addChild(iiR2);
    TextWidget iiR3 = new TextWidget("/real/bullet.png", "");
    iiR3.setMode(0);
    iiR3.setOffset(2,90);
    iiR3.setMargin(0,0);
    cC10.addChild(iiR3);
    if (insertAt != -1) gInformation.addItemAt(cC10,insertAt);
    else gInformation.addItem(cC10);

    res.attachGroup(gInformation);

    TextWidget txtRC = new TextWidget();
    txtRC.setMode(0);
    txtRC.setBorderColor(14540253);
    txtRC.setMaxWidth(48);
    txtRC.setRenderer(pTag);
    txtRC.setWrapping(false);
    txtRC.setText("Kitchen");
    if (!"null".equals("null"))
      txtRC.setLocaleKey("null");
    txtRC.setOffset(20,45);
    txtRC.setMaxChar(-1);
    txtRC.setMargin(0,0);
    txtRC.setLayout(3);
    txtRC.setFlag(0);
    txtRC.setFocusPoint(50,30);
    // Each label on a layout page goes into that page's focusable list, not into addChild, and
    // carries its own focus point in page coordinates.
    fcC8.addElement(txtRC);

    TextWidget txtWc = new TextWidget();
    txtWc.setMode(0);
    txtWc.setBorderColor(14540253);
    txtWc.setMaxWidth(40);
    txtWc.setRenderer(pTag);
    txtWc.setWrapping(false);
    txtWc.setText("WC");
    if (!"null".equals("null"))
      txtWc.setLocaleKey("null");
    txtWc.setOffset(20,45);
    txtWc.setMaxChar(-1);
    txtWc.setMargin(0,0);
    txtWc.setLayout(3);
    txtWc.setFlag(0);
    txtWc.setFocusPoint(50,15);
    fcC8.addElement(txtWc);

    TextWidget txtSea = new TextWidget();
    txtSea.setMode(0);
    txtSea.setBorderColor(14540253);
    txtSea.setMaxWidth(70);
    txtSea.setRenderer(pTag);
    txtSea.setWrapping(false);
    txtSea.setText("Seaview");
    if (!"null".equals("null"))
      txtSea.setLocaleKey("null");
    txtSea.setOffset(20,70);
    txtSea.setMaxChar(-1);
    txtSea.setMargin(0,0);
    txtSea.setLayout(3);
    txtSea.setFlag(0);
    txtSea.setFocusPoint(65,105);
    fcC8.addElement(txtSea);

    // The picture itself is an ordinary child, so it is drawn but never takes focus.
    TextWidget iiLayout = new TextWidget("/real/layout.png", "");
    iiLayout.setMode(0);
    iiLayout.setOffset(35,4);
    iiLayout.setMargin(0,0);
    cC8.addChild(iiLayout);
    // gLayout receives cC8, cC7 and cC6 in that order. Each one is appended, so moving these blocks
    // changes their order within the group.
    if (insertAt != -1) gLayout.addItemAt(cC8,insertAt);
    else gLayout.addItem(cC8);

    TextWidget txtView = new TextWidget();
    txtView.setMode(0);
    txtView.setBorderColor(14540253);
    txtView.setMaxWidth(60);
    txtView.setRenderer(pTag);
    txtView.setWrapping(false);
    txtView.setText("View to the sea");
    if (!"null".equals("null"))
      txtView.setLocaleKey("null");
    txtView.setOffset(10,60);
    txtView.setMaxChar(-1);
    txtView.setMargin(0,0);
    txtView.setLayout(3);
    txtView.setFlag(0);
    txtView.setFocusPoint(30,40);
    fcC7.addElement(txtView);

    TextWidget txtFloor = new TextWidget();
    txtFloor.setMode(0);
    txtFloor.setBorderColor(14540253);
    txtFloor.setMaxWidth(60);
    txtFloor.setRenderer(pTag);
    txtFloor.setWrapping(false);
    txtFloor.setText("New \nhardwood floors");
    if (!"null".equals("null"))
      txtFloor.setLocaleKey("null");
    txtFloor.setOffset(5,20);
    txtFloor.setMaxChar(-1);
    txtFloor.setMargin(0,0);
    txtFloor.setLayout(3);
    txtFloor.setFlag(0);
    txtFloor.setFocusPoint(50,90);
    fcC7.addElement(txtFloor);

    TextWidget iiSeaview = new TextWidget("/real/seaview.png", "");
    iiSeaview.setMode(0);
    iiSeaview.setOffset(4,14);
    iiSeaview.setMargin(0,0);
    cC7.addChild(iiSeaview);
    if (insertAt != -1) gLayout.addItemAt(cC7,insertAt);
    else gLayout.addItem(cC7);

    TextWidget txtRenewed = new TextWidget();
    txtRenewed.setMode(0);
    txtRenewed.setBorderColor(14540253);
    txtRenewed.setMaxWidth(53);
    txtRenewed.setRenderer(pTag);
    txtRenewed.setWrapping(false);
    txtRenewed.setText("Recently renewed");
    if (!"null".equals("null"))
      txtRenewed.setLocaleKey("null");
    txtRenewed.setOffset(10,5);
    txtRenewed.setMaxChar(-1);
    txtRenewed.setMargin(0,0);
    txtRenewed.setLayout(3);
    txtRenewed.setFlag(0);
    txtRenewed.setFocusPoint(70,50);
    fcC6.addElement(txtRenewed);

    TextWidget txtDoor = new TextWidget();
    txtDoor.setMode(0);
    txtDoor.setBorderColor(14540253);
    txtDoor.setMaxWidth(75);
    txtDoor.setRenderer(pTag);
    txtDoor.setWrapping(false);
    txtDoor.setText("Door to the stairway");
    if (!"null".equals("null"))
      txtDoor.setLocaleKey("null");
    txtDoor.setOffset(25,75);
    txtDoor.setMaxChar(-1);
    txtDoor.setMargin(0,0);
    txtDoor.setLayout(3);
    txtDoor.setFlag(0);
    txtDoor.setFocusPoint(116,64);
    fcC6.addElement(txtDoor);

    TextWidget iiKitchen = new TextWidget("/real/kitchen.png", "");
    iiKitchen.setMode(0);
    iiKitchen.setOffset(4,14);
    iiKitchen.setMargin(0,0);
    cC6.addChild(iiKitchen);
    if (insertAt != -1) gLayout.addItemAt(cC6,insertAt);
    else gLayout.addItem(cC6);

    // Attached only after all three layout pages have been added, so the group is complete when it
    // enters the model.
    res.attachGroup(gLayout);

    TextWidget txtAgent = new TextWidget();
    txtAgent.setMode(0);
    txtAgent.setBorderColor(14540253);
    txtAgent.setMaxWidth(108);
    txtAgent.setRenderer(pTag);
    txtAgent.setWrapping(true);
    txtAgent.setText("Example Realty Oy LKV \ninfo@ \nrealty.example \nSample Street 10 \n00000 SAMPLETOWN \nPuh: 0-00000000");
    if (!"null".equals("null"))
      txtAgent.setLocaleKey("null");
    txtAgent.setOffset(10,40);
    txtAgent.setMaxChar(-1);
    txtAgent.setMargin(0,0);
    txtAgent.setLayout(1);
    cC5.addChild(txtAgent);
    TextWidget iiC1 = new TextWidget("/real/bullet.png", "");
    iiC1.setMode(0);
    iiC1.setOffset(2,42);
    iiC1.setMargin(0,0);
    cC5.addChild(iiC1);
    TextWidget iiC2 = new TextWidget("/real/bullet.png", "");
    iiC2.setMode(0);
    iiC2.setOffset(2,78);
    iiC2.setMargin(0,0);
    cC5.addChild(iiC2);
    TextWidget iiC3 = new TextWidget("/real/bullet.png", "");
    iiC3.setMode(0);
    iiC3.setOffset(2,90);
    iiC3.setMargin(0,0);
    cC5.addChild(iiC3);
    if (insertAt != -1) gContact.addItemAt(cC5,insertAt);
    else gContact.addItem(cC5);

    // Contact is attached after Layout and before the about group.
    res.attachGroup(gContact);

    TextWidget txtRF1 = new TextWidget();
    txtRF1.setMode(1);
    txtRF1.setBorderColor(14540253);
    txtRF1.setMaxWidth(96);
    txtRF1.setRenderer(cTag);
    txtRF1.setWrapping(false);
    txtRF1.setText("Sales Contact: \nJohn Doe \nM:+(000)000000000 \njohn@vendor.example");
    if (!"null".equals("null"))
      txtRF1.setLocaleKey("null");
    txtRF1.setOffset(2,20);
    txtRF1.setMaxChar(-1);
    txtRF1.setMargin(0,0);
    txtRF1.setLayout(3);
    txtRF1.setFlag(0);
    // Mode 1 and the cTag renderer set the two contact entries apart from the page text, which
    // uses mode 0 and pTag.
    fcA2.addElement(txtRF1);

    TextWidget txtRF2 = new TextWidget();
    txtRF2.setMode(1);
    txtRF2.setBorderColor(14540253);
    txtRF2.setMaxWidth(96);
    txtRF2.setRenderer(cTag);
    txtRF2.setWrapping(false);
    txtRF2.setText("Technical Contact: \nJane Roe \nM:+(000)000000001 \njane@vendor.example");
    if (!"null".equals("null"))
      txtRF2.setLocaleKey("null");
    txtRF2.setOffset(2,20);
    txtRF2.setMaxChar(-1);
    txtRF2.setMargin(0,0);
    txtRF2.setLayout(3);
    txtRF2.setFlag(0);
    fcA2.addElement(txtRF2);

    TextWidget txtRF3 = new TextWidget();
    txtRF3.setMode(1);
    txtRF3.setBorderColor(14540253);
    txtRF3.setMaxWidth(100);
    txtRF3.setRenderer(rTag);
    txtRF3.setWrapping(true);
    txtRF3.setText("Helsinki, Finland \ncontact@vendor.example");
    if (!"null".equals("null"))
      txtRF3.setLocaleKey("null");
    // Offset and margin are both 50,50 here, unlike the 0,0 margins of the other text widgets.
    txtRF3.setOffset(50,50);
    txtRF3.setMaxChar(-1);
    txtRF3.setMargin(50,50);
    txtRF3.setLayout(3);
    cA2.addChild(txtRF3);
    // Three images are layered on the about page with negative offsets and margins of 100, in the
    // order added here.
    TextWidget iiRF1 = new TextWidget("/max/topright.png", "");
    iiRF1.setMode(2);
    iiRF1.setOffset(-1,1);
    iiRF1.setMargin(100,0);
    cA2.addChild(iiRF1);
    TextWidget iiRF2 = new TextWidget("/max/biglogo.png", "");
    iiRF2.setMode(2);
    iiRF2.setOffset(3,3);
    iiRF2.setMargin(0,0);
    cA2.addChild(iiRF2);
    TextWidget iiRF3 = new TextWidget("/max/mrlogo.png", "");
    iiRF3.setMode(2);
    iiRF3.setOffset(-1,-15);
    iiRF3.setMargin(100,100);
    cA2.addChild(iiRF3);
    if (insertAt != -1) gAbout2.addItemAt(cA2,insertAt);
    else gAbout2.addItem(cA2);

    // The about group is the last page group; the two plain entries below follow it.
    res.attachGroup(gAbout2);
    // CONTINUE goes through addGroup and EXIT through addNewGroup, both with false.
    res.addGroup("CONTINUE",false);
    res.addNewGroup("EXIT",false);

    // hintMode is fixed at 1, so this block is skipped; at 0 it would add a white hint screen with
    // its own list and lower-case continue and exit entries.
    if (hintMode == 0) {
      Container hintS = new Container(128,128);
      hintS.setColor(WHITE);
      hintS.setTransparent(false);

      TextWidget hintNoG = new TextWidget();
      hintNoG.setMode(0);
      hintNoG.setMaxWidth(0);
      hintNoG.setWrapping(true);
      hintNoG.setText("index");
      hintNoG.setOffset(10,5);
      hintS.addChild(hintNoG);

      ListBox mA2 = new ListBox();
      mA2.setMode(0);
      mA2.setMaxWidth(128);
      mA2.setWrapping(true);
      mA2.setOffset(10,20);
      hintS.setMenu(mA2);

      res.addGroup("continue",true);
      res.addNewGroup("exit",false);
      // Issued after setFocusItem(cMenu), so with hints enabled the hint screen is the last focus
      // item set.
      res.setFocusItem(hintS);
    }

    // The model is built anew on every call; nothing here caches it.
    return res;
  }

  /**
   * Must run before downloadData, because until then baseUrl is null.
   */
  public static void initialize(MIDlet midlet) {

    ScreenBuilder.midlet = midlet;
    
    // getAppProperty reads the value from the application descriptor or manifest, returning null
    // when the property is absent.
    baseUrl = ScreenBuilder.midlet.getAppProperty("Ref-URL");

    if(baseUrl != null) {
      // Trimming first lets the slash test see the real last character: " docs " becomes "docs",
      // then "docs/".
      baseUrl = baseUrl.trim(); 
      
      // A base that already ends in "/" is left as is, so no double slash appears.
      if(!baseUrl.endsWith("/")) {
        baseUrl += "/";
      }
    }
    else {
      // With no Ref-URL, relative names are passed to Connector.open unchanged.
      baseUrl = "";
    }
  }
  
  /**
   * Returns null before initialize, otherwise the normalised base.
   */
  public static String getBaseUrl() {
    return baseUrl;
  }
  
}
