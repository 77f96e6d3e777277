/*
 * Holds one conversation summary: the other user, the ad, image paths, name, title, time and the
 * message count as a string. It travels between components as a Parcelable, with the nullable
 * Integer ids written behind a presence byte so the reader knows whether an int follows.
 */
package com.torraren.usnapp.webservices.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Chat implements Parcelable {
    /**
     * Boxed so it can be null. In the parcel it is preceded by a flag byte.
     */
    private Integer user_id;
    private String profile_image = "";
    private Integer advertisement_id;
    private String image = "";
    private String image_base_path = "";
    private String name = "";
    private String title = "";
    private String time = "";
    /**
     * Not set by the public constructor, so objects built there keep this empty default.
     */
    private String msg_count = "";

    /**
     * Reads in the same order as writeToParcel. A 0 flag byte means no int follows, and the id
     * becomes null.
     */
    protected Chat(Parcel in) {
        if (in.readByte() == 0) {
            user_id = null;
        } else {
            user_id = in.readInt();
        }
        profile_image = in.readString();
        if (in.readByte() == 0) {
            advertisement_id = null;
        } else {
            advertisement_id = in.readInt();
        }
        image = in.readString();
        image_base_path = in.readString();
        name = in.readString();
        title = in.readString();
        time = in.readString();
        msg_count = in.readString();
    }



    /**
     * advertisement_id arrives as a primitive int and is boxed, so objects built here never have a
     * null ad id, while user_id can still be null.
     */
    public Chat(Integer user_id, String profile_image, int advertisement_id, String image, String image_base_path, String name, String title, String time) {
        this.user_id = user_id;
        this.profile_image = profile_image;
        this.advertisement_id = advertisement_id;
        this.image = image;
        this.image_base_path = image_base_path;
        this.name = name;
        this.title = title;
        this.time = time;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getMsg_count() {
        return msg_count;
    }

    public Integer getAdvertisement_id() {
        return advertisement_id;
    }

    public String getImage() {
        return image;
    }

    public String getImage_base_path() {
        return image_base_path;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    /**
     * Used by Android to rebuild Chat objects and arrays from a Parcel.
     */
    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, user_id 42 is written as byte 1 and then 42, while null is written as byte
        // 0 only.
        if (user_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(user_id);
        }
        dest.writeString(profile_image);
        if (advertisement_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(advertisement_id);
        }
        dest.writeString(image);
        dest.writeString(image_base_path);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(msg_count);
    }
}
