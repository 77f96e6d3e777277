/*
 * Shows the categories from Category.getCategoriesList in a three-column grid, each cell with the
 * category's image and name. Tapping a cell passes that category's API name to
 * HomeActivity.openHomeFragment. Both the toolbar and the cells cast the activity to HomeActivity,
 * so this fragment must be hosted there.
 */
package com.torraren.usnapp.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.webservices.pojos.Category;

import java.util.List;

/**
 * Grid of all categories. A tap opens the home feed filtered by that category.
 */
public class CategoriesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain tvTitle, toolbar and rvCategories, which are found by id right
        // after inflating.
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getString(R.string.nav_categories));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openNavDrawer();
            }
        });

        // The list is loaded once per view creation and captured by the adapter, so adapter
        // positions index straight into it.
        final List<Category> categoriesList = Category.getCategoriesList(getActivity());
        RecyclerView rvCategories = view.findViewById(R.id.rvCategories);
        // Three columns per row, e.g. seven categories fill rows of three, three and one.
        rvCategories.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvCategories.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An empty anonymous holder is used because ViewHolder is abstract; its child
                // views are looked up by id on every bind instead of being cached.
                return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity())
                        .inflate(R.layout.row_home_category, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Category category = categoriesList.get(position);
                ((ImageView) holder.itemView.findViewById(R.id.ivCategoryImage)).setImageResource(category.getDrawableResId());
                ((TextView) holder.itemView.findViewById(R.id.cat_name)).setText(category.getCategoryName());
                // A new listener is set on each bind, so a recycled cell opens the category it now
                // shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same name the home feed's category strip sends to the server
                        ((HomeActivity) getActivity()).openHomeFragment(category.getCategoryNameforapi());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return categoriesList.size();
            }
        });
        return view;
    }
}
