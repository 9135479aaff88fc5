/*
 * A fixed-capacity circular buffer that pops first-in first-out or, in stack mode, last-in
 * first-out. start indexes the oldest element and end the next free slot, and the array holds one
 * slot more than the requested size so that start == end means empty. push never fails: when the
 * buffer is full it advances start and drops the oldest element, keeping a rolling window of the
 * latest entries. next and prev supply the wrap-around index arithmetic shared by every operation.
 */
package pd.pfranz.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple queue that can track basic push and pop statements
 * 
 */

public class Queue implements Serializable {
    static final long serialVersionUID = 6643947311700826738L;

    /**
     * Selects LIFO behaviour for pop, peek and elements; push is the same in both modes.
     */
    boolean stack = false;

    int maxSize = -1;

    int start = 0;

    int end = 0;

    Object[] queue;

    /** default size */
    public Queue() {
        this(20);
    }

    public Queue(boolean stack) {
        this(20, stack);
    }

    public Queue(int size) {
        this(size, false);
    }

    public Queue(int size, boolean stack) {
        setSize(size);
        this.stack = stack;
    }

    public void setSize(int size) {
        expandQueue(size);
        maxSize = size;
    }

    public int getSize() {
        // maxSize holds the requested capacity, so for new Queue(4) this returns 4, the number of
        // elements that fit in the five-slot array.
        return maxSize;
    }

    public void setStack(boolean stack) {
        this.stack = stack;
    }

    public boolean isStack() {
        return stack;

    }

    protected final void expandQueue(int size) {
        size++; // one extra slot so a full queue can be told from an empty one
        if (queue == null) {
            // The first allocation happens here through the constructor's setSize call, so queue
            // is non-null once construction finishes.
            queue = new Object[size];
        }
        else {
            // The live elements move, oldest first, to the start of the new array; when it is
            // smaller only the newest that fit are kept, as push would keep them.
            int count = (end - start + queue.length) % queue.length;
            int drop = Math.max(0, count - (size - 1));
            Object[] newQueue = new Object[size];
            for (int i = drop; i < count; i++)
                newQueue[i - drop] = queue[(start + i) % queue.length];
            queue = newQueue;
            start = 0;
            end = count - drop;
        }
    }

    public boolean isEmpty() {
        if (queue == null)
            return true;
        return start == end;
    }

    public void empty() {
        // Slots are not cleared, so the array keeps references to removed objects until they are
        // overwritten.
        start = end;
    }

    public List elements() {
        List v = new ArrayList();
        if (isEmpty())
            return v;
        if (stack) {
            // Stack mode lists newest first, walking back from the last pushed slot to start;
            // queue mode lists oldest first.
            int index = prev(end);
            v.add(queue[index]);
            while (index != start) {
                index = prev(index);
                v.add(queue[index]);
            }
        }
        else {
            for (int index = start; index != end; index = next(index)) {
                v.add(queue[index]);
            }
        }
        return v;
    }

    public void push(Object obj) {
        queue[end] = obj;
        end = next(end);
        // start catching up with end means the buffer has just used its spare slot, so the oldest
        // element is discarded. With new Queue(4) and pushes of 0 to 5, start moves twice and the
        // buffer holds 2, 3, 4, 5; queue mode then pops 2 first and stack mode pops 5 first.
        if (start == end) {
            start = next(start);
        }
    }

    public Object pop() throws EmptyQueueException {
        if (isEmpty()) {
            throw new EmptyQueueException("Empty peek");
        }
        Object value;
        // Stack mode takes from the most recently pushed slot, and queue mode takes from start;
        // both leave the slot's reference in place.
        if (stack) {
            end = prev(end);
            value = queue[end];
        }
        else {
            value = queue[start];
            start = next(start);
        }
        return value;
    }

    public Object peek() throws EmptyQueueException {
        if (isEmpty()) {
            throw new EmptyQueueException("Empty peek");
        }
        Object value;
        if (stack) {
            value = queue[prev(end)];
        }
        else {
            value = queue[start];
        }
        return value;
    }

    protected final int next(int val) {
        // Returns -1 only before the array exists; otherwise it steps forward and wraps from the
        // last slot to 0.
        if (queue == null)
            return -1;
        val++;
        if (val >= queue.length)
            val = 0;
        return val;
    }

    protected final int prev(int val) {
        if (queue == null)
            return -1;
        val--;
        // Steps back, wrapping from 0 to the last slot, which is index maxSize because of the
        // spare slot.
        if (val < 0)
            val = queue.length - 1;
        return val;
    }

    /**
     * Thrown to indicate that the requested operation cannot be performed.
     * 
     * 
     */
    static public class EmptyQueueException extends Exception {
        /**
         * Constructs an <code>EmptyQueueException</code> with the specified
         * detail message.
         * 
         * @param s
         *            the detail message.
         */
        public EmptyQueueException(String s) {
            super(s);
        }
    }

    /**
     * Shows overflow with a capacity of four in each mode: six pushes leave the last four values,
     * popped in arrival order and then in reverse.
     */
    public static void main(String[] args) {
        Queue queue = new Queue(4, false);
        System.out.println("Test Queue Mode");
        try {
            queue.push("0");
            queue.push("1");
            queue.push("2");
            queue.push("3");
            queue.push("4");
            queue.push("5");

            while (!queue.isEmpty()) {
                System.out.println("pop = " + queue.pop());
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        queue = new Queue(4, true);
        System.out.println("Test Stack Mode");
        try {
            queue.push("0");
            queue.push("1");
            queue.push("2");
            queue.push("3");
            queue.push("4");
            queue.push("5");

            while (!queue.isEmpty()) {
                System.out.println("pop = " + queue.pop());
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
