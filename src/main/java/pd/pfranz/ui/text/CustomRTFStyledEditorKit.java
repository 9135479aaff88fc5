/*
 * RTF editor kit whose view factory makes a CustomRTFLabelView for every run of text, so each run
 * paints the background colour its attributes resolve to, for example the one kept in the
 * document's "default" style. Paragraphs, sections, components and icons get the usual views of
 * the styled editor kit.
 */
package pd.pfranz.ui.text;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.rtf.RTFEditorKit;

public class CustomRTFStyledEditorKit extends RTFEditorKit
{
    public ViewFactory getViewFactory()
    {
        final ViewFactory styledFactory = super.getViewFactory();
        return new ViewFactory()
        {
            public View create(Element elem)
            {
                if (AbstractDocument.ContentElementName.equals(elem.getName()))
                    return new CustomRTFLabelView(elem);
                return styledFactory.create(elem);
            }
        };
    }
}
