package com.valvavia.android.app;

/**
 * Folders of the app on external storage, as paths to which file names are appended.
 */
public class Constant {
    /** The app's root folder. */
    public static final String APP_ROOT_PATH = Constants.ROOT_PATH;
    /** Downloaded update packages, below APP_ROOT_PATH. */
    public static final String UPDATE_PATH = "/update/";
}
