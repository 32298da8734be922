/*
 * Full-screen Nokia canvas that forwards painting and keys to a MainCanvas and draws the two
 * soft-key labels over it. Both constructors register it with AppContext as the Callback. The
 * event methods use that link to play a short tone: onEvent starts it from a stream, and onDone
 * stops it and clears it.
 */
package x;

import app.ui.AppContext;
import app.ui.Callback;
import app.ui.MainCanvas;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NokiaCanvas extends FullCanvas implements Callback {

	private MainCanvas				screen=null;
    private Font            		labelFont=null;
    private Sound					sound=null;
	private byte[]			        soundData=null;
    
    public NokiaCanvas() {
    	this.screen=MainCanvas.getInstance();

    	// Any failure to switch the lights on is ignored.
    	try {
    		if ( AppContext.getInstance().isBackLightOn() ) {
    			DeviceControl.setLights(0,100);
    		}
        } catch (Exception e) {
        }
    	AppContext.getInstance().setCallback(this);    	
    }

    public NokiaCanvas(MainCanvas screen) {
    	this.screen=screen;
    	AppContext.getInstance().setCallback(this);
    	
    }
    
 
    protected void paint(Graphics g) {
    	screen.paint(g);
        // Resets the origin to absolute 0,0 so the labels line up with the real screen corners,
        // whatever translation screen.paint left.
        g.translate(0-g.getTranslateX(), 0-g.getTranslateY());

        if ( !screen.isSplashVisible() ) {
            this.paintLabels(g);
        }
    }
   
    
    public void keyReleased(int iKeyCode) {
    	screen.keyReleased(iKeyCode);
     }
    
    public void keyPressed(int iKeyCode) { 
    	  	
    	int dispatchKey;
    	// The right soft key -7 skips getGameAction. Other keys are mapped to a game action, and a
    	// result of 0 falls back to the raw code.
    	if ( iKeyCode == -7 ) {
    		dispatchKey=iKeyCode;
    	} else {
    		dispatchKey=super.getGameAction(iKeyCode);
    	}
    	if (dispatchKey==0) dispatchKey=iKeyCode;
    	
        // soft keys are mapped to game actions
        switch (iKeyCode) {
        	// This runs after the mapping, so the soft keys -7 and -6 always end as GAME_C and
        	// GAME_A.
        	case -7: dispatchKey=Canvas.GAME_C; break;
        	case -6: dispatchKey=Canvas.GAME_A;break;
        }
        screen.dispatchAction(dispatchKey);
    }

	public void refresh() {
		screen.onResume();
	}

	/**
	 * Draws only the splash, not the normal screen.
	 */
	public synchronized void paintAll(Graphics g) {
		screen.paintSplash(g);
	}

	// command labels at the bottom of the screen
    private void paintLabels(Graphics g){
        if ( labelFont == null ) {
        	 labelFont =  Font.getFont(Font.STYLE_PLAIN|Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
          g.setFont(labelFont);
          // Each label is drawn in its shadow colour 1 px down and right, then in its colour on top.
          g.setColor(MainCanvas.labelShadowColor);
          g.drawString(MainCanvas.leftCommandKey, 2, this.getHeight(), Graphics.BOTTOM|Graphics.LEFT);
          g.drawString(MainCanvas.rightCommandKey, this.getWidth(), this.getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
          g.setColor(MainCanvas.labelColor);
          g.drawString(MainCanvas.leftCommandKey, 1, this.getHeight()-1, Graphics.BOTTOM|Graphics.LEFT);
          g.drawString(MainCanvas.rightCommandKey, this.getWidth()-1, this.getHeight()-1, Graphics.BOTTOM|Graphics.RIGHT);
    }


    public void onEvent(Object stream){
    	// While a tone is already set, further events are ignored until onDone clears it.
    	if (sound == null){
    		InputStream is = (InputStream) stream;
    		try{
      			 soundData=new byte[128];
      			 // Reads up to 128 bytes. Read or close errors are swallowed, and the Sound is
      			 // still built from whatever the buffer holds.
      			 is.read(soundData, 0, 128);

                 is.close();
    		}catch(Exception e){
    		}
    		sound = new Sound(soundData, Sound.FORMAT_TONE);
    		// Plays the tone once.
    		sound.play(1);
    	}
    }  
    
    public void onDone(){
    	if (sound != null){
    		sound.stop();
    		sound = null;
    		soundData=null;
    	}
    }

}
