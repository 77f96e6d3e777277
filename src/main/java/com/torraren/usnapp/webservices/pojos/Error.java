package com.torraren.usnapp.webservices.pojos;

/**
 * Body of a failed reply.
 */
public class Error
{
    private String error_description = "";

    public String getError_description() {
        return error_description;
    }
}
