/*
 * Lists blocked users, each with a profile image and a name. Tapping a row asks for confirmation;
 * on yes, unblockUser calls blockUnblockUser. On success it removes the row and sends a local
 * "updateChats" broadcast. The adapter and its holders share one MyCustomLoader for dialogs,
 * progress, toasts and errors. onClick creates it before unblockUser runs, and unblockUser relies
 * on that order.
 */
package com.torraren.usnapp.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;
import com.torraren.usnapp.utils.ApplicationGlobal;
import com.torraren.usnapp.utils.GeneralFunctions;
import com.torraren.usnapp.utils.MyCustomLoader;
import com.torraren.usnapp.webservices.RestClient;
import com.torraren.usnapp.webservices.pojos.Chat;
import com.torraren.usnapp.webservices.pojos.PojoCommon;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockedUsersListAdapter extends RecyclerView.Adapter<BlockedUsersListAdapter.BlockedUserViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor stores the list passed in as is, so removals in unblockUser also change the
     * caller's list.
     */
    private List<Chat> blockedUsersList;
    private int imageWidth;
    /**
     * Created lazily on the first row click and reused afterwards.
     */
    private MyCustomLoader mMyCustomLoader;


    public BlockedUsersListAdapter(Context context, List<Chat> blockedUsersList) {
        mContext = context;
        this.blockedUsersList = blockedUsersList;
        mLayoutInflater = LayoutInflater.from(mContext);
        // getDimension returns pixels as a float; the cast truncates it, and the result serves as
        // both width and height of the requested image.
        imageWidth = (int) mContext.getResources().getDimension(R.dimen.nav_bar_user_image_radius);
    }

    @Override
    public BlockedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlockedUserViewHolder(mLayoutInflater.inflate(R.layout.row_blocked_user, parent, false));
    }

    @Override
    public void onBindViewHolder(BlockedUserViewHolder holder, int position) {
        Chat chat = blockedUsersList.get(position);
        holder.sdvUserImage.setImageURI(GeneralFunctions.getUserProfileImage(chat.getProfile_image(), imageWidth, imageWidth));
        holder.tvUserName.setText(chat.getName());
    }

    @Override
    public int getItemCount() {
        return blockedUsersList.size();
    }


    class BlockedUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.llParent)
        LinearLayout llParent;
        @BindView(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;
        @BindView(R.id.tvUserName)
        TextView tvUserName;

        public BlockedUserViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must run first, since llParent stays null until it is bound.
            ButterKnife.bind(this, itemView);
            llParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mMyCustomLoader == null) {
                mMyCustomLoader = new MyCustomLoader(mContext);
            }
            mMyCustomLoader.showAlertDialog(mContext.getString(R.string.usnapp_alert), mContext.getString(R.string.sure_about_unblock),
                    mContext.getString(R.string.yes), mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is read when the user confirms, not when the row was
                            // tapped.
                            unblockUser(getAdapterPosition());
                        }
                    });
        }
    }


    private void unblockUser(final int position) {
        mMyCustomLoader.showProgressDialog(mContext.getString(R.string.loading));
        // Passes the session id, the row's user id and 0 as the third argument; position is fixed
        // when the request is sent and reused in the callback.
        RestClient.get().blockUnblockUser(ApplicationGlobal.getSessionId(), blockedUsersList.get(position).getUser_id(), 0).enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                try {
                    // Success needs both a response code accepted by checkForResponseCode and a
                    // non-null body; anything else shows the error body.
                    if (mMyCustomLoader.checkForResponseCode(response.code()) && response.body() != null) {
                        blockedUsersList.remove(position);
                        // notifyItemRemoved keeps the later rows' positions in step with the
                        // shortened list.
                        notifyItemRemoved(position);
                        mMyCustomLoader.showToast(response.body().getMessage());
                        // Receivers registered for the "updateChats" action are told about the
                        // change.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("updateChats"));
                    } else {
                        mMyCustomLoader.showErrorMessage(null, response.errorBody(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mMyCustomLoader.showToast(mContext.getString(R.string.error_general));
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                // Network and conversion failures go to handleRetrofitError rather than
                // onResponse.
                mMyCustomLoader.handleRetrofitError(null, t, true);
            }
        });
    }
}
