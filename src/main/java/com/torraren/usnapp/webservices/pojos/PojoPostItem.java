/*
 * Carries the ad search filters (location, categories, price range, distance, posting age, sort
 * order and query text) together with paging, and passes them between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle all thirteen fields in the same order, so a new
 * field has to go in at the same place in both. timeZone and currentTimeInUTC are captured when
 * the object is built. Only currentTimeInUTC has a setter, so it is the only one of the two that
 * can be refreshed before a later request.
 */
package com.torraren.usnapp.webservices.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.torraren.usnapp.adapters.AdsListAdapter;
import com.torraren.usnapp.utils.GeneralFunctions;

/**
 * The ad search state sent to getAds. PojoPostItem(Parcel) reads in writeToParcel's order.
 */
public class PojoPostItem implements Parcelable
{
    private double latitude;
    private double longitude;
    /**
     * String filters default to empty rather than null. A setter given null still passes null
     * through the parcel, because writeString accepts it.
     */
    private String categories = "";
    /**
     * Both ends of the price range default to 0.
     */
    private int priceFrom;
    private int priceTo;
    private String distance = "";
    private String postedWithIn = "";
    private String sortBy = "";
    private String searchQuery = "";
    /**
     * Read from GeneralFunctions when the object is built; a copy rebuilt from a Parcel keeps the
     * sender's values, because the Parcel constructor overwrites these initialisers.
     */
    private String timeZone = GeneralFunctions.getTimeZone();
    private String currentTimeInUTC = GeneralFunctions.getCurrentTimeInUTC();
    /**
     * Paging starts at page 1 with the adapter's page size; limit has no setter, so only page can
     * change afterwards.
     */
    private int page = 1;
    private int limit = AdsListAdapter.ADS_PAGE_LIMIT;

    public PojoPostItem(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch would shift every later value
     * into the wrong field.
     */
    protected PojoPostItem(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        categories = in.readString();
        priceFrom = in.readInt();
        priceTo = in.readInt();
        distance = in.readString();
        postedWithIn = in.readString();
        sortBy = in.readString();
        searchQuery = in.readString();
        timeZone = in.readString();
        currentTimeInUTC = in.readString();
        page = in.readInt();
        limit = in.readInt();
    }

    /**
     * The platform uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PojoPostItem> CREATOR = new Creator<PojoPostItem>() {
        @Override
        public PojoPostItem createFromParcel(Parcel in) {
            return new PojoPostItem(in);
        }

        @Override
        public PojoPostItem[] newArray(int size) {
            return new PojoPostItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(categories);
        dest.writeInt(priceFrom);
        dest.writeInt(priceTo);
        dest.writeString(distance);
        dest.writeString(postedWithIn);
        dest.writeString(sortBy);
        dest.writeString(searchQuery);
        dest.writeString(timeZone);
        dest.writeString(currentTimeInUTC);
        dest.writeInt(page);
        dest.writeInt(limit);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public int getPriceFrom() {
        return priceFrom;
    }

    public void setPriceFrom(int priceFrom) {
        this.priceFrom = priceFrom;
    }

    public int getPriceTo() {
        return priceTo;
    }

    public void setPriceTo(int priceTo) {
        this.priceTo = priceTo;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPostedWithIn() {
        return postedWithIn;
    }

    public void setPostedWithIn(String postedWithIn) {
        this.postedWithIn = postedWithIn;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCurrentTimeInUTC() {
        return currentTimeInUTC;
    }

    public void setCurrentTimeInUTC(String currentTimeInUTC) {
        this.currentTimeInUTC = currentTimeInUTC;
    }

    public int getPage() {
        return page;
    }

    /**
     * Moving to another page goes through this setter; the coordinates, timeZone and limit stay as
     * they were built.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }
}
