/*
 * Pages a ViewPager through as many views as there are ads, each inflated from the same layout
 * with no ad data bound to it. The inflated view serves as its own page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.torraren.usnapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.torraren.usnapp.R;
import com.torraren.usnapp.webservices.pojos.Ad;

import java.util.ArrayList;
import java.util.List;

public class MyCustomPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    private List<Ad> adsList = new ArrayList<Ad>();

    public MyCustomPagerAdapter(Context context, List<Ad> adsList) {
        this.context = context;
        this.adsList = adsList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        Log.e("list size is", String.valueOf(adsList.size()));

        return adsList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        // Casts to LinearLayout, so the page layout's root must be one or this throws
        // ClassCastException.
        return v == ((LinearLayout) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached and then added by hand, because the pager expects instantiateItem
        // itself to add the page to the container.
        View itemView = layoutInflater.inflate(R.layout.addetailviewpageritem, container, false);
        container.addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }
}
