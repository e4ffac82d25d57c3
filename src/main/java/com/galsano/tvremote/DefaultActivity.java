/*
 * Ties each menu button to the screen it opens with one shared helper. A tap starts that screen on
 * top without finishing this one, so Back returns to the menu.
 */
package com.galsano.tvremote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galsano.tvremote.data.AboutUs;
import com.galsano.tvremote.data.FeedBackActivity;
import com.galsano.tvremote.data.MainActivity;

/**
 * The main menu the splash screens end on: My Remotes, About Us and Feedback.
 */
public class DefaultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since open looks its buttons up in it.
        setContentView(R.layout.activity_default);
        open(R.id.btn_my_remotes, MainActivity.class);
        open(R.id.btn_about_us, AboutUs.class);
        open(R.id.btn_feedback, FeedBackActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it; a layout lacking the id makes
     * findViewById return null and setOnClickListener throw in onCreate.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DefaultActivity.this, screen));
            }
        });
    }
}
