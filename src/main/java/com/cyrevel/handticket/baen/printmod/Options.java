/*
 * Bundles font size, image size, text alignment and top and bottom padding as plain values with
 * getters and setters and no validation.
 */
package com.cyrevel.handticket.baen.printmod;

public class Options{

    /**
     * The int fields default to 0 and textAlign to null until a setter runs, so an unset size
     * reads as zero rather than as missing.
     */
    private int fontSize;
    private int imgSize;
    private String textAlign;
    private int paddingTop;
    private int paddingBottom;
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

}
