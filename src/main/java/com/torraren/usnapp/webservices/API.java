/*
 * Declares the Retrofit service for the marketplace backend. Each method maps to one relative
 * endpoint, and Retrofit builds the request from the annotations: @Field values go into a
 * form-encoded POST body, @Query values go into the URL, and @PartMap entries become multipart
 * parts. Login, registration and social login return a PojoUserLogin, and its session id is passed
 * as session_id in most of the other calls. Calls typed as ResponseBody leave the reply unparsed,
 * while the rest are decoded into the pojo types. A returned Call sends nothing until it is
 * executed or enqueued.
 */
package com.torraren.usnapp.webservices;

import com.torraren.usnapp.webservices.pojos.Ad;
import com.torraren.usnapp.webservices.pojos.AvailableBoosters;
import com.torraren.usnapp.webservices.pojos.Chat;
import com.torraren.usnapp.webservices.pojos.ChatandNotificationList;
import com.torraren.usnapp.webservices.pojos.Planspojo;
import com.torraren.usnapp.webservices.pojos.PojoCommon;
import com.torraren.usnapp.webservices.pojos.PojoUserLogin;
import com.torraren.usnapp.webservices.pojos.RelatedPostPojo;
import com.torraren.usnapp.webservices.pojos.UserMessage;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface API
{
    /**
     * Sends the credentials together with the device's coordinates, location text and device
     * identifiers. Every value is a String, so the caller must format numbers such as latitude
     * before calling.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<PojoUserLogin> loginUser
            (
                    @Field("email") String email,
                    @Field("password") String password,
                    @Field("latitude") String latitude,
                    @Field("longitude") String longitude,
                    @Field("location") String location,
                    @Field("device_id") String device_id,
                    @Field("device_type") String device_type,
                    @Field("device_token") String device_token
            );

    /**
     * Takes the same device and location fields as loginUser, plus a display name, and returns the
     * same PojoUserLogin shape.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<PojoUserLogin> registerUser
            (
                    @Field("name") String name,
                    @Field("email") String email,
                    @Field("password") String password,
                    @Field("latitude") String latitude,
                    @Field("longitude") String longitude,
                    @Field("location") String location,
                    @Field("device_id") String device_id,
                    @Field("device_type") String device_type,
                    @Field("device_token") String device_token
            );

    @FormUrlEncoded
    @POST("user/login_social")
    Call<PojoUserLogin> socialLogin
            (
                    @Field("name") String name,
                    @Field("email") String email,
                    @Field("fb_id") String fb_id,
                    @Field("google_id") String google_id,
                    @Field("profile_image") String profile_image,
                    @Field("latitude") String latitude,
                    @Field("longitude") String longitude,
                    @Field("location") String location,
                    @Field("device_id") String device_id,
                    @Field("device_type") String device_type,
                    @Field("device_token") String device_token
            );

    //boost
    @FormUrlEncoded
    @POST("boost_ads")
    Call<ResponseBody> boost_your_ad(@Field("session_id") String session_id,@Field("ads_id") Integer ads_id);
    /**
     * Sends the plan id and the transaction id together with the ad they apply to. plan_id and
     * ads_id are boxed Integers, so a null value drops that field from the body.
     */
    @FormUrlEncoded
    @POST("subscribe")
    Call<ResponseBody> getsubcription(@Field("session_id") String session_id,
                                      @Field("plan_id") Integer plan_id,
                                      @Field("transaction_id") String transaction_id,
                                      @Field("ads_id") Integer ads_id);
    /**
     * Only the session is sent. The reply is a raw OkHttp ResponseBody, which the caller has to
     * consume or close.
     */
    @FormUrlEncoded
    @POST("chat/update_messages")
    Call<ResponseBody> Update_Chat(@Field("session_id") String session_id);
    /**
     * This is a POST that carries only the session id, and its reply is decoded into Planspojo.
     */
    @FormUrlEncoded
    @POST("plans")
    Call<Planspojo> getPlans(@Field("session_id") String session_id);
    /**
     * The reply is decoded into ChatandNotificationList, whose two lists stay null when the reply
     * lacks their keys.
     */
    @FormUrlEncoded
    @POST("notifications")
    Call<ChatandNotificationList> getNotifications(@Field("session_id") String session_id);

    /**
     * Like Update_Chat, it sends just the session and returns an unparsed body that must be
     * closed.
     */
    @FormUrlEncoded
    @POST("update_notifications")
    Call<ResponseBody>updateNotification(@Field("session_id") String session_id);
    /**
     * The session id is the only input, and the reply is decoded into AvailableBoosters.
     */
    @FormUrlEncoded
    @POST("available_boosts")
    Call<AvailableBoosters> get_Availble_boosters(@Field("session_id") String session_id);

    /**
     * Sends only the session id and reads back the common message reply.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Call<PojoCommon> logoutUser
            (
                    @Field("session_id") String session_id
            );

    /**
     * Each map entry becomes one multipart part named by its key, so the caller decides which
     * profile fields and files are sent. The reply has the same shape as a login.
     */
    @Multipart
    @POST("user/edit_profile")
    Call<PojoUserLogin> updateProfile(@PartMap Map<String, RequestBody> headrs);

    /**
     * Sends the current password and the replacement together with the session id.
     */
    @FormUrlEncoded
    @POST("user/change_password")
    Call<PojoCommon> changePassword
            (
                    @Field("session_id") String session_id,
                    @Field("password") String password,
                    @Field("new_password") String new_password
            );

    /**
     * Sent as a GET with query parameters. advertisement_id is a primitive int, so it is always
     * present in the URL.
     */
    @GET("ads/delete")
    Call<PojoCommon> deleteAd
            (
                    @Query("session_id") String session_id,
                    @Query("advertisement_id") int advertisement_id
            );

    /**
     * Needs no session, only the email address.
     */
    @GET("forgot_password")
    Call<PojoCommon> forgotPassword(@Query("email") String email);

    /**
     * price_from, price_to, page and limit are primitive ints, so they are included in every
     * request. The String filters, such as categories, search or sort_by, are dropped from the URL
     * when they are null.
     */
    @GET("ads/search")
    Call<List<Ad>> getAds
            (
                    @Query("session_id") String session_id,
                    @Query("latitude") String latitude,
                    @Query("longitude") String longitude,
                    @Query("price_from") int price_from,
                    @Query("price_to") int price_to,
                    @Query("distance") String distance,
                    @Query("categories") String categories,
                    @Query("posted_within") String posted_within,
                    @Query("search") String search,
                    @Query("sort_by") String sort_by,
                    @Query("timezone") String timezone,
                    @Query("timestamp") String timestamp,
                    @Query("page") int page,
                    @Query("limit") int limit
            );

    /**
     * Each list entry is decoded into a Chat summary.
     */
    @GET("chat")
    Call<List<Chat>> getAllChats
            (
                    @Query("session_id") String session_id
            );

    /**
     * Reuses the Chat type for each blocked user entry.
     */
    @GET("blocked_users")
    Call<List<Chat>> getBlockedUsers
            (
                    @Query("session_id") String session_id
            );

    /**
     * The conversation is identified by the other user's id and the advertisement id together, the
     * same pair that sendUserMessage uses. old, page and limit are always sent.
     */
    @GET("chat/receive")
    Call<List<UserMessage>> getUserMessagesListing
            (
                    @Query("session_id") String session_id,
                    @Query("user_id") int user_id,
                    @Query("advertisement_id") int advertisement_id,
                    @Query("old") int old,
                    @Query("page") int page,
                    @Query("limit") int limit,
                    @Query("timezone") String timezone
            );

    /**
     * getSoldAds, getSellingAds and getfavouritesAds share the same session, page and limit
     * parameters and return plain Ad lists.
     */
    @GET("user/sold")
    Call<List<Ad>> getSoldAds
            (
                    @Query("session_id") String session_id,
                    @Query("page") int page,
                    @Query("limit") int limit
            );
    @GET("user/selling")
    Call<List<Ad>> getSellingAds
            (
                    @Query("session_id") String session_id,
                    @Query("page") int page,
                    @Query("limit") int limit
            );

    @GET("user/favourites")
    Call<List<Ad>> getfavouritesAds
            (
                    @Query("session_id") String session_id,
                    @Query("page") int page,
                    @Query("limit") int limit
            );

    /**
     * Lists the ads of the user given by user_id, filtered by the tab string, with times reported
     * in the given timezone.
     */
    @GET("user/ads")
    Call<List<Ad>> getUserAds
            (
                    @Query("session_id") String session_id,
                    @Query("user_id") int user_id,
                    @Query("tab") String tab,
                    @Query("timezone") String timezone,
                    @Query("page") int page,
                    @Query("limit") int limit
            );

    /**
     * Sent as a GET that carries the session and the ad id.
     */
    @GET("ads/sold")
    Call<PojoCommon> markAsSold
            (
                    @Query("session_id") String session_id,
                    @Query("advertisement_id") int advertisement_id
            );

    /**
     * Like updateProfile, the map keys name the parts. The reply is decoded as one Ad.
     */
    @Multipart
    @POST("ads/add")
    Call<Ad> postAd(@PartMap Map<String, RequestBody> headers);

    /**
     * The add value travels as an int next to the ad id.
     */
    @FormUrlEncoded
    @POST("ads/add_to_favourites")
    Call<PojoCommon> addToFavorites
            (
                    @Field("session_id") String session_id,
                    @Field("advertisement_id") int advertisement_id,
                    @Field("add") int add
            );
    /**
     * addToViews and reportAd both take only the session and the ad id.
     */
    @FormUrlEncoded
    @POST("ads/add_to_views")
    Call<PojoCommon> addToViews
            (
                    @Field("session_id") String session_id,
                    @Field("advertisement_id") int advertisement_id
            );
    @FormUrlEncoded
    @POST("ads/report")
    Call<PojoCommon> reportAd
            (
                    @Field("session_id") String session_id,
                    @Field("advertisement_id") int advertisement_id
            );

    /**
     * The target is a user id rather than an ad.
     */
    @FormUrlEncoded
    @POST("user/report")
    Call<PojoCommon> reportUser
            (
                    @Field("session_id") String session_id,
                    @Field("user_id") int user_id
            );

    /**
     * The int block value is sent together with the target user's id.
     */
    @FormUrlEncoded
    @POST("user/block")
    Call<PojoCommon> blockUnblockUser
            (
                    @Field("session_id") String session_id,
                    @Field("user_id") int user_id,
                    @Field("block") int block
            );

    /**
     * Addresses the message by the same user and advertisement pair that getUserMessagesListing
     * reads.
     */
    @FormUrlEncoded
    @POST("chat/send")
    Call<PojoCommon> sendUserMessage
            (
                    @Field("session_id") String session_id,
                    @Field("user_id") int user_id,
                    @Field("advertisement_id") int advertisement_id,
                    @Field("message") String message
            );
    /**
     * Sends no session, and the user id goes out as a String.
     */
    @GET("ads/related_posts")
    Call<List<RelatedPostPojo>> getrelatedpost(@Query("user_id") String user_Id);

    /**
     * The email, subject and details are sent as form fields along with the session.
     */
    @FormUrlEncoded
    @POST("contact")
    Call<PojoCommon> contactUs
            (
                    @Field("session_id") String session_id,
                    @Field("email") String email,
                    @Field("subject") String subject,
                    @Field("details") String details
            );
}
