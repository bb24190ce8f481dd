/*
 * Keeps the user's favorite stations in a local SQLite database named "radioOnline", apart from
 * the station catalog. SQLiteOpenHelper calls onCreate on first open to build one table whose
 * column names come from StationTable, and calls onUpgrade when DATABASE_VERSION rises. Callers
 * add, delete, check and list favorites by station id. The add and delete methods open the
 * writable database and close it when done, while the read methods leave it open. SQLite fills the
 * date column on insert, and listing uses it to put the newest favorites first.
 */
package com.calteto.radioheimat.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calteto.radioheimat.model.Station;
import com.calteto.radioheimat.model.StationTable;
import com.calteto.radioheimat.utils.Debug;

import java.util.ArrayList;

public class FavoriteDBHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "radioOnline";

    public FavoriteDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The id is the primary key, so each station can be stored only once; date defaults to the
        // insertion time, so no insert needs to set it.
        String CREATE_STATION_TABLE = "CREATE TABLE " + StationTable.stationTable + "("
                + StationTable.id + " INTEGER PRIMARY KEY,"
                + StationTable.name + " TEXT,"
                + StationTable.logo + " TEXT,"
                + StationTable.genre + " TEXT,"
                + StationTable.longDesc + " TEXT,"
                + StationTable.streamUrl + " TEXT,"
                + StationTable.date + " DATETIME DEFAULT CURRENT_TIMESTAMP)";
        sqLiteDatabase.execSQL(CREATE_STATION_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + StationTable.stationTable);

        // Create tables again
        onCreate(db);
    }

    // Adding new Favorite Station
    public void addFavoriteStation(Station station) {
        // A duplicate id breaks the primary key: SQLiteDatabase.insert then returns -1 and leaves
        // the existing row as it was, without throwing.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(StationTable.id, station.getId());
        values.put(StationTable.name, station.getName());
        values.put(StationTable.logo, station.getLogo());
        values.put(StationTable.genre, station.getGenre());
        values.put(StationTable.longDesc, station.getLongDesc());
        values.put(StationTable.streamUrl, station.getStreamUrl());

        // Inserting Row
        db.insert(StationTable.stationTable, null, values);
        // Later calls still work after this close, because getWritableDatabase and
        // getReadableDatabase reopen a closed database.
        db.close(); // Closing database connection
    }

    // Getting All Favorite Stations
    public ArrayList<Station> getAllFavoriteStations() {
        // If the table is empty, moveToFirst returns false and this list comes back empty.
        ArrayList<Station> stationArrayList = new ArrayList<Station>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + StationTable.stationTable + " ORDER BY " + StationTable.date + " DESC";

        // Rows come newest first by date; CURRENT_TIMESTAMP only counts whole seconds, so
        // favorites added in the same second have no fixed order among themselves.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Station station = new Station();
                // Columns are looked up by name, so reading does not depend on the column order in
                // the table.
                station.setId(cursor.getInt(cursor.getColumnIndex(StationTable.id)));
                station.setName(cursor.getString(cursor.getColumnIndex(StationTable.name)));
                station.setLogo(cursor.getString(cursor.getColumnIndex(StationTable.logo)));
                station.setGenre(cursor.getString(cursor.getColumnIndex(StationTable.genre)));
                station.setLongDesc(cursor.getString(cursor.getColumnIndex(StationTable.longDesc)));
                station.setStreamUrl(cursor.getString(cursor.getColumnIndex(StationTable.streamUrl)));

                // Adding station to list
                stationArrayList.add(station);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return station list
        return stationArrayList;
    }

    // Deleting Favorite Station
    public void deleteFavoriteStation(Station station) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that has no row removes nothing and raises no error.
        db.delete(StationTable.stationTable, StationTable.id + " = ?",
                new String[]{String.valueOf(station.getId())});
        db.close();
    }

    public Boolean isStationFavorite(int id) {
        Boolean mFavoriteFlag = false;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + StationTable.stationTable + " WHERE " + StationTable.id + " = ?";
        // Only the number of matching rows is used: any count above zero means the station is
        // stored.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        if (cursor.getCount() > 0) {
            mFavoriteFlag = true;
            cursor.close();
        }else{
            cursor.close();
        }
        return mFavoriteFlag;
    }


    // Logging the number of stored favorite stations
    public void logFavoriteStationsCount() {
        String countQuery = "SELECT  * FROM " + StationTable.stationTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // Gets the count by running a full select and reading the cursor's row count, then logs it
        // at error level through Debug.
        Debug.e("logFavoriteStationsCount", "" + cursor.getCount());
        cursor.close();
    }
}
