/*
 * Feeds a pager one ImageFragment per image name, passing only that page's name with the shared
 * base path, so each fragment sees a single image. The page count is the list size.
 */
package com.torraren.usnapp.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentStatePagerAdapter;

import com.torraren.usnapp.fragments.ImageFragment;

import java.util.List;

public class ImagePreviewAdatper extends FragmentStatePagerAdapter {
    private List<String> imagesList;
    private String imagesBasePath = "";

    public ImagePreviewAdatper(FragmentManager fm, List<String> imagesList, String imagesBasePath) {
        super(fm);
        this.imagesList = imagesList;
        this.imagesBasePath = imagesBasePath;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(imagesBasePath, imagesList.get(position));
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }


}
