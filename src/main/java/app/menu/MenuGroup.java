/*
 * Holds a label, an optional name, new, focused and collapsed flags, and a Vector of containers
 * that MenuModel.attachGroup moves into the model's flat item list.
 */
package app.menu;

import java.util.Vector;

public class MenuGroup 
{
   /**
    * Position in the model's item list where this group's items start, set by attachGroup.
    */
   private int index=0;
    Vector items= new Vector();
    String label;
    String name;
    boolean collapsed=false;
    boolean isNew=false;
    boolean isFocused=false;
    
    
    
    public MenuGroup(String label)
    {
        this.label=label;
    }
    public void setCollapsed(boolean collapsed)
    {
        this.collapsed=collapsed;
    }
    public MenuGroup(String label,String name)
    {
        this.label=label;
        this.name=name;
    }
 
     /**
      * Anchor -1 marks the item as having no slide anchor for MenuController.
      */
     public void addItem( Container item)
    {
        items.addElement(item);
       item.anchor=-1;
    }
    
    
    
    /**
     * Always appends at the end; position is stored only as the item's anchor.
     */
    public void addItemAt( Container item,int position)
    {
        items.addElement(item);
       item.anchor=position;
    }
    
    void setIndex(int index)
    {
        this.index=index;
    }
    int getIndex()
    {
        return this.index;
    }

    
}
