package com.calteto.radioheimat.utils;

import com.calteto.radioheimat.model.Station;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class is used for parsing station data from the Api.
 */
public class JsonParser {


    /**
     * Get List of All Stations
     *
     * @param stationArray JSONArray
     * @return ArrayList
     */
    public static ArrayList<Station> getStationList(JSONArray stationArray) {
        ArrayList<Station> stationArrayList = new ArrayList<>();

        // A bad element only skips that element, and the loop goes on with the next one.
        for (int i = 0; i < stationArray.length(); i++) {

            try {
                JSONObject jsonObject = stationArray.getJSONObject(i);
                Station station = getStation(jsonObject);

                //Skip stations that have the invalid ID -1
                if(station.getId() != -1){
                    stationArrayList.add(station);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stationArrayList;
    }

    /**
     * Get Station Info Object
     *
     * @param object JSONObject
     * @return station
     */
    private static Station getStation(JSONObject object) {
        Station station = new Station();

        try {
            // The id and stream URL are required. If either is missing, the outer catch ends
            // parsing and gives the station the invalid id -1, so getStationList skips it.
            station.setId(object.getInt(Station.tag_id));
            station.setStreamUrl(object.getString(Station.tag_stream_url));

            // Each optional field has its own try block, so one missing field leaves only that
            // field unset.
            try {
                station.setName(object.getString(Station.tag_name));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                station.setLogo(object.getString(Station.tag_logo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                station.setGenre(object.getString(Station.tag_genre));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                station.setLongDesc(object.getString(Station.tag_long_desc));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            station.setId(-1);
        }
        return station;
    }


}
