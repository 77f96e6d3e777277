/*
 * Feeds a pager one AdDetailImageFragment per image name. Each page gets the whole list, the base
 * path and its own index, and the page count is the list size.
 */
package com.torraren.usnapp.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentStatePagerAdapter;

import com.torraren.usnapp.fragments.AdDetailImageFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private List<String> imagesList;
    private String imagesBasePath = "";

    public ImagePagerAdapter(FragmentManager fm, List<String> imagesList, String imagesBasePath) {
        super(fm);
        this.imagesList = imagesList;
        this.imagesBasePath = imagesBasePath;
    }

    @Override
    public Fragment getItem(int position) {
        return AdDetailImageFragment.newInstance(imagesList, imagesBasePath, position);
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }
}
