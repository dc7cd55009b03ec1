/*
 * Every public method hands a DaoWork to execute, which submits it to one daemon thread and, when
 * asked, blocks on its Future. Because that thread takes work in submission order, a waiting call
 * returns only after all earlier work, unwaited writes included, has run. Errors are printed and
 * yield null.
 */
package eu.lanribex.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.ConnectionSource;

import eu.lanribex.Auktionshaus;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs database work on one background thread, in the order it was handed in. Each piece of work
 * opens its own connection source and closes it. With wait set the caller blocks until the work is
 * done; a select always waits for its rows.
 */
public class AsyncExecutorService {

    /**
     * Daemon, so pending work does not keep the JVM alive at shutdown.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Auktionshaus-Database");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Receives the DAO built on the worker thread for that one piece of work; the SQLException it
     * may throw is caught in execute.
     */
    private interface DaoWork<T, R> {
        R run(Dao<T, ?> dao) throws SQLException;
    }

    public static <T> List<T> selectObject(PreparedQuery<T> preparedQuery, Class<T> type) {
        return selectObject(preparedQuery, type, true);
    }

    public static <T> List<T> selectObject(PreparedQuery<T> preparedQuery, Class<T> type, boolean wait) {
        return execute(type, dao -> dao.query(preparedQuery), true);
    }

    public static <T> List<String[]> selectObjektSQL(String sql, Class<T> type) {
        return execute(type, dao -> dao.queryRaw(sql).getResults(), true);
    }

    public static <T> void updateObject(T object, Class<T> type) {
        updateObject(object, type, false);
    }

    public static <T> void updateObject(T object, Class<T> type, boolean wait) {
        execute(type, dao -> dao.createOrUpdate(object), wait);
    }

    public static <T> void deleteObject(T object, Class<T> type, boolean wait) {
        execute(type, dao -> dao.delete(object), wait);
    }

    private static <T, R> R execute(Class<T> type, DaoWork<T, R> work, boolean wait) {
        Future<R> future = executor.submit(() -> {
            try (ConnectionSource connectionSource = Auktionshaus.getConnectionSource()) {
                Dao<T, ?> dao = DaoManager.createDao(connectionSource, type);
                return work.run(dao);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        });
        // Unwaited work still runs later; the caller gets null and never sees its result or
        // failure.
        if (!wait) {
            return null;
        }
        try {
            // Blocks the calling thread until this work and everything queued before it are done.
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }
}
