/*
 * Maps list positions to messages, shifting them by one when the header row is on. It picks a
 * layout per row by comparing each sender id with the id given to the constructor. The adapter
 * reads the list it was handed, so changes to that list need a notify call before they show.
 */
package com.torraren.usnapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torraren.usnapp.R;
import com.torraren.usnapp.webservices.pojos.UserMessage;

import java.util.List;

/**
 * Chat bubbles: my messages on the right, the other user's on the left, each with its date and
 * time. With setLoadEarlierMsgs(true) a first row asks the context to load earlier messages.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MessageViewHolder> {

    /**
     * Row types. The header type is used only at position 0 while loadEarlierMsgs is true.
     */
    private static final int TYPE_LOAD_EARLIER = 0, TYPE_MINE = 1, TYPE_OTHER = 2;
    private Context mContext;
    private int mineUserId;
    private List<UserMessage> userMessagesList;
    /**
     * When true, position 0 is the header row and every message sits one position lower.
     */
    private boolean loadEarlierMsgs;

    public interface LoadEarlierMessages {
        void onLoadEarlierMessages();
    }

    public ChatListAdapter(Context context, int mineUserId, List<UserMessage> userMessagesList) {
        mContext = context;
        this.mineUserId = mineUserId;
        this.userMessagesList = userMessagesList;
    }

    public void setLoadEarlierMsgs(boolean loadEarlierMsgs) {
        this.loadEarlierMsgs = loadEarlierMsgs;
        // A full refresh is needed because turning the header on or off moves every row by one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (loadEarlierMsgs && position == 0)
            return TYPE_LOAD_EARLIER;
        return getMessage(position).getSender_id() == mineUserId ? TYPE_MINE : TYPE_OTHER;
    }

    private UserMessage getMessage(int position) {
        // Example: with the header shown, position 3 reads message index 2. Without the header it
        // reads index 3.
        return userMessagesList.get(loadEarlierMsgs ? position - 1 : position);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_EARLIER) {
            // The header is a bare TextView built in code, with no layout file and no id.
            TextView tvLoadEarlier = new TextView(mContext);
            tvLoadEarlier.setText(R.string.load_earlier_messages);
            // The tap casts the adapter's context to LoadEarlierMessages, so that context must
            // implement it or the tap throws ClassCastException.
            tvLoadEarlier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LoadEarlierMessages) mContext).onLoadEarlierMessages();
                }
            });
            return new MessageViewHolder(tvLoadEarlier);
        }
        return new MessageViewHolder(LayoutInflater.from(mContext).inflate(viewType == TYPE_MINE ?
                R.layout.row_chat_mine : R.layout.row_chat_other, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The header row has no tvMessage child, so its holder's fields are null and binding is
        // skipped for it.
        if (holder.tvMessage != null) {
            UserMessage userMessage = getMessage(position);
            holder.tvMessage.setText(userMessage.getMessage());
            holder.tvDateTime.setText(userMessage.getDate() + " " + userMessage.getTime());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 messages with the header on give 21 rows.
        return userMessagesList.size() + (loadEarlierMsgs ? 1 : 0);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage, tvDateTime;

        MessageViewHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
        }
    }
}
