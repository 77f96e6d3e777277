/*
 * Callback that receives only the position of an item.
 */
package com.torraren.usnapp.interfaces;

public interface onAdapterItemClick
{
    void onItemClick(int position);
}
