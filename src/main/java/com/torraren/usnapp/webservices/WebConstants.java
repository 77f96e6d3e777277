/*
 * Collects the server addresses, page addresses and request key names that the network layer
 * shares. The API root is built from the private site root, and the PARAM_* strings are the
 * literal keys the server reads, such as the names used for multipart maps.
 */
package com.torraren.usnapp.webservices;

public class WebConstants
{
    private static final String ACTION_BASE_URL = "https://www.shopmarket.example/";
    /**
     * Built by concatenation, so changing the site root also moves the API root. The trailing
     * slash means a relative path such as user/login is appended after api/v1/ instead of
     * replacing that last segment.
     */
    public static final String ACTION_BASE_URL_APIS = ACTION_BASE_URL + "api/v1/";
    /**
     * These two are external social-media profile pages, not backend endpoints.
     */
    public static final String ACTION_CONTACT_US = "https://twitter.com/ExampleShopAccount";
    public static final String ACTION_ABOUT_US = "https://www.facebook.com/ExampleShopPage";
    /**
     * Help, safety tips, privacy policy and terms are pages on the same site root.
     */
    public static final String ACTION_HELP = "https://www.shopmarket.example/help";
    public static final String ACTION_SAFETY_TIPS = "https://www.shopmarket.example/safety-tips";
    public static final String ACTION_PRIVACY_POLICY = "https://www.shopmarket.example/privacy-policy";
    public static final String ACTION_TERMS_OF_SERVICES = "https://www.shopmarket.example/terms-and-conditions";
    /**
     * Each value must match the server's key exactly. For example, PARAM_SESSION_ID equals the
     * session_id field used throughout API.
     */
    public static final String PARAM_SESSION_ID = "session_id";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_DESCRIPTION = "description";
    public static final String PARAM_PRICE = "price";
    public static final String PARAM_CURRENCY = "currency";
    public static final String PARAM_IMAGE = "image";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_LATITUDE = "latitude";
    public static final String PARAM_LONGITUDE = "longitude";
    public static final String PARAM_LOCATION = "location";
    /**
     * The key string is dist_pref, which differs from the constant's name.
     */
    public static final String PARAM_DISTANCE_PREF = "dist_pref";
    public static final String PARAM_PUSH = "push";
    public static final String PARAM_PROFILE_IMAGE = "profile_image";
    public static final String PARAM_ADVERTISEMENT_ID = "advertisement_id";
}
