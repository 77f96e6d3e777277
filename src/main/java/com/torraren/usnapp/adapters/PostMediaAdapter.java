/*
 * Shows a fixed grid of five photo slots for an ad being posted or edited, filling them in order
 * from the shared media list and leaving the rest blank. Each item is either a local file or a
 * server image name appended to EditAdFragment.imagesBasePath. Tapping a filled slot opens a
 * one-image preview dialog. Tapping its close button deletes a local file from disk, removes the
 * item from the list and rebinds every slot so later photos move up.
 */
package com.torraren.usnapp.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;
import com.torraren.usnapp.dialogs.ImagePreviewFragment;
import com.torraren.usnapp.fragments.EditAdFragment;
import com.torraren.usnapp.webservices.pojos.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostMediaAdapter extends RecyclerView.Adapter<PostMediaAdapter.MediaViewHolder> {
    private Context mContext;
    private List<Media> mediaList;
    private FragmentManager mFragmentManager;
    /**
     * Pixel size from post_image_width, sent as both the width and the height of server
     * thumbnails.
     */
    private int imageWidth;

    private LayoutInflater mLayoutInflater;

    public PostMediaAdapter(Context context, FragmentManager mFragmentManager, List<Media> mediaList) {
        this.mContext = context;
        this.mFragmentManager = mFragmentManager;
        this.mediaList = mediaList;
        mLayoutInflater = LayoutInflater.from(mContext);
        imageWidth = (int) mContext.getResources().getDimension(R.dimen.post_image_width);
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(mLayoutInflater.inflate(R.layout.row_medialist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        // Slots past the end of the list are blanked and their close button hidden, so a recycled
        // holder does not keep an old picture.
        if (mediaList.size() > position) {
            holder.ivClose.setVisibility(View.VISIBLE);
            Media mMedia = mediaList.get(position);
            if (mMedia.getFile() != null)
                holder.sdvImage.setImageURI(Uri.parse("file://" + mMedia.getFile()));
            else
                holder.sdvImage.setImageURI(Uri.parse(EditAdFragment.imagesBasePath + mMedia.getUrlImageFileName() + "&w=" +
                        imageWidth + "&h=" + imageWidth));
        } else {
            holder.sdvImage.setImageURI(Uri.parse(""));
            holder.ivClose.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // Always five slots whatever the list holds; items past index 4 are never shown.
        return 5;
    }

    class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.sdvImage)
        SimpleDraweeView sdvImage;
        @BindView(R.id.ivClose)
        ImageView ivClose;

        public MediaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            sdvImage.setOnClickListener(this);
            ivClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.ivClose:
                    // Empty slots ignore taps, because their position is past the end of the list, and so
                    // does a slot with no position while the grid is re-laid out.
                    if (position != RecyclerView.NO_POSITION && position < mediaList.size()) {
                        File file = mediaList.get(position).getFile();
                        if (file != null && file.exists()) {
                            // Only a local file is deleted; a server image has no file and is only
                            // removed from the list.
                            file.delete();
                        }
                        mediaList.remove(getAdapterPosition());
                        // The count stays at five, so every slot is rebound to shift the remaining
                        // photos left and blank the freed one.
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.sdvImage:
                    if (position != RecyclerView.NO_POSITION && position < mediaList.size()) {
                        Media media = mediaList.get(position);
                        List<String> images = new ArrayList<>();
                        // Same guard as the close button. The preview always gets a single-item
                        // list and starts at index 0, and a local file is passed by its file name
                        // only.
                        images.add(media.getFile() != null ? media.getFile().getName() : media.getUrlImageFileName());
                        ImagePreviewFragment.newInstance(images, EditAdFragment.imagesBasePath,
                                0).show(mFragmentManager, "dialog");
                    }
                    break;
            }
        }
    }
}
