/*
 * Enumerates a DOM node's attributes in NamedNodeMap index order. A null node, or one without an
 * attribute map, gives an empty enumeration, and nextElement returns null once all attributes are
 * used.
 */
package pd.sburleson.xml;

import java.util.Enumeration;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class enables easy enumeration of the attributes of a Node.
 */
public class AttributeEnumerator implements Enumeration
  {
  ////
  //// Just a reference to the attributes of the node passed
  ////
  private NamedNodeMap attributes = null;
  
  ////
  //// Current index of the attribute to return next and move past
  ////
  public int i = 0;

  /**
   * Constructor.
   * 
   * @param n node containing the attributes to enumerate
   */
  public AttributeEnumerator(Node n)
    {
    if(n != null)
      {
      // DOM returns null here for nodes that are not elements, so hasMoreElements then reports
      // false.
      this.attributes = n.getAttributes();
      }
    }
 
  /**
   * This is used to get the next element in the enumeration of attributes.
   * 
   * @return next attribute; instaneof Attr
   */
  public Object nextElement()
    {
    if(!hasMoreElements())
      {
      return(null);
      }
            
    // The index advances before the read, so item(i - 1) is the attribute just passed and i equals
    // the number returned so far.
    this.i++;
    return(this.attributes.item(this.i - 1));
    }
  
  /**
   * This is used to determine if there are more attributes to navigate through.
   * 
   * @return true if there are more
   */
  public boolean hasMoreElements()
    {
    if(this.attributes == null)
      {
      return(false);
      }
    
    // Once i reaches the map length the enumeration is finished.
    if(this.i >= this.attributes.getLength())
      {
      return(false);
      }
    
    return(true);
    }
  }
