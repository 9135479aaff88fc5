/*
 * Queues action events, plus action events made from focus events, on a shared list and replays
 * them oldest first to doAction on the object's own worker thread. actionPerformed appends under
 * the list's lock and then notifies on this object. run takes from the head under the same lock
 * and waits on this object while the list is empty. Nothing is delivered until start() has been
 * called; until then events only accumulate.
 */
package pd.jqualls.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Abstract superclass for AWT and Swing event listeners<br>
 * Wraps the actionPerformed(), focusGained() and focusLost() methods of AWT listeners
 * so that the only method that future subclasses of this class have to implement is doAction().<br>
 * <br>
 * For each event received, the subclass' doAction() method will be called.<br>
 * This method is called from this class's own worker thread, not from the thread that delivered the event.<br>
 * 
 */
public abstract class AbstractGUIListener extends Thread
			implements ActionListener, FocusListener {
	
	private LinkedList commandList = new LinkedList();
	private boolean sleeping = false;
	private boolean active = true;

	/**
	 * Creates a daemon thread which can be used as action or focus listener.
	 */
	public AbstractGUIListener() {
		// As a daemon, the worker does not keep the JVM alive once the non-daemon threads have
		// ended.
		setDaemon(true);
	}
		
	/**
	 * Main execution method for internal worker thread
	 */
	public void run() {
		ActionEvent event = null;
		while (active) {
			synchronized (commandList) {
				try {
					// An empty list is detected through the NoSuchElementException from
					// removeFirst. The cast holds because actionPerformed is the only method that
					// adds to the list.
					event = (ActionEvent) commandList.removeFirst();
					sleeping = false;
				} catch (NoSuchElementException nse) {
					sleeping = true;
				}
			}
			if (!sleeping) {
				// doAction runs outside the list lock, so other threads can keep queueing while it
				// executes.
				doAction(event);
			} else {
				synchronized (this) {
					// re-check so an event queued after the check above is not missed
					boolean empty;
					synchronized (commandList) {
						empty = commandList.isEmpty();
					}
					try {
						if (empty) {
							wait();
						}
					} catch (InterruptedException ie) {
					}
				}
			}
		}
	}
	
	// *** ActionListener Methods *** //
	
	/**
	 * Called by any components which produce ActionEvents.
	 */
	public void actionPerformed(ActionEvent e) {
		synchronized (commandList) {
			commandList.add(e);
		}
		// notify needs this object's monitor. run re-checks the list while holding that monitor,
		// so an event added just before the worker waits still wakes it.
		synchronized (this) {
			this.notify();
		}
	}

	// *** FocusListener Methods *** //
	
	/**
	 * Receives focus-gained events from UI components
	 */
	public void focusGained(FocusEvent e) {
		// Temporary focus changes are dropped. Permanent ones become ActionEvents with id 1, and
		// doAction can tell gained from lost by getActionCommand().
		if (!e.isTemporary()) {
			actionPerformed(new ActionEvent(e.getSource(),1,"Focus Gained"));
		}
	}

	/**
	 * Receives focus-lost events from UI components
	 */
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary()) {
			actionPerformed(new ActionEvent(e.getSource(),1,"Focus Lost"));
		}
	}
	
	/**
	 * Called from the internal worker thread once for each queued event, in the order
	 * the events were received.
	 * @param e an Action event as produced by a UI component
	 */
	protected abstract void doAction(ActionEvent e);
}
