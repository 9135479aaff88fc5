/*
 * Told when a PathSelector's path changes: PathSelector.setPath calls pathSelectorUpdated on the
 * listener set with setPathSelectorListener.
 */
package pd.sgbeal.ui;

public interface PathSelectorListener {
	public void pathSelectorUpdated( PathSelector source);
}
