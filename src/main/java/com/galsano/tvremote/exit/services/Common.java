package com.galsano.tvremote.exit.services;

import com.galsano.tvremote.data.AdModel;

import java.util.ArrayList;

/**
 * Lists of cross-promotion apps shared between screens; SplashActivity resets them on launch.
 */
public class Common {

    public static ArrayList<AdModel> allAppsArrayList = new ArrayList<>();
    public static ArrayList<AdModel> withBannersArrayList = new ArrayList<>();
    public static ArrayList<AdModel> withoutBannersArrayList = new ArrayList<>();
    public static ArrayList<AdModel> commonAllAppsArrayList = new ArrayList<>();
}
