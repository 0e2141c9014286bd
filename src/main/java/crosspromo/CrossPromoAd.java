/*
 * A cross-promo entry holding a title, a preview image resource id, a store path and a
 * developer-facing name, set only in the constructor and read through getters.
 */
package crosspromo;

public class CrossPromoAd {

    private String mName;
    private String mNameForDevelopers;
    private int mIdPreview;
    private String mPathOnPlay;

    /**
     * The arguments come as title, image, store path, developer name, and getAppName returns the
     * last of them.
     */
    public CrossPromoAd(String name, int idPreview, String pathOnPlay, String nameForDevelopers){

        mName = name;
        mIdPreview = idPreview;
        mPathOnPlay = pathOnPlay;
        mNameForDevelopers = nameForDevelopers;
    }

    public int getImageResId() {
        return mIdPreview;
    }

    public String getTitle() {
        return mName;
    }

    public String getAppName() {
        return mNameForDevelopers;
    }

    public String getStoreUrl() {
        return mPathOnPlay;
    }

}
