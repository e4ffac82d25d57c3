/*
 * Turns the remote screen's buttons into infrared transmissions and records the opened remote in a
 * saved list. onCreate reads the intent extras, builds the IR transmitter, loads the remote's JSON
 * object with loadCurrentRemote and, unless a "main" extra is present, adds or updates this remote
 * in the list kept by TinyDB. Each button's onClick looks up its tag in that JSON object and
 * passes the code string to sendIRCode, which splits it into a frequency and a pattern and
 * transmits it. The transmitter is started in onResume and stopped in onDestroy, so both rely on
 * onCreate having created it first.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.eldatro.infrared.InfraRed;
import com.eldatro.infrared.patterns.PatternAdapter;
import com.eldatro.infrared.patterns.PatternConverter;
import com.eldatro.infrared.patterns.PatternType;
import com.eldatro.infrared.transmit.TransmitterType;
import com.galsano.tvremote.R;
import com.galsano.tvremote.ad.AddOptimization;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVREMOTEActivity extends AppCompatActivity {
    FrameLayout MainContainer;

    Activity activity;

    ImageView img_square;
    TextView id_header;
    ConsumerIrManager CIR;
    TinyDB tinyDb;

    /**
     * Holds the "tvremote" extra, the file name used to load the JSON. The header text comes from
     * the separate "remote_name" extra.
     */
    String remote_name;
    /**
     * Comes from the "index" extra, defaulting to 0. It selects the remote inside the brand's file
     * and identifies the saved entry.
     */
    int index;
    Boolean power = false;
    Vibrator vibrator;

    private InfraRed infraRed;
    PatternAdapter patternAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the transmitter that onResume started.
        infraRed.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts transmitting only on resume, after onCreate has built the transmitter.
        infraRed.start();
    }

    private int counterMode = 0;
    private int counterSwing = 0;
    private int counterFan = 0;

    /**
     * Button handler: the view's tag is a key in the loaded remote's JSON. Any failure, including
     * currentRemote still being null, is only logged.
     */
    public void onClick(View view) {
        try {
            // The phone vibrates for 100 ms before the lookup, so a press gives feedback even when
            // its key is missing from the JSON.
            vibrator.vibrate(100);
            sendIRCode(currentRemote.getString(view.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a comma-separated string whose first field is the carrier frequency. For example,
     * "38000,342,171,21" gives feq 38000 and the pattern [342, 171, 21]. Any parse or transmit
     * error is printed, and nothing is sent.
     */
    public void sendIRCode(String irC) {
        try {

            String irCode = irC;
            // Codes starting with "0000 " are first passed through Share's Pronto converter, which
            // yields the comma-separated form parsed below.
            if (irCode.startsWith("0000 ")) {
                irCode = Share.convertProntoHexStringToIntString(irCode);
            }
            String[] parts = irCode.split(",");

            List<String> numlist = new ArrayList<>();

            // Skips field 0, the frequency, so only the pattern values are collected.
            for (int i = 0; i < parts.length; i++) {
                if (i != 0) {
                    numlist.add(parts[i]);
                }
            }

            // A blank or non-numeric field throws NumberFormatException here or in the loop below,
            // which ends up in the catch.
            int feq = Integer.parseInt(parts[0]);
            parts = numlist.toArray(new String[numlist.size()]);

            int numbers[] = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                numbers[i] = Integer.parseInt(parts[i]);
            }

            // The pattern is given as cycles and converted by the adapter built for the detected
            // transmitter type.
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, feq, numbers)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    JSONObject currentRemote = null;

    /**
     * Reads the JSON array for brandName from the "obj/" folder, takes element folderIndex, then
     * that element's property named id. On any failure, currentRemote keeps its previous value.
     */
    private void loadCurrentRemote(String brandName, int folderIndex, int id) {
        try {
            JSONArray ja = Share.getJSONObjectFromFile(TVREMOTEActivity.this, brandName, "obj/");
            JSONObject jo = ja.getJSONObject(folderIndex);
            currentRemote = jo.getJSONObject(String.valueOf(id));
            Log.e("TAG;" + brandName, ":" + currentRemote);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(TVREMOTEActivity.this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_tvremote);
        activity = this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        // Ripple backgrounds are applied to the digit buttons only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ImageView button1 = findViewById(R.id.button1);
            ImageView button2 = findViewById(R.id.button2);
            ImageView button3 = findViewById(R.id.button3);
            ImageView button4 = findViewById(R.id.button4);
            ImageView button5 = findViewById(R.id.button5);
            ImageView button6 = findViewById(R.id.button6);
            ImageView button7 = findViewById(R.id.button7);
            ImageView button8 = findViewById(R.id.button8);
            ImageView button9 = findViewById(R.id.button9);
            ImageView button0 = findViewById(R.id.button0);

            button1.setBackgroundResource(R.drawable.ripple_effect_rect);
            button2.setBackgroundResource(R.drawable.ripple_effect_rect);
            button3.setBackgroundResource(R.drawable.ripple_effect_rect);
            button4.setBackgroundResource(R.drawable.ripple_effect_rect);
            button5.setBackgroundResource(R.drawable.ripple_effect_rect);
            button6.setBackgroundResource(R.drawable.ripple_effect_rect);
            button7.setBackgroundResource(R.drawable.ripple_effect_rect);
            button8.setBackgroundResource(R.drawable.ripple_effect_rect);
            button9.setBackgroundResource(R.drawable.ripple_effect_rect);
            button0.setBackgroundResource(R.drawable.ripple_effect_rect);

        }

        id_header = findViewById(R.id.id_header);
        CIR = (ConsumerIrManager) getSystemService(CONSUMER_IR_SERVICE);
        tinyDb = new TinyDB(this);
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        infraRed = new InfraRed(getApplication());
        // The detected type is used both to create the transmitter and to build patternAdapter, so
        // the two always match.
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);
        patternAdapter = new PatternAdapter(transmitterType);
        id_header.setText(getIntent().getStringExtra("remote_name"));
        index = getIntent().getIntExtra("index", 0);
        remote_name = getIntent().getStringExtra("tvremote");

        ImageView back = findViewById(R.id.id_back);
        ImageView id_more = findViewById(R.id.id_more);
        id_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TVREMOTEActivity.this, AddTicketActivity.class);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // index serves both as array position and as property key; for example, 2 reads element 2,
        // property "2".
        loadCurrentRemote(remote_name, index, index);

        // When the "main" extra is present, the saved list is left untouched.
        if (getIntent().hasExtra("main")) {
        } else {

            // The list is read fresh from TinyDB, and any change is written straight back with the
            // same key.
            saveRemoteModelArrayList = tinyDb.getAdListObject_SaveModel(Share.key_save_remote);

            // With an empty list, this remote becomes the first entry. match is set to true so the
            // append below does not add it a second time.
            if (saveRemoteModelArrayList.size() != 0) {
                for (int i = 0; i < saveRemoteModelArrayList.size(); i++) {

                    SaveRemoteModel saveRemoteModel = saveRemoteModelArrayList.get(i);
                    // An entry counts as the same remote when its company name matches
                    // case-insensitively and its index matches. It is rewritten at the same
                    // position, so list order is kept.
                    if (saveRemoteModel.getCompany_name().equalsIgnoreCase(getIntent().getStringExtra("remote_name")) && saveRemoteModel.getIndex() == index) {
                        match = true;
                        saveRemoteModelArrayList.remove(i);
                        saveRemoteModel.setCatagory_name("tv");
                        saveRemoteModel.setImageid(R.drawable.tv);
                        saveRemoteModel.setIndex(index);
                        saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                        saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                        saveRemoteModelArrayList.add(i, saveRemoteModel);
                        tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
                        break;
                    } else {
                        // match is reset on every non-matching entry. It ends true only when the
                        // loop breaks on a match, and false after a full pass with no match.
                        match = false;
                    }
                }

            } else {
                match = true;
                SaveRemoteModel saveRemoteModel = new SaveRemoteModel();
                saveRemoteModel.setCatagory_name("tv");
                saveRemoteModel.setImageid(R.drawable.tv);
                saveRemoteModel.setIndex(index);
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
            }
            // With no match, a new entry is appended at the end of the list.
            if (!match) {
                SaveRemoteModel saveRemoteModel = new SaveRemoteModel();
                saveRemoteModel.setCatagory_name("tv");
                saveRemoteModel.setImageid(R.drawable.tv);
                saveRemoteModel.setIndex(index);
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
            }

        }
    }

    private int counterTemp = 24;
    /**
     * Working copy of the saved remotes. It is replaced in onCreate by the list loaded from
     * TinyDB.
     */
    ArrayList<SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();
    boolean matchFlag = false;
    /**
     * Set by the saved-list loop in onCreate to decide whether a new entry must be appended.
     */
    boolean match = false;
}
