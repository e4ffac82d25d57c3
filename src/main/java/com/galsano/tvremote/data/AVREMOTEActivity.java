/*
 * Turns the phone into an infrared remote for one AV receiver. onCreate sets up the ad and
 * analytics SDKs and picks an IR transmitter. It then loads one remote's JSON entry from a file
 * named by the "tvremote" extra and records the remote in a saved list kept in TinyDB. Button
 * presses look up an IR code string in that JSON, either by the view's tag or by a cycling mode
 * key, and sendIRCode turns it into a carrier frequency plus cycle counts and sends it. The
 * InfraRed object is created in onCreate, started in onResume and stopped in onDestroy.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class AVREMOTEActivity extends AppCompatActivity {

    private InfraRed infraRed;
    Activity activity;

    PatternAdapter patternAdapter;
    TextView id_header;
    TinyDB tinyDb;

    Vibrator vibrator;
    /**
     * Counts presses of the mode button from 1 to 4; chngeMode sets it back to 0 on the fourth
     * press.
     */
    private int counterMode = 0;
    ImageView mode,img_square;

    String remote_name;

    FrameLayout MainContainer;
    /**
     * Stays null if loadCurrentRemote fails, so each later getString throws, the exception is
     * caught and printed, and the button sends nothing.
     */
    JSONObject currentRemote = null;
    int remoteIndex;

    /**
     * Set only by the saved-list scan in onCreate; true means the remote is already stored or was
     * just added.
     */
    boolean sending = false, match=false;
    Boolean power = false;
    ArrayList<SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();

    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_avremote);
        activity = this;
        new AddOptimization(AVREMOTEActivity.this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();

        id_header=findViewById(R.id.id_header);
        mode=findViewById(R.id.mode);
        tinyDb=new TinyDB(AVREMOTEActivity.this);
        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        infraRed = new InfraRed(getApplication());
        // The same detected type feeds both the transmitter and the PatternAdapter, so the
        // transmit info the adapter builds fits the transmitter in use.
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);
        patternAdapter = new PatternAdapter(transmitterType);

        // "remote_name" is the shown and stored company name, while "tvremote" names the file that
        // loadCurrentRemote reads.
        id_header.setText(getIntent().getStringExtra("remote_name"));
        remoteIndex=getIntent().getIntExtra("index",0);
        remote_name=getIntent().getStringExtra("tvremote");
        ImageView back=findViewById(R.id.id_back);
        ImageView more=findViewById(R.id.id_more);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AVREMOTEActivity.this, AddTicketActivity.class));
        }

        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        // The index is passed twice: it picks the array element and then the key inside it, so
        // index 3 reads element 3, key "3".
        loadCurrentRemote(remote_name,remoteIndex,remoteIndex);

        // The saved-list bookkeeping runs only when the intent has no "main" extra.
        if (!getIntent().hasExtra("main")){
            saveRemoteModelArrayList=tinyDb.getAdListObject_SaveModel(Share.key_save_remote);
            if (saveRemoteModelArrayList.size()!=0) {
                // An entry matches when its company name equals the "remote_name" extra, ignoring
                // case, and its index is the same. Every non-matching entry resets match, so it
                // stays true only when the loop stops at a match.
                for (int i=0; i<saveRemoteModelArrayList.size();i++) {
                    SaveRemoteModel saveRemoteModel=saveRemoteModelArrayList.get(i);
                    if (saveRemoteModel.getCompany_name().equalsIgnoreCase(getIntent().getStringExtra("remote_name")) && saveRemoteModel.getIndex()== remoteIndex) {
                        match=true;
                        // Removing the entry and inserting it again at i keeps its place in the
                        // list while its fields are refreshed, then the whole list is written
                        // back.
                        saveRemoteModelArrayList.remove(i);
                        saveRemoteModel.setCatagory_name("av");
                        saveRemoteModel.setImageid(R.drawable.a_c_reciever);
                        saveRemoteModel.setIndex(remoteIndex);
                        saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                        saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                        saveRemoteModelArrayList.add(i,saveRemoteModel);
                        tinyDb.putAdListObject(Share.key_save_remote,saveRemoteModelArrayList);
                        break;
                    }
                    else {
                        match = false;
                    }

                }
            }
            else {
                // With an empty list the new entry is added here, and match is set so the !match
                // block below does not add it a second time.
                match=true;
                SaveRemoteModel saveRemoteModel=new SaveRemoteModel();

                saveRemoteModel.setCatagory_name("av");
                saveRemoteModel.setImageid(R.drawable.a_c_reciever);
                saveRemoteModel.setIndex(remoteIndex);
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));

                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDb.putAdListObject(Share.key_save_remote,saveRemoteModelArrayList);
            }
            // The loop ended without a hit, so the remote is appended to the end of the list and
            // saved.
            if (!match){
                SaveRemoteModel saveRemoteModel=new SaveRemoteModel();

                saveRemoteModel.setCatagory_name("av");
                saveRemoteModel.setImageid(R.drawable.a_c_reciever);
                saveRemoteModel.setIndex(remoteIndex);
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));

                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDb.putAdListObject(Share.key_save_remote,saveRemoteModelArrayList);

            }
        }
    }

    /**
     * Expects comma-separated integers whose first value is the carrier frequency. For example
     * "38000,342,171" gives feq 38000 and numbers [342, 171]. Any parse or transmit exception is
     * caught and printed, and nothing is sent.
     */
    public void sendIRCode(String irC) {

        try {

            //for converting pronto code to IR pattern


            if(irC.startsWith("0000 ")){
               irC= Share.convertProntoHexStringToIntString(irC);

            }

            String[] tokens = irC.split(",");
            List<String> numlist = new ArrayList<String>();
            // Index 0 is left out here because it holds the frequency and is parsed on its own
            // below.
            for (int i = 0; i < tokens.length; i++) {
                if (i != 0)
                    numlist.add(tokens[i]);
            }


            //carrfreq coding
            int feq = Integer.parseInt(tokens[0]);
            tokens = numlist.toArray(new String[numlist.size()]);
            int[] numbers = new int[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                numbers[i] = Integer.parseInt(tokens[i]);
            }
            // PatternType.Cycles tells the converter that the numbers are counts of carrier cycles
            // at feq.
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, feq, numbers)));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
        // Lets the StartApp SDK handle the back press after the activity's own handling.
        StartAppAd.onBackPressed(AVREMOTEActivity.this);

    }

    protected void onResume() {
        super.onResume();
        infraRed.start();
    }

    /**
     * Reads a JSON array from the file under "ani/", takes element index, then the object stored
     * under the key for code. On any failure currentRemote is left unchanged.
     */
    private void loadCurrentRemote(String name,int index, int code) {
        try {
            currentRemote = Share.getJSONObjectFromFile(activity, name, "ani/").getJSONObject(index).getJSONObject(String.valueOf(code));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Each press sends the next mode code in turn: DSP, PRO, SELECT, then SURROUND. The fifth
     * press starts again with DSP.
     */
    public void chngeMode(View view){
        counterMode++;

        if (counterMode==1) {

            try {
                String IR=currentRemote.getString("mode_DSP");

                sendIRCode(IR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (counterMode==2) {

            try {

                String IR=currentRemote.getString("mode_PRO");

                sendIRCode(IR);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (counterMode==3) {

            try {

                String IR=currentRemote.getString("mode_SELECT");

                sendIRCode(IR);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (counterMode==4) {

            try {
                // The counter is reset before the lookup, so the cycle restarts even if
                // "mode_SURROUND" is missing and getString throws.
                counterMode=0;
                String IR=currentRemote.getString("mode_SURROUND");

                sendIRCode(IR);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        infraRed.stop();
    }

    /**
     * Shared click handler whose view tag is the JSON key of the code to send. It vibrates for 100
     * ms first. A view without a tag throws on toString, and that exception is caught like the
     * others.
     */
    public void onClick(View view) {
        try {
            vibrator.vibrate(100);
            sendIRCode(currentRemote.getString(view.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
