/*
 * Stores lists in the app's default SharedPreferences as one string per key, joining the elements
 * with a fixed three-character separator. SaveRemoteModel lists are turned into one Gson JSON
 * string per element and then take the same string-list path, and reading reverses both steps.
 */
package com.galsano.tvremote.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class TinyDB {

    private SharedPreferences preferences;
    private String lastImagePath = "";

    /**
     * Elements must not contain the separator, or they come back split into several items; apply
     * writes in the background.
     */
    public void putListString(String key, ArrayList<String> stringList) {
        checkForNullKey(key);
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        preferences.edit().putString(key,
                TextUtils.join("\u201a\u2017\u201a", myStringList)).apply();
    }
    public void putAdListObject(String key, ArrayList<SaveRemoteModel> objArray) {
        checkForNullKey(key);
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<String>();
        for (SaveRemoteModel obj : objArray) {
            objStrings.add(gson.toJson(obj));
        }
        putListString(key, objStrings);
    }
    public TinyDB(Context appContext) {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(appContext);
    }
    /**
     * Parses each stored string back into a SaveRemoteModel with Gson; a missing key gives an
     * empty list.
     */
    public ArrayList<SaveRemoteModel> getAdListObject_SaveModel(String key) {
        Gson gson = new Gson();

        ArrayList<String> objStrings = getListString(key);
        ArrayList<SaveRemoteModel> myObjList = new ArrayList<SaveRemoteModel>();
        for (String jObjString : objStrings) {
            SaveRemoteModel value = gson.fromJson(jObjString, SaveRemoteModel.class);
            myObjList.add(value);
        }
        return myObjList;
    }
    /**
     * Only the two put methods call this, so a null key fails before anything is written.
     */
    public void checkForNullKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }
    /**
     * A missing key reads as the empty string, which TextUtils.split turns into an empty list
     * rather than a list with one empty item.
     */
    public ArrayList<String> getListString(String key) {
        return new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), "\u201a\u2017\u201a")));
    }

}
