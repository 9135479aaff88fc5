/*
 * Tests XMLBuilder, which builds a DOM from a cursor of open sections and decorates nodes with a
 * context before Util.writeDocument writes it out. Also tests OutputParser, a SAX handler that
 * echoes parsed XML as indented text.
 */
package pd.sburleson.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class XMLBuilderTest {

    @Test
    void buildsDecoratesAndWritesDocument() {
        XMLBuilder b = new XMLBuilder();
        b.createDocument();
        b.setContext("ctx");
        // Opens root with id="7" and returns the handle that endSection needs.
        Object root = b.startSection("root", "id", "7");
        b.addSection("note", "hi");
        // The decorator is given a node and the context from setContext; the output shows the
        // resulting by="ctx".
        b.decorate((node, context) -> ((Element) node).setAttribute("by", (String) context));
        b.endSection(root);
        // Ending a section that is already closed throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> b.endSection(root));

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Util.writeDocument(pw, b.getDocument());
        pw.flush();
        String out = sw.toString();
        // writeDocument writes its own declaration, with spaces around the equals sign, and
        // indents children by two spaces.
        assertTrue(out.startsWith("<?xml version = \"1.0\" ?>"), out);
        assertTrue(out.contains("<root"), out);
        assertTrue(out.contains("by=\"ctx\""), out);
        assertTrue(out.contains("id=\"7\""), out);
        assertTrue(out.contains("  <note>"), out);
        assertTrue(out.contains("hi"), out);
    }

    @Test
    void outputParserEchoesSaxParse() throws Exception {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        SAXParserFactory.newInstance().newSAXParser().parse(
                new InputSource(new StringReader("<a x=\"1\"><b>t</b></a>")), new OutputParser(pw));
        pw.flush();
        String out = sw.toString();
        // OutputParser's declaration differs, naming utf-8 as the encoding.
        assertTrue(out.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\" ?>"), out);
        assertTrue(out.contains("<a x=\"1\""), out);
        assertTrue(out.contains("  <b"), out);
        assertTrue(out.contains("t"), out);
        assertTrue(out.contains("</a>"), out);
    }

    @Test
    void buildsOnADocumentGivenAsTheCursor() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        XMLBuilder b = new XMLBuilder();
        // With a Document as the cursor, addSection makes its element the document element, and
        // getDocument returns that same Document.
        b.setCurrentNode(doc);
        b.addSection("root", "id", "7");
        assertSame(doc, b.getDocument());
        assertEquals("7", doc.getDocumentElement().getAttribute("id"));
    }

    @Test
    void outputParserEscapesDecodedValues() throws Exception {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
                "<a x=\"1 &amp; &lt;2&gt; &quot;q&quot;\">b &amp; c &lt; d</a>")), new OutputParser(pw));
        pw.flush();
        String out = sw.toString();
        assertTrue(out.contains("<a x=\"1 &amp; &lt;2&gt; &quot;q&quot;\">"), out);
        assertTrue(out.contains("b &amp; c &lt; d</a>"), out);
    }
}
