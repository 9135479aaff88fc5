/*
 * SAX handler that prints parse events back out as XML text to a PrintWriter. startDocument writes
 * the declaration. Each start tag goes on its own line, indented two spaces per open element and
 * followed by its attributes in order. Character data is printed escaped, and each end tag is
 * printed at its start tag's indent. The indent counter is shared between startElement and
 * endElement, so it relies on the parser delivering balanced start and end events.
 */
package pd.sburleson.xml;

import java.io.PrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * This class allows easy outputting of XML SAX data as indented XML text.
 */

public class OutputParser extends DefaultHandler
  {  
  ////
  //// Like the standard output for XML documents, the indent
  //// is placed in front of a node and then it is increased
  //// and used for children.
  ////
  private PrintWriter writer;
  /**
   * Spaces written before the next tag; it grows by 2 for each open element.
   */
  private int indent = 0;

  ////
  //// The output will be written to the writer passed in.
  ///
  public OutputParser(PrintWriter writer)
    {
    this.writer = writer;
    }

  /**
   * This method is called from the SAX handler when the start of document
   * is found. 
   */
  public void startDocument()
    {
    // Printed once per parse, before any element output.
    this.writer.println("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
    }

  /**
   * This method is called from the SAX handler when the start of an
   * element is found.
   *
   * @param uri namespace of elment
   * @param localName text of element without namespace
   * @param qName text of element with namespace
   * @param attributes list of attributes parsed in for element
   */
  public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
    ////
    //// Start the tag with the propper indent
    ////
    for(int x = 0;x < this.indent;x++)
      {
      this.writer.print(" ");
      }
      
    this.writer.print("<");
    // When the parser reports no qualified name, qName is empty and the local name is used
    // instead.
    this.writer.print("".equals(qName) ? localName : qName);
  
    ////
    //// Print out the attributes
    ////
    for(int x = 0;x < attributes.getLength();x++)
      {
      this.writer.print(" ");
      
      // The element name is already printed, so the qName parameter can be reused for each
      // attribute's name.
      qName = attributes.getQName(x);
      this.writer.print("".equals(qName) ? attributes.getLocalName(x) : qName);
      this.writer.print("=\"");
      this.writer.print(escape(attributes.getValue(x)));
      this.writer.print("\"");
      }
    
    // println ends the start tag, so text content begins at column 0 of the next line rather than
    // under the tag.
    this.writer.println(">");
    
    ////
    //// Increase the indent
    ////
    this.indent += 2;
    }
  
  /**
   * This method is called from the SAX handler when the end of an
   * element is found.
   * 
   * @param uri namespace of elment
   * @param localName text of element without namespace
   * @param qName text of element with namespace
   */
  public void endElement(String uri, String localName, String qName)
    {
    ////
    //// Decrease the indent
    ////
    indent -= 2;
    
    ////
    //// Start on a new line and add the indent
    ////
    for(int x = 0;x < this.indent;x++)
      {
      // The indent was decremented first, so the end tag lines up with its start tag: root at 0,
      // child at 2, child's end tag at 2.
      this.writer.print(" ");
      }//end for(x)
      
    this.writer.print("</");
    this.writer.print("".equals(qName) ? localName : qName);
    this.writer.println(">");
    }
  
  /**
   * This method is called when text between tags is found.
   *
   * @param ch array of data
   * @param start offset into data
   * @param length number of characters to copy
   */
  public void characters(char ch[], int start, int length)
    {
    ////
    //// Each character gets printed on the page
    ////
    for(int x = start;x < (start + length);x++)
      {
      // Characters are printed with no newline or indent, so an end tag that follows text, e.g.
      // "hello</a>", continues the same line.
      this.writer.print(escape(String.valueOf(ch[x])));
      }
    }

  ////
  //// The parser hands over decoded text, so &, <, > and " are written back as
  //// entities to keep the output well-formed.
  ////
  private static String escape(String s)
    {
    return(s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;"));
    }
  }
