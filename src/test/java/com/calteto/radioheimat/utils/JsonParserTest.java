/*
 * Plain JUnit test of JsonParser.getStationList on a mixed array: one full station, two without a
 * usable id, one missing only optional fields and one without a stream URL.
 */
package com.calteto.radioheimat.utils;

import com.calteto.radioheimat.model.Station;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JsonParserTest {

    @Test
    public void getStationListKeepsValidStationsAndSkipsThoseWithoutAValidIdOrStream() throws JSONException {
        JSONArray stationArray = new JSONArray("["
                + "{\"id\": 1, \"name\": \"Heimat FM\", \"logo\": \"logos/heimat_fm.png\", \"genre\": \"volksmusik\","
                + " \"long_desc\": \"News\", \"stream_url\": \"http://streams.example.org/1\"},"
                + "{\"name\": \"No id\", \"stream_url\": \"http://streams.example.org/2\"},"
                + "{\"id\": -1, \"name\": \"Invalid id\", \"stream_url\": \"http://streams.example.org/3\"},"
                + "{\"id\": 4, \"name\": \"No genre\", \"stream_url\": \"http://streams.example.org/4\"},"
                + "{\"id\": 5, \"name\": \"No stream\"}]");

        // Of five entries only ids 1 and 4 remain, in input order. A missing id, an id of -1 or a
        // missing stream_url drops an entry, while a missing genre does not.
        ArrayList<Station> stations = JsonParser.getStationList(stationArray);

        assertEquals(2, stations.size());
        assertEquals("Heimat FM", stations.get(0).getName());
        assertEquals("News", stations.get(0).getLongDesc());
        assertEquals("http://streams.example.org/1", stations.get(0).getStreamUrl());
        assertEquals("No genre", stations.get(1).getName());
        // A missing genre leaves the field null rather than an empty string.
        assertNull(stations.get(1).getGenre());
    }
}
