/*
 * Profile of the signed-in user. The field names are snake_case and carry no annotations. Strings
 * start empty and numbers start at zero, so anything filled through the no-argument constructor
 * keeps those defaults for keys it never sets, rather than nulls. Only latitude, longitude and
 * location have setters, which lets the stored position change without touching the other fields.
 */
package com.torraren.usnapp.webservices.pojos;

/**
 * The signed-in user's profile, as the login, register and edit-profile replies send it.
 */
public class UserProfile
{
    private int user_id;
    private String name = "";
    private String profile_image = "";
    private double latitude;
    private double longitude;
    private String location = "";
    private String dist_pref = "";
    private int push;
    /**
     * push and is_show_change_password are ints rather than booleans, and their values are not
     * interpreted in this class.
     */
    private int is_show_change_password;

    public UserProfile() {
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDist_pref() {
        return dist_pref;
    }

    public int getPush() {
        return push;
    }

    public int getIs_show_change_password() {
        return is_show_change_password;
    }
}
