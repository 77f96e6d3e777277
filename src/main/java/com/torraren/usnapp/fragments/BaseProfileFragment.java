/*
 * Base for profile screens: a subclass supplies the layout, and once onCreateView has bound the
 * views it calls setUserProfileData for the header and setUpViewPager for the tabs. Both helpers
 * use bound fields, so they work only between onCreateView and onDestroyView, when unbind nulls
 * them.
 */
package com.torraren.usnapp.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.torraren.usnapp.R;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.pojos.Tab;

import java.util.List;

/**
 * A profile screen: a header with the user's name and photo over tabs of ad lists.
 */
public abstract class BaseProfileFragment extends Fragment
{
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected void setUserProfileData(String name, String profileImage)
    {
        tvUserName.setText(name);
        // getDimension returns pixels as a float, and the cast drops the fraction, e.g. 96.6
        // becomes 96; that size is requested for both width and height.
        int size = (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius);
        sdvUserImage.setImageURI(GeneralFunctions.getUserProfileImage(profileImage, size, size));
    }

    protected void setUpViewPager(final List<Tab> tabList)
    {
        // Pages and titles both come from tabList by position, so list order is tab order; the
        // child fragment manager keeps the page fragments owned by this fragment.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                return tabList.get(position).getTabFragment();
            }

            @Override
            public int getCount()
            {
                return tabList.size();
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                return tabList.get(position).getTabName();
            }
        });
        // Tabs are made from the adapter's page titles, so this must follow setAdapter, and the
        // font change runs after the tabs exist.
        tabLayout.setupWithViewPager(viewPager);
        new MyCustomLoader(getActivity()).changeTabsFont(tabLayout);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
