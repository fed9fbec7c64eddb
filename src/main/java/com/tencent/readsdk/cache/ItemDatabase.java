/*
 * Stores marshalled Item blobs in SQLite, one table per caller-supplied name, through a lazily
 * created process-wide helper under the rss path. Every public operation takes the instance lock
 * and reopens the writable database when needed. On failure, handleError logs and closes the
 * helper, so a later call reopens it. insertItems skips ids already stored. queryItems looks ids
 * up row by row, decodes the blobs in parallel on TaskExecutor and returns the ids it could not
 * supply through missingIds. A version change drops and recreates every user table, which empties
 * the cache.
 */
package com.tencent.readsdk.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.readsdk.model.pojo.ChannelId;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.task.TaskExecutor;
import com.tencent.readsdk.utils.LogUtils;
import com.tencent.readsdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class ItemDatabase extends SQLiteOpenHelper {
    private static final String dbPathPrefix = LocalPaths.rssPath;
    public static final String dbName = dbPathPrefix + "list_item_cache.db";
    private SQLiteDatabase database = null;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ItemDatabase instance = null;
    private static final String[] columns;
    /**
     * Guards the database field and every read and write, so only one thread uses the connection
     * at a time.
     */
    private Object lock = new Object();
    private String separator = "','";

    private ItemDatabase() {
        // The helper is opened at version 1; a stored database with any other version goes through
        // onUpgrade or onDowngrade.
        super(SdkContext.getInstance().getContext(), dbName, null, 1);
    }

    /**
     * The rss directory is created before the helper is first built, so the database file's folder
     * exists when it is opened.
     */
    public static ItemDatabase getInstance() {
        if (instance == null) {
            synchronized (ItemDatabase.class) {
                if (instance == null) {
                    LocalPaths.createRssDirectory();
                    instance = new ItemDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * onCreate builds no tables, so callers must create each table here before inserting into it
     * or querying it; the name is concatenated into SQL.
     */
    public void createTable(String tableName) {
        synchronized (lock) {
            ensureDatabase();
            execCreateTable(tableName, database);
        }
    }

    /**
     * Closing the helper leaves the database field closed, so the next ensureDatabase reopens it;
     * a failure while closing is only printed.
     */
    private void handleError(Throwable e) {
        try {
            LogUtils.logError("ChannelDBError", e.getMessage(), e);
            close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void execCreateTable(String tableName, SQLiteDatabase database) {
        try {
            // Each table has a text primary key column for the item id and a blob column named
            // item that holds the marshalled Item.
            database.execSQL("create table if not exists " + tableName + " (" + "" + " TEXT DEFAULT '' primary key, " + "item" + " blob" + ");");
        } catch (Throwable e) {
            handleError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        dropAllTables(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        dropAllTables(database);
    }

    /**
     * Reads table names from sqlite_master (column 1 is the name) and skips Android's metadata and
     * sequence tables. It then drops each remaining table and recreates it empty. It runs on the
     * database handed in by the helper during a version change. Java monitors are reentrant, so
     * taking lock here does not block when getWritableDatabase calls this from inside
     * ensureDatabase while the lock is held.
     */
    public void dropAllTables(SQLiteDatabase database) {
        synchronized (lock) {
            try {
                List<String> tableNames = new ArrayList<String>();
                Cursor cursor = database.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String tableName = cursor.getString(1);
                    if (!tableName.equals("android_metadata") && !tableName.equals("sqlite_sequence"))
                        tableNames.add(tableName);
                    cursor.moveToNext();
                }
                cursor.close();
                for (String tableName : tableNames) {
                    database.execSQL("DROP TABLE IF EXISTS " + tableName);
                    execCreateTable(tableName, database);
                }
            } catch (Throwable e) {
                handleError(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens only when there is no handle or the handle was closed; an open failure goes through
     * handleError.
     */
    private void ensureDatabase() {
        try {
            if (database == null || !database.isOpen())
                database = getWritableDatabase();
        } catch (Throwable e) {
            handleError(e);
            e.printStackTrace();
        }
    }

    public void dropTable(String tableName) {
        synchronized (lock) {
            try {
                ensureDatabase();
                database.beginTransaction();
                try {
                    database.execSQL("drop table if exists " + tableName);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Throwable e) {
                handleError(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every row but keeps the table, so it needs no createTable afterwards, unlike
     * dropTable.
     */
    public void clearTable(String tableName) {
        synchronized (lock) {
            try {
                ensureDatabase();
                database.beginTransaction();
                try {
                    database.delete(tableName, null, null);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Throwable e) {
                handleError(e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs all inserts in one transaction and skips null items and ids already stored. hasItem
     * reads through the same connection, so a duplicate id later in the same array is seen and
     * skipped. The result is true once any insert was issued; it does not report the row ids that
     * insert returns.
     */
    public boolean insertItems(Item[] items, String tableName) {
        synchronized (lock) {
            boolean inserted = false;
            try {
                ensureDatabase();
                database.beginTransaction();
                try {
                    for (Item item : items) {
                        if (item != null && !hasItem(item.getId(), tableName)) {
                            ItemCacheEntry entry = new ItemCacheEntry(item.getId(), item);
                            database.insert(tableName, null, entry.toContentValues());
                            inserted = true;
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Throwable e) {
                handleError(e);
                e.printStackTrace();
            }
            return inserted;
        }
    }

    /**
     * Issues one query per non-null, non-empty id. A stored row is queued for decoding, and an id
     * without a row goes to uncachedIds. Tasks are awaited in submission order, so items keep the
     * order of channelIds. Ids whose blob fails to decode are added to missingIds first, then the
     * uncached ids. Example: for [a,b,c] with b not stored and c undecodable, items is [a] and
     * missingIds is [c,b]. If no id has a row, every valid id is reported missing.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public List<Item> queryItems(List<ChannelId> channelIds, String tableName, List<String> missingIds) {
        synchronized (lock) {
            List<Item> items = new ArrayList<Item>();
            ensureDatabase();
            Cursor cursor = null;
            try {
                List<FutureTask<ItemCacheEntry>> decodeTasks = new ArrayList<FutureTask<ItemCacheEntry>>();
                List<String> uncachedIds = new ArrayList<String>();
                for (ChannelId channelId : channelIds) {
                    if (channelId != null && !StringUtils.isEmpty(channelId.getId())) {
                        String itemId = channelId.getId();
                        cursor = database.query(tableName, columns, "", new String[]{itemId}, null, null, null);
                        if (cursor.moveToNext()) {
                            byte[] dataBytes = cursor.getBlob(1);
                            ItemDecodeTask decodeTask = new ItemDecodeTask(this, itemId, dataBytes);
                            FutureTask<ItemCacheEntry> task = new FutureTask<ItemCacheEntry>(decodeTask);
                            decodeTasks.add(task);
                            TaskExecutor.submit(task, 11);
                        } else {
                            uncachedIds.add(itemId);
                        }
                        cursor.close();
                    }
                }
                if (decodeTasks.size() > 0) {
                    for (FutureTask<ItemCacheEntry> task : decodeTasks) {
                        if (task != null) {
                            try {
                                // get blocks until that decode finishes while the lock is still
                                // held; an exception here is printed and that id appears in
                                // neither list.
                                final ItemCacheEntry entry = task.get();
                                if (entry != null && entry.getItem() != null) {
                                    items.add(entry.getItem());
                                } else {
                                    missingIds.add(entry.getItemId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (missingIds != null) {
                        missingIds.addAll(uncachedIds);
                    }
                } else {
                    for (ChannelId channelId : channelIds) {
                        if (channelId != null && !StringUtils.isEmpty(channelId.getId())) {
                            missingIds.add(channelId.getId());
                        }
                    }
                }
            } catch (Throwable e) {
                handleError(e);
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return items;
        }
    }

    /**
     * Decodes on the calling thread and returns null when no row matches or decoding throws.
     */
    public Item queryItem(String itemId, String tableName) {
        synchronized (lock) {
            Item item = null;
            try {
                ensureDatabase();
                Cursor cursor = null;
                try {
                    cursor = database.query(tableName, columns, "", new String[]{itemId}, null, null, null);
                    if (cursor.moveToNext()) {
                        ItemCacheEntry entry = new ItemCacheEntry(cursor);
                        item = entry.getItem();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Throwable e) {
                handleError(e);
                e.printStackTrace();
            }
            return item;
        }
    }

    /**
     * Presence is tested by fully decoding the stored item, so an undecodable row counts as
     * absent.
     */
    public boolean hasItem(String itemId, String tableName) {       //查找Item是否有id匹配
        return queryItem(itemId, tableName) != null;
    }

    static {
        // Column order must match ItemCacheEntry(Cursor), which reads the id at index 0 and the
        // blob at index 1.
        columns = new String[]{"", "item"};
    }
}
