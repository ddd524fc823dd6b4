package com.ixtarix.fanic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

/** What the tests share: the phone's part (start, type, click, wait) and what it recorded. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The device number that every expected SMS is addressed to. It has 11 digits and starts with
     * 09, which the login checks require.
     */
    static final String DEVICE = "09123456789";

    PrefManager prefs;

    @Before
    public void openPrefs() {
        // A new PrefManager for each test, over that test's application.
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
    }

    /** The state after login: the device number in slot 0 and password 1234. */
    void loggedIn() {
        prefs.setPhoneNumber(DEVICE, 0);
        prefs.setPassword("1234");
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The last SMS as "destination text", or null when none was sent since the last call. */
    static String sms() {
        ShadowSmsManager shadow = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams sent = shadow.getLastSentTextMessageParams();
        // Clearing after each read means each call reports only what was sent since the previous
        // call, so null means nothing new went out.
        shadow.clearLastSentTextMessageParams();
        return sent == null ? null : sent.getDestinationAddress() + " " + sent.getText();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Turns the screen while its wait dialog shows and tells whether the dialog outlived it; then waits the 15 s out. */
    static boolean waitOutlivesTurn(Activity activity) {
        // Taken before recreate, which builds a new activity; the dialog checked is the old
        // screen's.
        Dialog wait = ShadowDialog.getLatestDialog();
        activity.recreate();
        // Runs the work that recreate posted, so the dialog state has settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean showing = wait.isShowing();
        // Lets the 15 s wait run out, so no pending wait is left for the next step.
        waitSeconds(15);
        return showing;
    }

    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Lays the screen out tall enough for every row and gives the row at position. */
    static View row(Activity activity, int recyclerId, int position) {
        View decor = activity.getWindow().getDecorView();
        // 4000 px high so every row is bound. RecyclerView creates holders only for rows that fit,
        // and findViewHolderForAdapterPosition gives null for the others.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(recyclerId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
