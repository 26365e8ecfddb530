/*
 * Keeps stations in an SQLite table, one database file per table name, and reads them back as
 * ItemRadio lists, newest first. The public constructor opens the favourites. The protected one
 * lets RecentsDatabaseHandler reuse every method on its own table. All reads go through query,
 * which orders by the autoincrement id descending.
 */
package com.jalretra.radiotheunitedstatesofamerica.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalretra.radiotheunitedstatesofamerica.models.ItemRadio;

import java.util.ArrayList;

// The favourite stations, keyed by radio_id
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Table name and base of the file name: "favorite" gives favorite.db.
     */
    private String table;

    public DatabaseHandler(Context context) {
        this(context, "favorite");
    }

    protected DatabaseHandler(Context context, String table) {
        // Database version 1. Raising it makes SQLiteOpenHelper call onUpgrade, which drops the
        // table with all its rows.
        super(context, table + ".db", null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created. radio_id has no unique constraint.
        db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, radio_id TEXT, radio_name TEXT, "
                + "radio_image TEXT, radio_url TEXT, category_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }

    public void AddtoFavorite(ItemRadio itemRadio) {
        ContentValues values = new ContentValues();
        values.put("radio_id", itemRadio.getRadio_id());
        values.put("radio_name", itemRadio.getRadio_name());
        values.put("radio_image", itemRadio.getRadio_image());
        values.put("radio_url", itemRadio.getRadio_url());
        values.put("category_name", itemRadio.getCategory_name());
        // Inserts without checking for an existing row. Adding the same radio_id twice gives two
        // rows, and getAllData then lists that station twice.
        getWritableDatabase().insert(table, null, values);
    }

    public void RemoveFav(ItemRadio itemRadio) {
        // Deletes every row with that radio_id, duplicates included; the id is passed as a bound
        // argument, not pasted into the SQL.
        getWritableDatabase().delete(table, "radio_id = ?", new String[]{itemRadio.getRadio_id()});
    }

    public ArrayList<ItemRadio> getFavRow(String radio_id) {
        return query("radio_id = ?", new String[]{radio_id});
    }

    public boolean checkFav(String radio_id) {
        // True when at least one row matches; full rows are read only to count them.
        return getFavRow(radio_id).size() != 0;
    }

    // All the stations, the newest first
    public ArrayList<ItemRadio> getAllData() {
        return query(null, null);
    }

    private ArrayList<ItemRadio> query(String selection, String[] args) {
        ArrayList<ItemRadio> list = new ArrayList<>();
        // Null columns select every column, and a null selection every row. "id DESC" puts the
        // last insert first.
        Cursor cursor = getReadableDatabase().query(table, null, selection, args, null, null, "id DESC");
        // The cursor starts before the first row, so an empty result gives an empty list.
        while (cursor.moveToNext()) {
            list.add(new ItemRadio(cursor.getString(cursor.getColumnIndex("radio_id")),
                    cursor.getString(cursor.getColumnIndex("radio_name")),
                    cursor.getString(cursor.getColumnIndex("radio_image")),
                    cursor.getString(cursor.getColumnIndex("radio_url")),
                    cursor.getString(cursor.getColumnIndex("category_name"))));
        }
        cursor.close();
        return list;
    }
}
