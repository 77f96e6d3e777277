/*
 * Top-level plans reply, made of a data array of PlanDetails and one AccountDetails object. data
 * starts null and stays null if the key is missing, so getData can return null.
 */
package com.torraren.usnapp.webservices.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Planspojo {

    @SerializedName("data")
    @Expose
    private List<PlanDetails> data = null;
    @SerializedName("account_details")
    @Expose
    private AccountDetails accountDetails;

    public List<PlanDetails> getData() {
        return data;
    }

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

}
