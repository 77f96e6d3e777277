/*
 * Gson target for the notifications reply, holding two lists under the keys chat_detail and
 * notification_detail. Both start null and stay null when the reply lacks the key, so callers must
 * check for null before iterating.
 */
package com.torraren.usnapp.webservices.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatandNotificationList {

    @SerializedName("chat_detail")
    @Expose
    private List<ChatDetail> chatDetail = null;
    @SerializedName("notification_detail")
    @Expose
    private List<NotificationDetail> notificationDetail = null;

    public List<ChatDetail> getChatDetail() {
        return chatDetail;
    }

    public void setChatDetail(List<ChatDetail> chatDetail) {
        this.chatDetail = chatDetail;
    }

    public List<NotificationDetail> getNotificationDetail() {
        return notificationDetail;
    }

    public void setNotificationDetail(List<NotificationDetail> notificationDetail) {
        this.notificationDetail = notificationDetail;
    }

}
