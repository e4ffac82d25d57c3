/*
 * Checks FeedBackActivity's input checks and its two ways of sending. The Gmail button complains
 * about an empty email first, and Send Us then complains about an empty body. With both filled,
 * Gmail starts a mailto intent, and Send Us returns to the menu after a delay.
 */
package com.galsano.tvremote.data;

import android.content.Intent;
import android.widget.EditText;

import com.galsano.tvremote.DefaultActivity;
import com.galsano.tvremote.R;
import com.galsano.tvremote.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void checksEmailThenTextThenMailsOrSendsAndReturnsToTheMenu() {
        FeedBackActivity screen = Screens.open(FeedBackActivity.class);
        screen.findViewById(R.id.btnGmail).performClick();
        // With both fields empty, the email message is the one that shows.
        assertEquals("Email is Empty", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edtEmail)).setText("ann@mail.example");
        screen.findViewById(R.id.btnSendUs).performClick();
        assertEquals("Feedback is Empty", ShadowToast.getTextOfLatestToast());
        // Neither failed check started anything.
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.edtMailBody)).setText("Works well");
        screen.findViewById(R.id.btnGmail).performClick();
        // getNextStartedActivity takes this intent off the queue, so the later check reads only
        // what Send Us starts.
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.btnSendUs).performClick();
        // Send Us goes back to DefaultActivity after a delay; 3000 ms of looper time covers it.
        Screens.idle(3000);
        assertEquals(DefaultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
