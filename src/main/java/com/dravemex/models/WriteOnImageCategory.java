package com.dravemex.models;

/**
 * A frame of the "write on image" feature: the image and where, in what size and colour, the
 * user's text is drawn on it. Positions and sizes are in pixels of the image.
 */
public class WriteOnImageCategory {
    private int imageId;
    private String imageUrl;
    private int imageXPosition;
    private int imageYPosition;
    private int imageCaharacterLimit;
    private int imageFontSize;
    private String txtColor;

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getimageXPosition() {
        return imageXPosition;
    }

    public void setimageXPosition(int imageXPosition) {
        this.imageXPosition = imageXPosition;
    }

    public int getimageYPosition() {
        return imageYPosition;
    }

    public void setimageYPosition(int imageYPosition) {
        this.imageYPosition = imageYPosition;
    }

    public int getimageCaharacterLimit() {
        return imageCaharacterLimit;
    }

    public void setimageCaharacterLimit(int imageCaharacterLimit) {
        this.imageCaharacterLimit = imageCaharacterLimit;
    }

    public int getimageFontSize() {
        return imageFontSize;
    }

    public void setimageFontSize(int imageFontSize) {
        this.imageFontSize = imageFontSize;
    }

    public String gettxtColor() {
        return txtColor;
    }

    public void settxtColor(String txtColor) {
        this.txtColor = txtColor;
    }
}
