package com.torraren.usnapp.webservices;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Parts for the multipart calls (postAd, updateProfile).
 */
public class RetrofitUtils
{
    /**
     * A text part; null goes as empty text.
     */
    public static RequestBody stringToRequestBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text == null ? "" : text);
    }

    public static RequestBody imageToRequestBody(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }
}
