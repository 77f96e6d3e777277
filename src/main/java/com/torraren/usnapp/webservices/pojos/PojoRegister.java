/*
 * Holds sign-up details from a social account: the provider ids, full name, email and profile
 * image, all set once in the constructor and exposed only by getters.
 */
package com.torraren.usnapp.webservices.pojos;

public class PojoRegister
{
    private String facebookId = "";
    private String googlePlusId = "";
    private String fullName = "";
    private String email = "";

    public PojoRegister(String facebookId, String googlePlusId, String fullName, String email, String profileImage) {
        this.facebookId = facebookId;
        this.googlePlusId = googlePlusId;
        this.fullName = fullName;
        this.email = email;
        this.profileImage = profileImage;
    }

    /**
     * Declared below the constructor, but field initializers run before the constructor body, so
     * the argument still replaces this empty default.
     */
    private String profileImage = "";

    public String getFacebookId() {
        return facebookId;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
