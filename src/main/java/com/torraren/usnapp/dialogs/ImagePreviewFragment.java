/*
 * Shows a full-screen, transparent dialog that pages through a list of images, starting at a
 * chosen position. newInstance packs the list, a base path and the position into the arguments.
 * onActivityCreated reads them back, gives them to an ImagePreviewAdatper in a ViewPager, and sets
 * up the page indicator. Views are bound in onViewCreated and unbound in onDestroyView.
 */
package com.torraren.usnapp.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torraren.usnapp.R;
import com.torraren.usnapp.adapters.ImagePreviewAdatper;
import com.torraren.usnapp.views.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragment extends DialogFragment {

    /**
     * These keys link newInstance to onActivityCreated, so a key changed in one place must be
     * changed in the other.
     */
    public static final String BUNDLE_EXTRAS_IMAGES_LIST = "imagesList";
    public static final String BUNDLE_EXTRAS_IMAGES_BASE_PATH = "imagesBasePath";
    public static final String BUNDLE_EXTRAS_SELECTED_POSITION = "selectedPosition";

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.circlePagerIndicator)
    CirclePageIndicator circlePagerIndicator;

    private Unbinder mUnbinder;

    public ImagePreviewFragment() {
    }

    /**
     * The list is cast to ArrayList to store it in the Bundle. A caller passing any other List
     * type gets a ClassCastException.
     */
    public static ImagePreviewFragment newInstance(List<String> imagesList, String imagesBasePath, int selectedPosition) {
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();

        Bundle args = new Bundle();
        args.putStringArrayList(BUNDLE_EXTRAS_IMAGES_LIST, (ArrayList<String>) imagesList);
        args.putString(BUNDLE_EXTRAS_IMAGES_BASE_PATH, imagesBasePath);
        args.putInt(BUNDLE_EXTRAS_SELECTED_POSITION, selectedPosition);

        imagePreviewFragment.setArguments(args);
        return imagePreviewFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar before the layout is inflated, because a window feature must be
        // requested before its content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_imagepreview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if(dialog != null){
            // Makes the dialog full screen with a transparent background, so only the pager's own
            // layout shows.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Without arguments the pager gets no adapter and stays empty.
        if(getArguments() != null) {
            List<String> imagesList = getArguments().getStringArrayList(BUNDLE_EXTRAS_IMAGES_LIST);
            ImagePreviewAdatper imagePreviewAdatper = new ImagePreviewAdatper(getChildFragmentManager(), imagesList, getArguments().getString(BUNDLE_EXTRAS_IMAGES_BASE_PATH));
            viewPager.setAdapter(imagePreviewAdatper);

            // With exactly one image the indicator is hidden, since one dot carries no
            // information.
            if(imagesList.size() == 1){
                circlePagerIndicator.setVisibility(View.GONE);
            } else {
                circlePagerIndicator.setVisibility(View.VISIBLE);
                circlePagerIndicator.setViewPager(viewPager);

                // The start position is applied only when there is more than one image, and it
                // defaults to 0. For a single image the pager already shows page 0.
                viewPager.setCurrentItem(getArguments().getInt(BUNDLE_EXTRAS_SELECTED_POSITION, 0));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after the parent has torn down the view, so a stale view
        // reference is not kept.
        mUnbinder.unbind();
    }
}
