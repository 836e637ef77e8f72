/*
 * Loads the song catalogue from the SongList.json asset into static lists that the rest of the app
 * reads by a shared index, so entry i of each list describes the same song. An instance only
 * carries the Context that JsonReader hands to loadJSONFromAsset, while the lists are global.
 */
package com.ralderio.lionroar.Models;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataModel {

    Context context;
    public static ArrayList<String> songName = new ArrayList<>();
    public static ArrayList<String> songPathName = new ArrayList<>();
    public static ArrayList<String> songImagePathName = new ArrayList<>();
    public static ArrayList<String> songArtist = new ArrayList<>();
    /**
     * JsonReader never fills this list; ClearDataModel only empties it.
     */
    public static List<Integer> songArray = new ArrayList<>();

    public DataModel(Context context) {
        this.context = context;
    }

    /**
     * Returns the whole file decoded as UTF-8, or logs and returns null if the asset cannot be
     * opened or read.
     */
    public String loadJSONFromAsset(Context context) {
        String json;
        try {
            InputStream is = context.getAssets().open("SongList.json");
            // Reads to the end: available() and a single read may both fall short of the file.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            is.close();
            json = out.toString("UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Appends without clearing, so a second call adds every song again unless ClearDataModel runs
     * first. A missing key throws JSONException after the earlier lists got that entry, which can
     * leave the lists with different lengths.
     */
    public void JsonReader() {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray songList = obj.getJSONArray("SongList");
            for (int i = 0; i < songList.length(); i++) {
                JSONObject jo_inside = songList.getJSONObject(i);
                songName.add(jo_inside.get("SongName").toString());
                songPathName.add(jo_inside.get("SongPathName").toString());
                songImagePathName.add(jo_inside.get("SongImagePathName").toString());
                songArtist.add(jo_inside.get("SongArtist").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the path, name, image, artist and songArray lists.
     */
    public static void ClearDataModel() {
        songPathName.clear();
        songName.clear();
        songImagePathName.clear();
        songArtist.clear();
        songArray.clear();
    }

}
