/*
 * Lets the user pick an air-conditioner brand from a built-in list, optionally filtered by a
 * search box, and opens ACRemoteMatchActivity for it. The names array is copied into temp, which
 * is the full list, and into ac_List, which is the list the adapter displays. Typing runs
 * ListAdapter.filter, which rebuilds ac_List in place. The typed text also toggles the clear icon
 * and the "no data" view. A tap finds the brand's index in names2 and passes both the brand and a
 * derived "fonts<n>.txt" name. The banner setup follows the same Facebook, AdMob, StartApp
 * fallback chain as the category menu.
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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

public class SelectACActivity extends AppCompatActivity {

    ListView listView_ac;
    Activity activity;
    public static SelectACActivity selectACActivity;
    EditText ed_search;
    List<String> ac_List = new ArrayList<>();
    /**
     * Sorted in onCreate. filter searches it, and getView indexes it by position.
     */
    String names[] = {
            "Americool",
            "Carrier",
            "Consul",
            "Daikin",
            "Elecra",
            "Electrolux",
            "Gree",
            "Haier",
            "Hisense",
            "Hyundai",
            "LG",
            "M1AC",
            "Midea",
            "Mitsubishi",
            "National",
            "Other",
            "Panasonic",
            "PhilcoAir Cleanerlon",
            "Samsung",
            "Sharp",
            "Toshiba",
            "Toyotomi",
            "Trane",
            "United",
            "Videocon",
            "Voltas",
            "York"
    };
    /**
     * Never sorted. A brand's index here gives the file number passed on tap. For example,
     * "Daikin" at index 3 becomes "fonts4.txt".
     */
    String names2[] = {
            "Americool",
            "Carrier",
            "Consul",
            "Daikin",
            "Elecra",
            "Electrolux",
            "Gree",
            "Haier",
            "Hisense",
            "Hyundai",
            "LG",
            "M1AC",
            "Midea",
            "Mitsubishi",
            "National",
            "Other",
            "Panasonic",
            "PhilcoAir Cleanerlon",
            "Samsung",
            "Sharp",
            "Toshiba",
            "Toyotomi",
            "Trane",
            "United",
            "Videocon",
            "Voltas",
            "York"
    };
    /**
     * Unfiltered copy of the brands, used to restore ac_List when the search text becomes empty.
     */
    List<String> temp = new ArrayList<String>();
    ListAdapter listAdapter;
    TextView nodata;
    ArrayList<String> temp2 = new ArrayList<String>();
    ImageView img_square, id_cross;
    FrameLayout MainContainer;
    /**
     * Hides the soft keyboard attached to v's window. It is called from both onPause and onResume
     * so the keyboard is not left open when leaving or returning to the screen.
     */
    @SuppressLint("WrongConstant")
    public void hideKeyBoard(View v, Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ed_search.setCursorVisible(false);
        hideKeyBoard(ed_search, SelectACActivity.this);
    }


    /**
     * Returns the asset names under path, or null when the listing is empty or throws IOException.
     */
    private String[] listAssetFiles(Context context, String path) {

        String[] list;
        try {
            list = context.getAssets().list(path);
            if (list.length > 0) {
                return list;
            }
        } catch (IOException e) {

        }
        return null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        ed_search.setCursorVisible(false);
        hideKeyBoard(ed_search, SelectACActivity.this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(SelectACActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(SelectACActivity.this, AddOptimization.StartAppKey, false);
        getWindow().setSoftInputMode(2); // 2 = SOFT_INPUT_STATE_HIDDEN
        setContentView(R.layout.activity_select_ac);
        activity = SelectACActivity.this;
        new AddOptimization(SelectACActivity.this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        final ImageView back = findViewById(R.id.id_back);

        selectACActivity = this;

        ImageView ivMore = findViewById(R.id.id_more);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectACActivity.this, AddTicketActivity.class));
            }
        });

        // The entries are already in String.compareTo order, so this sort leaves names unchanged.
        // That keeps each brand at the same index in names and names2.
        Arrays.sort(names, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        TextView headerSelect = findViewById(R.id.header_select);
        headerSelect.setText("Select AC Brand");

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView_ac = findViewById(R.id.listviewACBrand);
        nodata = findViewById(R.id.nodata);
        ed_search = findViewById(R.id.ed_search);
        id_cross = findViewById(R.id.id_cross);
        ed_search.setCursorVisible(false);

        // The returned listing is not used.
        listAssetFiles(SelectACActivity.this, "fonts");
        Collections.addAll(temp, names);
        // Copying element by element makes ac_List a separate list from temp. filter clears
        // ac_List and refills it from temp, which would lose everything if both were the same
        // list.
        for (int i = 0; i < temp.size(); i++) {
            String name = temp.get(i);
            ac_List.add(name);
            temp2.add(name);
        }
        // The adapter keeps a reference to ac_List, so filter's in-place changes are exactly what
        // the ListView shows.
        listAdapter = new ListAdapter(SelectACActivity.this, ac_List);
        ed_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_search.setCursorVisible(true);
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs first so that the ac_List size checked below reflects the new
                // text.
                listAdapter.filter(s.toString());
                if (ed_search.getText().toString().equalsIgnoreCase("")) {
                    id_cross.setVisibility(View.GONE);
                } else {
                    id_cross.setVisibility(View.VISIBLE);
                }
                // For example, the text "xyz" matches no brand, ac_List ends up empty, and the
                // nodata view replaces the list.
                if (ac_List.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    listView_ac.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    listView_ac.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        id_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the full list and hides
                // this cross icon.
                ed_search.setText("");
            }
        });
        listView_ac.setAdapter(listAdapter);
        listView_ac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SelectACActivity.this, ACRemoteMatchActivity.class);
                // The position refers to the filtered ac_List, which matches the rows currently
                // displayed.
                String item = ac_List.get(position);
                i.putExtra("remote_name", item);
                int j = 0;

                // Case-insensitive lookup. Every list entry comes from names, whose entries all
                // appear in names2, so a match is found. For example, searching "sam" leaves only
                // "Samsung", found at j = 18, giving "fonts19.txt".
                while (j < names2.length) {
                    if (names2[j].equalsIgnoreCase(item)) {
                        i.putExtra("tvremote", ("fonts" + (j + 1) + ".txt"));
                        break;
                    }
                    j++;
                }
                startActivity(i);
            }
        });

    }
    /**
     * Same chain as the category menu. The Facebook banner is shown if it loads. On error, AdMob
     * replaces the container's contents. If AdMob fails, a StartApp Banner is appended. Setup
     * exceptions are swallowed.
     */
    private void BannerAdd() {

        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final AdView adView;
            adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    if(ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(SelectACActivity.this);
                            admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            admobBanner.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID)
                                    .build();
                            admobBanner.loadAd(adRequest);
                            admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears the container before adding so the AdMob view is
                                        // its only child.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(admobBanner);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(SelectACActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {
                        }

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Request an ad
            adView.loadAd();

        } catch (Exception e) {

        }
    }
    /**
     * Adapter over the shared ac_List. getItemId returns 0 for every row, so item clicks are
     * resolved by position.
     */
    class ListAdapter extends BaseAdapter {
        List<String> tvlist;
        Context context;
        LayoutInflater layoutInflater;

        public ListAdapter(Context context, List<String> tvlist) {
            this.tvlist = tvlist;
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return this.tvlist.size();
        }

        @Override
        public Object getItem(int position) {
            return this.tvlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled rows by keeping a MyViewHolder in the view's tag, so findViewById runs
         * only when a row is first inflated. No brand in names contains "fonts", so each row shows
         * its ac_List entry.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            MyViewHolder mViewHolder;
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.tv_list_item, parent, false);
                mViewHolder = new MyViewHolder(view);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) view.getTag();
            }
            String name = this.tvlist.get(position);
            if (name.contains("fonts")) {
                mViewHolder.tvTitle.setText(names[position]);
            } else {
                mViewHolder.tvTitle.setText(name);
            }
            return view;
        }

        /**
         * Lower-cases the query with the default locale and rebuilds ac_List in place. Empty text
         * restores every entry of temp. Otherwise every names entry containing the text as a
         * substring is kept, in sorted order. For example, "to" keeps "Toshiba" and "Toyotomi".
         * notifyDataSetChanged then redraws the list.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            ac_List.clear();
            if (charText.length() == 0) {
                ac_List.addAll(temp);
            } else {
                for (String condition : names) {
                    if (condition.toLowerCase(Locale.getDefault()).contains(charText)) {
                        ac_List.add(condition);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Caches the title TextView so recycled rows skip the lookup.
         */
        private class MyViewHolder {
            TextView tvTitle;

            public MyViewHolder(View item) {
                this.tvTitle = item.findViewById(R.id.txt_tvbranname);

            }
        }
    }
}
