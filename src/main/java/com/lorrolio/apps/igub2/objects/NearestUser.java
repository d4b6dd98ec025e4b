/*
 * A holder for one nearby user's data, all of it text: each of the ten fields is filled through
 * its own setter, and nothing is parsed or checked, so counts, coordinates and times keep whatever
 * string they were given, null included. Only String fields are kept, so the whole object can go
 * through Java serialization.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * A user near this one. Every value is kept as the trimmed text of its element.
 */
public class NearestUser implements Serializable {
    private String id;
    private String alias;
    private String avatar;
    private String number_of_tests;
    private String points;
    private String average_score;
    /**
     * Latitude and longitude stay strings; a blank or malformed value is not rejected here.
     */
    private String last_lat;
    private String last_lon;
    private String online_from;
    private String last_connection;

    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNumber_of_tests(String number_of_tests) {
        this.number_of_tests = number_of_tests;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setAverage_score(String average_score) {
        this.average_score = average_score;
    }

    public void setLast_lat(String last_lat) {
        this.last_lat = last_lat;
    }

    public void setLast_lon(String last_lon) {
        this.last_lon = last_lon;
    }

    public void setOnline_from(String online_from) {
        this.online_from = online_from;
    }

    public void setLast_connection(String last_connection) {
        this.last_connection = last_connection;
    }
}
