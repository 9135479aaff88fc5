/*
 * Tests Queue's bounded storage: pushes past capacity drop the oldest entries in both queue and
 * stack modes, setSize grows or shrinks capacity while keeping push order, and pop on an empty
 * queue throws.
 */
package pd.pfranz.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class QueueTest {

    @Test
    void overflowKeepsLatestInBothModes() throws Exception {
        Queue queue = new Queue(4, false);
        Queue stack = new Queue(4, true);
        for (int i = 0; i < 6; i++) {
            queue.push("" + i);
            stack.push("" + i);
        }
        // Six pushes into capacity 4 drop "0" and "1"; in queue mode elements() lists oldest
        // first.
        assertEquals(Arrays.asList("2", "3", "4", "5"), queue.elements());
        assertEquals(queue.elements().size(), queue.getSize());
        assertEquals("5", stack.pop());
        // In stack mode pop takes the newest, and elements() lists the rest newest first.
        assertEquals(Arrays.asList("4", "3", "2"), stack.elements());
    }

    @Test
    void setSizeGrowsTheCapacity() {
        Queue queue = new Queue(2);
        queue.push("a");
        queue.push("b");
        queue.setSize(4);
        queue.push("c");
        queue.push("d");
        assertEquals(Arrays.asList("a", "b", "c", "d"), queue.elements());
    }

    @Test
    void setSizeOfAWrappedQueueKeepsItsElementsInOrder() {
        Queue grown = new Queue(4);
        for (int i = 0; i < 6; i++)
            grown.push("" + i);
        grown.setSize(10);
        grown.push("6");
        // After wrap-around, growing to 10 keeps 2 to 5 in push order, and "6" is appended after
        // them.
        assertEquals(Arrays.asList("2", "3", "4", "5", "6"), grown.elements());

        Queue shrunk = new Queue(6);
        for (int i = 0; i < 5; i++)
            shrunk.push("" + i);
        shrunk.setSize(2);
        // Shrinking five elements to capacity 2 keeps the newest two, and the next push again
        // drops the oldest.
        assertEquals(Arrays.asList("3", "4"), shrunk.elements());
        shrunk.push("5");
        assertEquals(Arrays.asList("4", "5"), shrunk.elements());
    }

    @Test
    void popOnEmptyThrows() {
        assertThrows(Queue.EmptyQueueException.class, () -> new Queue().pop());
    }
}
