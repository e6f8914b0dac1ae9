package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.objects;

/**
 * One entry of the cached "updateappdata" list, as Gson reads it.
 */
public class AddData {
    public String applink;
    public String counter;
    public String loader;
    public String ads;
}
