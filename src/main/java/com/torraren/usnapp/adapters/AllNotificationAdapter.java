/*
 * Binds each notification entry of a ChatandNotificationList to a row showing the sender's profile
 * image, the creation time and an HTML-styled message. The message is built from the user name
 * plus the parts of the notification text around its first "item". Tapping a row opens
 * ChatActivity with extras taken from that notification, plus an image path whose base comes from
 * the first chat entry. Row positions index the notification list directly, because getItemCount
 * returns its size.
 */
package com.torraren.usnapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.AdDetailActivity;
import com.torraren.usnapp.activities.ChatActivity;
import com.torraren.usnapp.webservices.pojos.ChatDetail;
import com.torraren.usnapp.webservices.pojos.ChatandNotificationList;
import com.torraren.usnapp.webservices.pojos.NotificationDetail;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * RecyclerView adapter showing the list of all notifications
 */

public class AllNotificationAdapter extends RecyclerView.Adapter<AllNotificationAdapter.MyViewHolder> {

    Context context;
    ChatandNotificationList body;
    /**
     * Singleton from ImageLoader.getInstance(); onBindViewHolder uses it to load each row's
     * profile image.
     */
    ImageLoader imageLoader=ImageLoader.getInstance();
    /**
     * Caches the views of one notificationitem row; viewlayout is the view that takes the row's
     * click.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView notificationtime,notificationdetail;

        CircleImageView notificationimage;

        RelativeLayout viewlayout;
        public MyViewHolder(View view) {
            super(view);
            notificationtime = (TextView) view.findViewById(R.id.notificationtime);
            notificationimage = (CircleImageView) view.findViewById(R.id.notificationimage);
            notificationdetail = (TextView) view.findViewById(R.id.notificationdetail);

            viewlayout = (RelativeLayout)view.findViewById(R.id.allchatmainlayout);

        }


    }


    /**
     * body is held and read on every bind and count, so it and its notification list must be
     * non-null for the adapter's whole life.
     */
    public AllNotificationAdapter(Context context, ChatandNotificationList body) {
        this.context = context;
        this.body = body;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notificationitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Built anew on every bind; caching in memory and on disk lets a rebound row reuse an
        // image already fetched for the same URL.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                                        .build();

        // The message is cut at its first "item"; a later "item", as in the title, stays in
        // afteritem. Without "item" afteritem is empty, and without "send" mainmsg is all of
        // beforeitem.
        String msg = body.getNotificationDetail().get(position).getMessage();
        String[] itemparts = msg.split("item", 2);
        String beforeitem = itemparts[0];
        String afteritem = itemparts.length > 1 ? itemparts[1] : "";
        // Example: "x send offer item Bike" gives beforeitem "x send offer ", afteritem " Bike"
        // and mainmsg "send offer ".
        String mainmsg = beforeitem.substring(Math.max(0, beforeitem.indexOf("send")));
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        AdDetailActivity.imageLoader.init(configuration);
        imageLoader.displayImage(body.getNotificationDetail().get(position).getUserProfileImage(), holder.notificationimage,options);

        holder.notificationtime.setText(body.getNotificationDetail().get(position).getCreatedAt());
        // Html.fromHtml parses the whole string, so the user name shows bold and afteritem red,
        // and any markup inside the message text is interpreted too.
        holder.notificationdetail.setText(Html.fromHtml("<b>" + body.getNotificationDetail().get(position).getUserName() + "</b>" +" " +mainmsg + "<font color='#F12E25'>" + afteritem + "</font>"));

        // The listener captures the final position from bind time and reads that entry when
        // tapped.
        holder.viewlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The image extra joins the first chat entry's base path with the notification's
                // image name.
                context.startActivity(new Intent(context, ChatActivity.class).putExtra("id", "1").putExtra("adid", String.valueOf(body.getNotificationDetail().get(position).getAdvertisement_id())).putExtra("fromuserid",String.valueOf(body.getNotificationDetail().get(position).getUserId())).putExtra("username",body.getNotificationDetail().get(position).getUserName()).putExtra("title",body.getNotificationDetail().get(position).getAdvertisementTitle()).putExtra("image",body.getChatDetail().get(0).getImageBasePath()+body.getNotificationDetail().get(position).getImage()));

            }
        });



    }
    @Override
    public int getItemCount() {
        // Zero notifications give an empty list, with no rows bound.
        return body.getNotificationDetail().size();
    }


}
