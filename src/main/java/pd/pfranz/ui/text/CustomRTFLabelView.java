/*
 * Label view that reads its background colour from the element's attributes through a
 * StyledDocument. Without attributes, or when the document is of another kind, it returns null.
 */
package pd.pfranz.ui.text;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.StyledDocument;

public class CustomRTFLabelView extends LabelView
{

	public CustomRTFLabelView(Element e)
    {
        super(e);
    }
    
	public Color getBackground()
    {
        AttributeSet attr = getAttributes();
        if(attr != null)
        {
			Document doc = super.getDocument();
			// Only a StyledDocument can map the attribute set to a colour; otherwise the result is
			// null.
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
