/*
 * Builds the fixed list of ad categories. Each entry pairs a localized display name with an icon
 * resource, a second string resource used as the value sent to the API, and a mutable selection
 * flag. The constructor is private, so instances come only from getCategoriesList.
 */
package com.torraren.usnapp.webservices.pojos;

import android.content.Context;

import com.torraren.usnapp.R;

import java.util.ArrayList;
import java.util.List;

public class Category
{
    private String categoryName = "";
    /**
     * Read from its own string resource, so it can differ from the displayed name.
     */
    private String categoryNameforapi = "";
    private int drawableResId;
    /**
     * The only mutable state besides categoryNameforapi, and it is toggled through setSelected.
     */
    private boolean isSelected = false;

    public String getCategoryNameforapi() {
        return categoryNameforapi;
    }

    public void setCategoryNameforapi(String categoryNameforapi) {
        this.categoryNameforapi = categoryNameforapi;
    }

    private Category(String categoryName, int drawableResId, boolean isSelected,String categoryNameforapi) {
        this.categoryName = categoryName;
        this.drawableResId = drawableResId;
        this.isSelected = isSelected;
        this.categoryNameforapi=categoryNameforapi;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Creates new objects on every call, so selection flags changed on one returned list do not
     * affect another. The list holds eleven entries in the order of the add calls, all starting
     * unselected.
     */
    public static List<Category> getCategoriesList(Context context)
    {
        List<Category> categories = new ArrayList<>();
        categories.add(new Category(context.getString(R.string.phoneandtab2), R.drawable.phones, false,context.getString(R.string.phoneandtab3)));
        categories.add(new Category(context.getString(R.string.electronics2), R.drawable.electronic, false,context.getString(R.string.electronics3)));
        categories.add(new Category(context.getString(R.string.automobiles2), R.drawable.car, false,context.getString(R.string.automobiles3)));
        categories.add(new Category(context.getString(R.string.housing2), R.drawable.housing, false,context.getString(R.string.housing3)));
        categories.add(new Category(context.getString(R.string.jobs), R.drawable.job, false,context.getString(R.string.jobs3)));
        categories.add(new Category(context.getString(R.string.baby_and_kids2), R.drawable.kids, false,context.getString(R.string.baby_and_kids3)));
        categories.add(new Category(context.getString(R.string.sports_and_games2), R.drawable.games, false,context.getString(R.string.sports_and_games3)));
        categories.add(new Category(context.getString(R.string.fashion_and_accessories2), R.drawable.fashion, false,context.getString(R.string.fashion_and_accessories3)));
        categories.add(new Category(context.getString(R.string.art_home_and_garden2), R.drawable.gaden_home, false,context.getString(R.string.art_home_and_garden3)));
        categories.add(new Category(context.getString(R.string.entertainment2), R.drawable.ent, false,context.getString(R.string.entertainment3)));
        // The others entry is added last, so it ends the list.
        categories.add(new Category(context.getString(R.string.others2), R.drawable.others, false,context.getString(R.string.others3)));
        return categories;
    }
}
