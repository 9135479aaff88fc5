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
        assertEquals(Arrays.asList("2", "3", "4", "5"), queue.elements());
        assertEquals("5", stack.pop());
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
    void popOnEmptyThrows() {
        assertThrows(Queue.EmptyQueueException.class, () -> new Queue().pop());
    }
}
