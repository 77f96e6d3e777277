/*
 * Models one advertisement as returned by the ad endpoints and lets it pass between Android
 * components as a Parcelable. The protected Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR connects that constructor to the framework. The nullable
 * price and image list are written behind a one-byte presence flag, and is_boosted is stored as a
 * byte.
 */
package com.torraren.usnapp.webservices.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Ad implements Parcelable {
  /**
   * Stored last in the parcel as a single byte, 1 for true, and read back as true for any non-zero
   * byte.
   */
  private boolean is_boosted;
  private String version_name;
  public boolean get_is_Boosted(){
      return is_boosted;
  }
  public void set_is_Boosted(boolean is_boosted){
      this.is_boosted=is_boosted;
  }
    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    /**
     * Leaves the fields at their declared defaults: most strings empty, an empty image list, a
     * null price and zero numbers.
     */
    public Ad() {
    }


    /**
     * Must read the same types in the same order as writeToParcel. If a field is added in one
     * place but not the other, every later value is read from the wrong position.
     */
    protected Ad(Parcel in) {
        advertisement_id = in.readInt();
        posted_by_id = in.readInt();
        posted_by_name = in.readString();
        posted_by_profile_image = in.readString();
        category = in.readString();
        title = in.readString();
        slug = in.readString();
        description = in.readString();
        // A leading byte records whether price was written, as for images below.
        if (in.readByte() == 1) {
            price = in.readDouble();
        } else {
            price = null;
        }
        currency = in.readString();
        created_at = in.readString();
        location = in.readString();
        // Coordinates are primitives and always written, so they need no flag.
        latitude = in.readDouble();
        longitude = in.readDouble();
        if (in.readByte() == 1) {
            images = new ArrayList<String>();
            // readList appends into the fresh list, so a list written empty comes back empty
            // rather than null.
            in.readList(images, String.class.getClassLoader());
        } else {
            images = null;
        }
        images_base_path = in.readString();
        homeAD_top_url =    in.readString();
        homeAD_top_pic =    in.readString();
        version_name =    in.readString();
        views = in.readInt();
        favourites = in.readInt();
        is_favourite = in.readInt();
        is_sold = in.readInt();
        is_boosted = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name to rebuild Ad objects, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    public int getAdvertisement_id() {
        return advertisement_id;
    }

    public int getPosted_by_id() {
        return posted_by_id;
    }

    public String getPosted_by_name() {
        return posted_by_name;
    }

    public String getPosted_by_profile_image() {
        return posted_by_profile_image;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns a boxed Double that can be null, and unboxing it unchecked throws
     * NullPointerException.
     */
    public Double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getLocation() {
        return location;
    }

    public String getSlug() {
        return slug;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<String> getImages() {
        return images;
    }

    public int getViews() {
        return views;
    }

    public String getImages_base_path() {
        return images_base_path;
    }

    public String getHomeAD_top_pic() {
        return homeAD_top_pic;
    }

    public String getHomeAD_top_url() {
        return homeAD_top_url;
    }
    public void setFavourites(int favourites) {
        this.favourites = favourites;
    }

    public int getFavourites() {
        return favourites;
    }

    public void setIs_favourite(int is_favourite) {
        this.is_favourite = is_favourite;
    }

    public int getIs_favourite() {
        return is_favourite;
    }

    public void setIs_sold(int is_sold) {
        this.is_sold = is_sold;
    }

    public int getIs_sold() {
        return is_sold;
    }

    private int advertisement_id;
    private int posted_by_id;
    private String posted_by_name = "";
    private String posted_by_profile_image = "";
    private String category = "";
    private String title = "";
    private String description = "";
    /**
     * Has no default, unlike the string fields, so it is null until it is set or read from a
     * parcel.
     */
    private Double price;
    private String currency = "";
    private String created_at = "";
    private String location = "";
    private String slug = "";
    private double latitude;
    private double longitude;
    /**
     * Starts empty, but is null after unparcelling if it was null when written.
     */
    private List<String> images = new ArrayList<String>();
    private String images_base_path = "";
    private String homeAD_top_url = "";
    /**
     * Unlike the neighbouring strings it has no empty default, so it may be null.
     */
    private String homeAD_top_pic;
    private int views;
    private int favourites;
    private int is_favourite;
    private int is_sold;

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(advertisement_id);
        dest.writeInt(posted_by_id);
        dest.writeString(posted_by_name);
        dest.writeString(posted_by_profile_image);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(description);
        // For example, a price of 12.5 is written as byte 1 followed by 12.5, while null is
        // written as a lone byte 0 and the reader then skips the double.
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(price);
        }
        dest.writeString(currency);
        dest.writeString(created_at);
        dest.writeString(location);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        if (images == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(images);
        }
        dest.writeString(images_base_path);
        dest.writeString(homeAD_top_url);
        dest.writeString(homeAD_top_pic);
        dest.writeString(version_name);
        dest.writeInt(views);
        dest.writeInt(favourites);
        dest.writeInt(is_favourite);
        dest.writeInt(is_sold);
        dest.writeByte((byte) (is_boosted ? 1 : 0));
    }
}
