package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.objects;

import java.util.ArrayList;

/**
 * The cached "updateappdata" document: its list of app entries.
 */
public class MetaValuesData {
    public ArrayList<AddData> addDatas;
}
