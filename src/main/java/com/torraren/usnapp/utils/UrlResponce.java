/*
 * Callback that hands a response to its subclass as a String.
 */
package com.torraren.usnapp.utils;

public abstract class UrlResponce {

    public abstract void onReceived(String response);
}
