/*
 * Gson model for one notification entry. It holds the message text, the user's name, id and
 * profile image, the creation time as a string, and an advertisement's id, title and image. Each
 * field maps to the snake_case key in its annotation. The integer fields are boxed, so a missing
 * key reads back as null rather than 0, and unboxing that null would throw.
 */
package com.torraren.usnapp.webservices.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationDetail {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("user_profile_image")
    @Expose
    private String userProfileImage;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * Unlike the other fields, this one keeps the snake_case name in both the field and its
     * getter.
     */
    @SerializedName("advertisement_id")
    @Expose
    private Integer advertisement_id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("advertisement_title")
    @Expose
    private String advertisementTitle;
    @SerializedName("image")
    @Expose
    private String image;

    public String getMessage() {
        return message;
    }

    public String getUserProfileImage() {
        return userProfileImage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getAdvertisement_id() {
        return advertisement_id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getAdvertisementTitle() {
        return advertisementTitle;
    }

    public String getImage() {
        return image;
    }

}
