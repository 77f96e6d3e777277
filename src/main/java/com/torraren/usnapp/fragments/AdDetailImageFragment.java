/*
 * Shows one ad image picked by position from a list of image names, and opens a larger preview
 * when it is tapped. It uses a copy stored on the device under the posted-images folder if one
 * exists, and otherwise a resized remote image built from the base path. newInstance stores the
 * list, base path and position as arguments. onViewCreated binds sdvImage, and only then does
 * onActivityCreated read the arguments and set the image. The same three values are passed on to
 * the preview dialog.
 */
package com.torraren.usnapp.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;
import com.torraren.usnapp.dialogs.ImagePreviewFragment;
import com.torraren.usnapp.utils.Constants;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.ScreenDimensions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment will show when user clicks on the specific image of ad details
 */
public class AdDetailImageFragment extends Fragment {

    @BindView(R.id.sdvImage)
    SimpleDraweeView sdvImage;
    private String imagesBasePath = "";
    private List<String> imagesList;
    private int selectedPosition;
    private Unbinder mUnbinder;

    public static AdDetailImageFragment newInstance(List<String> imagesList, String imagesBasePath, int selectedPosition) {
        AdDetailImageFragment allDetailImage = new AdDetailImageFragment();
        Bundle bundle = new Bundle();
        // The cast needs the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        bundle.putStringArrayList("imagesList", (ArrayList<String>) imagesList);
        bundle.putString("imagesBasePath", imagesBasePath);
        bundle.putInt("selectedPosition", selectedPosition);
        allDetailImage.setArguments(bundle);
        return allDetailImage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_addetailimage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            imagesList = getArguments().getStringArrayList("imagesList");
            imagesBasePath = getArguments().getString("imagesBasePath", "");
            selectedPosition = getArguments().getInt("selectedPosition");
            // selectedPosition must lie within the list, or get throws; a null entry leaves the
            // view without an image.
            String imageName = imagesList.get(selectedPosition);
            if (imageName != null) {
                // The local path is the constant folder plus the image name, so a name "a.jpg" is
                // looked up as that folder followed by "a.jpg".
                File file = new File(Constants.LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES + imageName);
                if (file.exists()) {
                    setImage("file://" + file);
                } else {
                    // The remote URL is the base path joined directly to the name, sized to the
                    // screen width and the profile-image height dimension, truncated to an int.
                    setImage(GeneralFunctions.getResizedImage(
                            imagesBasePath + imageName,
                            new ScreenDimensions(getActivity()).getScreenWidth(),
                            (int) getResources().getDimension(R.dimen.user_image_height_profile)));
                }
            }
        }
    }

    private void setImage(String imageUrl) {
        sdvImage.setImageURI(Uri.parse(imageUrl));
    }

    @OnClick(R.id.sdvImage)
    public void onClick() {
        // Shown through the child fragment manager, so the dialog belongs to this fragment; it
        // reuses the fields read in onActivityCreated.
        ImagePreviewFragment.newInstance(imagesList, imagesBasePath, selectedPosition).show(getChildFragmentManager(), "show");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is assigned in onViewCreated, which runs before any onDestroyView.
        mUnbinder.unbind();
    }
}
