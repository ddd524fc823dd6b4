/*
 * Checks the launch path and the home grid. A first launch hands over to login, and the guide's
 * submit button leads to home for both guide types. A later launch with SMS permission granted
 * stays on home. The tile test taps grid rows by position and reads the SMS each sends, the wait
 * dialog it shows and the screen it starts, so the order of tiles in the adapter is part of what
 * is tested.
 */
package com.ixtarix.fanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarix.fanic.bms.BMSActivity;
import com.ixtarix.fanic.intro.IntroActivity;
import com.ixtarix.fanic.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 4 and 5: first start, the guide and the home screen. */
public class HomeTest extends AppTest {

    /**
     * Same action and category that the phone's launcher sends, so MainActivity takes its launch
     * path.
     */
    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /** The home screen as a later launch shows it, with SMS allowed. */
    MainActivity home() {
        // SEND_SMS is granted before the start, so the screen needs no permission answer to stay
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        return start(MainActivity.class, LAUNCHER);
    }

    @Test
    public void firstLaunchOpensLoginUntilTheGuideIsDone() {
        MainActivity first = start(MainActivity.class, LAUNCHER);
        // Fresh preferences still have first launch set, so home starts login and finishes itself.
        assertEquals(LoginActivity.class.getName(), next(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Type 1 is the first-start guide; starting it already clears the first-launch flag, which
        // is why the later home() call stays open.
        IntroActivity guide = start(IntroActivity.class, new Intent().putExtra("type", 1));
        click(guide, R.id.intro_submit);
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());

        MainActivity home = home();
        assertFalse(home.isFinishing());
        // A later launch starts no other screen.
        assertNull(next(home));
        // Six tiles: positions 0 to 3 send commands, 4 opens settings and 5 opens the guide, as
        // the tile test checks.
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.main_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void guideTypesSetTheirWordAndBothLeadHome() {
        // Indexed by type minus one: type 1's button word first, then type 2's.
        String[] words = {"ثبت و صفحه بعد", "بازگشت"};
        for (int type = 1; type <= 2; type++) {
            openPrefs();
            IntroActivity guide = start(IntroActivity.class, new Intent().putExtra("type", type));
            // Opening either guide type clears the first-launch flag before any tap.
            assertFalse(prefs.isFirstTimeLaunch());
            Button submit = guide.findViewById(R.id.intro_submit);
            assertEquals(words[type - 1], submit.getText().toString());
            submit.performClick();
            assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
            assertTrue(guide.isFinishing());
        }
    }

    @Test
    public void tilesSendCommandsAndOpenScreens() {
        loggedIn();
        // First launch is turned off so home does not redirect to login.
        prefs.setFirstTimeLaunch(false);
        MainActivity home = home();
        // Tiles 0 to 3 in order; each command is a fixed word with the password 1234 appended,
        // e.g. tile 1 sends DEVICE + " act1234".
        String[] commands = {"dact1234", "act1234", "mic11234", "stat1234"};
        for (int tile = 0; tile < 4; tile++) {
            row(home, R.id.main_recycler_view, tile).performClick();
            assertEquals(DEVICE + " " + commands[tile], sms());
            // The four taps follow each other without waiting, and each shows a wait dialog.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // Nothing is started during the wait. Only after 15 s does the dialog close and a dial
        // intent to the device number appear.
        assertNull(next(home));
        waitSeconds(15);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent dial = next(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + DEVICE, dial.getData().toString());

        // Tile 4 opens settings at once, with no wait.
        row(home, R.id.main_recycler_view, 4).performClick();
        assertEquals(DeviceSettingsActivity.class.getName(), next(home).getComponent().getClassName());
        row(home, R.id.main_recycler_view, 5).performClick();
        Intent help = next(home);
        assertEquals(IntroActivity.class.getName(), help.getComponent().getClassName());
        // The help tile opens the guide as type 2, the type whose button shows the second word.
        assertEquals(2, help.getIntExtra("type", 0));

        // Text views on the home screen also open screens; each id is paired with its screen by
        // index.
        int[] texts = {R.id.bms, R.id.zone_settings, R.id.device_settings_alarm};
        Class<?>[] screens = {BMSActivity.class, ZoneActivity.class, DeviceSettingsActivity.class};
        for (int i = 0; i < texts.length; i++) {
            click(home, texts[i]);
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        // Tile 2 is tapped again only to check that its wait dialog does not survive a turn.
        row(home, R.id.main_recycler_view, 2).performClick();
        assertFalse(waitOutlivesTurn(home));
    }

    @Test
    public void deniedSmsPermissionClosesHome() {
        // No permission is granted here, so the start requests SEND_SMS.
        prefs.setFirstTimeLaunch(false);
        MainActivity home = start(MainActivity.class, LAUNCHER);
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Calls the result handler directly with request code 1001 and a denial, as the system
        // would after a refusal.
        home.onRequestPermissionsResult(1001, new String[]{Manifest.permission.SEND_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());
        assertEquals("برای ورود به نرم افزار بای دسترسی به ارسال پیام را بدهید", ShadowToast.getTextOfLatestToast());

        // With a rationale due, a new start still requests the permission again.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        MainActivity again = start(MainActivity.class, LAUNCHER);
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
    }
}
