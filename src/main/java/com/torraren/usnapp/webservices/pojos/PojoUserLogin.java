/*
 * Reply of the login-type calls, holding the session id for later requests and the user profile,
 * which stays null until it is filled.
 */
package com.torraren.usnapp.webservices.pojos;

public class PojoUserLogin
{
    private String session_id = "";
    private UserProfile profile;

    public String getSession_id() {
        return session_id;
    }

    public UserProfile getProfile() {
        return profile;
    }
}
