/*
 * Constants only, naming the SQL table and its columns so every query spells them the same way.
 */
package com.calteto.radioheimat.model;

/**
 * Table and column names of the station table, shared by the bundled stations database and the
 * favourites database.
 */
public class StationTable {

    public static final String stationTable = "stationTable";

    public static final String id = "id";
    public static final String name = "name";
    public static final String logo = "logo";
    public static final String genre = "genre";
    public static final String longDesc = "longDesc";
    public static final String streamUrl = "streamUrl";
    /**
     * Not a Station field; the favourites list sorts on it, newest first.
     */
    public static final String date = "date";
}
