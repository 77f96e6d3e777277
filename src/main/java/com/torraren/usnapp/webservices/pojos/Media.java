/*
 * Pairs an image file name or URL string with a local File. Both are fixed at construction and
 * exposed only through getters.
 */
package com.torraren.usnapp.webservices.pojos;

import java.io.File;

public class Media
{
    private String urlImageFileName = "";
    private File file;

    public Media(String urlImageFileName, File file) {
        this.urlImageFileName = urlImageFileName;
        this.file = file;
    }

    public String getUrlImageFileName() {
        return urlImageFileName;
    }

    public File getFile() {
        return file;
    }
}
