/*
 * Drives the relay list screen through AppTest's helpers. It taps a relay row's on, off and rename
 * controls, then reads back the SMS sent, the wait dialog, the toast and the saved preferences. It
 * then starts the screen again to see which states and names it kept.
 */
package com.ixtarix.fanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtarix.fanic.bms.BMSActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the 16 relays and their names. */
public class BmsTest extends AppTest {

    /**
     * Positions are zero-based, so position 1 is the row whose command starts with R2. row() lays
     * the screen out 4000 px tall first, so even position 12 has a bound view holder to click.
     */
    static View relay(BMSActivity bms, int position) {
        return row(bms, R.id.bms_recycler_view, position);
    }

    @Test
    public void relaysSendTheirCommandsAndKeepTheirState() {
        loggedIn();
        BMSActivity bms = start(BMSActivity.class);
        relay(bms, 1).findViewById(R.id.rele_on).performClick();
        // The command is the device number, a space, R with the one-based relay number, an on or
        // off suffix, then the password from loggedIn(). The suffix is not the same for every
        // relay: R2en and R13e are both on, and R12d and R3ds are both off.
        assertEquals(DEVICE + " R2en1234", sms());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        relay(bms, 11).findViewById(R.id.rele_off).performClick();
        assertEquals(DEVICE + " R12d1234", sms());
        relay(bms, 2).findViewById(R.id.rele_off).performClick();
        assertEquals(DEVICE + " R3ds1234", sms());
        relay(bms, 12).findViewById(R.id.rele_on).performClick();
        assertEquals(DEVICE + " R13e1234", sms());
        // The wait dialog must not survive a screen turn; waitOutlivesTurn also runs out the 15 s
        // wait before the next start.
        assertFalse(waitOutlivesTurn(bms));

        // A second start reads the saved states: the on buttons at positions 1 and 12 are green,
        // and the off button at 11 is red.
        BMSActivity again = start(BMSActivity.class);
        assertEquals(ZoneTest.GREEN, color(relay(again, 1).findViewById(R.id.rele_on)));
        assertEquals(ZoneTest.RED, color(relay(again, 11).findViewById(R.id.rele_off)));
        assertEquals(ZoneTest.GREEN, color(relay(again, 12).findViewById(R.id.rele_on)));
    }

    @Test
    public void renameSavesTheNameAndClosesTheList() {
        // No loggedIn() here; renaming needs no device number.
        BMSActivity bms = start(BMSActivity.class);
        // With no saved name, the row at position 3 shows the asserted default label.
        assertEquals("رله 3", ((TextView) relay(bms, 3).findViewById(R.id.rele_text)).getText().toString());
        relay(bms, 3).findViewById(R.id.rele_change_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling with zero seconds lets the dialog finish its layout before its buttons' sizes are
        // read.
        waitSeconds(0);
        // Each dialog button must be wholly on screen and at least one text line plus its padding
        // tall, so neither is clipped.
        for (int id : new int[] {R.id.edit_number_dialog_ok, R.id.edit_number_dialog_cancel}) {
            TextView button = dialog.findViewById(id);
            Rect shown = new Rect();
            button.getGlobalVisibleRect(shown);
            assertTrue(shown.width() == button.getWidth() && shown.height() == button.getHeight()
                    && button.getHeight() >= button.getLineHeight() + button.getPaddingTop() + button.getPaddingBottom());
        }
        ((EditText) dialog.findViewById(R.id.edit_name_dialog_et)).setText("پمپ");
        // OK saves the typed name, shows the success toast and finishes the list screen.
        dialog.findViewById(R.id.edit_number_dialog_ok).performClick();
        assertTrue(bms.isFinishing());
        assertEquals("تغییر با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());

        BMSActivity again = start(BMSActivity.class);
        assertEquals("پمپ", ((TextView) relay(again, 3).findViewById(R.id.rele_text)).getText().toString());
    }

    @Test
    public void withoutTheDeviceNumberNoRelayCommandIsSent() {
        // No loggedIn(), so slot 0 holds no device number.
        BMSActivity bms = start(BMSActivity.class);
        relay(bms, 0).findViewById(R.id.rele_on).performClick();
        assertNull(sms());
        assertEquals("ابتدا شماره همراه را وارد کنید", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the stored state of relay 0 at "off".
        assertEquals("off", prefs.getReleStatus(0));
    }
}
