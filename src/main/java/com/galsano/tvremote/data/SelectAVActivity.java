/*
 * Shows a searchable, alphabetically sorted list of AV receiver brands and opens
 * AVRemoteMatchActivity for the tapped brand, with a banner ad that falls back from Facebook to
 * AdMob to StartApp. onCreate sorts the built-in names array and copies it into TVList, which is
 * shown, and temp, which is kept as the full backup. It then binds ListAdapter to TVList itself.
 * Each edit of the search field calls ListAdapter.filter, which rewrites TVList in place, and the
 * watcher then toggles the clear icon and the empty-state message. A tap sends the brand name plus
 * an asset file name derived from the brand's index in names2.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.galsano.tvremote.R;
import com.galsano.tvremote.ad.AddOptimization;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SelectAVActivity extends AppCompatActivity {

    EditText esearch;
    ListAdapter listAdapter;
    ListView tvl;
    TextView nodata;
    Activity activity;
    FrameLayout MainContainer;
    ImageView id_cross,img_square;
    /**
     * Set to this instance in onCreate, so it refers to the most recently created activity of this
     * class.
     */
    public static SelectAVActivity selectAVActivity;

    /**
     * The list the adapter displays; filter clears and refills this same object, so the click
     * handler reads tapped positions straight from it.
     */
    List<String> TVList = new ArrayList<>();
    /**
     * Full unfiltered copy of the brands, which filter uses to restore TVList when the search text
     * becomes empty.
     */
    ArrayList<String> temp = new ArrayList<>();
    String[] menuArray;
    /**
     * Lookup table for item clicks: a brand's index here, plus one, becomes the number in its
     * asset file name.
     */
    String[] names2 = {
            "Aiwa",
            "Arcam",
            "Bose",
            "Cambridge Audio",
            "Coby",
            "Denon",
            "Edifier",
            "Fisher",
            "Harman Kardon",
            "Insignia",
            "JBL",
            "Jensen",
            "Kenwood",
            "Krell",
            "Onkyo",
            "Panasonic",
            "Philips",
            "Pioneer",
            "RCA",
            "Samsung",
            "Sony",
            "Yamaha",
            "Zenith"};

    /**
     * Staging list holding the sorted names before they are copied into TVList and temp.
     */
    List<String> temp2 = new ArrayList<>();
    /**
     * Brand names for display; sorted in place in onCreate and scanned again by filter for
     * substring matches.
     */
    String[] names = {
            "Aiwa",
            "Arcam",
            "Bose",
            "Cambridge Audio",
            "Coby",
            "Denon",
            "Edifier",
            "Fisher",
            "Harman Kardon",
            "Insignia",
            "JBL",
            "Jensen",
            "Kenwood",
            "Krell",
            "Onkyo",
            "Panasonic",
            "Philips",
            "Pioneer",
            "RCA",
            "Samsung",
            "Sony",
            "Yamaha",
            "Zenith"};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hands the back press to the StartApp SDK after the default handling.
        StartAppAd.onBackPressed(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, the search field goes back to its idle look: cursor hidden
        // and soft keyboard closed.
        esearch.setCursorVisible(false);
        hideKeyBoard(esearch,SelectAVActivity.this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised with the key from AddOptimization before any StartApp banner or
        // back-press call on this screen can run.
        StartAppSDK.init(this, AddOptimization.StartAppKey,false);
        // Keeps the keyboard closed when the screen first opens, even though the layout contains
        // the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_select_tv);

        activity = this;
        new AddOptimization(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        // Must run after setContentView because it looks up adViewContainer in the inflated
        // layout.
        BannerAdd();

        menuArray = getResources().getStringArray(R.array.tv_list);
        nodata = findViewById(R.id.nodata);
        selectAVActivity = this;
        esearch = findViewById(R.id.ed_search);
        esearch.setCursorVisible(false);
        id_cross = findViewById(R.id.id_cross);
        TextView txt_header = findViewById(R.id.header_select);
        txt_header.setText("Select AV Receiver Brand");
        tvl = findViewById(R.id.listviewTVBrand);
        listAssetFiles(this,"animation");
        // Orders by String.compareTo, which is case-sensitive, so uppercase letters sort before
        // lowercase: "JBL" comes before "Jensen" because 'B' precedes 'e'.
        Arrays.sort(names, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareTo(t1);
            }
        });
        Collections.addAll(temp2, names);
        // Copies each name into both TVList and temp, turning underscores into spaces; the
        // built-in names contain none, so they pass through unchanged.
        for (int i = 0; i < temp2.size(); i++) {
            String APP_remote = temp2.get(i).replace("_", " ");
            TVList.add(APP_remote);
            temp.add(APP_remote);
        }
        // The adapter holds the TVList object itself, so the in-place edits made by filter are
        // what it displays.
        listAdapter = new ListAdapter(SelectAVActivity.this, TVList);
        esearch.setCursorVisible(false);
        // Tapping the field shows its cursor and requests the soft keyboard, undoing the hidden
        // state set in onCreate and onResume.
        esearch.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                esearch.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(esearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        esearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs first so that the size check below sees the updated TVList.
                // Example: typing "son" leaves Panasonic and Sony.
                listAdapter.filter(s.toString());
                // The clear icon is shown only while the field contains text.
                if (esearch.getText().toString().equalsIgnoreCase("")) {
                    id_cross.setVisibility(View.GONE);
                } else {
                    id_cross.setVisibility(View.VISIBLE);
                }
                // When nothing matches, the list is hidden and the nodata message is shown in its
                // place.
                if (TVList.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    tvl.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    tvl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        id_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting empty text fires onTextChanged, which restores the full list and hides
                // this icon again.
                esearch.setText("");
            }
        });
        tvl.setAdapter(listAdapter);
        ImageView img_back = findViewById(R.id.id_back);

        ImageView id_more = findViewById(R.id.id_more);
        id_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectAVActivity.this, AddTicketActivity.class);
                startActivity(intent);

            }
        });


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(SelectAVActivity.this, AVRemoteMatchActivity.class);
                // Position i indexes the current, possibly filtered TVList, so the name is the row
                // the user actually tapped.
                String remote_name = TVList.get(i);
                intent.putExtra("remote_name", remote_name);
                // Looks the brand up in names2 ignoring case, so "Bose" at index 2 yields
                // "animations3.txt". If no entry matches, the tvremote extra is left out and only
                // remote_name is sent.
                for (int j = 0; j < names2.length; j++) {
                    if (names2[j].equalsIgnoreCase(remote_name)) {
                        intent.putExtra("tvremote", "animations" + (j + 1) + ".txt");
                        break;
                    }
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the entry names in the given assets folder, or null when the folder lists nothing or
     * listing throws IOException.
     */
    private String[] listAssetFiles(Context context, String path) {
        try {
            String[] list = context.getAssets().list(path);
            if (list.length > 0) {
                return list;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        esearch.setCursorVisible(false);
        // Applies the same cursor and keyboard reset as onResume when the screen goes to the
        // background.
        hideKeyBoard(esearch, this);
    }

    @SuppressLint("WrongConstant")
    public void hideKeyBoard(View v, Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Requests a 50dp Facebook banner. If it fails, an AdMob smart banner is tried, then a
     * StartApp banner, and whichever loads is placed in adViewContainer. Any exception during
     * setup is swallowed, which leaves the container empty.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Facebook banner failed: fall back to AdMob, then StartApp
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView1 = new com.google.android.gms.ads.AdView(SelectAVActivity.this);
                            adView1.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView1.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView1.loadAd(adRequest);
                            adView1.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Empties the container first, so any view already in it
                                        // is replaced by the AdMob banner.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // Last fallback: the StartApp banner is added without clearing
                                    // the container.
                                    Banner startAppBanner = new Banner(SelectAVActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });

                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner enters the container only after it has loaded.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception ignored) {
        }
    }

    /**
     * Row adapter over a list it shares with the activity; filter edits the activity's TVList,
     * which is that same list.
     */
    class ListAdapter extends BaseAdapter {
        List<String> tvlist;
        LayoutInflater layoutInflater;
        Context context;

        public ListAdapter(Context context, List<String> tvlist) {
            this.tvlist = tvlist;
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return tvlist.size();
        }

        @Override
        public Object getItem(int i) {
            return tvlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the click handler relies on the position, not this id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            MyViewHolder mViewHolder;
            // A row is inflated only when no recycled view is offered; the holder is kept in the
            // view's tag so recycled rows skip findViewById.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.tv_list_item, viewGroup, false);
                mViewHolder = new MyViewHolder(view);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) view.getTag();
            }

            String m = tvlist.get(i);
            // Entries containing "animations" take their title from names at the same position;
            // any other entry is shown as stored.
            if (m.contains("animations")) {
                mViewHolder.tvTitle.setText(names[i]);
            } else {
                mViewHolder.tvTitle.setText(m);
            }
            return view;
        }

        private class MyViewHolder {
            TextView tvTitle;

            public MyViewHolder(View item) {
                tvTitle = item.findViewById(R.id.txt_tvbranname);

            }

        }

        public void filter(String charText) {
            // Matching is case-insensitive: both the query and each name are lowercased with the
            // default locale.
            charText = charText.toLowerCase(Locale.getDefault());
            // Empty text restores the full backup from temp; otherwise names is scanned in its
            // sorted order, so the matches stay alphabetical.
            TVList.clear();
            if (charText.length() == 0) {
                TVList.addAll(temp);
            } else {
                for (String wp : names) {
                    if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                        TVList.add(wp);
                    }
                }
            }
            // Redraws the rows from the refilled TVList.
            notifyDataSetChanged();
        }
    }
}
