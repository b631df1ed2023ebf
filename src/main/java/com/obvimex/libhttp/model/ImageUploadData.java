/*
 * Holds the single image String of the upload reply.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of mobile/setting/image_upload.
 */
public class ImageUploadData {

    private String image;

    public String getImage() {
        return image;
    }
}
