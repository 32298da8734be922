/*
 * Keeps the flat Vector of containers that MenuController pages through, the groups handed to the
 * focus item's menu, and the current and focus containers that are painted apart from the list.
 * Items enter through addItem, addItemAt or attachGroup, and every one of these appends to the
 * end; groups enter through addNewGroup, addGroup or attachGroup.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.menu.event.ProgressBar;

public class MenuModel
{

    Vector items = new Vector ();
    Vector groups = new Vector ();
    /**
     * Set only by addItemAt and read through MenuController.isChanged.
     */
    boolean changed = false;    
    private int focusIndex =0;    
    private ProgressBar listener=null;
    private Container currentItem=null;    
    private Container focusItem=null;
    private int selectedIndex =-1;
    private Image icon = null;
    private Graphics iconGraphics =null;
    private Image background =null;
    private Graphics backgroundGraphics =null;
    private Image overlay=null;
    private Graphics overlayGraphics =null;
    
    public MenuModel()
    {
        
    }

    public int getCount()
        {
        return items.size();
    }       
    
     public void setFocusItem(Container focusItem)
    {
        this.focusItem=focusItem;
    }
    
    public Container getFocusItem()
    {
        return this.focusItem;
    }
    
    public Container getCurrentItem()
    {
         
        return currentItem;
        
    }
    public void setCurrentItem(Container currentItem)
    {
                this.currentItem=currentItem;
                
    }

    
    
     public void addItem( Container item)
    {
        items.addElement(item);
        item.anchor=-1;
    }
    
    /**
     * Differs from addGroup only in setting isNew instead of isFocused.
     */
    public void addNewGroup(String label,boolean collapsed)
    {
        MenuGroup group =new MenuGroup(label);
        group.isNew=true;
        group.setCollapsed(collapsed);
        this.groups.addElement(group);
        
    }
    
     public void addGroup(String label,boolean collapsed)
    {
        MenuGroup group =new MenuGroup(label);
        group.isFocused=true;
        group.setCollapsed(collapsed);
        this.groups.addElement(group);
        
    }
      /**
       * Records where the group's items start, then moves them into items. For a model holding 5
       * items and a group of 3, the group index is 5 and its items become 5..7. The group's own
       * Vector is emptied and set to null, so adding to the group afterwards throws
       * NullPointerException.
       */
      public void attachGroup(MenuGroup group)
    {
        group.setIndex(items.size());
        groups.addElement(group);
        for (int i=0;i<group.items.size();i++)
        {
          items.addElement(group.items.elementAt(i));
        }
        group.items.removeAllElements();
        group.items=null;
        
    }
      
     /**
      * Appends at the end despite the position argument; position becomes the anchor, and the
      * model is marked changed.
      */
     public void addItemAt( Container item,int position)
    {
         changed=true;
        items.addElement(item);
        
       item.anchor=position;
    }
     
    
    
}
