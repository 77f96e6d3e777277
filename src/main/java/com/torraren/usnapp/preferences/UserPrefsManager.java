/*
 * Holds the user's login flag, session id, unread count, chat flags and profile in one private
 * SharedPreferences file opened by name. Every instance opens that same file, so instances created
 * anywhere share one state; ApplicationGlobal builds one just to read the session id. Setters use
 * apply(), which updates the in-memory values at once and writes to disk in the background.
 */
package com.torraren.usnapp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torraren.usnapp.webservices.pojos.UserProfile;

/**
 * The signed-in user's state, one key per value. The profile is kept as Gson JSON.
 */
public class UserPrefsManager
{
    private static final String PREFS_NAME = "UserPrefs";
    private static final String KEY_USER_PROFILE = "userProfile";
    private static final String KEY_IS_LOGINED = "isLogined";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_UNREAD_MSG_COUNT = "unreadMsgCount";
    private static final String KEY_IN_PERSONAL_CHAT = "inPersonalChat";
    private static final String KEY_IN_CHAT_AD_ID = "inChatAdId";

    private SharedPreferences mPrefs;

    public UserPrefsManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public UserProfile getUserProfile() {
        String json = mPrefs.getString(KEY_USER_PROFILE, null);
        // Null when no profile has been stored or after clearUserPrefs; each call builds a new
        // object, so edits to it persist only through updateUserProfile.
        return json == null ? null : new Gson().fromJson(json, UserProfile.class);
    }

    public void updateUserProfile(UserProfile userProfile) {
        mPrefs.edit().putString(KEY_USER_PROFILE, new Gson().toJson(userProfile)).apply();
    }

    public boolean getIsLogined() {
        // False when never saved or after clearing.
        return mPrefs.getBoolean(KEY_IS_LOGINED, false);
    }

    public void setIsLogined(boolean isLogined) {
        mPrefs.edit().putBoolean(KEY_IS_LOGINED, isLogined).apply();
    }

    public String getSessionId() {
        // Null when never saved or after clearing.
        return mPrefs.getString(KEY_SESSION_ID, null);
    }

    public void saveSessionId(String sessionId) {
        mPrefs.edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    public String getUnreadmsgcount() {
        // Empty string, not null, when never set; the count is kept as text, not a number.
        return mPrefs.getString(KEY_UNREAD_MSG_COUNT, "");
    }

    public void setUnreadmsgcount(String count) {
        mPrefs.edit().putString(KEY_UNREAD_MSG_COUNT, count).apply();
    }

    public void saveInPersonalChat(boolean inPersonalChat) {
        mPrefs.edit().putBoolean(KEY_IN_PERSONAL_CHAT, inPersonalChat).apply();
    }

    public void saveInChatAdId(int adId) {
        mPrefs.edit().putInt(KEY_IN_CHAT_AD_ID, adId).apply();
    }

    public void clearUserPrefs() {
        // Removes every key in this file, so afterwards the profile and session id read as null
        // and the login flag as false.
        mPrefs.edit().clear().apply();
    }
}
