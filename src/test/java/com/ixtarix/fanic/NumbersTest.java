/*
 * Tests the two screens that send user numbers to the device: NumbersActivity at first start and
 * EnterNumbersActivity from the settings. Each numbered field has its own submit button and verify
 * mark. A valid submit sends a tel command for its slot, shows the wait dialog and shows the mark.
 * The three bad inputs get the same error text on both screens, and without a device number in
 * slot 0 nothing is sent.
 */
package com.ixtarix.fanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixtarix.fanic.intro.IntroActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 9: the user numbers, at first start and from the settings. */
public class NumbersTest extends AppTest {

    @Test
    public void firstStartSendsSlotOneAndMovesToTheGuide() {
        loggedIn();
        NumbersActivity numbers = start(NumbersActivity.class);
        // The verify mark starts invisible and becomes visible after a send.
        assertEquals(View.INVISIBLE, numbers.findViewById(R.id.verify1).getVisibility());
        type(numbers, R.id.phone_number1_et, "09121111111");
        click(numbers, R.id.phone_number1_submit);
        // The command is tel, the slot number 1, the password 1234, then the number, giving
        // tel1123409121111111.
        assertEquals(DEVICE + " tel1123409121111111", sms());
        assertEquals(View.VISIBLE, numbers.findViewById(R.id.verify1).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("09121111111", prefs.getPhoneNumber(1));
        assertFalse(waitOutlivesTurn(numbers));

        // The continue button on this screen uses the login_submit id. It opens the guide as type
        // 1 and finishes the screen.
        click(numbers, R.id.login_submit);
        Intent guide = next(numbers);
        assertEquals(IntroActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("type", 0));
        assertTrue(numbers.isFinishing());
    }

    @Test
    public void settingsSendsSlotTwoAndZeroClearsIt() {
        loggedIn();
        EnterNumbersActivity numbers = start(EnterNumbersActivity.class);
        type(numbers, R.id.enter_phone_number2_et, "09122222222");
        click(numbers, R.id.enter_phone_number2_submit);
        assertEquals(DEVICE + " tel2123409122222222", sms());
        assertEquals(View.VISIBLE, numbers.findViewById(R.id.enter_number_verify2).getVisibility());
        assertFalse(waitOutlivesTurn(numbers));

        // Reopening fills field 2 from slot 2 of the preferences and shows its mark.
        EnterNumbersActivity again = start(EnterNumbersActivity.class);
        assertEquals("09122222222", ((EditText) again.findViewById(R.id.enter_phone_number2_et)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.enter_number_verify2).getVisibility());
        // Typing 0 is sent as the number, giving tel212340. It hides the mark and empties slot 2.
        type(again, R.id.enter_phone_number2_et, "0");
        click(again, R.id.enter_phone_number2_submit);
        assertEquals(DEVICE + " tel212340", sms());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.enter_number_verify2).getVisibility());
        assertEquals("", prefs.getPhoneNumber(2));
    }

    /** Empty, short and non-09 input gets its error on both screens, and nothing is sent. */
    @Test
    public void badNumbersAreRejectedOnBothScreens() {
        loggedIn();
        // The length message here is worded differently from the one on the login screen.
        String[][] cases = {
                {"", "این فیلد نمیتواند خالی باشد"},
                {"0912222222", "طول شماره همراه باید 11 رقم باشد"},
                {"19122222222", "شماره همراه باید با 09 شروع شود"},
        };
        for (String[] c : cases) {
            Activity first = start(NumbersActivity.class);
            type(first, R.id.phone_number3_et, c[0]);
            click(first, R.id.phone_number3_submit);
            assertEquals(c[1], String.valueOf(error(first, R.id.phone_number3_et)));

            Activity settings = start(EnterNumbersActivity.class);
            type(settings, R.id.enter_phone_number3_et, c[0]);
            click(settings, R.id.enter_phone_number3_submit);
            assertEquals(c[1], String.valueOf(error(settings, R.id.enter_phone_number3_et)));
            // Neither screen sent anything, and slot 3 stays empty after each round.
            assertNull(sms());
            assertEquals("", prefs.getPhoneNumber(3));
        }
    }

    @Test
    public void withoutTheDeviceNumberNothingIsSentOrSaved() {
        // No loggedIn(), so slot 0 is empty.
        Activity first = start(NumbersActivity.class);
        type(first, R.id.phone_number4_et, "09124444444");
        click(first, R.id.phone_number4_submit);
        assertEquals("ابتدا شماره همراه را وارد کنید", ShadowToast.getTextOfLatestToast());

        Activity settings = start(EnterNumbersActivity.class);
        // Even the input 0 is refused without a device number.
        type(settings, R.id.enter_phone_number4_et, "0");
        click(settings, R.id.enter_phone_number4_submit);
        // Two toasts in all, one from each screen's refusal.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(sms());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.enter_number_verify4).getVisibility());
        assertEquals("", prefs.getPhoneNumber(4));
    }
}
