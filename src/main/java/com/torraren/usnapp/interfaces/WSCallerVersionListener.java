/*
 * Callback receiving one boolean; GooglePlayStoreAppVersionNameLoader passes true when the store
 * version differs.
 */
package com.torraren.usnapp.interfaces;

public interface WSCallerVersionListener
{
    void onGetResponse(boolean result);
}
