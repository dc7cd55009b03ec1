package eu.lanribex.auction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues matching runs, one at a time on a background thread. An item stays locked while any of
 * its runs is queued or running.
 */
public class AuctionManager {

    private static final AuctionManager instance = new AuctionManager();

    private final Map<String, Integer> queuedRuns = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Auktionshaus-Matching");
        thread.setDaemon(true);
        return thread;
    });

    public static AuctionManager getInstance() {
        return instance;
    }

    public void addToQueue(String item) {
        queuedRuns.merge(item, 1, Integer::sum);
        executor.execute(new OneItemTask(item));
    }

    public boolean isItemLocked(String item) {
        return queuedRuns.containsKey(item);
    }

    public void unlockItem(String item) {
        queuedRuns.computeIfPresent(item, (key, runs) -> runs == 1 ? null : runs - 1);
    }
}
