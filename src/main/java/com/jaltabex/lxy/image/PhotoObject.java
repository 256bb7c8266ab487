package com.jaltabex.lxy.image;

/**
 * A picture to send: the local file path of the image.
 */
public class PhotoObject {

    public String path;

    public PhotoObject() {
    }

    public PhotoObject(String path) {
        this.path = path;
    }
}
