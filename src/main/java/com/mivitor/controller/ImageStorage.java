package com.mivitor.controller;

import android.os.Environment;

import java.io.File;

/**
 * The HindiEnglishStatus folder on external storage, where SingleStatus writes the status images
 * it draws and the DP images it downloads.
 */
public class ImageStorage {

    private static final String FOLDER = "HindiEnglishStatus";

    private static File getFolder() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FOLDER);
    }

    public static boolean createDir() {
        File folder = getFolder();
        return folder.exists() || folder.mkdirs();
    }

    public static File getDownloadedImage(String imageName) {
        return new File(getFolder(), imageName);
    }

    public static boolean checkifImageExistsInDownload(String imageName) {
        return getDownloadedImage(imageName).exists();
    }
}
