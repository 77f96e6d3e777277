/*
 * Lists chats in a RecyclerView, one row per Chat in the given list. Each row shows a resized
 * image, a name, an item title and a time text. Tapping a row opens ChatActivity with that Chat
 * passed as the "chat" extra. The list is kept by reference and read by position both when binding
 * and when tapping.
 */
package com.torraren.usnapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.ChatActivity;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.webservices.pojos.Chat;

import java.util.List;

public class AllChatsListAdapter extends RecyclerView.Adapter<AllChatsListAdapter.AllChatsViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Chat> allChatsList;
    private int imageWidth;

    public AllChatsListAdapter(Context context, List<Chat> allChatsList) {
        this.mContext = context;
        this.allChatsList = allChatsList;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The same dimension serves as both width and height of the requested image, so every row
        // asks for a square resize.
        imageWidth = (int) mContext.getResources().getDimension(R.dimen.nav_bar_user_image_radius);
    }

    @NonNull
    @Override
    public AllChatsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AllChatsViewHolder(mLayoutInflater.inflate(R.layout.row_allchats, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AllChatsViewHolder holder, int position) {
        Chat chat = allChatsList.get(position);
        // The image address is the base path joined directly to the image name, with no separator
        // added. GeneralFunctions.getResizedImage then applies the square size.
        holder.sdvItemImage.setImageURI(GeneralFunctions.getResizedImage(chat.getImage_base_path() + chat.getImage(), imageWidth, imageWidth));
        holder.tvUserName.setText(chat.getName());
        holder.tvItemTitle.setText(chat.getTitle());
        holder.tvTimeSince.setText(chat.getTime());
    }

    @Override
    public int getItemCount() {
        // One row per chat, so an empty list shows no rows.
        return allChatsList.size();
    }

    class AllChatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.sdvItemImage)
        SimpleDraweeView sdvItemImage;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvItemTitle)
        TextView tvItemTitle;
        @BindView(R.id.tvTimeSince)
        TextView tvTimeSince;
        @BindView(R.id.llParent)
        LinearLayout llParent;

        AllChatsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the row's parent layout reacts to taps, through this holder's onClick.
            llParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Chat is cast to Parcelable to choose that putExtra overload. A Chat that is not
            // Parcelable throws ClassCastException here. A tap while the list is re-laid out has
            // no position and opens nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                mContext.startActivity(new Intent(mContext, ChatActivity.class)
                        .putExtra("chat", (Parcelable) allChatsList.get(getAdapterPosition())));
        }
    }
}
