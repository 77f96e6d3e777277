/*
 * Shows related posts as circular thumbnails, loading each from baseurl plus its image name with
 * Universal Image Loader. Taps are passed to a ClickListener with the tapped item's position. The
 * item count is the size of the name list, which is held by reference.
 */
package com.torraren.usnapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.AdDetailActivity;
import com.torraren.usnapp.interfaces.ClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RelatedPostAdapter extends RecyclerView.Adapter<RelatedPostAdapter.ViewHolder> {
    ArrayList<String> firstimage = new ArrayList<>();
    Context mContext;
    ClickListener listener;
    String baseurl;
    /**
     * This default singleton is replaced by the loader passed to the constructor.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    public RelatedPostAdapter(ImageLoader imageLoader, String baseurl, ArrayList<String> firstimage, Context context, ClickListener listener) {
        this.firstimage = firstimage;
        this.mContext = context;
        this.listener = listener;
        this.baseurl = baseurl;
        this.imageLoader = imageLoader;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.relatedpostitem, parent, false);

        final ViewHolder mViewHolder = new ViewHolder(view);
        // Attached once per holder. The position is read at click time, not at creation, so a
        // recycled holder reports the item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onClick(v, mViewHolder.getPosition());

            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Options are rebuilt on every bind; they cache each thumbnail in memory and on disk so
        // scrolling back does not fetch it again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Runs init on AdDetailActivity's static loader before the display call, since Universal
        // Image Loader must be configured before it can display images.
        AdDetailActivity.imageLoader.init(ImageLoaderConfiguration
                .createDefault(mContext));

        imageLoader.displayImage(baseurl + firstimage.get(position), holder.image, options);

    }

    @Override
    public int getItemCount() {
        return firstimage.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.relatedpostimage);
        }
    }


}
