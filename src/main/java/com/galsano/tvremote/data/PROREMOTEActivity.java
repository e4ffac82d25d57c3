/*
 * Projector remote screen: on creation it sets up the ad SDKs, detects the device's infrared
 * transmitter, loads one remote's key-to-code table from a JSON file under "proj/", and records
 * that remote in a stored saved-remotes list unless the intent carries "main". A button tap goes
 * through onClick, which looks up the button's tag in the table and hands the code to sendIRCode,
 * which parses and transmits it. The transmitter is started in onResume and stopped in onDestroy,
 * so onCreate must create it before either runs.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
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

import org.json.JSONObject;

public class PROREMOTEActivity extends AppCompatActivity {
    private int counterFan = 0;
    private int counterMode = 0;
    private int counterSwing = 0;
    private int counterTemp = 24;
    Activity activity;
    TextView id_header;
    int index;
    ImageView img_square;
    /**
     * Key-to-code table for the chosen remote; it stays null when loadCurrentRemote fails, and
     * then every tap throws inside onClick and is caught, so nothing is sent.
     */
    JSONObject currentRemote = null;
    private InfraRed infraRed;
    ConsumerIrManager consumerIr;
    TinyDB tinyDb;
    boolean active = false;
    /**
     * Set while onCreate scans the saved list and read right after the scan to decide whether to
     * append a new entry.
     */
    boolean match = false;

    PatternAdapter patternAdapter;
    Vibrator vibrator;
    FrameLayout MainContainer;
    Boolean power = false;
    ArrayList<SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();
    String tvRemoteName;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_proremote);
        activity = this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        id_header = findViewById(R.id.id_header);
        consumerIr = (ConsumerIrManager) getSystemService(CONSUMER_IR_SERVICE);
        tinyDb = new TinyDB(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        infraRed = new InfraRed(getApplication());
        // The adapter is built from the same detected type, so the patterns it produces fit the
        // transmitter created on the next line.
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);
        patternAdapter = new PatternAdapter(transmitterType);
        id_header.setText(getIntent().getStringExtra("remote_name"));
        index = getIntent().getIntExtra("index", 0);
        tvRemoteName = getIntent().getStringExtra("tvremote");
        ImageView id_back = findViewById(R.id.id_back);
        ImageView id_more = findViewById(R.id.id_more);
        id_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(PROREMOTEActivity.this, AddTicketActivity.class);
                startActivity(intent);
            }
        });


        id_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // The intent's index is passed for both arguments, so index 3 selects element 3 of the
        // file's array and then key "3" inside that element.
        loadCurrentRemote(tvRemoteName, index, index);

        // Store this remote in the saved remotes list, updating an existing entry if present
        if (!getIntent().hasExtra("main")) {
            // The stored list replaces the empty initial list; when it is empty, the else branch
            // adds this remote as the first entry.
            saveRemoteModelArrayList = tinyDb.getAdListObject_SaveModel(Share.key_save_remote);
            if (saveRemoteModelArrayList.size() != 0) {
                for (int i = 0; i < saveRemoteModelArrayList.size(); i++) {
                    SaveRemoteModel model = saveRemoteModelArrayList.get(i);
                    // An entry matches when its company name equals the intent's "remote_name"
                    // ignoring case and its index is the same; the stored name then takes the
                    // intent's casing.
                    if (model.getCompany_name().equalsIgnoreCase(getIntent().getStringExtra("remote_name")) && model.getIndex() == index) {
                        match = true;
                        // Removing and reinserting at i keeps the updated entry at its old
                        // position.
                        saveRemoteModelArrayList.remove(i);
                        model.setCatagory_name("pro");
                        model.setImageid(R.drawable.projector);
                        model.setRemote_id(getIntent().getStringExtra("tvremote"));
                        model.setIndex(index);
                        model.setCompany_name(getIntent().getStringExtra("remote_name"));
                        saveRemoteModelArrayList.add(i, model);
                        tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
                        // The break keeps match true; without it a later non-matching entry would
                        // reset match and a duplicate would be appended.
                        break;
                    } else {
                        // Reset on each non-match, so after the loop match is true only if the
                        // break ran.
                        match = false;

                    }

                }
            } else {
                match = true;
                SaveRemoteModel model = new SaveRemoteModel();
                model.setCatagory_name("pro");
                model.setImageid(R.drawable.projector);
                model.setIndex(index);
                model.setCompany_name(getIntent().getStringExtra("remote_name"));
                model.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModelArrayList.add(model);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
            }

            if (!match) {
                SaveRemoteModel model = new SaveRemoteModel();
                model.setCatagory_name("pro");
                model.setIndex(index);
                model.setImageid(R.drawable.projector);
                model.setCompany_name(getIntent().getStringExtra("remote_name"));
                model.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModelArrayList.add(model);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
            }
        }
    }

    public void sendIRCode(String irC) {
        try {
            String irCode = "";
            // A code starting with "0000 " is treated as Pronto hex and converted by Share into
            // the comma-separated integer form parsed below.
            if (irC.startsWith("0000 ")) {
                irCode = Share.convertProntoHexStringToIntString(irC);
            } else {
                irCode = irC;
            }

            // Example: "38000,342,171,21" gives feq 38000 and arr {342, 171, 21}, which are sent
            // as cycle counts (PatternType.Cycles).
            String[] numbers_array = irCode.split(",");
            List<String> sliced = new ArrayList<String>();
            for (int i = 0; i < numbers_array.length; i++) {
                if (i != 0) {
                    sliced.add(numbers_array[i]);
                }
            }

            // The first value is the carrier frequency, the rest is the pattern
            int feq = Integer.parseInt(numbers_array[0]);
            numbers_array = sliced.toArray(new String[sliced.size()]);
            int[] arr = new int[numbers_array.length];
            for (int i = 0; i < numbers_array.length; i++) {
                arr[i] = Integer.parseInt(numbers_array[i]);
            }
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, feq, arr)));

        } catch (Exception e) {

            // Any parse failure, such as an empty code (split yields one empty string and parseInt
            // throws), is only printed and nothing is transmitted.
            e.printStackTrace();

        }

    }

    private void loadCurrentRemote(String remoteName, int index, int sub_index) {
        try {
            // Any missing file, array index or key throws here and leaves currentRemote null.
            currentRemote = Share.getJSONObjectFromFile(this, remoteName, "proj/").getJSONObject(index)
                    .getJSONObject(String.valueOf(sub_index));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onClick(View view) {
        try {

            // The vibration comes before the lookup, so a tap vibrates even when the tag has no
            // code or the table did not load.
            vibrator.vibrate(100);
            // The view's tag text is the JSON key, so each button needs a tag matching a key in
            // the loaded remote.
            sendIRCode(currentRemote.getString(view.getTag().toString()));

        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        infraRed.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // StartApp is told about the back press after the normal back handling.
        StartAppAd.onBackPressed(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        infraRed.start();
    }
}
