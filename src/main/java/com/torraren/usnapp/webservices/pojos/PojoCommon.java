/*
 * Carries the message text of a reply, starting empty rather than null.
 */
package com.torraren.usnapp.webservices.pojos;

public class PojoCommon
{
    private String message = "";

    public String getMessage() {
        return message;
    }
}
