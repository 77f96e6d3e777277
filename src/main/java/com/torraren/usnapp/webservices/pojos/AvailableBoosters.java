/*
 * Gson model whose data key holds one integer; getData returns null when the key is missing.
 */
package com.torraren.usnapp.webservices.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableBoosters {

    @SerializedName("data")
    @Expose
    private Integer data;

    public Integer getData() {
        return data;
    }

}
