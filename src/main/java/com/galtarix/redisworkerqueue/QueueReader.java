/*
 * Pops messages from a Redis list. Callers must start the thread: run opens the Jedis connection
 * and sets ready, and getNextMessage first blocks in isReady until then, then takes one value from
 * the queue.
 */
package com.galtarix.redisworkerqueue;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import redis.clients.jedis.Jedis;

public class QueueReader extends Thread{

    protected String hostname;
    protected String queue;
    protected Jedis jedis;
    protected int port;

    protected LinkedList<String> fifo = new LinkedList<>();

    /**
     * Volatile so the unlocked fast path in isReady sees the write from run without taking the
     * monitor.
     */
    protected volatile boolean ready = false;

    public QueueReader(String hostname, int port, String queue) throws IOException {
        this.queue = queue;
        this.hostname = hostname;
        this.port = port;
    }

    public boolean isReady() {
        if (ready) {
            return true;
        }

        synchronized (this) {
            try {
                while (!ready) {
                    wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public void run() {
        System.out.println("Connecting to Redis on "+hostname+":"+port);
        jedis = new Jedis(hostname, port);
        ready = true;

        synchronized (this) {
            notify();
        }
    }


    public synchronized String getNextMessage() {
        isReady();
        String message = "";

        // A timeout of 0 makes blpop wait with no limit until an item is pushed to the list.
        List<String> items = jedis.blpop(0, queue);

        // blpop returns the key followed by the value; keep the last entry
        Iterator<String> i = items.iterator();
        while (i.hasNext()) {
            message = i.next();
        }

        return message;
    }
}
