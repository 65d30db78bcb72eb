/*
 * Command-line worker that reads host, port and queue name from arguments, starts a reader, then
 * prints each returned message forever.
 */
import com.galtarix.redisworkerqueue.QueueReader;

public class Worker {
    public static void main(String[] args) throws Exception {
        QueueReader reader = new QueueReader(args[0], Integer.parseInt(args[1]), args[2]);
        reader.start();
        while (true) {
            System.out.println(reader.getNextMessage());
        }
    }
}
