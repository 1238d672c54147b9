/*
 * Three string settings, flexDirection, transform and module, read and written only through plain
 * accessors; JsonRootBean holds one instance.
 */
package com.cyrevel.handticket.baen.printmod;

public class MainOptions{

    /**
     * Each starts as null, and no setter checks or limits the text it stores.
     */
    private String flexDirection;
    private String transform;
    private String module;
    public void setFlexDirection(String flexDirection) {
        this.flexDirection = flexDirection;
    }

    public String getFlexDirection() {
        return flexDirection;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    public String getTransform() {
        return transform;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule() {
        return module;
    }

}
