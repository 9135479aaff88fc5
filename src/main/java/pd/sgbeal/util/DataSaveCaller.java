/*
 * Something that keeps DataSavers and passes save requests on to them; AbstractDataSaveCaller
 * implements it.
 */
package pd.sgbeal.util;

public interface DataSaveCaller {
	public void addDataSaver( DataSaver saver);
	public void removeDataSaver( DataSaver saver);
	public void fireDataSaveRequest( Object data);
	public void fireDataSaveRequest( Object data, Object extra);
}
