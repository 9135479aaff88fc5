/*
 * Something that stores data when asked. AbstractDataSaveCaller passes each save request to the
 * DataSavers registered with it, with or without an extra object.
 */
package pd.sgbeal.util;

public interface DataSaver {
	public void saveData( Object data);
	public void saveData( Object data, Object extra);
}
