/*
 * Implements a blocking FIFO queue on top of Vector: push appends to the end and wakes waiting
 * threads, and pop removes from the front, waiting while the queue is empty. Both hold the queue's
 * monitor, and wait releases it, so a producer can push while a consumer is blocked in pop.
 */
package pd.queue;

import java.util.Vector;

/**
 * <p>Title: SimpleQueue</p>
 * <p>Description: Simple class to perform functions of a queue capable of
 *                 push and pop functionality</p>
 */

// inherits from Vector
public class SimpleQueue extends Vector
{
  static final long serialVersionUID = -8033549259531702474L;
  
  // Constructor... just calls Vector constructors directly
  public SimpleQueue ()
  {
    super();
  }

  public SimpleQueue (int startUp, int increment)
  {
    super(startUp, increment);
  }

  public SimpleQueue (int startUp)
  {
    // An increment of 0 selects Vector's default growth, which doubles capacity when full.
    this(startUp,0);
  }

  /**
   * Removes all elements from the queue
   */
  public synchronized void clear ()
  {
    setSize(0);
  }

  /**
   * Add an element to the end of the queue and notify threads
   */
  public synchronized void push (Object a)
  {
    addElement(a);

    notifyAll();
  }

  /**
   * Returns next element in queue, will wait for the notification of push
   * and continue
   */
  public synchronized Object pop ()
  {
    Object a = null;
    try
    {
      //If empty, wait for next notification
      while (isEmpty())
      {
          // Looping rather than waiting once rechecks emptiness, since another thread in pop may
          // have taken the element first.
          wait();
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      System.err.println(t);
    }

    // Reached only if wait was interrupted while the queue was still empty, in which case pop
    // returns null.
    if (size() == 0)
      return null;

    a = elementAt(0);
    removeElementAt( 0);

    //Remove from the front of the queue and return
    return a;
  }
}
