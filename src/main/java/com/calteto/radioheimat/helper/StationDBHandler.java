/*
 * Reads the bundled station catalog from "stations.db", which SQLiteAssetHelper copies from the
 * app's assets into the app's databases on first open. getAllStations turns every row of the
 * StationTable table into a Station, sorted by name A to Z. It reads the same column names as the
 * favorites database, so stations from either source fill the same Station fields.
 */
package com.calteto.radioheimat.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calteto.radioheimat.model.Station;
import com.calteto.radioheimat.model.StationTable;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class StationDBHandler extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "stations.db";
    /**
     * Holds the handle last opened by getAllStations; nothing in this class closes it.
     */
    private SQLiteDatabase db;

    public StationDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With a forced upgrade, raising DATABASE_VERSION makes the helper overwrite the device
        // copy with the asset copy, so no upgrade scripts are needed.
        setForcedUpgrade();

    }

    // Getting All Stations
    public ArrayList<Station> getAllStations() {
        // An empty catalog leaves this list empty, because moveToFirst then returns false.
        ArrayList<Station> stationArrayList = new ArrayList<Station>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + StationTable.stationTable + " ORDER BY " + StationTable.name + " ASC";

        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Station station = new Station();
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
}
