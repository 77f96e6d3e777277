/*
 * Gson model for a chat partner's display name and an image base path; each field stays null if
 * the reply omits its key.
 */
package com.torraren.usnapp.webservices.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatDetail {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image_base_path")
    @Expose
    private String imageBasePath;

    public String getName() {
        return name;
    }

    public String getImageBasePath() {
        return imageBasePath;
    }

}
