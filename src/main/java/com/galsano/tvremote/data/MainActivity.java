/*
 * Shows the saved remotes as a list and opens the remote screen that matches each entry's category
 * when it is tapped. The list is loaded through TinyDB under Share.key_save_remote. onCreate wires
 * the views, click handlers and a banner ad. onResume then reloads the stored list, reverses it
 * for display and builds a new adapter, replacing the one set in onCreate. The activity and its
 * inner adapter work on the same list object and the same TinyDB, and both deletions (all at once,
 * or one on long press) are written back to storage before the visible and gone views are
 * switched.
 */
package com.galsano.tvremote.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.Collections;

/**
 * Home screen listing saved remotes. yes_remote and deleteAll are shown only when the list has
 * entries; no_remote and more are shown only when it is empty.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * yes_remote and no_remote are the two alternate layouts for a filled and an empty list, and
     * addRemoteLayout starts the add-remote screen.
     */
    LinearLayout addRemoteLayout, yes_remote, no_remote;
    TinyDB tinyDb;
    /**
     * back is bound to the id_addremote image, while deleteAll and more are the toolbar icons
     * toggled alongside the two layouts.
     */
    ImageView deleteAll, more, back;
    FrameLayout MainContainer;
    RecyclerView listSavedRemote;
    ImageView img_square;
    MyRecyclerAdapter myRecyclerAdapter;
    /**
     * After onResume this holds the remotes in display order, and the adapter keeps a reference to
     * this same list object, so clearing it also empties what the adapter reports.
     */
    ArrayList<SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();
    Activity activity;

    /**
     * Runs the standard back handling first, then passes the back event on to StartAppAd.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        StartAppAd.onBackPressed(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading storage again on each resume makes remotes saved on other screens show up when
        // the user comes back here.
        saveRemoteModelArrayList = tinyDb.getAdListObject_SaveModel(Share.key_save_remote);
        // Storage keeps entries in saved order and the screen shows them reversed, so stored [A,
        // B, C] is listed as C, B, A.
        Collections.reverse(saveRemoteModelArrayList);
        // The two view groups are always set to opposite states. For example, 3 remotes shows
        // yes_remote and deleteAll, and 0 remotes shows no_remote and more.
        if (saveRemoteModelArrayList.size() != 0) {
            yes_remote.setVisibility(View.VISIBLE);
            deleteAll.setVisibility(View.VISIBLE);
            no_remote.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
            deleteAll.setVisibility(View.GONE);
            yes_remote.setVisibility(View.GONE);
            no_remote.setVisibility(View.VISIBLE);
        }

        // A new adapter is needed because the field now points to a freshly loaded list, and the
        // previous adapter would still hold the old one.
        myRecyclerAdapter = new MyRecyclerAdapter(MainActivity.this, saveRemoteModelArrayList);
        listSavedRemote.setAdapter(myRecyclerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = MainActivity.this;
        // The constructed AddOptimization instance is not kept in any field.
        new AddOptimization(this);

        //Facebook Loader
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);

        //entryViews
        AddOptimization.loadADAudiounce();
        // BannerAdd finds adViewContainer by itself, so it only needs setContentView to have run.
        BannerAdd();

        // tinyDb must be set here because onResume, which runs after onCreate, reads from it.
        tinyDb = new TinyDB(this);
        addRemoteLayout = findViewById(R.id.layout_add_remote);
        deleteAll = findViewById(R.id.del);
        listSavedRemote = findViewById(R.id.listSavedRemote);
        more = findViewById(R.id.moreanddel);
        yes_remote = findViewById(R.id.yes_remote);
        no_remote = findViewById(R.id.no_remote);
        back = findViewById(R.id.id_addremote);

        // The id_addremote image acts as a back button.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        addRemoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens SelecActivity to add a remote, and the list is refreshed on return by
                // onResume.
                startActivity(new Intent(MainActivity.this, SelecActivity.class));

            }
        });

        // This first adapter shows the stored order without reversing, and the lifecycle replaces
        // it in onResume, which runs right after onCreate.
        listSavedRemote.setLayoutManager(new LinearLayoutManager(this));
        saveRemoteModelArrayList = tinyDb.getAdListObject_SaveModel(Share.key_save_remote);
        myRecyclerAdapter = new MyRecyclerAdapter(MainActivity.this, saveRemoteModelArrayList);
        listSavedRemote.setAdapter(myRecyclerAdapter);

        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle("Delete");
                alert.setMessage("Are you sure want to delete all remotes ?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Clearing the list object that the adapter also holds empties its data,
                        // and saving the empty list means the next onResume loads nothing.
                        saveRemoteModelArrayList.clear();
                        tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
                        if (saveRemoteModelArrayList.size() != 0) {
                            yes_remote.setVisibility(View.VISIBLE);
                            deleteAll.setVisibility(View.VISIBLE);
                            no_remote.setVisibility(View.GONE);
                            more.setVisibility(View.GONE);
                        } else {
                            more.setVisibility(View.VISIBLE);
                            deleteAll.setVisibility(View.GONE);
                            yes_remote.setVisibility(View.GONE);
                            no_remote.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // A null listener on No lets the dialog close without touching the list.
                alert.setNegativeButton("No", null).show();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // more is visible only while the list is empty, and it opens AddTicketActivity.
                startActivity(new Intent(MainActivity.this, AddTicketActivity.class));
            }
        });

    }


    // Banner mediation: Facebook first, then AdMob, then StartApp

    private void BannerAdd() {
        // Any exception thrown while the Facebook banner is set up is caught and ignored, so
        // onCreate carries on with no banner.
        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            // BANNER_HEIGHT_50 gives the Facebook banner a fixed 50dp height.
            final AdView adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

            // Set an AdListener for the AdView
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // Falls back only when the failing ad is the home banner placement.
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {

                        try {
                            {
                                // This AdMob view shadows the Facebook adView name inside this
                                // block, and the listener below refers to this one.
                                final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(MainActivity.this);
                                adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                                adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                                // The request is built with AddOptimization.TestDeviceID
                                // registered as a test device.
                                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                                adView.loadAd(adRequest);

                                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        try {

                                            // Clearing the container first leaves the AdMob view
                                            // as its only child.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(adView);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        super.onAdFailedToLoad(i);

                                        // Create the Android view
                                        Banner startAppBanner = new Banner(MainActivity.this);

                                        // Add it to Layout
                                        BannerContainer.addView(startAppBanner);

                                    }
                                });

                            }
                        } catch (Exception e) {
                        }

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The Facebook view is added only when an ad has arrived, so until then the
                    // container holds no Facebook view.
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
     * Binds each SaveRemoteModel to a save_remote_item row. Its list field shadows the activity's
     * field of the same name, so inside the adapter that name means the reference passed to the
     * constructor, stored as given.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {
        private ArrayList<SaveRemoteModel> saveRemoteModelArrayList;
        Context context;

        public MyRecyclerAdapter(Context mContext, ArrayList<SaveRemoteModel> saveRemoteModelArrayList) {

            context = mContext;
            this.saveRemoteModelArrayList = saveRemoteModelArrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row view itself.
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.save_remote_item, parent, false));

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // position is final so both listeners below can use the value from this bind.
            final SaveRemoteModel saveRemoteModel = saveRemoteModelArrayList.get(position);
            holder.rc_name.setText(saveRemoteModel.getCompany_name());
            holder.image_rc.setImageResource(saveRemoteModel.getImageid());

            holder.rc_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Categories are matched ignoring case, so "TV" and "tv" both open
                    // TVREMOTEActivity, and a category that matches none of the seven names does
                    // nothing on tap. Each branch passes the same four extras, with remote_name
                    // and main both set to the company name.
                    if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("ac")) {
                        Intent gotoAcRemote = new Intent(MainActivity.this, ACREMOTEActivity.class);
                        gotoAcRemote.putExtra("index", saveRemoteModel.getIndex());
                        gotoAcRemote.putExtra("tvremote", saveRemoteModel.getRemote_id());
                        gotoAcRemote.putExtra("remote_name", saveRemoteModel.getCompany_name());
                        gotoAcRemote.putExtra("main", saveRemoteModel.getCompany_name());
                        startActivity(gotoAcRemote);
                    } else if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("tv")) {
                        Intent gotoTVRemote = new Intent(MainActivity.this, TVREMOTEActivity.class);
                        gotoTVRemote.putExtra("index", saveRemoteModel.getIndex());
                        gotoTVRemote.putExtra("tvremote", saveRemoteModel.getRemote_id());
                        gotoTVRemote.putExtra("remote_name", saveRemoteModel.getCompany_name());
                        gotoTVRemote.putExtra("main", saveRemoteModel.getCompany_name());
                        startActivity(gotoTVRemote);
                    } else if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("pro")) {
                        Intent gotoPROREMOTE = new Intent(MainActivity.this, PROREMOTEActivity.class);
                        gotoPROREMOTE.putExtra("index", saveRemoteModel.getIndex());
                        gotoPROREMOTE.putExtra("tvremote", saveRemoteModel.getRemote_id());
                        gotoPROREMOTE.putExtra("remote_name", saveRemoteModel.getCompany_name());
                        gotoPROREMOTE.putExtra("main", saveRemoteModel.getCompany_name());
                        startActivity(gotoPROREMOTE);
                    } else if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("stb")) {
                        Intent gotoSTBREMOTE = new Intent(MainActivity.this, STBREMOTEActivity.class);
                        gotoSTBREMOTE.putExtra("index", saveRemoteModel.getIndex());
                        gotoSTBREMOTE.putExtra("tvremote", saveRemoteModel.getRemote_id());
                        gotoSTBREMOTE.putExtra("remote_name", saveRemoteModel.getCompany_name());
                        gotoSTBREMOTE.putExtra("main", saveRemoteModel.getCompany_name());
                        startActivity(gotoSTBREMOTE);
                    } else if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("dvd")) {
                        Intent gotoDVDREMOTE = new Intent(MainActivity.this, DVDREMOTEActivity.class);
                        gotoDVDREMOTE.putExtra("index", saveRemoteModel.getIndex());
                        gotoDVDREMOTE.putExtra("tvremote", saveRemoteModel.getRemote_id());
                        gotoDVDREMOTE.putExtra("remote_name", saveRemoteModel.getCompany_name());
                        gotoDVDREMOTE.putExtra("main", saveRemoteModel.getCompany_name());
                        startActivity(gotoDVDREMOTE);
                    } else if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("cam")) {
                        Intent gotoCAMERAREMOTE = new Intent(MainActivity.this, CAMERAREMOTEActivity.class);
                        gotoCAMERAREMOTE.putExtra("index", saveRemoteModel.getIndex());
                        gotoCAMERAREMOTE.putExtra("tvremote", saveRemoteModel.getRemote_id());
                        gotoCAMERAREMOTE.putExtra("remote_name", saveRemoteModel.getCompany_name());
                        gotoCAMERAREMOTE.putExtra("main", saveRemoteModel.getCompany_name());
                        startActivity(gotoCAMERAREMOTE);
                    } else if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("av")) {
                        Intent gotoAVREMOTE = new Intent(MainActivity.this, AVREMOTEActivity.class);
                        gotoAVREMOTE.putExtra("index", saveRemoteModel.getIndex());
                        gotoAVREMOTE.putExtra("tvremote", saveRemoteModel.getRemote_id());
                        gotoAVREMOTE.putExtra("remote_name", saveRemoteModel.getCompany_name());
                        gotoAVREMOTE.putExtra("main", saveRemoteModel.getCompany_name());
                        startActivity(gotoAVREMOTE);
                    }

                }
            });

            holder.rc_row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                    alertDialog.setMessage("Do you want to delete?");
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the entry at the bound position, saves the whole list in its
                            // stored order (the shown one reversed), then updates the
                            // empty/non-empty views.
                            saveRemoteModelArrayList.remove(position);
                            // Example: shown [C, B, A] with position 0 removed gives [B, A], and
                            // the reversed copy [A, B] is stored so onResume reverses it back to
                            // B, A. The copy is reversed so the adapter's own list keeps its
                            // display order.
                            ArrayList<SaveRemoteModel> stored = new ArrayList<>(saveRemoteModelArrayList);
                            Collections.reverse(stored);
                            tinyDb.putAdListObject(Share.key_save_remote, stored);
                            if (saveRemoteModelArrayList.size() != 0) {
                                yes_remote.setVisibility(View.VISIBLE);
                                deleteAll.setVisibility(View.VISIBLE);
                                no_remote.setVisibility(View.GONE);
                                more.setVisibility(View.GONE);
                            } else {
                                more.setVisibility(View.VISIBLE);
                                deleteAll.setVisibility(View.GONE);
                                yes_remote.setVisibility(View.GONE);
                                no_remote.setVisibility(View.VISIBLE);
                            }
                            // Rebinding every row makes each row's listeners use positions that
                            // match the shortened list.
                            notifyDataSetChanged();
                        }
                    });

                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create();
                    alertDialog.show();

                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });


        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it drops to 0 once the list is cleared.
            return saveRemoteModelArrayList.size();
        }


        /**
         * Looks up the three row views once per inflated row, so binding can use the stored
         * references.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView image_rc;
            public TextView rc_name;
            LinearLayout rc_row;

            public MyViewHolder(View view) {
                super(view);

                image_rc = view.findViewById(R.id.image_rc);
                rc_name = view.findViewById(R.id.rc_name);
                rc_row = view.findViewById(R.id.rc_row);
            }
        }
    }

}
