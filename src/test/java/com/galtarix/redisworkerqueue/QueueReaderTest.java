/*
 * Tests against a Redis server on localhost port 6379 using the list key "test-jobs": one test
 * starts many readers and checks each connection answers a ping, the other checks that reads wait
 * while the list is empty and return pushed items in push order.
 */
package com.galtarix.redisworkerqueue;

import static org.junit.Assert.*;

import java.util.concurrent.FutureTask;

import org.junit.Test;

import redis.clients.jedis.Jedis;

public class QueueReaderTest {

    @Test(timeout = 10000)
    public void connects() throws Exception {
        for (int n = 0; n < 100; n++) {
            QueueReader reader = new QueueReader("localhost", 6379, "test-jobs");
            // Calls isReady on another thread while start runs, repeated 100 times to exercise
            // that race.
            Thread caller = new Thread(reader::isReady);
            caller.start();
            reader.start();
            caller.join();
            assertEquals("PONG", reader.jedis.ping());
        }
    }

    @Test(timeout = 10000)
    public void waitsForMessagesInOrder() throws Exception {
        Jedis pusher = new Jedis("localhost", 6379);
        // Clears leftovers from earlier runs so the first read cannot return a stale item.
        pusher.del("test-jobs");
        QueueReader reader = new QueueReader("localhost", 6379, "test-jobs");
        reader.start();
        FutureTask<String> next = new FutureTask<>(reader::getNextMessage);
        new Thread(next).start();
        Thread.sleep(1500);
        // After 1.5 seconds with an empty list, the pending read must still be waiting.
        assertFalse(next.isDone());
        pusher.rpush("test-jobs", "first", "second");
        assertEquals("first", next.get());
        assertEquals("second", reader.getNextMessage());
    }
}
