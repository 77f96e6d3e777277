/*
 * Builds the app's folder paths on external storage once, when the class loads: a USnapp base
 * folder with one subfolder for posted images and one for user photos.
 */
package com.torraren.usnapp.utils;

import android.os.Environment;

import java.io.File;

public class Constants
{
    /**
     * Private, so callers use only the two subfolder paths.
     */
    private static final String LOCAL_STORAGE_BASE_PATH = Environment.getExternalStorageDirectory() + File.separator + "USnapp" + File.separator;
    // Both end in a separator: callers append file names.
    public static final String LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES = LOCAL_STORAGE_BASE_PATH + "PostedImages" + File.separator;
    public static final String LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS = LOCAL_STORAGE_BASE_PATH + "UserPhotos" + File.separator;
}
