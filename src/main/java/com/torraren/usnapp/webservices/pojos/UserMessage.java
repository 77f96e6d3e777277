package com.torraren.usnapp.webservices.pojos;

/**
 * One chat message. date is "d MMM, yyyy" and time "hh:mm a", as ChatActivity builds them.
 */
public class UserMessage
{
    private String message = "";
    private int sender_id;
    private int receiver_id;
    private String date = "";
    private String time = "";

    public UserMessage() {
    }

    public UserMessage(String message, int sender_id, int receiver_id, String date, String time) {
        this.message = message;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.date = date;
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public int getSender_id() {
        return sender_id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
