/*
 * Keeps a list of DataSaver listeners and passes each save request to all of them in the order
 * they were registered. Callers register savers, then fire a request with the data and an optional
 * extra object. The saver Vector is the only shared state, and a fire holds its lock for the whole
 * loop.
 */
package pd.sgbeal.util;

import java.util.Vector;

public class AbstractDataSaveCaller implements DataSaveCaller
{
	private Vector vecSavers = new Vector();

	/**
	 * Register an DataSaver.
	 * The listener receives a notification and is approriate and stores
	 * the data in some sort of permenant structure (typically a file,
	 * but a database could convieviably fit the requirements.)
	 */
	public void addDataSaver(DataSaver saver)
	{
		if (saver == null)
			return;
		// Duplicates are not checked, so a saver added twice is called twice for each request.
		vecSavers.addElement(saver);
	}

	/**
	 * Remove an DataSaver from our list of listeners.
	 */
	public void removeDataSaver(DataSaver saver)
	{
		if (saver == null)
			return;
		vecSavers.removeElement(saver);
	}

	/**
	 * Notifies all registered DataSavers of a data save request.
	 * The request is made to save the data passed in the method parameters.
	 * Implementing (registered) DataSavers are responsible for formatting
	 * and saving the data in whatever method is necessary and appropriate.
	 */
	public void fireDataSaveRequest(Object data)
	{
		this.fireDataSaveRequest(data, null);
	}

	/**
	 * Notifies all registered DataSavers of a data save request.
	 * The request is made to save the data passed in the method parameters.
	 * Implementing (registered) DataSavers are responsible for formatting
	 * and saving the data in whatever method is necessary and appropriate.
	 * A second "extra" parameter is provided for additional meta-data.
	 */
	public void fireDataSaveRequest(Object data, Object extra)
	{
		synchronized (vecSavers)
		{
			for (int i = 0; i < vecSavers.size(); i++)
				if (extra == null)
					((DataSaver) vecSavers.elementAt(i)).saveData(data);
				else
					((DataSaver) vecSavers.elementAt(i)).saveData(
							data, extra);
		}
	}

	public void removeAllDataSavers()
	{
		// This replaces the Vector rather than clearing it, so a fire that is already looping
		// keeps the old list and finishes on it.
		vecSavers = new Vector();
	}

}
