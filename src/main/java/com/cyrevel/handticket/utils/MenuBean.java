package com.cyrevel.handticket.utils;

/**
 * 侧边菜单项：文字和图标。imageID is a drawable resource id.
 */
public class MenuBean {
    private String text;//菜单文字
    private int imageID;//菜单图标

    public MenuBean(String text, int imageID) {
        this.text = text;
        this.imageID = imageID;
    }

    public String getText() {
        return text;
    }

    public int getImageID() {
        return imageID;
    }
}
