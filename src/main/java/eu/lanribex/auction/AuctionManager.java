package eu.lanribex.auction;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues matching runs, one at a time on a background thread. An item stays locked from being
 * queued until its run ends.
 */
public class AuctionManager {

    private static final AuctionManager instance = new AuctionManager();

    private final Set<String> lockedItems = ConcurrentHashMap.newKeySet();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Auktionshaus-Matching");
        thread.setDaemon(true);
        return thread;
    });

    public static AuctionManager getInstance() {
        return instance;
    }

    public void addToQueue(String item) {
        lockedItems.add(item);
        executor.execute(new OneItemTask(item));
    }

    public boolean isItemLocked(String item) {
        return lockedItems.contains(item);
    }

    public void unlockItem(String item) {
        lockedItems.remove(item);
    }
}
