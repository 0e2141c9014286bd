package com.branelor.textonphoto2.tepho_textonphoto2.ourapps;

public class AnotherApp {

    private String mName;
    private String mNameForDevelopers;
    private int mIdPreview;
    private String mPathOnPlay;

    /**
     * Arguments go name, preview id, Play path, developer name. This is not the field order, so
     * match call sites by position.
     */
    public AnotherApp(String name, int idPreview, String pathOnPlay, String nameForDevelopers){

        mName = name;
        mIdPreview = idPreview;
        mPathOnPlay = pathOnPlay;
        mNameForDevelopers = nameForDevelopers;
    }

    public int getIdPreview() {
        return mIdPreview;
    }

    public String getName() {
        return mName;
    }

    public String getNameForDevelopers() {
        return mNameForDevelopers;
    }

    public String getPathOnPlay() {
        return mPathOnPlay;
    }

}
