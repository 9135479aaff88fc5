/*
 * Stand-in for the dialog-editor runtime's com.cim.dlgedit.loader.DialogResource, which no
 * registry serves. Only the member FoamLoader calls: load reads a dialog resource and builds the
 * panel from it. Here a resource is a JPanel (with its layout and children) written by
 * java.beans.XMLEncoder, and it is read back with XMLDecoder.
 */
package com.cim.dlgedit.loader;

import java.beans.XMLDecoder;
import java.io.InputStream;

import javax.swing.JPanel;

public class DialogResource {

	public static JPanel load(InputStream in) {
		XMLDecoder decoder = new XMLDecoder(in);
		try {
			return (JPanel)decoder.readObject();
		} finally {
			decoder.close();
		}
	}
}
