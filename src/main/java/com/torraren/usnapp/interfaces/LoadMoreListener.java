/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.torraren.usnapp.interfaces;

public interface LoadMoreListener
{
    void onLoadMore();
}
