/*
 * Plain data holder for one radio station, filled through setters. The JSON key names of the
 * station data are kept alongside it as constants.
 */
package com.calteto.radioheimat.model;

/**
 * A radio station. A new Station has the invalid id -1 until one is set.
 */
public class Station {

    // JSON keys of a station from the Api
    public static final String tag_id = "id";
    public static final String tag_name = "name";
    public static final String tag_logo = "logo";
    public static final String tag_genre = "genre";
    public static final String tag_long_desc = "long_desc";
    public static final String tag_stream_url = "stream_url";

    /**
     * -1 means no id has been set. Station lists parsed from JSON leave out entries whose id is -1
     * or absent, as JsonParserTest checks.
     */
    private int id = -1;
    private String name;
    private String logo;
    private String genre;
    private String longDesc;
    private String streamUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    @Override
    public String toString() {
        // longDesc is left out of the text, so two stations that differ only in description print
        // alike.
        return "Station{id=" + id + ", name=" + name + ", logo=" + logo + ", genre=" + genre
                + ", streamUrl=" + streamUrl + "}";
    }
}
