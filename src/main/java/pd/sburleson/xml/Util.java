/*
 * DOM helpers shared by XMLBuilder and debug output. addAttributes applies name/value pairs from a
 * flat string array, and getTextNode returns a node's first text child. findInAncestry walks
 * parent links looking for a node by identity. writeDocument and writeElement serialise a tree
 * recursively, using AttributeEnumerator for attributes and indenting two spaces per level.
 */
package pd.sburleson.xml;

import java.io.PrintWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tools for dealing with XML DOM objects.<br>
 * Methods handle operations on DOM objects that often need a quick convenience.
 */

public class Util
  {    
  /**
   * Declaration printed by writeDocument before the root element.
   */
  private final static String XML_HEADER = "<?xml version = \"1.0\" ?>";
    
  /**
   * Adds the attributes to this node.  The data is a list of name/value pairs; an odd
   * trailing element is added as a text node.
   * 
   * @param e element to add attributes to
   * @param attributes list of strings containing name/value pairs
   */
  public static void addAttributes(Element e, String attributes[])
    {
    // Owner document, needed to create the text node for an odd-length array.
    Document         doc  = e.getOwnerDocument();
    
    // Stopping at length - 1 keeps an odd final entry from being read as a name:
    // {"id","7","hello"} sets id="7" and then adds the text "hello"; an empty array does nothing.
    for(int x=0;x < attributes.length - 1;x=x+2)
      {
      e.setAttribute(attributes[x],attributes[x+1]);
      }
    
    if((attributes.length % 2) == 1)
      {
      // The text node is appended after any existing children of the element.
      e.appendChild(doc.createTextNode(attributes[attributes.length -1]));
      }// end if(odd attributes length)
    }//end add attributes

  /**
   * This method returns the first text node that is a child of the passed node object.
   * <br>
   * Dom implementations allow you to return the value of any element, performing this operation 
   * shows that the data is not a gaurenteed element although we know it should be.
   * 
   * @param node the node to search text within
   * 
   * @return a string containing the text node or blank if not found
   */
  public static String getTextNode(Node node)
    {
    ////
    //// Start looking for Text node, there should only be one.
    ////
    for(int x = 0;x < node.getChildNodes().getLength();x++)
      {
      // "#text" is the DOM node name of Text nodes, so elements, comments and CDATA sections are
      // skipped; only the first text child is returned, and a node with none gives "".
      if(!node.getChildNodes().item(x).getNodeName().equals("#text"))
        {
        /// not iteresting to us, keep looking
        continue;
        }//end if(not iteresting)
      
      /// First one we find, return it
      return(node.getChildNodes().item(x).getNodeValue());
      }
    
    ////
    //// Nothing was found to be useful
    ////
    return("");
    }//end getTextNode
  
  /**
   * Looks for an node in the ancestry tree after passing in a start point and
   * matching a reference node to see if equal or null returned.
   * 
   * @param node this is the node to find
   * @param wideOpenSearch start search for this node
   * @return null if not found or node if found
   */
  public static Node findInAncestry(Node node, Node wideOpenSearch)
    {
    ////
    //// Look for end conditions
    ////
    if(node == null)
      {
      // A null target can never match, so the search ends at once.
      return(null);
      }//end if(node == null)
    
    if(wideOpenSearch == null)
      {
      // Reaching null means the search climbed past the document root without a match.
      return(null);
      }//end if(wideOpen == null)
    
    // Compared by identity, not by content, so an equal-looking but separate node does not match.
    if(wideOpenSearch == node)
      {
      return(wideOpenSearch);
      }// end if(wideOpen == node)
			
		// Climbs one parent per call: searching for S from grandchild G tests G, then its parent,
		// then S, and returns S.
		return(findInAncestry(node,wideOpenSearch.getParentNode()));
    }//end findInAncestry
  
  /**
   * This method will write out this xml document to the writer object passed in,
   * mainly for debugging.  Values are written as they are, without escaping.
   * 
   * @param toThisWriter the place in which to write out the xml document
   * @param xmlDoc the document to write out
   */
  public static void writeDocument(PrintWriter toThisWriter, Document xmlDoc)
    {
    // Only the document element is written; other nodes at document level are not.
    toThisWriter.println(Util.XML_HEADER);
    Util.writeElement(toThisWriter,xmlDoc.getDocumentElement(),0);
    }// end writeDocument
  
  /**
   * Convenience method to write out the node and all the child elements passed in
   * to a particular stream or file as XML.
   * 
   * @param toThis the place in which to write out the node and the children
   * @param node the element to write out along with all children
   * @param depth the starting depth for the spaces in front of the node cord 
   */
  public static void writeElement(PrintWriter toThis, Node node, int depth)
    {
    // The start tag is indented by depth spaces.
    for(int x = 0;x < depth;x++)
      {
      toThis.print(" ");
      }
    toThis.print("<");
    toThis.print(node.getNodeName());
    
    AttributeEnumerator ae = new AttributeEnumerator(node);
    
    ////
    //// Loop and write out each attribute
    ////
    while(ae.hasMoreElements())
      {
      ////
      //// get each Attr node and write out the Name and Value
      ////
      Node attribute = (Node)ae.nextElement();
      
      toThis.print(" ");
      toThis.print(attribute.getNodeName());
      toThis.print("=\"");
      toThis.print(attribute.getNodeValue());
      toThis.print("\"");
      }//end while(hasMoreElements)
    
    // The start tag ends with a newline, so children begin on their own lines.
    toThis.println(">");
    
    ////
    //// write the value, if there is one
    ////
    if(node.getNodeValue() != null)
      {
      // Elements have a null node value in DOM, so this prints only when writeElement is given a
      // node of another kind.
      toThis.print(node.getNodeValue());
      }//end if(hasValue)
    
    ////
    //// Since the text node of some elements may be different than others,
    //// we will just write out each text node if reached.
    ////
    NodeList list = node.getChildNodes();
    
    ////
    //// Write out all the child elements
    ////
    for(int x = 0;x < list.getLength();x++)
      {
      // Child elements recurse two spaces deeper.
      if(list.item(x).getNodeType() == Node.ELEMENT_NODE)
        {
        Util.writeElement(toThis,list.item(x),depth + 2);
        }
      
      if(list.item(x).getNodeType() == Node.TEXT_NODE)
        {
        // Text children are printed on their own line without indent; comments, CDATA and other
        // child types are skipped.
        toThis.println(list.item(x).getNodeValue());
        }//end if(Text node)
      }
    
    ////
    //// Write out the indent and the end node XML
    ////
    for(int x = 0;x < depth;x++)
      {
      toThis.print(" ");
      }
    
    // The end tag uses the same indent as the start tag.
    toThis.print("</");
    toThis.print(node.getNodeName());
    toThis.println(">");
    }// end writeElement
  }  //End Util()
