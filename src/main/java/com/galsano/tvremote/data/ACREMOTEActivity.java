/*
 * Drives an air-conditioner infrared remote screen: it loads one remote's named IR codes from a
 * bundled JSON file, turns button presses into those codes and transmits them through the InfraRed
 * library. Touches arrive in onTouch, which acts on ACTION_DOWN and restores button images on
 * ACTION_UP, and the power toggle gates every other button. Mode, fan, swing and temperature are
 * tracked as counters that step through fixed cycles. Each step sends a named code through
 * SendIRFunction, which looks the name up in currentRemote and hands the string to sendIRCode for
 * parsing and transmission. onCreate also records the opened remote in a list persisted through
 * TinyDB, updating an entry with the same company name and index in place or appending a new one.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Implements OnTouchListener itself so one onTouch method serves all six control views registered
 * in onCreate.
 */
public class ACREMOTEActivity extends AppCompatActivity implements View.OnTouchListener{

    FrameLayout MainContainer;
    ImageView img_square;
    Activity activity;
    PatternAdapter patternAdapter;
    Vibrator vibrator;
    ImageView temp_updown_img;
    TextView id_header, id_tempture, id_speed_view, id_swing_view, id_mode_view;
    ImageView id_power, id_tempture_up, id_tempture_down, id_mode;
    LinearLayout id_speed, id_swing, layout_off;
    private InfraRed infraRed;
    /**
     * Fan step: 0 after power-on or after Fan Auto, then 1 Low, 2 Medium, 3 High, and 4 Auto,
     * which wraps back to 0.
     */
    private int counterFan = 0;
    /**
     * Mode step: 1 Cool through 5 Auto, reset to 0 after Auto and set to 1 by PowerOn.
     */
    private int counterMode = 0;
    /**
     * Swing step: 0 or 1 between presses, since reaching 2 sends the second swing code and resets
     * it to 0.
     */
    private int counterSwing = 0;
    /**
     * Current set temperature, kept within 18 to 30 by TempUp and TempDown; starts at 24 and
     * PowerOn resets it to 24.
     */
    private int counterTemp = 24;

