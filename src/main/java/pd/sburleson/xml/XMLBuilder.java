/*
 * Builds a DOM tree through a movable cursor. createDocument or setCurrentNode first sets the
 * document and cursor, and until then every append throws IllegalStateException. startSection
 * appends an element under the cursor, moves into it and returns an opaque marker. endSection
 * takes that marker, finds the element among the cursor's ancestors, adds any late attributes and
 * moves the cursor to the element's parent. addSection appends a leaf without moving the cursor,
 * and decorate hands the cursor and context to an XMLDecorator. Attribute arrays follow
 * Util.addAttributes: name/value pairs, with an odd last entry becoming text.
 */
package pd.sburleson.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * This class is a utility class for building xml out of a document model. Use this class
 * when you want to hide the work involved in using the document object model and just
 * build up a tree of xml easily.
 */

public class XMLBuilder
  {
  ////
  //// This document is the domain of the currentNode, ie it will belong to the
  //// parent, children, etc of the currentNode.
  ///
  private Document document = null;
    
  ////
  //// The current position in the xml tree that must be referenced when
  //// adding a node, etc
  ////
  private Node currentNode = null;
  
  ////
  //// Sometimes you have an object that you are writing out to xml
  //// and you just want to touch a small portion of the document.
  //// but if that is the case, you will want to tag some objects with
  //// a context reference so that changes that are made only
  //// apply to those objects.  This context object is passed to
  //// the decorator that is used when calling decorate.
  ////
  private Object context = null;
    
  ////
  //// Accessor for the doc
  ////
  public Document getDocument()
    {
    // Null until createDocument or setCurrentNode has been called.
    return(this.document);
    }
  
  ////
  //// Mutator for the current pointer
  ////
  public void setCurrentNode(Node currentNode)
    {
    // A null node fails on the next line; the document is taken from the node so that new elements
    // belong to the same document as the cursor. A Document has no owner document and is its own.
    this.currentNode = currentNode;
    
    ////
    //// Set the document pointer too
    ////
    this.document = (currentNode instanceof Document) ? (Document)currentNode : currentNode.getOwnerDocument();
    }
  
  ////
  //// Accessor for the context
  ////
  public Object getContext()
    {
    return(this.context);
    }
  
  ////
  //// Mutator for the context
  ////
  public void setContext(Object context)
    {
    this.context = context;
    }

  ////
  //// Uses the factory to create the document object, this is usually the
  //// first method to call after the constructor
  ////
  public void createDocument()
    {
    // Each call builds a fresh document and resets the cursor to it, so anything built earlier is
    // no longer reachable through the builder.
    DocumentBuilderFactory  fac = DocumentBuilderFactory.newInstance();
    DocumentBuilder         b   = null;
    
    try
      {
      b = fac.newDocumentBuilder();
      // Because the cursor starts at the document itself, the first section becomes the root
      // element; DOM allows only one element child of a document, so a second top-level append
      // fails.
      this.document = b.newDocument();
      
      ////
      //// Move the current pointer to the root now
      ////
      this.currentNode = this.document;
      }
    catch(ParserConfigurationException ex)
      {
      // On configuration failure only a message is printed, and the fields keep their earlier
      // values, null on a new builder.
      System.err.println(ex.toString());
      ex.printStackTrace(System.err);
      }// end catch(ParserConfigurationException)
    }
  
  ////
  //// Allows starting a section with no attributes
  ////
  public Object startSection(String sectionName)
    {
    // An empty array adds no attributes.
    String[] attributes = {};
    return(this.startSection(sectionName,attributes));
    }
  
  ///
  /// Starts with a single string, the method below takes an array
  ///
  public Object startSection(String sectionName, String attribute)
    {
    // A one-element array has odd length, so the string becomes the section's text rather than an
    // attribute: startSection("name","Bob") gives <name>Bob</name>.
    String[] attributes = {attribute};
    return(this.startSection(sectionName,attributes));
    }

  ///
  /// Starts with a double string, the method below takes an array
  ///
  public Object startSection(String sectionName, String attribute1, String attribute2)
    {
    // Two strings form one name/value attribute.
    String[] attributes = {attribute1, attribute2};
    return(this.startSection(sectionName,attributes));
    }
     
  ///
  /// Starts with a triple string, the method below takes an array
  ///
  public Object startSection(String sectionName, String attribute1, String attribute2, String attribute3)
    {
    // Three strings give one attribute plus trailing text, so ("a","1","x") gives a="1" with text
    // "x".
    String[] attributes = {attribute1, attribute2, attribute3};
    return(this.startSection(sectionName,attributes));
    }
  
  ////
  //// Starts a new section and element for the xml stream, optionally,
  //// a set of attributes can be associated with the new section.
  //// This method will set the current pointer to this node until
  //// endSection is called.
  ////
  public Object startSection(String sectionName, String[] attributes)
    {
    // The cursor moves into the new element, and later appends go inside it until endSection; the
    // marker wraps the element so callers hand it back rather than using it as a node.
    this.currentNode = this.appendSection(sectionName,attributes);
    
    ////
    //// Return a state marker.
    ////
    return(new XmlStateEntry(this.currentNode));
    }// end startSection
  
  ////
  //// Ends the section by setting the parent node as the new current.  This method
  //// turns the section state marker object back into a node and if it has a 
  //// parent, it will restore that parent as the active node.
  ////
  public void endSection(Object xmlStateReturn)
    {
    // Ends the section without adding attributes.
    String[] attributes = {};
    this.endSection(xmlStateReturn,attributes);
    }
  
  ////
  //// Ends the section by setting the parent node as the new current.  This method turns the 
  //// section state marker object back into a node and if it has a parent, it will restore 
  //// that parent as the active node.  The attributes passed can be used for dynamic attribute 
  //// additions.
  ////
  public void endSection(Object xmlStateReturn, String[] attributes)
    {
    XmlStateEntry entry = null;
    
    ////
    //// Verify that the return object was one of this kind
    ////
    if(xmlStateReturn instanceof XmlStateEntry)
      {
      entry = (XmlStateEntry)xmlStateReturn;
      }
    else
      {
      // Any other object is rejected before the ancestry search.
      throw(new IllegalArgumentException("The section " + xmlStateReturn.toString() + "was not created by a startSection statement"));
      }// end if(not XmlStateEntry)
    
    // The search starts at the cursor and climbs, so ending an outer section also closes inner
    // ones left open: start A, start B, end A puts the cursor at A's parent.
    Element e = (Element)Util.findInAncestry(entry.node,this.currentNode);
    
    if(e == null)
      {
      // Reached when the section was already ended or the cursor was moved elsewhere; ending A
      // twice fails because, after the first end, A is no longer an ancestor of the cursor.
      throw(new IllegalStateException("The section " + entry.node.getLocalName() + " is not in the ancestry tree"));
      }// end if(item not found in tree)
    
    ////
    //// Add the attributes
    ////
    Util.addAttributes(e,attributes);
    
    ////
    //// Wind the pointer back up to the next level using XmlState
    ////
    this.currentNode = e.getParentNode();
    }// end endSection

  ////
  //// Allows sections to be added with no attributes
  ////
  public void addSection(String name)
    {
    // Adds an empty leaf element.
    String[] attributes = {};
    this.addSection(name,attributes);
    }
  
  ///
  /// Adds a name/attribute pair in one section, defers to array
  ///
  public void addSection(String name, String attribute)
    {
    // The single string becomes text, so addSection("note","hi") gives <note>hi</note>.
    String[] attributes = {attribute};
    this.addSection(name,attributes);
    }
     
  ///
  /// Adds a name/attribute pair in one section, defers to array
  ///
  public void addSection(String name, String attribute1, String attribute2)
    {
    // Two strings form one attribute on the leaf.
    String[] attributes = {attribute1, attribute2};
    this.addSection(name,attributes);
    }
     
  ///
  /// Adds a name/attribute pair in one section, defers to array
  ///
  public void addSection(String name, String attribute1, String attribute2, String attribute3)
    {
    // Three strings give one attribute plus trailing text.
    String[] attributes = {attribute1, attribute2, attribute3};
    this.addSection(name,attributes);
    }
  
  ////
  //// Adds sections to the current pointer if it can be added.  This is a different
  //// method than startSection/endSection because these sections are not meant to
  //// get children.  The section will be appended to the current pointer but
  //// the pointer will not move.
  ////
  public void addSection(String name,String[] sectionAttributes)
    {
    // The cursor is unchanged, so repeated calls add siblings in call order.
    this.appendSection(name,sectionAttributes);
    }// end addSection()

  ////
  //// Gets the decorator to modify the document as desired.  The passed in updater
  //// should not modify the decorator in any way.
  ////
  public void decorate(XMLDecorator updater)
    {
    // The decorator gets the cursor node, not the document root, along with the context, which may
    // be null.
    updater.decorateXML(this.currentNode, this.context);
    }// end decorate()
  
  ////
  //// This method will append the new element that represents the section name and
  //// attributes specified.  Note that the XML will be formed at this time.
  ////  
  protected Element appendSection(String name, String[] sectionAttributes)
    {
    Element element;
    
    if(this.currentNode == null)
      {
      // Thrown before createDocument or setCurrentNode has been called.
      throw(new IllegalStateException("You must set a current node or create a document."));
      }// end if(no current node)
      
    // The element is created by the builder's document and then attached under the cursor.
    element = this.document.createElement(name);

    ////
    //// Add the attributes
    ////
    Util.addAttributes(element, sectionAttributes);

    ////
    //// Add the rest of the information
    ////
    this.currentNode.appendChild(element);
    
    // Returned so startSection can move the cursor onto it.
    return(element);

    }// end appendSection
  
  ////
  //// Marks the section node created by startSection so that endSection can
  //// find it again in the ancestry tree.
  ////
  class XmlStateEntry
    {
    /**
     * Element created by startSection; endSection looks for it among the cursor's ancestors.
     */
    Node node;
    
    ////
    //// Constructor
    XmlStateEntry(Node node)
      {
      this.node    = node;
      }
    }// end class XmlStateEntry
  }
