/*
 * Stores tracked events in a local SQLite table so they can be read back later. addEvent writes an
 * EventTrack's fields and flattens its item into label, quantity and amount columns. readDatabase
 * returns every row in date-time order and rebuilds the items, and deleteEvent removes rows by
 * action and date-time. The table layout comes from EventContract, and any version change drops
 * and recreates the table.
 */
package vl.analytics.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import vl.analytics.model.EventTrack;
import vl.analytics.model.Item;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "tracking.db";
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade or onDowngrade, and both drop all
     * stored events.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * SQLite gives SMALLINT columns integer affinity and DOUBLE columns real affinity. The
     * date-time is TEXT, so ordering by it is lexical.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + EventContract.EventEntry.TABLE_NAME + " (" +
                    EventContract.EventEntry._ID + " INTEGER PRIMARY KEY," +

                    EventContract.EventEntry.COLUMN_NAME_DATE_TIME + " TEXT," +
                    EventContract.EventEntry.COLUMN_SESSION_ID + " TEXT," +
                    EventContract.EventEntry.COLUMN_ITEM_LABEL + " TEXT," +
                    EventContract.EventEntry.COLUMN_ITEM_QUANTITY + " SMALLINT," +
                    EventContract.EventEntry.COLUMN_ITEM_USD + " DOUBLE," +
                    EventContract.EventEntry.COLUMN_ITEM_MMk + " DOUBLE," +
                    EventContract.EventEntry.COLUMN_NAME_ACTION + " TEXT)";


    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + EventContract.EventEntry.TABLE_NAME;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Uses the fixed tracking.db name and version; the other constructors let callers choose them.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Drops the table before recreating it, so no rows survive a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
        onCreate(sqLiteDatabase);
    }

    /**
     * SQLiteOpenHelper's default downgrade throws; here a downgrade is handled like an upgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }


    /**
     * Inserts inside a transaction. insertOrThrow raises on failure and the catch only logs it.
     * endTransaction without setTransactionSuccessful then rolls the insert back, so a failed
     * insert is dropped silently.
     */
    public void addEvent(EventTrack eventTrack) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(EventContract.EventEntry.COLUMN_NAME_ACTION, eventTrack.getAction());
            values.put(EventContract.EventEntry.COLUMN_NAME_DATE_TIME, eventTrack.getDateTime());
            values.put(EventContract.EventEntry.COLUMN_SESSION_ID, eventTrack.getSessionId());
            // With no item these put an empty label and zero amounts and quantity, which
            // readDatabase later maps back to an event without an item.
            values.put(EventContract.EventEntry.COLUMN_ITEM_LABEL, eventTrack.getLabel());
            values.put(EventContract.EventEntry.COLUMN_ITEM_USD, eventTrack.getUSD());
            values.put(EventContract.EventEntry.COLUMN_ITEM_MMk, eventTrack.getMMK());
            values.put(EventContract.EventEntry.COLUMN_ITEM_QUANTITY, eventTrack.getQuantity());
            db.insertOrThrow(EventContract.EventEntry.TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("ttt", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Removes every row whose action and date-time match, not one row id, and LIKE treats % and _
     * in the values as wildcards. The database is closed afterwards and reopened by the next get
     * call.
     */
    public void deleteEvent(EventTrack eventTrack) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selection = EventContract.EventEntry.COLUMN_NAME_ACTION + " LIKE ?" + " AND " + EventContract.EventEntry.COLUMN_NAME_DATE_TIME + " LIKE ?";
        String[] selectionArgs = {eventTrack.getAction(), eventTrack.getDateTime()};

        db.delete(EventContract.EventEntry.TABLE_NAME, selection, selectionArgs);
        db.close();
    }

    /**
     * Returns all rows, oldest first by date-time text; an empty table gives an empty list.
     */
    public List<EventTrack> readDatabase() {
        List<EventTrack> listEvent = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                EventContract.EventEntry._ID,
                EventContract.EventEntry.COLUMN_NAME_ACTION,
                EventContract.EventEntry.COLUMN_NAME_DATE_TIME,
                EventContract.EventEntry.COLUMN_SESSION_ID,
                EventContract.EventEntry.COLUMN_ITEM_LABEL,
                EventContract.EventEntry.COLUMN_ITEM_USD,
                EventContract.EventEntry.COLUMN_ITEM_MMk,
                EventContract.EventEntry.COLUMN_ITEM_QUANTITY
        };

        // How you want the results sorted in the resulting Cursor
        String sortOrder =
                EventContract.EventEntry.COLUMN_NAME_DATE_TIME + " ASC";

        Cursor cursor = db.query(
                EventContract.EventEntry.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );


        // moveToFirst is false for an empty result, which skips the loop.
        if (cursor.moveToFirst()) {
            do {
                String action = cursor.getString(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_NAME_ACTION));
                String dateTime = cursor.getString(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_NAME_DATE_TIME));
                String sessionId = cursor.getString(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_SESSION_ID));
                String label = cursor.getString(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_ITEM_LABEL));
                double usd = cursor.getDouble(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_ITEM_USD));
                double mmk = cursor.getDouble(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_ITEM_MMk));
                int quantity = cursor.getInt(cursor.getColumnIndex(EventContract.EventEntry.COLUMN_ITEM_QUANTITY));
                // A non-empty label rebuilds a full Item. Otherwise zero USD and MMK mean no item,
                // and any other amounts become an Item without a label or quantity. For example, a
                // row with label "", usd 1.5 and mmk 0 takes the last branch, and its stored
                // quantity is not used.
                if (label != null && !label.isEmpty()) {
                    EventTrack eventTrack = new EventTrack(action, dateTime, sessionId, new Item(label, quantity, usd, mmk));
                    listEvent.add(eventTrack);
                } else if (usd == 0 && mmk == 0) {
                    EventTrack eventTrack = new EventTrack(action, dateTime, sessionId);
                    listEvent.add(eventTrack);
                } else {
                    EventTrack eventTrack = new EventTrack(action, dateTime, sessionId, new Item(usd, mmk));
                    listEvent.add(eventTrack);
                }
            } while (cursor.moveToNext());

        }
        cursor.close();
        return listEvent;
    }
}
