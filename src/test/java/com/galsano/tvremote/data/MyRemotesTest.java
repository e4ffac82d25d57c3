/*
 * Checks MainActivity, the My Remotes list, against two remotes stored in TinyDB under
 * Share.key_save_remote before each test. The list shows the newest entry first, and tapping a row
 * opens that category's remote screen with its file, index and name. A long press, or the
 * delete-all button, asks through a dialog and changes the stored list. After the last entry goes,
 * the empty state shows and the request button opens the ticket form.
 */
package com.galsano.tvremote.data;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galsano.tvremote.R;
import com.galsano.tvremote.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyRemotesTest {

    /**
     * The same store and key that MainActivity reads and changes.
     */
    private final TinyDB saved = new TinyDB(RuntimeEnvironment.getApplication());

    @Before
    public void saveTwoRemotes() {
        ArrayList<SaveRemoteModel> remotes = new ArrayList<>();
        remotes.add(remote("ac", "LG 1", "fonts11.txt", 0));
        // Stored second, so it must be the first row on screen.
        remotes.add(remote("dvd", "Sony 2", "customs1.txt", 1));
        saved.putAdListObject(Share.key_save_remote, remotes);
    }

    @Test
    public void listsNewestFirstAndATapOpensThatRemote() {
        MainActivity screen = Screens.open(MainActivity.class);
        RecyclerView list = screen.findViewById(R.id.listSavedRemote);
        assertEquals("Sony 2", name(list, 0));
        assertEquals("LG 1", name(list, 1));

        // Row 0 is "Sony 2", a dvd entry, so the DVD remote screen opens with that entry's file
        // and index.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DVDREMOTEActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("customs1.txt", opened.getStringExtra("tvremote"));
        assertEquals(1, opened.getIntExtra("index", -1));
        assertEquals("Sony 2", opened.getStringExtra("main"));

        screen.findViewById(R.id.layout_add_remote).performClick();
        assertEquals(SelecActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeletesOneAndDeleteAllLeavesTheEmptyState() {
        MainActivity screen = Screens.open(MainActivity.class);
        RecyclerView list = screen.findViewById(R.id.listSavedRemote);
        // The long press removes only the pressed row, and only after the dialog's positive
        // answer.
        list.getChildAt(0).performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, saved.getAdListObject_SaveModel(Share.key_save_remote).size());
        assertEquals("LG 1", name(list, 0));

        // Delete-all also waits for the positive answer, then empties the stored list.
        screen.findViewById(R.id.del).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, saved.getAdListObject_SaveModel(Share.key_save_remote).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.yes_remote).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.del).getVisibility());

        // With no remotes, the request button opens the ticket form.
        screen.findViewById(R.id.moreanddel).performClick();
        assertEquals(AddTicketActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks a button on the newest dialog, then runs the looper so that work posted by the click
     * finishes before the asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        Screens.idle(0);
    }

    private static String name(RecyclerView list, int row) {
        // A RecyclerView creates its child rows only on layout, so it is measured and laid out
        // first; 1000 by 1000 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.rc_name)).getText().toString();
    }

    /**
     * Builds a stored entry; the category string picks which remote screen a tap opens, as the dvd
     * entry shows.
     */
    private static SaveRemoteModel remote(String category, String name, String file, int index) {
        SaveRemoteModel remote = new SaveRemoteModel();
        remote.setCatagory_name(category);
        remote.setCompany_name(name);
        remote.setRemote_id(file);
        remote.setIndex(index);
        return remote;
    }
}
