/*
 * Shows one input at a time in the center of a BorderLayout panel, either a free-text field or a
 * combo box, and sends reads and writes to whichever one is showing. textSelected records the
 * current mode. It starts false, with the combo box that init installs. A non-empty list switches
 * the panel to a combo box built from that list, while a string or an empty list switches it to
 * the text field.
 */
package pd.pfranz.ui;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JTextComboPanel extends JPanel{
    JTextField field;
    JComboBox comboBox;
    boolean textSelected;
    /**
     * Records every item listener that has been added, so setComboBox can move them from the old
     * combo box to its replacement.
     */
    Vector listeners = new Vector();

    public JTextComboPanel(){
	init();
    }
    
    public JTextComboPanel(String data){
	this();
	setText(data);
    }
    
    public JTextComboPanel(Vector data){
	this();
	setData(data);
    }
    
    public JTextComboPanel(Object[] data){
	this();
	setData(data);
    }

    protected void init(){
	field = new JTextField();
	comboBox = new JComboBox();
	setLayout(new BorderLayout());
	add(comboBox, BorderLayout.CENTER);
    }
    
    public void setUseTextField(boolean text){
	if(text == textSelected)
	    return;
	if(text){
	    remove(comboBox);
	    add(field, BorderLayout.CENTER);
	}
	else{
	    remove(field);
	    add(comboBox, BorderLayout.CENTER);
	}
	validate();
	if(getParent() != null){
	    getParent().invalidate();
	    getParent().repaint();
	}
	textSelected = text;
    }

    public boolean isTextField(){
	return textSelected;
    }

    /**
     * The new combo box always receives all recorded listeners. When the combo box is showing, the
     * new one takes its place and receives the old selection. In text mode the new combo box
     * appears on the next setUseTextField(false).
     */
    protected void setComboBox(JComboBox comboBox){
	for(int i=0; i<listeners.size(); i++)
	    this.comboBox.removeItemListener((ItemListener) listeners.elementAt(i));
	for(int i=0; i<listeners.size(); i++)
	    comboBox.addItemListener((ItemListener) listeners.elementAt(i));
	if(!textSelected){
	    Object o = getSelectedItem();
	    remove(this.comboBox);
	    add(comboBox, BorderLayout.CENTER);
	    validate();
	    if(getParent() != null){
		getParent().invalidate();
		getParent().repaint();
	    }
	    comboBox.setSelectedItem(o);
	}
	this.comboBox = comboBox;
    }
    
    public void setText(String text){
	field.setText(text);
	setUseTextField(true);
    }
    
    public void setData(Vector data){
	if(data == null || data.size() == 0)
	    setText("");
	else{
	    setComboBox(new JComboBox(data));
	    setUseTextField(false);
	}
    }
    
    public void setData(Object[] data){
	if(data == null || data.length == 0)
	    setText("");
	else{
	    setComboBox(new JComboBox(data));
	    setUseTextField(false);
	}
    }

    /**
     * Casts the current value to String, so in combo mode the selected item must be a String or
     * null.
     */
    public String getText(){
	return (String) getSelectedItem();
    }
    
    public Object getSelectedItem(){
	if(textSelected)
	    return field.getText();
	else
	    return comboBox.getSelectedItem();
    }
  
    public void setSelectedItem(Object o){
	if(textSelected)
	    field.setText(o.toString());
	else
	    comboBox.setSelectedItem(o);
    }
    
    public void addItemListener(ItemListener itemListener){
	listeners.addElement(itemListener);
	comboBox.addItemListener(itemListener);
    }
}
