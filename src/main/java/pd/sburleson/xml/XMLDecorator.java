/*
 * Callback that XMLBuilder.decorate hands its cursor node and context to, so that an object can
 * add its own elements and attributes at the cursor.
 */
package pd.sburleson.xml;

import org.w3c.dom.Node;

/**
 * Implemented by objects that write part of a document built by XMLBuilder.
 */
public interface XMLDecorator
  {
  ////
  //// Modify the document at node; context is the builder's context, which may be null.
  ////
  public void decorateXML(Node node, Object context);
  }