    String remote_name;
    int index;
    TinyDB tinyDB;
    boolean enabledFlag = false;
    /**
     * Function-name-to-code map for the selected remote. It stays null if loadCurrentRemote fails,
     * and then each SendIRFunction call throws inside its try and sends nothing.
     */
    JSONObject currentRemote = null;
    /**
     * Set while scanning saved remotes in onCreate; false after the scan means no entry had this
     * company name and index, so a new one is appended.
     */
    boolean match = false;
    /**
     * On/off state as shown on screen; toggled on every ACTION_DOWN of the power button and
     * checked before any other control acts.
     */
    Boolean power = false;
    /**
     * Replaced by the list read from TinyDB under Share.key_save_remote in onCreate, unless the
     * "main" extra is present.
     */
    ArrayList<SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acremote);
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        activity = this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);


        AddOptimization.loadADAudiounce();

        id_header = findViewById(R.id.id_header);
        id_tempture = findViewById(R.id.id_tempture);
        id_speed_view = findViewById(R.id.id_speed_view);
        layout_off =  findViewById(R.id.layout_off);
        id_swing_view = findViewById(R.id.id_swing_view);
        id_mode_view = findViewById(R.id.id_mode_view);

        id_power = findViewById(R.id.id_power);
        id_tempture_up = findViewById(R.id.id_tempture_up);
        id_tempture_down = findViewById(R.id.id_tempture_down);
        id_mode = findViewById(R.id.id_mode);

        id_speed = findViewById(R.id.id_speed);
        id_swing = findViewById(R.id.id_swing);

        temp_updown_img = findViewById(R.id.temp_updown_img);

        // saving list
        tinyDB = new TinyDB(this);

        // Fetched once and used by SendIRFunction for a short buzz on every code sent.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The transmitter type is detected once; the adapter is built for that same type so the
        // transmit info made in sendIRCode is produced for the transmitter created here.
        infraRed = new InfraRed(this.getApplication());
        TransmitterType transmitterType = this.infraRed.detect();
        this.infraRed.createTransmitter(transmitterType);
        this.patternAdapter = new PatternAdapter(transmitterType);

        // remote company name shown in the header
        id_header = findViewById(R.id.id_header);
        // The header shows the "remote_name" extra, which is also the company name matched against
        // saved remotes below, while the "tvremote" extra names the code file.
        id_header.setText(getIntent().getStringExtra("remote_name"));

        index = getIntent().getIntExtra("index", 0);
        remote_name = getIntent().getStringExtra("tvremote");

        final ImageView back = findViewById(R.id.id_back);
        final ImageView more = findViewById(R.id.id_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ACREMOTEActivity.this,AddTicketActivity.class);
                startActivity(in);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The index is passed both as the array position and as the key inside that element, e.g.
        // index 2 reads element 2's object under key "2".
        loadCurrentRemote(remote_name,index,index);


        // Start in the off state: the temperature reads Off, and mode, swing, speed and the off
        // layout stay hidden until PowerOn shows them.
        id_tempture.setText("Off");
        layout_off.setVisibility(View.GONE);
        id_mode_view.setVisibility(View.GONE);
        id_swing_view.setVisibility(View.GONE);
        id_speed_view.setVisibility(View.GONE);

        // All six controls share this activity's onTouch, which tells them apart by view id.
        id_power.setOnTouchListener(this);
        id_tempture_up.setOnTouchListener(this);
        id_tempture_down.setOnTouchListener(this);
        id_mode.setOnTouchListener(this);

        id_speed.setOnTouchListener(this);
        id_swing.setOnTouchListener(this);


        // add data into saveremote model
        if(!getIntent().hasExtra("main")) {
            // Runs only without the "main" extra, so that path records the opened remote in the
            // saved list.
            saveRemoteModelArrayList = tinyDB.getAdListObject_SaveModel(Share.key_save_remote);
            if (saveRemoteModelArrayList.size() != 0) {
                // Looks for an entry with the same company name, compared ignoring case, and the
                // same index. The first match is replaced at its own position so the list order is
                // kept, and the loop stops.
                for (int i = 0; saveRemoteModelArrayList.size() > i; i++) {
                    match = false;
                    SaveRemoteModel saveRemoteModel = saveRemoteModelArrayList.get(i);
                    if (saveRemoteModel.getCompany_name().equalsIgnoreCase(getIntent().getStringExtra("remote_name"))
                            && (saveRemoteModel.getIndex() == index)) {
                        match = true;
                        saveRemoteModelArrayList.remove(i);
                        saveRemoteModel.setCatagory_name("ac");
                        saveRemoteModel.setImageid(R.drawable.ac);
                        saveRemoteModel.setIndex(index);
                        saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                        saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                        saveRemoteModelArrayList.add(i, saveRemoteModel);
                        // The whole list is written back to TinyDB after the in-place replacement.
                        tinyDB.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
                        break;
                    }
                }
            } else {
                // An empty list cannot hold a match, so the entry is added directly and match is
                // set true to skip the append below.
                match = true;
                SaveRemoteModel saveRemoteModel = new SaveRemoteModel();
                saveRemoteModel.setCatagory_name("ac");
                saveRemoteModel.setImageid(R.drawable.ac);
                saveRemoteModel.setIndex(index);
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDB.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);

            }
            // Reached with match false only when the scan found no entry for this company and
            // index, so this remote is appended at the end.
            if (!match) {
                SaveRemoteModel saveRemoteModel = new SaveRemoteModel();
                saveRemoteModel.setCatagory_name("ac");
                saveRemoteModel.setImageid(R.drawable.ac);
                saveRemoteModel.setIndex(index);
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDB.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
            }
        }

    }


    private void loadCurrentRemote(String remote_name, int index, int file_name) {
        try {
            // Reads a JSON array through Share, looking under "fonts/". Any failure, such as a
            // missing file, index or key, is printed and leaves currentRemote null.
            JSONArray currentIrcode = Share.getJSONObjectFromFile(ACREMOTEActivity.this, remote_name, "fonts/");
            currentRemote = currentIrcode.getJSONObject(index).getJSONObject(String.valueOf(file_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles between two codes: the first press after power-on sends "Swing 1" and shows Swing
     * OFF, and the next sends "Swing 2", shows Swing ON and resets the counter to 0.
     */
    public void Swing(View view) {
        counterSwing++;
        if (counterSwing == 1) {
            SendIRFunction("Swing 1");
            id_swing_view.setText("Swing OFF");
        }
        if (counterSwing == 2) {
            id_swing_view.setText("Swing ON");
            SendIRFunction("Swing 2");
            counterSwing = 0;
        }
    }



    /**
     * Acts on ACTION_DOWN and only resets the button's image or background on ACTION_UP. Returning
     * true for every event consumes the gesture, which is what lets the later ACTION_UP arrive
     * here; other actions such as ACTION_MOVE pass through with no effect.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        switch (v.getId()) {
            case R.id.id_power:

                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN :

                        // Power is toggled on press, so each press sends the opposite of the
                        // current state: Power On when off, Power Off when on.
                        if(power==false)
                        {
                            power=true;
                            PowerOn();
                        }
                        else
                        {
                            power=false;
                            PowerOff();
                        }
                        break;
                    case MotionEvent.ACTION_UP :
                        id_power.setImageResource(R.drawable.ic_power);
                        break;
                }
                break;

            case R.id.id_tempture_up:
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN :
                        // Every control except power is ignored while off, so the counters change
                        // only while the unit is shown as on.
                        if(power==true) {
                            TempUp(v);
                        }
                        break;
                    case MotionEvent.ACTION_UP :
                        temp_updown_img.setImageResource(R.drawable.ic_temp);
                        break;
                }
                break;

            case R.id.id_tempture_down:
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN :
                        if(power==true) {
                            TempDown(v);
                        }
                        break;
                    case MotionEvent.ACTION_UP :
                        temp_updown_img.setImageResource(R.drawable.ic_temp);
                        break;
                }
                break;

            case R.id.id_mode:
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN :
                        if(power==true) {
                            Mode(v);
                        }
                        break;
                    case MotionEvent.ACTION_UP :
                        id_mode.setImageResource(R.drawable.ic_mode);
                        break;
                }
                break;

            case R.id.id_speed:
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN :
                        if(power==true) {
                            Fan(v);
                        }
                        break;
                    case MotionEvent.ACTION_UP :
                        id_speed.setBackgroundResource(R.drawable.rect_round);
                        break;
                }
                break;

            case R.id.id_swing:
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN :
                        if(power==true) {
                            Swing(v);
                        }
                        break;
                    case MotionEvent.ACTION_UP :
                        id_swing.setBackgroundResource(R.drawable.rect_round);
                        break;
                }
                break;


        }

        return true;
    }


    /**
     * Each SendIR wrapper passes a fixed function name, which must match a key in the remote's
     * JSON object exactly, including case and spaces.
     */
    public void SendIRModeDry() {
        SendIRFunction("Dry");
    }

    public void TempUp(View view) {

        // Increments first, then sends the code for the new value, e.g. 24 becomes 25 and sends
        // "Cool Temp 25". At 30 a press gives 31, which matches no branch, sends nothing and is
        // clamped back to 30. The names always use the Cool Temp prefix whatever mode is shown.
        counterTemp++;
        if (counterTemp == 18) {
            SendIRFunction("Cool Temp 18");
            id_tempture.setText("18°");
        }
        if (counterTemp == 19) {
            SendIRFunction("Cool Temp 19");
            id_tempture.setText("19°");
        }
        if (counterTemp == 20) {
            SendIRFunction("Cool Temp 20");
            id_tempture.setText("20°");
        }
        if (counterTemp == 21) {
            SendIRFunction("Cool Temp 21");
            id_tempture.setText("21°");
        }
        if (counterTemp == 22) {
            SendIRFunction("Cool Temp 22");
            id_tempture.setText("22°");
        }
        if (counterTemp == 23) {
            SendIRFunction("Cool Temp 23");
            id_tempture.setText("23°");
        }
        if (counterTemp == 24) {
            SendIRFunction("Cool Temp 24");
            id_tempture.setText("24°");
        }
        if (counterTemp == 25) {
            SendIRFunction("Cool Temp 25");
            id_tempture.setText("25°");
        }
        if (counterTemp == 26) {
            SendIRFunction("Cool Temp 26");
            id_tempture.setText("26°");
        }
        if (counterTemp == 27) {
            SendIRFunction("Cool Temp 27");
            id_tempture.setText("27°");
        }
        if (counterTemp == 28) {
            SendIRFunction("Cool Temp 28");
            id_tempture.setText("28°");
        }
        if (counterTemp == 29) {
            SendIRFunction("Cool Temp 29");
            id_tempture.setText("29°");
        }
        if (counterTemp == 30) {
            SendIRFunction("Cool Temp 30");
            id_tempture.setText("30°");
        }
        if (counterTemp>=31) {
            counterTemp=30;
        }
    }

    public void TempDown(View view) {
        // Decrements first; going below 18 is undone without sending, e.g. 18 becomes 17 and is
        // reset to 18, while 25 becomes 24 and sends "Cool Temp 24".
        counterTemp--;
        if(counterTemp<=17)
        {
            counterTemp=18;
        }
        else {
            if (counterTemp == 18) {
                SendIRFunction("Cool Temp 18");
                id_tempture.setText("18°");
            }
            if (counterTemp == 19) {
                SendIRFunction("Cool Temp 19");
                id_tempture.setText("19°");
            }
            if (counterTemp == 20) {
                SendIRFunction("Cool Temp 20");
                id_tempture.setText("20°");
            }
            if (counterTemp == 21) {
                SendIRFunction("Cool Temp 21");
                id_tempture.setText("21°");
            }
            if (counterTemp == 22) {
                SendIRFunction("Cool Temp 22");
                id_tempture.setText("22°");
            }
            if (counterTemp == 23) {
                SendIRFunction("Cool Temp 23");
                id_tempture.setText("23°");
            }
            if (counterTemp == 24) {
                SendIRFunction("Cool Temp 24");
                id_tempture.setText("24°");
            }
            if (counterTemp == 25) {
                SendIRFunction("Cool Temp 25");
                id_tempture.setText("25°");
            }
            if (counterTemp == 26) {
                SendIRFunction("Cool Temp 26");
                id_tempture.setText("26°");
            }
            if (counterTemp == 27) {
                SendIRFunction("Cool Temp 27");
                id_tempture.setText("27°");
            }
            if (counterTemp == 28) {
                SendIRFunction("Cool Temp 28");
                id_tempture.setText("28°");
            }
            if (counterTemp == 29) {
                SendIRFunction("Cool Temp 29");
                id_tempture.setText("29°");
            }
            if (counterTemp == 30) {
                SendIRFunction("Cool Temp 30");
                id_tempture.setText("30°");
            }
        }
    }

    /**
     * Steps through Cool, Dry, Fan, Heat and Auto, sending the matching mode code. After Auto the
     * counter returns to 0, so the next press is Cool again.
     */
    public void Mode(View view) {
        counterMode++;
        if (counterMode == 1) {
            SendIRModeCool();
            id_mode_view.setText("Cool");
        }
        if (counterMode == 2) {
            SendIRModeDry();
            id_mode_view.setText("Dry");
        }
        if (counterMode == 3) {
            SendIRModeFan();
            id_mode_view.setText("Fan");
        }
        if (counterMode == 4) {
            SendIRModeHeat();
            id_mode_view.setText("Heat");
        }
        if (counterMode == 5) {
            SendIRModeAuto();
            id_mode_view.setText("Auto");
            counterMode = 0;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the transmitter created in onCreate; onDestroy stops it.
        this.infraRed.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.infraRed.stop();
    }

    public void SendIRModeHeat() {
        SendIRFunction("Heat");
    }


    public void SendIRModeFan() {
        SendIRFunction("Fan");

    }

    public void SendIRModeAuto() {
        SendIRFunction("Auto");
    }

    public void SendIRFanLow() {
        SendIRFunction("Fan Low");
    }

    public void SendIRFanMedium() {
        SendIRFunction("Fan Medium");
    }

    public void SendIRFanHigh() {
        SendIRFunction("Fan High");
    }

    public void SendIRFanAuto() {
        SendIRFunction("Fan Auto");
    }

    /**
     * Cycles Low, Medium, High and Auto. PowerOn leaves the counter at 0 with Fan Auto shown, so
     * the first press after power-on sends Fan Low.
     */
    public void Fan(View view)
    {
        counterFan++;
        if (counterFan == 1)
        {
            SendIRFanLow();
            id_speed_view.setText("Fan Low");

        }
        if (counterFan == 2)
        {
            SendIRFanMedium();
            id_speed_view.setText("Fan Medium");
        }
        if (counterFan == 3)
        {
            SendIRFanHigh();
            id_speed_view.setText("Fan High");
        }
        if (counterFan == 4)
        {
            SendIRFanAuto();
            id_speed_view.setText("Fan Auto");
            counterFan = 0;
        }
    }

    /**
     * Sends the power-on code, then sets the display to Cool, 24°, Fan Auto and Swing ON and
     * reveals the views PowerOff hides.
     */
    public  void PowerOn()
    {
        SendIRFunction("Power On");
        id_mode_view.setText("Cool");
        // Each counter is set to match what is shown: Cool, so the next Mode press goes on to Dry
        // rather than sending Cool again, and 24°, Fan Auto and Swing ON.
        counterMode=1;
        counterTemp=24;
        counterFan=0;
        counterSwing=0;
        id_swing_view.setText("Swing ON");
        id_speed_view.setText("Fan Auto");
        id_tempture.setText("24°");
        id_mode_view.setVisibility(View.VISIBLE);
        id_swing_view.setVisibility(View.VISIBLE);
        id_speed_view.setVisibility(View.VISIBLE);
        layout_off.setVisibility(View.VISIBLE);
    }

    /**
     * Sends Power Off and hides the status views. The counters keep their values here, but the
     * next PowerOn resets them.
     */
    public  void PowerOff()
    {
        SendIRFunction("Power Off");
        id_mode_view.setVisibility(View.GONE);
        id_swing_view.setVisibility(View.GONE);
        id_speed_view.setVisibility(View.GONE);
        layout_off.setVisibility(View.GONE);
        id_tempture.setText("Off");
    }

    public void SendIRFunction(String function_name)
    {
        try {
            // Vibrates for 100 ms before the lookup, so a press still vibrates when the name is
            // missing or currentRemote is null. Those cases throw, are printed and transmit
            // nothing.
            vibrator.vibrate(100);
            String code = currentRemote.getString(function_name);
            sendIRCode(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SendIRModeCool() {
        SendIRFunction("Cool");
    }

    // the code is a comma separated list: carrier frequency first, then the pattern in cycles
    public void sendIRCode(String str)
    {
        try {
            // Codes that start with "0000 " are treated as Pronto hex and converted by Share into
            // the comma-separated form before parsing.
            if (str.startsWith("0000 ")) {
                str = Share.convertProntoHexStringToIntString(str);
            }
            // E.g. "38000,343,171,21,21" gives frequency 38000 and the pattern [343, 171, 21, 21];
            // the loop copies every token after the first.
            String[] tokens = str.split(",");

            List<String> numlist = new ArrayList<String>();
            for(int i = 0; i < tokens.length; i++) {
                if(i != 0)
                {
                    numlist.add(tokens[i]);
                }
            }
            String frequency = tokens[0];

            int feq = Integer.parseInt(frequency);

            tokens = numlist.toArray(new String[numlist.size()]);

            int[] numbers = new int[tokens.length];


            for(int i2 = 0;i2<tokens.length;i2++){
                // A token that is not a plain integer throws NumberFormatException, caught below,
                // so nothing is transmitted for that code.
                numbers[i2] = Integer.parseInt(tokens[i2]);
            }

            // The pattern is tagged as cycles at the parsed frequency, and the adapter made for
            // the detected transmitter turns it into transmit info.
            this.infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, feq, numbers)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back arrow's click listener also calls this method, so both paths run the normal
        // back handling and then pass the activity to StartAppAd.onBackPressed.
        StartAppAd.onBackPressed(ACREMOTEActivity.this);
    }
}
