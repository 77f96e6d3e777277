/*
 * Wraps one boxed Boolean under the JSON key isSelected. Because it can be null, unboxing it
 * without a check can throw.
 */
package com.torraren.usnapp.webservices.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectedValue {
    @SerializedName("isSelected")
    @Expose
    private Boolean isSelected;

    public Boolean getisSelected() {
        return isSelected;
    }

    public void setisSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

}
