/*
 * Checks the hold-to-test sweep on every category's match screen. Holding power sends the current
 * remote's code at once, then moves to the next remote after each further 1000 ms and shows the
 * yes/no panel. Yes opens the category's remote screen with the tried index, and the new entry is
 * then found in TinyDB. No moves on to the next remote, and the arrows move between remotes.
 * Expected frames come from the bundled files through IrData. SENT is a static list shared by all
 * tests, so it is cleared before each test and before each category.
 */
package com.galsano.tvremote.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galsano.tvremote.R;
import com.galsano.tvremote.Screens;
import com.galsano.tvremote.device.ShadowConsumerIrManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatchScreensTest {

    /** Match screen, its remote screen, data folder, first brand's file, key of the code it tests. */
    private static final Object[][] CATEGORIES = {
            {TVRemoteMatchActivity.class, TVREMOTEActivity.class, "obj/", "objects1.txt", "power"},
            {STBRemoteMatchActivity.class, STBREMOTEActivity.class, "sou/", "sounds1.txt", "power"},
            {ACRemoteMatchActivity.class, ACREMOTEActivity.class, "fonts/", "fonts1.txt", "Power Off"},
            {AVRemoteMatchActivity.class, AVREMOTEActivity.class, "ani/", "animations1.txt", "power"},
            {DVDRemoteMatchActivity.class, DVDREMOTEActivity.class, "cust/", "customs1.txt", "power"},
            {PROJRemoteMatchActivity.class, PROREMOTEActivity.class, "proj/", "proj1.txt", "power"},
            {CameraRemoteMatchActivity.class, CAMERAREMOTEActivity.class, "controls/", "controls1.txt", "power"},
    };

    @Before
    public void clearSent() {
        // SENT outlives each test, so without this the frames of earlier tests would appear in the
        // assertions.
        ShadowConsumerIrManager.SENT.clear();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void holdingPowerTriesEachRemoteOncePerSecondThenYesOpensAndSavesIt() throws Exception {
        for (Object[] c : CATEGORIES) {
            // Cleared per category so that each category's assertions see only its own sends.
            ShadowConsumerIrManager.SENT.clear();
            // The match screen's simple name is passed as remote_name, so the saved name becomes,
            // for example, "TVRemoteMatchActivity 2" for index 1.
            String brand = ((Class<?>) c[0]).getSimpleName(), file = (String) c[3], key = (String) c[4];
            String first = IrData.frame(IrData.remote((String) c[2], file, 0).getString(key));
            // Entries 0 and 1 of the first brand file; the sweep sends only these two.
            String second = IrData.frame(IrData.remote((String) c[2], file, 1).getString(key));
            Activity match = Screens.open((Class<Activity>) c[0], "remote_name", brand, "tvremote", file);
            View panel = match.findViewById(R.id.layout_dailog);

            Screens.touch(match.findViewById(R.id.id_test_power), MotionEvent.ACTION_DOWN);
            Screens.idle(999);
            // At 999 ms only the first frame has gone and the panel is still hidden.
            assertEquals(brand, Arrays.asList(first), IrData.sent());
            assertEquals(brand, View.GONE, panel.getVisibility());
            Screens.idle(1);
            // One more millisecond reaches the 1000 ms step: the second frame goes and the panel
            // shows.
            assertEquals(brand, Arrays.asList(first, second), IrData.sent());
            assertEquals(brand, View.VISIBLE, panel.getVisibility());
            // The last remote ends the sweep: holding on sends nothing more.
            Screens.idle(3000);
            assertEquals(brand, Arrays.asList(first, second), IrData.sent());

            match.findViewById(R.id.layout_dailog_yes).performClick();
            Intent next = shadowOf(match).peekNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            // Index 1 is the last remote tried, the second in the file.
            assertEquals(brand, 1, next.getIntExtra("index", -1));
            assertEquals(file, next.getStringExtra("tvremote"));

            // Saving is checked only after the remote screen has been built and set up.
            Screens.follow(match);
            List<SaveRemoteModel> list = new TinyDB(RuntimeEnvironment.getApplication()).getAdListObject_SaveModel(Share.key_save_remote);
            // The newest entry is the last one in the stored list.
            SaveRemoteModel saved = list.get(list.size() - 1);
            // The saved name is remote_name plus the index plus one, so index 1 gives "<brand> 2".
            assertEquals(brand + " 2|" + file + "|1", saved.getCompany_name() + "|" + saved.getRemote_id() + "|" + saved.getIndex());
        }
    }

    @Test
    public void releaseAsksThenNoGoesOnAndArrowsStopAtBothEnds() throws Exception {
        TVRemoteMatchActivity match = Screens.open(TVRemoteMatchActivity.class, "remote_name", "Akai", "tvremote", "objects1.txt");
        View power = match.findViewById(R.id.id_test_power), panel = match.findViewById(R.id.layout_dailog);
        View left = match.findViewById(R.id.id_leftArrow), right = match.findViewById(R.id.id_rightArrow);
        TextView label = match.findViewById(R.id.testbutton);
        // objects1.txt holds two remotes, so the label starts at 1 of 2 and the left arrow is off.
        assertEquals("Test buttons (1/2)", label.getText().toString());
        assertFalse(left.isClickable());
        assertTrue(right.isClickable());

        Screens.touch(power, MotionEvent.ACTION_DOWN);
        Screens.idle(500);
        Screens.touch(power, MotionEvent.ACTION_UP);
        // Letting go after 500 ms, before the 1000 ms step, still shows the panel.
        assertEquals(View.VISIBLE, panel.getVisibility());
        // While the panel asks, holding power sends nothing more.
        Screens.touch(power, MotionEvent.ACTION_DOWN);
        Screens.idle(2000);
        assertEquals(IrData.frames(IrData.remote("obj/", "objects1.txt", 0), "power"), IrData.sent());

        // No hides the panel and moves the sweep to the next remote, the second of two.
        match.findViewById(R.id.layout_dailog_no).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Test buttons (2/2)", label.getText().toString());
        assertFalse(right.isClickable());
        // performClick runs the listener even on a view that is not clickable, so this checks that
        // the handler itself stops at the last remote.
        right.performClick();
        assertEquals("Test buttons (2/2)", label.getText().toString());
        left.performClick();
        assertEquals("Test buttons (1/2)", label.getText().toString());
        assertFalse(left.isClickable());
        assertTrue(right.isClickable());
        // At the first remote, left likewise leaves the label unchanged.
        left.performClick();
        assertEquals("Test buttons (1/2)", label.getText().toString());
        // Back to remote 2 before the next hold.
        right.performClick();

        // The next hold goes on with the remote the arrows point at, the last one: sent at once.
        ShadowConsumerIrManager.SENT.clear();
        Screens.touch(power, MotionEvent.ACTION_DOWN);
        Screens.idle(0);
        assertEquals(IrData.frames(IrData.remote("obj/", "objects1.txt", 1), "power"), IrData.sent());
        assertEquals(View.VISIBLE, panel.getVisibility());
        match.findViewById(R.id.layout_dailog_yes).performClick();
        // Index 1, the remote the arrows pointed at.
        assertEquals(1, shadowOf(match).getNextStartedActivity().getIntExtra("index", -1));
    }

}
