/*
 * Gson model of one related ad. It holds the image list and its base path, coordinates, the
 * poster's id, name and photo, the title and description, the price and currency, the creation
 * time, view and favourite counts, a location text and a sold flag. It also carries four
 * detailAD_* strings, a picture and a URL each for the top and middle banner slots. Every field is
 * a boxed number, a string or a list, so any key the reply omits reads back as null. Unboxing a
 * missing latitude, price or count would therefore throw.
 */
package com.torraren.usnapp.webservices.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One of a poster's ads from ads/related_posts; the detailAD_* banner fields are read from the first.
 */
public class RelatedPostPojo {

    /**
     * The banner fields keep their JSON key as both the field name and the getter name.
     */
    @SerializedName("detailAD_top_pic")
    @Expose
    private String detailAD_top_pic;
    @SerializedName("detailAD_middle_pic")
    @Expose
    private String detailAD_middle_pic;
    @SerializedName("detailAD_top_url")
    @Expose
    private String detailAD_top_url;
    @SerializedName("detailAD_middle_url")
    @Expose
    private String detailAD_middle_url;
    /**
     * images is a list of strings kept separate from imagesBasePath; it starts null and stays null
     * when the key is absent.
     */
    @SerializedName("images")
    @Expose
    private List<String> images = null;
    @SerializedName("images_base_path")
    @Expose
    private String imagesBasePath;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("posted_by_id")
    @Expose
    private Integer postedById;
    @SerializedName("posted_by_name")
    @Expose
    private String postedByName;
    @SerializedName("posted_by_profile_image")
    @Expose
    private String postedByProfileImage;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * price is a Double with the currency in a separate string; no formatting happens here.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("favourites")
    @Expose
    private Integer favourites;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * The sold flag arrives as an integer rather than a boolean, and its values are not
     * interpreted here.
     */
    @SerializedName("is_sold")
    @Expose
    private Integer isSold;

    public String getDetailAD_top_pic() {
        return detailAD_top_pic;
    }

    public String getDetailAD_middle_pic() {
        return detailAD_middle_pic;
    }

    public String getDetailAD_top_url() {
        return detailAD_top_url;
    }

    public String getDetailAD_middle_url() {
        return detailAD_middle_url;
    }

    public List<String> getImages() {
        return images;
    }

    public String getImagesBasePath() {
        return imagesBasePath;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getPostedById() {
        return postedById;
    }

    public String getPostedByName() {
        return postedByName;
    }

    public String getPostedByProfileImage() {
        return postedByProfileImage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getViews() {
        return views;
    }

    public Integer getFavourites() {
        return favourites;
    }

    public String getLocation() {
        return location;
    }

    public Integer getIsSold() {
        return isSold;
    }

}
