/*
 * Shows categories as images with names and keeps a multi-select state on each Category object. A
 * tap toggles one category, redraws every row and sends a comma-joined list of the selected
 * categories' API names to HomeFragment.filterAds. updateCategoriesList does the reverse: it
 * rebuilds the selection from a comma-separated string of display names.
 */
package com.torraren.usnapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraren.usnapp.R;
import com.torraren.usnapp.fragments.HomeFragment;
import com.torraren.usnapp.webservices.pojos.Category;

import java.util.List;

public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.CategoryViewHolder> {

    private HomeFragment homeFragment;
    private LayoutInflater mLayoutInflater;
    private List<Category> categoriesList;
    private int categoryImageBorder;


    /**
     * The fragment must be attached, since its activity supplies the inflater and its resources
     * supply the border size.
     */
    public CategoriesListAdapter(HomeFragment fragment, List<Category> categoriesList) {
        this.homeFragment = fragment;
        this.categoriesList = categoriesList;
        mLayoutInflater = LayoutInflater.from(homeFragment.getActivity());
        categoryImageBorder = (int) homeFragment.getResources().getDimension(R.dimen.category_image_border);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(mLayoutInflater.inflate(R.layout.row_home_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category category = categoriesList.get(position);
        holder.ivCategoryImage.setImageResource(category.getDrawableResId());
        holder.cat_name.setText(category.getCategoryName());
        // Both branches set the text colour and the image background, so a recycled row never
        // keeps the styling of the category it showed before.
        if (category.isSelected())
        {
            holder.cat_name.setTextColor(homeFragment.getResources().getColor(R.color.colorAccent));
            holder.ivCategoryImage.setBackgroundResource(R.drawable.drawable_red_circle_bg);
        }
        else
        {
            holder.ivCategoryImage.setBackgroundResource(R.color.colorGrayBg);
            holder.cat_name.setTextColor(homeFragment.getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivCategoryImage)
        ImageView ivCategoryImage;

        @BindView(R.id.cat_name)
        TextView cat_name;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @OnClick(R.id.ivCategoryImage)
        void onCategoryClick() {
            Category category = categoriesList.get(getAdapterPosition());
            category.setSelected(!category.isSelected());
            // Redraws all rows rather than one, since only the toggled row changed but every row
            // is rebound.
            notifyDataSetChanged();

            StringBuilder selectedCategories = new StringBuilder();
            for (Category c : categoriesList) {
                if (c.isSelected())
                    selectedCategories.append(selectedCategories.length() == 0 ? c.getCategoryNameforapi() : "," + c.getCategoryNameforapi());

            }
            homeFragment.filterAds(selectedCategories.toString());
        }

    }


    public void updateCategoriesList(String filterCategoryNames) {
        for (Category c : categoriesList) {
            c.setSelected(false);
        }
        // Skips the loop for an empty string, since its split gives one empty name, which every
        // category name contains, so the first category would be selected.
        if (!filterCategoryNames.isEmpty()) {
            String[] selectedCategoryNames = filterCategoryNames.split(",");
            for (int i = 0; i < selectedCategoryNames.length; i++) {
                for (Category c : categoriesList) {
                    // A substring match on display names: the first category whose name contains
                    // the given text is selected, and break stops at one match per name, so "Car"
                    // selects "Cars" if that comes first.
                    if (c.getCategoryName().contains(selectedCategoryNames[i])) {
                        c.setSelected(true);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

}
