/*
 * Pairs an android.app.Fragment with the title of its tab. Both are fixed at construction and
 * exposed only through getters.
 */
package com.torraren.usnapp.webservices.pojos;

import android.app.Fragment;

public class Tab
{
    private String tabName = "";
    private Fragment tabFragment;

    public Tab(Fragment tabFragment, String tabName) {
        this.tabFragment = tabFragment;
        this.tabName = tabName;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }

    public String getTabName() {
        return tabName;
    }
}
