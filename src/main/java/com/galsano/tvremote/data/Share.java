package com.galsano.tvremote.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Values and helpers shared by the screens: the key of the saved-remote list, the flag that lets
 * a match screen close the pickers behind it, and the IR data readers.
 */
public class Share {

    public static String key_save_remote = "save_remote";
    public static boolean remote = false;

    /**
     * Reads the asset folder + file, e.g. "obj/" + "objects1.txt", as a JSON array of remotes.
     */
    public static JSONArray getJSONObjectFromFile(Context context, String file, String folder) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open(folder + file)) {
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * Turns Pronto hex ("0000 0068 0000 000D 0060 0018 ...") into "freq,c1,c2,...": the frequency
     * comes from the second word, and every burst word after the four header words is already a
     * count of carrier cycles.
     */
    public static String convertProntoHexStringToIntString(String pronto) {
        String[] words = pronto.trim().split("\\s+");
        StringBuilder result = new StringBuilder();
        result.append((int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246)));
        for (int i = 4; i < words.length; i++) {
            result.append(',').append(Integer.parseInt(words[i], 16));
        }
        return result.toString();
    }
}
