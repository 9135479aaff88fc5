/*
 * Builds a JPanel by passing the stream that StreamUtil.getResourceStream returns for the given
 * string to DialogResource.load.
 */
package pd.foam;

import com.cim.dlgedit.loader.DialogResource;

import javax.swing.JPanel;

import pd.pfranz.util.StreamUtil;

public class FoamLoader {
	
	public static JPanel loadResource(String resourceStr) {
		return DialogResource.load(StreamUtil.getResourceStream(resourceStr));
	}

}
