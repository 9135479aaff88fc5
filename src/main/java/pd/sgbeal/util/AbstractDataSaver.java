/*
 * An empty DataSaver whose one-argument save forwards to a no-op with a null extra.
 */
package pd.sgbeal.util;

public class AbstractDataSaver implements DataSaver
{

	public AbstractDataSaver()
	{
	}

	public void saveData(Object data)
	{
		saveData(data, null);
	}

	public void saveData(Object data, Object extra)
	{
	}

}
