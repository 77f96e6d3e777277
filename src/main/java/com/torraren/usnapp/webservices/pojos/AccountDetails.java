/*
 * Gson model for the account_details object of the plans reply. It holds the bank name, account
 * name, account number and a support email as strings. The class has getters only, and any key
 * missing from the reply reads back as null.
 */
package com.torraren.usnapp.webservices.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The bank account a plan is paid into.
 */
public class AccountDetails {

    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("account_name")
    @Expose
    private String accountName;
    @SerializedName("account_number")
    @Expose
    private String accountNumber;
    @SerializedName("support_email")
    @Expose
    private String supportEmail;

    public String getBankName() {
        return bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

}
