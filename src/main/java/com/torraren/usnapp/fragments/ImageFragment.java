/*
 * Shows one zoomable image, using a local copy of a posted image when it exists and a remote URL
 * otherwise. newInstance puts the base path and file name in the arguments. onViewCreated binds
 * the view, onActivityCreated resolves the source and passes it to setImage, and onDestroyView
 * unbinds.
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
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.torraren.usnapp.R;
import com.torraren.usnapp.utils.Constants;
import com.torraren.usnapp.views.frescozoomabledraweeview.zoomable.ZoomableDraweeView;

import java.io.File;

public class ImageFragment extends Fragment {
    /**
     * Holds the same key that newInstance writes, so onActivityCreated finds the file name.
     */
    public static final String BUNDER_EXTRAS_IMAGE_FILE_NAME = "imageFileName";
    @BindView(R.id.zdvImage)
    ZoomableDraweeView zdvImage;

    // newInstance constructor for creating fragment with arguments
    public static ImageFragment newInstance(String imagesBasePath, String imageFileName) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("imagesBasePath", imagesBasePath);
        args.putString("imageFileName", imageFileName);
        fragment.setArguments(args);
        return fragment;
    }
    private Unbinder mUnbinder;

    public ImageFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            String imageFileName = getArguments().getString(BUNDER_EXTRAS_IMAGE_FILE_NAME);
            if (imageFileName != null) {
                // Check whether image exists locally, if not then load it from server
                File localFile = new File(Constants.LOCAL_STORAGE_BASE_PATH_FOR_POSTED_IMAGES + imageFileName);
                if (localFile.exists()) {
                    setImage("file://" + localFile);
                } else {
                    // Remote URL is imagesBasePath followed directly by the file name. For
                    // example, base "img/" and "a.jpg" give "img/a.jpg".
                    String fileURL = "";
                    if (getArguments() != null) {
                        fileURL += getArguments().getString("imagesBasePath");
                    }
                    fileURL += imageFileName;
                    setImage(fileURL);
                }
            }
        }
    }

    /**
     * Builds a Fresco controller for the parsed URI and attaches it to the zoomable view, allowing
     * touch interception while zoomed. A null URL leaves the view unchanged.
     */
    private void setImage(String imageUrl) {
        if (imageUrl != null) {
            zdvImage.setAllowTouchInterceptionWhileZoomed(true);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(imageUrl))
                    .build();
            zdvImage.setController(controller);
        }
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view field when the fragment's view is torn down.
        mUnbinder.unbind();
        super.onDestroyView();
    }


}
