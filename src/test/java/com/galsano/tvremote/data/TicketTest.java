/*
 * Drives AddTicketActivity's ticket form against the stub server, through one accepted ticket, one
 * refused ticket and the form's own checks. Each test starts from a fresh form with the stub
 * server up and the network connected. fill writes values into the fields in FIELDS order.
 * submitAndWaitForReply clicks submit and waits until the reply dialog replaces the progress
 * dialog.
 */
package com.galsano.tvremote.data;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.galsano.tvremote.R;
import com.galsano.tvremote.Screens;
import com.galsano.tvremote.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketTest {

    /**
     * Field ids in screen order; fill and the validation test index these in step with their value
     * arrays.
     */
    private static final int[] FIELDS = {R.id.id_name, R.id.id_brand_name, R.id.id_model_name, R.id.id_discription, R.id.id_email};
    private AddTicketActivity form;

    @Before
    public void openForm() {
        StubServer.ensureRunning();
        Screens.connect(true);
        form = Screens.open(AddTicketActivity.class);
    }

    @Test
    public void filledFormComesBackNumberedAndOkClosesIt() throws Exception {
        fill("Ann", "Sony", "KD-1", "No remote", "ann@mail.example");
        AlertDialog reply = submitAndWaitForReply();
        // The ticket number comes from the server, so only its digits are matched.
        assertTrue(shadowOf(reply).getMessage().toString().matches("Ticket #\\d+ received for Sony"));
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        // Pressing OK on an accepted ticket finishes the screen.
        assertTrue(form.isFinishing());
    }

    @Test
    public void refusedTicketShowsTheServersMessageAndKeepsTheForm() throws Exception {
        // A blank name passes the form's length check; the server refuses it.
        fill(" ", "Sony", "KD-1", "No remote", "ann@mail.example");
        AlertDialog reply = submitAndWaitForReply();
        // The server's refusal text is shown as it stands.
        assertEquals("name is required", shadowOf(reply).getMessage().toString());
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        // After a refusal, OK only closes the dialog and the form stays open for correction.
        assertFalse(form.isFinishing());
    }

    @Test
    public void fieldsAreCheckedInScreenOrderAndNothingIsSent() {
        String[] toasts = {"Please enter name", "Please enter brand name", "Please enter model name",
                "Please enter discription", "Please enter email"};
        String[] values = {"Ann", "Sony", "KD-1", "No remote", "ann@"};
        // Each click toasts about the first empty field, then that field is filled, so the next
        // click moves on; the last value "ann@" is deliberately an incomplete email.
        for (int i = 0; i < FIELDS.length; i++) {
            form.findViewById(R.id.submit_ticket).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
        form.findViewById(R.id.submit_ticket).performClick();
        assertEquals("Please enter proper email", ShadowToast.getTextOfLatestToast());
        // No dialog at all means no progress dialog was shown, so nothing was posted.
        assertNull(ShadowAlertDialog.getLatestDialog());

        // With a valid email but no network, the form passes its checks and stops at the
        // connectivity alert.
        Screens.connect(false);
        ((EditText) form.findViewById(R.id.id_email)).setText("ann@mail.example");
        form.findViewById(R.id.submit_ticket).performClick();
        assertEquals("Internet not available", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
    }

    /**
     * Values fill fields by position; fewer values leave the later fields empty.
     */
    private void fill(String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /**
     * Submits, then lets the post run until the reply dialog replaces the progress dialog.
     */
    private AlertDialog submitAndWaitForReply() throws InterruptedException {
        form.findViewById(R.id.submit_ticket).performClick();
        // A progress dialog right after the click shows the form passed its checks and the request
        // has started.
        assertTrue(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog);
        // Each round runs the main looper and sleeps 100 ms of real time so the stub server's
        // reply can arrive; it gives up after about 10 seconds.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog; i++) {
            Screens.idle(100);
            Thread.sleep(100);
        }
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }
}
