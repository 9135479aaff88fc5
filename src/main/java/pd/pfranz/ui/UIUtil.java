/*
 * Static helpers for AWT and Swing screens. They turn Swing menus and popups into AWT menu bars or
 * toolbars, walk component and parent trees, enable or disable items by action command, build
 * OK/Cancel panels and size table columns to their contents. Toolbars are built either directly
 * from menu components or through ToolBarDefinition objects, which can first be scaled with
 * scaledToolBarImages and then passed to createToolBarFromDefinitions. Buttons made here carry the
 * action command of their source item, so one ActionListener can tell them apart. drawWideLine
 * shares the static useAlternate flag, so one failure of its Graphics2D path switches every later
 * call to polygon drawing.
 */
package pd.pfranz.ui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class UIUtil
{
   /**
    * Action commands set on the OK and Cancel buttons whatever their labels are, so listeners
    * compare against these constants rather than the button text.
    */
   public static final String ACTION_OK = "OK";
   public static final String ACTION_CANCEL = "CANCEL";
      
   /** 
    * Hack played, there is no nice way to see which dialogs are open
    * as long as they are not part of the frames component tree, so the owned
    * windows for the frame are searched for modal and showing dialogs.
    */
   public static boolean isModalDialogOpen(Frame frame)
   {
      // Only windows directly owned by the frame are checked, so dialogs owned by another dialog
      // are not visited. The first dialog that is both modal and showing ends the search with
      // true.
      Window win[] = frame.getOwnedWindows();
      if(win == null) return false;
   
      System.out.println("ModalOpen: win.length=" + win.length);   
      for(int i = 0; i < win.length; i++)
      {
         System.out.print("ModalOpen: win=" + 
                          win[i].getClass().getName());
         if(win[i] instanceof Dialog)
         {
            Dialog dialog = (Dialog)win[i];
            System.out.println(" isModal = " + dialog.isModal() +
                               " showing = " + dialog.isShowing());
         
            if(dialog.isModal() && dialog.isShowing()) return true;
         }
         else System.out.println();
      }
      System.out.println("ModalOpen: false");
      return false;
   }

   
   /**
    * Convert the swing JMenuBar into the basic java MenuBar.
    */
   public static MenuBar convertJMenuBarToMenuBar(JMenuBar menu, 
                                                  ActionListener listener)
   {
      // Each top-level JMenu is converted in order, so the AWT bar keeps the Swing menu order, and
      // the listener receives events from every converted item.
      MenuBar newbar = new MenuBar();
      for(int i = 0; i < menu.getMenuCount(); i++)
      {
         Menu mi = convertJMenuToMenu(menu.getMenu(i), listener);
         if(mi != null)
            newbar.add(mi);
      }

      return newbar;
   }
  
   public static Menu convertJMenuToMenu(JMenu menu, ActionListener listener)
   {
      // Only label text is copied to the AWT menu; icons, accelerators and enabled state are not
      // transferred.
      Menu newMenu = new Menu(menu.getText());
      for(int i = 0; i < menu.getMenuComponentCount(); i++)
      {
         Component comp = menu.getMenuComponent(i);
         // JMenu and JCheckBoxMenuItem are both JMenuItem subclasses, so they must be tested
         // before the plain JMenuItem branch or they would become ordinary items. Anything else,
         // such as a JSeparator, is dropped.
         if(comp instanceof JMenu)
         {
            Menu mi = convertJMenuToMenu((JMenu)comp, listener);
            if(mi != null) 
               newMenu.add(mi);                            
         }
         else
            if(comp instanceof JCheckBoxMenuItem)
            {
               JCheckBoxMenuItem item = (JCheckBoxMenuItem)comp;
               // The checkbox state is copied once at creation, and later changes on either item
               // are not mirrored to the other.
               CheckboxMenuItem cbItem = 
                  new CheckboxMenuItem(item.getText(),
                                       item.getState());
               newMenu.add(cbItem);
               // Reusing the Swing action command lets the same listener handle events from both
               // menu systems.
               cbItem.setActionCommand(item.getActionCommand());
               cbItem.addActionListener(listener);
            }
         else
            if(comp instanceof JMenuItem)
            {
               JMenuItem item = (JMenuItem)comp;
               MenuItem newItem = new MenuItem(item.getText());
               newMenu.add(newItem);
               newItem.setActionCommand(item.getActionCommand());
               newItem.addActionListener(listener);
            }
      }
      return newMenu;
   }
      
   public static JMenu createMenuFromPopup(JPopupMenu pop)
   {
      // Adding a component to another container removes it from its old one, so the popup loses
      // these items to the new menu.
      Component comp[] = pop.getComponents();
      JMenu menu = new JMenu();
      // An empty popup yields an empty, untitled JMenu rather than null.
      if(comp == null || comp.length == 0) return menu;
      
      for(int i = 0; i < comp.length; i++)
         menu.add(comp[i]);
      return menu;
   }
   
   public static JToolBar createToolBarFromMenu(JMenu menu,
                                                ActionListener listener,
                                                Hashtable images,
                                                boolean use_icons_pro_only)
   {
      // Components are read from the menu's popup, so a nested submenu, being a JMenuItem, becomes
      // a single button and its items are not flattened in.
      return createToolBarFromComponents(menu.getMenuComponents(),
                                         listener, images, use_icons_pro_only);
   }
  
   public static JToolBar createToolBarFromPopup(JPopupMenu pop, 
                                                 ActionListener listener,
                                                 Hashtable images,
                                                 boolean use_icons_pro_only)
   {
      return 
         createToolBarFromComponents(pop.getComponents(), listener, images, 
                                     use_icons_pro_only);
   }
  
   public static JToolBar createToolBarFromMenu(JMenu menu, 
                                                ActionListener listener,
                                                Hashtable images)
   {
      // Passing false turns every item with a non-empty action command into a button, shown as
      // text where no image is registered.
      return createToolBarFromMenu(menu, listener, images, false);
   }
   
   public static JToolBar createToolBarFromPopup(JPopupMenu pop, 
                                                 ActionListener listener,
                                                 Hashtable images)
   {
      return createToolBarFromPopup(pop, listener, images, false);
   }
   
   /** 
    * Create a JToolBar from the passed Components. The returned
    * toolbar only has buttons or separators, nothing else.
    *
    * The buttons have always the given action listener assigned
    *
    * @param images If the unique string-action-command is found in the
    * hashtable then the image from the hashtable is shown instead of
    * the text.
    *
    * @param use_icons_pro_only If true only those buttons 
    * with an image given in the hashtable will be added
    */ 
   public static JToolBar createToolBarFromComponents(Component comp[],
                                                      ActionListener listener,
                                                      Hashtable images,
                                                      boolean use_icons_pro_only)
   {
      // Returns an empty toolbar, never null, for a null or empty array.
      JToolBar toolBar = new JToolBar();
      if(comp == null || comp.length == 0)
         return toolBar;
               
      for(int i = 0; i < comp.length; i++)
      {
         if(comp[i] == null)
            continue;
                  
         if(comp[i] instanceof JMenuItem)
         {
            JMenuItem item = (JMenuItem)comp[i];
            ImageIcon im;

            // AbstractButton.getActionCommand falls back to the text when no command was set. Only
            // items whose command resolves to the empty string are skipped.
            if("".equals(item.getActionCommand()))
               continue;

            // The icons-only filter applies only when a table is given; with images null every
            // item is kept as a text button.
            if(use_icons_pro_only && images != null)
            {
               if(images.get(item.getActionCommand()) == null)
                  continue;
            }
            JButton bt = new JButton();
            
            // Example: with images mapping "save" to an icon, an item with command "save" gets
            // that icon and no text. An item "print" with no entry shows its menu text.
            if(images == null ||    
               images.get(item.getActionCommand()) == null)
               im = null;
            else im = (ImageIcon)images.get(item.getActionCommand());
               
            bt.setActionCommand(item.getActionCommand());
            bt.addActionListener(listener);
            // Non-focusable buttons leave keyboard focus where it was when clicked.
            bt.setFocusable(false);

            if(im == null)
               bt.setText(item.getText());
            else bt.setIcon(im);
               
            bt.setToolTipText(item.getToolTipText());
            bt.setMargin(new Insets(0, 0, 0, 0));
            toolBar.add(bt);
         }
         else
            if(comp[i] instanceof JSeparator)
               toolBar.addSeparator(); 
      }
      return toolBar;
   }

   public static JToolBar createToolBarFromDefinitions(Vector definitions,
                                                       ActionListener listener)
   {
      // Definitions are processed in vector order, and null entries are skipped.
      JToolBar toolBar = new JToolBar();
      if(definitions == null || definitions.size() == 0)
         return toolBar;
               
      for(int i = 0; i < definitions.size(); i++)
      {
         ToolBarDefinition item = (ToolBarDefinition)definitions.elementAt(i);
         if(item == null)
            continue;

         // An embedded component takes precedence over the separator flag and the action command.
         // It is added as is, without the listener.
         if(item.getComponent() != null)
         {
            toolBar.add(item.getComponent());
            continue;
         }
               
         if(item.isSeparator())
         {
            toolBar.addSeparator(); 
            continue;
         }

         // Only an exactly empty command skips the definition; a null command still yields a
         // button.
         if("".equals(item.getActionCommand()))
            continue;
               
         JButton bt = new JButton();
         ImageIcon im = item.getImage();

         bt.setActionCommand(item.getActionCommand());
         bt.addActionListener(listener);
         if(im == null)
            bt.setText(item.getText());
         else bt.setIcon(im);
               
         bt.setToolTipText(item.getToolTipText());
         bt.setMargin(new Insets(0, 0, 0, 0));
         bt.setFocusable(false);

         // Each button is wrapped in its own panel. The BoxLayout set next replaces the
         // BorderLayout passed to the constructor, so the panel lays the button along the x axis.
         JPanel p = new JPanel(new BorderLayout());
         p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
         p.add(bt, BorderLayout.WEST);
         toolBar.add(p);
      }
      return toolBar;
   }
  
   /** Scales the images of the passed definitions in place and returns the same vector. */
   public static Vector scaledToolBarImages(Vector definitions, int width, int height)
   {
      ToolBarDefinition definition;
      
      // A null vector is returned unchanged. Otherwise every element must be a non-null
      // ToolBarDefinition.
      if(definitions == null) return definitions;
      
      for(int i = 0; i < definitions.size(); i++)
      {
         definition = (ToolBarDefinition)definitions.elementAt(i);
         if(definition.getImage() == null) continue;
         
         // Each icon is replaced by a new ImageIcon around a scaled copy, so the definitions are
         // changed in place. Example: a 32x32 icon with width 16 and height 16 becomes 16x16. Per
         // Image.getScaledInstance, -1 for one side keeps the aspect ratio.
         definition.setImage(
            new ImageIcon(definition.getImage().getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH))
         );
      }
   
      return definitions;
   }
   
   /**
    * Describes one toolbar entry: an embedded component, a separator, or a button built from
    * action command, text, tooltip and optional icon. createToolBarFromDefinitions checks them in
    * that order. The fields are package-visible and read through the getters.
    */
   public static class ToolBarDefinition
   {
      String  actionCommand;
      String  text;
      String  toolTip;
      Component comp;
      boolean isSeparator;
      ImageIcon image;
   
      public ToolBarDefinition()
      {
         this(false);
      }
   
      public ToolBarDefinition(boolean isSeparator)
      {
         this.isSeparator = isSeparator;
      }
      
      /**
       * A null component leaves an empty definition that is no separator and has neither component
       * nor command.
       */
      public ToolBarDefinition(Component comp)
      {
         if(comp == null) return;
         
         // JSeparator is tested before JMenuItem. A JMenuItem is not kept but copied into command,
         // text and tooltip without an icon, so later changes to the item do not show. Any other
         // component is embedded unchanged.
         if(comp instanceof JSeparator)
            isSeparator = true;
         else
            if(comp instanceof JMenuItem)
               init((JMenuItem)comp);
            else this.comp = comp;
      }
   
      /**
       * The copied action command falls back to the item's text when none was set.
       */
      protected void init(JMenuItem item)
      {
         setActionCommand(item.getActionCommand());
         setText(item.getText());
         setToolTipText(item.getToolTipText());
      }
      
      public String getText()
      {
         return text;
      }
   
      public String getToolTipText()
      {
         return toolTip;
      }
   
      public String getActionCommand()
      {
         return actionCommand;
      }
   
      public ImageIcon getImage()
      {
         return image;
      }
   
      public Component getComponent()
      {
         return comp;
      }
      
      public boolean isSeparator()
      {
         return isSeparator;
      }
   
      public void setText(String text)
      {
         this.text = text;
      }
   
      public void setToolTipText(String toolTip)
      {
         this.toolTip = toolTip;
      }
   
      public void setActionCommand(String actionCommand)
      {
         this.actionCommand = actionCommand;
      }
   
      public void setImage(ImageIcon image)
      {
         this.image = image;
      }
      
      public void setComponent(Component comp)
      {
         this.comp = comp;
      }
   }
   
   /** 
    * Returns the index of the passed component inside the panel,
    * -1 if the component is not part of this panel
    */
   public static int getComponentIndex(Container content, Component comp)
   {
      // Comparison is by identity, so only the exact instance matches; the index follows the
      // container's child order.
      Component comps[] = content.getComponents();
      if(comps == null) return -1;
      
      for(int i = 0; i < comps.length; i++)
         if(comps[i] == comp) return i;
         
      return -1;
   }
   
   
   /** 
    * Returns the first frame in the parent hierarchie of this
    * dialog. 
    */
   public static Frame getFirstFrame(Dialog dialog)
   {
      if(dialog == null) return null;
   
      // The walk starts at the dialog's parent, so the dialog itself is never returned. Null means
      // no Frame was found.
      Container cont = dialog.getParent();
      while(cont != null)
      {
         if(cont instanceof Frame)
            return (Frame)cont;
         cont = cont.getParent();
      }      
      return null;
   }
   
   public static Frame getFirstFrame(Component comp)
   {
      // Same walk as the Dialog overload, which the argument's static type selects; the component
      // itself is not tested.
      if(comp == null) return null;
      
      Container parent = comp.getParent();
      while(parent != null)
      {
         if(parent instanceof Frame)
            return (Frame)parent;
         parent = parent.getParent();
      }      
      return null;
   }
   
      
   /** 
    * Returns the first window  in the parent hierarchie of this
    * dialog. 
    */
   public static Window getFirstWindow(Dialog dialog)
   {
      if(dialog == null) return null;
   
      // For a window the parent is its owner, so a dialog with an owner returns that owner at
      // once.
      Container cont = dialog.getParent();
      while(cont != null)
      {
         if(cont instanceof Window)
            return (Window)cont;
         cont = cont.getParent();
      }      
      return null;
   }
   
   public static Window getFirstWindow(Component comp)
   {
      if(comp == null) return null;
      
      // The component itself is skipped, so a Window passed in yields its owner or an enclosing
      // window rather than itself.
      Container parent = comp.getParent();
      while(parent != null)
      {
         if(parent instanceof Window)
            return (Window)parent;
         parent = parent.getParent();
      }      
      return null;
   }

   
   public static boolean isParent(Container parent, Component child)
   {
      // Only strict ancestors count: a component is not its own parent, and a null child gives
      // false.
      if(child == null) return false;
      
      Container parents = child.getParent();
      while(parents != null)
      {
         if(parents == parent)
            return true;
         parents = parents.getParent();
      }
      return false;
   }
      
   public static Container findParent(Class clazz, Component child)
   {
      if(child == null) return null;
      
      // Classes are matched exactly, so subclasses of clazz are not found. The child itself counts
      // only when it is a Container of that class.
      if(child.getClass() == clazz && child instanceof Container)
         return (Container)child;
      
      Container parents = child.getParent();
      while(parents != null)
      {
         if(parents.getClass() == clazz)
            return parents;
         parents = parents.getParent();
      }
      return null;
   }

   public static String getToolBarOrientation(JToolBar bar)
   {
      // The toolbar must already have a parent; its docking side is guessed by comparing its
      // bounds with the parent's, taken at the origin since the bar's bounds are in its parent's
      // coordinates.
      Rectangle parent = new Rectangle(bar.getParent().getSize());
      Rectangle child = bar.getBounds();

      // Example with a parent of 800x600: a bar at 0,0 sized 800x30 gives NORTH,
      // 0,0 sized 30x600 gives WEST, 770,0 sized 30x600 gives EAST, and 0,570 sized 800x30 gives
      // SOUTH. A bar filling the whole parent gives an empty string.
      if(parent.x == child.x && parent.y == child.y) // left or top
      {
         if(parent.height == child.height) // left
         {
            if(parent.width == child.width)
               return "";
            else return BorderLayout.WEST;
         }
         else return BorderLayout.NORTH;
      }
      else // right or bottom
      {
         if(parent.height == child.height)
            return BorderLayout.EAST;
         else return BorderLayout.SOUTH;
      }
   }

   public static JPanel addField(String labelS, JComponent comp)
   {
      JPanel panel = new JPanel();

      // With no label the component sits alone at the west edge at its preferred width. With a
      // label both are laid out side by side, and the label is linked to the component for
      // accessibility and mnemonics.
      if(labelS == null)
      {
            panel.setLayout(new BorderLayout());
            panel.add(comp, BorderLayout.WEST);
      }
      else
      {
         JLabel label = new JLabel(labelS);
         label.setLabelFor(comp);
         panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
         panel.add(label);
         panel.add(comp);
      }
      return panel;
   }
      
   public static Component findActionItem(Component components[],
                                          String action)
   {
      // Depth-first search returning the first AbstractButton whose action command equals action,
      // which must not be null. Only buttons are descended into, so items inside other containers
      // are not found.
      if(components == null || components.length == 0)
         return null;
  
      for(int i = 0; i < components.length; i++)
         if(components[i] != null && components[i] instanceof AbstractButton)
         {
            AbstractButton item = (AbstractButton)components[i];
            if(action.equals(item.getActionCommand()))
               return components[i];
            // A button's own child components are searched before a JMenu's popup items, which
            // getComponents does not return.
            Component sub = findActionItem(item.getComponents(), action);
            if(sub != null)
               return sub;
            if(components[i] instanceof JMenu)
            {
               sub = findActionItem(((JMenu)item).getMenuComponents(), action);
               if(sub != null)
                  return sub;
            }
         }
      return null;
   }
      
   public static void disableActionItems(
      Component components[],
      Vector actionsToDisable)
   {
      if(components == null || components.length == 0)
         return;
  
      for(int i = 0; i < components.length; i++)
      {
         if(components[i] == null)
            continue;
                  
         // With a null vector every component in this array is enabled, but nested items are not
         // visited.
         if(actionsToDisable == null)
            components[i].setEnabled(true);
         else
         {
            if(components[i] instanceof AbstractButton)
            {
               AbstractButton item = (AbstractButton)components[i];
               // Children are handled before the item itself. Each button is enabled unless its
               // action command is in the vector, and non-buttons are always enabled. Example:
               // with ["cut"], a "cut" item is disabled and a "paste" item beside it is
               // re-enabled.
               disableActionItems(item.getComponents(), actionsToDisable);
               if(components[i] instanceof JMenu)
               {
                  disableActionItems(
                     ((JMenu)item).getMenuComponents(),
                     actionsToDisable);
               }
               if(actionsToDisable.contains(item.getActionCommand()))
                  components[i].setEnabled(false);
               else components[i].setEnabled(true);
            }
            else
               components[i].setEnabled(true);
         }
      }
   }
      
   public static JPanel getOkCancelButtons(JDialog dialog, ActionListener listener)
   {
      // The OK label defaults to the ACTION_OK text, and the Cancel label to "Cancel".
      return getOkCancelButtons(dialog, listener, ACTION_OK);
   }
   public static JPanel getOkCancelButtons(
      JDialog dialog,
      ActionListener listener,
      String okString)
   {
      return getOkCancelButtons(dialog, listener, okString, "Cancel");
   }
   public static JPanel getOkCancelButtons(
      JDialog dialog,
      ActionListener listener,
      String okString,
      String cancelString)
   {
      JButton button;
      JPanel panel = new JPanel();

      button = new JButton(okString);
      button.setActionCommand(ACTION_OK);
      // A null listener is allowed; the buttons are then created without one.
      if(listener != null)
         button.addActionListener(listener);

      button.setDefaultCapable(true);
      // Registering OK as the root pane's default button makes Enter in the dialog fire it.
      dialog.getRootPane().setDefaultButton(button);
      panel.setLayout(new FlowLayout(FlowLayout.CENTER));
      panel.add(button);

      button = new JButton(cancelString);
      button.setActionCommand(ACTION_CANCEL);
      if(listener != null)
         button.addActionListener(listener);

      panel.add(button);
      return panel;
   }

   public static JPanel getVerticalOkCancelButtons(
      JDialog dialog,
      ActionListener listener)
   {
      // In the vertical form the cancel label is always "Cancel".
      return getVerticalOkCancelButtons(dialog, listener, ACTION_OK);
   }
   public static JPanel getVerticalOkCancelButtons(
      JDialog dialog,
      ActionListener listener,
      String okString)
   {
      JButton button;
      JPanel panel = new JPanel(), inner = new JPanel();

      button = new JButton(okString);
      button.setActionCommand(ACTION_OK);
      if(listener != null)
         button.addActionListener(listener);

      button.setDefaultCapable(true);
      dialog.getRootPane().setDefaultButton(button);
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      // Each button sits in its own BorderLayout centre panel, so it stretches to the full column
      // width and both buttons line up.
      inner.setLayout(new BorderLayout());
      inner.add(button, BorderLayout.CENTER);
      panel.add(inner);

      button = new JButton("Cancel");
      button.setActionCommand(ACTION_CANCEL);
      if(listener != null)
         button.addActionListener(listener);
      inner = new JPanel();
      inner.setLayout(new BorderLayout());
      inner.add(button, BorderLayout.CENTER);
      panel.add(inner);
      return panel;
   }

   /** 
    * Make the columns as best as possible with the passed model
    */
   public static void optimizeTable(JTable table)
   {
      optimizeTable(table, true);
   }
      
   /** 
    * Make the columns as best as possible with the passed model
    */
   public static void optimizeTable(JTable table, boolean labels)
   {
      // View column i is paired with model column i, so this assumes columns are neither reordered
      // nor hidden.
      TableColumnModel colModel = table.getColumnModel();
      TableModel defaultModel = table.getModel();
      TableColumn col;
      Font font = table.getFont();
      int maxLenght;
      FontMetrics metrics =
         Toolkit.getDefaultToolkit().getFontMetrics(font);
      // When labels is true, widths are measured as a JLabel's minimum size, which includes its
      // insets; otherwise raw font-metric string widths are used.
      JLabel label = new JLabel();

      for(int i = 0; i < colModel.getColumnCount(); i++)
      {
         col = colModel.getColumn(i);
         // A null header name starts the column at width 0.
         if(defaultModel.getColumnName(i) == null)
            maxLenght = 0;
         else
         {
            if(labels)
            {
               label.setText(defaultModel.getColumnName(i));
               maxLenght = label.getMinimumSize().width;
            }
            else
               maxLenght = metrics.stringWidth(defaultModel.getColumnName(i));
         }
         for(int j = 0; j < defaultModel.getRowCount(); j++)
         {
            // Null cells are skipped. Every other value must be a String, or the cast fails.
            if(defaultModel.getValueAt(j, i) == null)
               continue;
            if(labels)
            {
               label.setText((String)defaultModel.getValueAt(j, i));
               maxLenght = Math.max(maxLenght, label.getMinimumSize().width);
            }
            else
            {
               maxLenght = Math.max(
                  maxLenght,
                  metrics.stringWidth((String)defaultModel.getValueAt(j, i)));
            }
         }
         // Example: a header width of 40 and a widest cell of 62 give a preferred width of 77 and
         // a current width of 62.
         col.setPreferredWidth(maxLenght + 15);
         col.setWidth(maxLenght);
      }
   }
   
   public static void waitToBeLoaded(java.awt.Image image)
   {
      // MediaTracker needs a component, so a throwaway panel is used. waitForAll blocks the
      // calling thread until the image has loaded or failed. An interruption or any other error is
      // printed and ignored.
      MediaTracker tracker = new MediaTracker(new JPanel());
      try
      {
         tracker.addImage(image,0);
         tracker.waitForAll();
      }
      catch(Throwable t)
      {
         t.printStackTrace();
      }
   }
   
   /**
    * Shared by all drawWideLine calls and never reset: once the Graphics2D path throws, every
    * later call draws filled polygons instead.
    */
   static boolean useAlternate = false;
   
   /**
    * Draw a thick line
    */
   public static void drawWideLine(Graphics graphics, int x1, int y1, int x2, int y2, int width)
   {
      int[] xs = new int[4];
      int[] ys = new int[4];

      if(useAlternate == false)
      {
         try
         {
            // The cast fails for a plain Graphics, which triggers the fallback. The previous
            // stroke is restored after drawing, so the caller's graphics state is unchanged.
            Graphics2D g2d = (Graphics2D)graphics;
            StringStroke stroke = new StringStroke();
            Stroke oldStroke = g2d.getStroke();
            stroke.setLineWidth(width);
            g2d.setStroke(stroke);
            g2d.drawLine(x1, y1, x2, y2);
            g2d.setStroke(oldStroke);
            return;
         }
         catch(Throwable t)
         {
            useAlternate = true;
         }
      }

      // The fallback fills a four-corner polygon offset by width on each side of the line, so the
      // band is about twice width thick. Example: a vertical line at x=10 with width 3 spans x 7
      // to 13.
      if(x2 == x1)
      {
         xs[0] = x1 - width;
         xs[1] = x1 + width;
         xs[2] = x1 + width;
         xs[3] = x1 - width;
         ys[0] = y1;
         ys[1] = y1;
         ys[2] = y2;
         ys[3] = y2;
      }
      else
         if(y2 == y1)
         {
            // Example: a horizontal line at y=20 with width 2 spans y 18 to 22 between x1 and x2.
            xs[0] = x1;
            xs[1] = x1;
            xs[2] = x2;
            xs[3] = x2;
            ys[0] = y1 - width;
            ys[1] = y1 + width;
            ys[2] = y2 + width;
            ys[3] = y2 - width;
         }
      else
      {
         // For slanted lines, slope is the angle from atan(dx/dy). Each end is offset by its
         // cosine and sine times width, rounded to whole pixels.
         double slope = Math.atan((double)(x2 - x1) / (double)(y2 - y1));
         xs[0] = x1 + (int)Math.round(Math.cos(slope) * width);
         xs[1] = x1 - (int)Math.round(Math.cos(slope) * width);
         ys[0] = y1 + (int)Math.round(Math.sin(slope) * width);
         ys[1] = y1 - (int)Math.round(Math.sin(slope) * width);
         xs[3] = x2 + (int)Math.round(Math.cos(slope) * width);
         xs[2] = x2 - (int)Math.round(Math.cos(slope) * width);
         ys[3] = y2 + (int)Math.round(Math.sin(slope) * width);
         ys[2] = y2 - (int)Math.round(Math.sin(slope) * width);
      }
      graphics.fillPolygon(xs, ys, 4);
   }

   public static class StringStroke extends BasicStroke implements Serializable
   {
      static final long serialVersionUID = 4760739139402653862L;
      
      /** The line width. */
      float w = 3.0f;

      public StringStroke()
      {
         // The base stroke is fixed at width 3 with butt caps and round joins. setLineWidth only
         // changes the separate w field, which getLineWidth reports.
         super(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
      }

      public void setLineWidth(float w)
      {
         this.w = w;
      }

      public float getLineWidth()
      {
         return w;
      }
   }

   
   public static void drawArrow(Graphics graphics, int x1, int y1, int x2, int y2, int size, Color color)
   {
      // The arrowhead tip lies at (x1,y1), and its base is size pixels along the line toward
      // (x2,y2). The six points run tip, wing, shaft, end point, shaft, wing.
      double f = (double)size;
      double angle = Math.atan2(y2 - y1, x2 - x1);
      double a1 = angle + Math.PI / 2;
      double a2 = angle - Math.PI / 2;
      double bx = (double)x1 + f * Math.cos(angle);
      double by = (double)y1 + f * Math.sin(angle);
      int[] xs = new int[6];
      int[] ys = new int[6];

      xs[0] = x1;
      ys[0] = y1;
      // Example from (0,0) to (100,0) with size 10: the base is at (10,0) and the points are
      // (0,0), (10,5), (10,2), (100,0), (10,-3), (10,-5), with floor rounding the negative shaft
      // value down.
      xs[1] = (int)Math.floor(bx + f / 2.0 * Math.cos(a1));
      ys[1] = (int)Math.floor(by + f / 2.0 * Math.sin(a1));
      xs[2] = (int)Math.floor(bx + f / 4.0 * Math.cos(a1));
      ys[2] = (int)Math.floor(by + f / 4.0 * Math.sin(a1));
      xs[3] = x2;
      ys[3] = y2;
      xs[4] = (int)Math.floor(bx + f / 4.0 * Math.cos(a2));
      ys[4] = (int)Math.floor(by + f / 4.0 * Math.sin(a2));
      xs[5] = (int)Math.floor(bx + f / 2.0 * Math.cos(a2));
      ys[5] = (int)Math.floor(by + f / 2.0 * Math.sin(a2));
      // The shape is filled in the given color, then the caller's previous color is restored and
      // used for the outline.
      Color old = graphics.getColor();
      graphics.setColor(color);
      graphics.fillPolygon(xs, ys, 6);
      graphics.setColor(old);
      graphics.drawPolygon(xs, ys, 6);
   }

}
