package com.brarinix.velometer;

import android.app.Application;

import com.brarinix.module_database.DBHelper;
import com.liulishuo.filedownloader.FileDownloader;

public class VelometerApplication extends Application {

    /**
     * Runs before any screen exists: HomeFragment's fields already ask FileDownloader for its
     * save folder, and its results go to DBHelper.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setup(this);
        DBHelper.init(this);
    }
}
