/*
 * Gson model for one entry of the plans list: id, name, price and the number of ads allowed. The
 * price stays a string and is not parsed here, and the boxed integers are null when absent.
 */
package com.torraren.usnapp.webservices.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanDetails {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("ads_allowed")
    @Expose
    private Integer adsAllowed;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public Integer getAdsAllowed() {
        return adsAllowed;
    }

}
