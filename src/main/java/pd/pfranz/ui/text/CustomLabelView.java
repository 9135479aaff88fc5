/*
 * Label view for styled text that takes its background colour from the element's attributes
 * through the document. It returns null when there are no attributes or the document is not a
 * StyledDocument.
 */
package pd.pfranz.ui.text;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.StyledDocument;

public class CustomLabelView extends LabelView
{
    public CustomLabelView(Element e)
    {
        super(e);
    }
    
	public Color getBackground()
    {
        AttributeSet attr = getAttributes();
        if(attr != null)
        {
			Document doc = super.getDocument();
			// Other document types have no attribute-based background, so null is returned.
			if (doc instanceof StyledDocument)
				return ((StyledDocument) doc).getBackground(attr);
			else
				return null;
        } else
        {
            return null;
        }
    }
}
