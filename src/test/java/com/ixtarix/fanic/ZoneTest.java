/*
 * Checks the zone screen. Each on, off and pull button sends a z command with the password and
 * shows the wait dialog, and a later start colours the buttons from the saved states. Zone 4 keeps
 * its on/off state apart from its pull-up/pull-down state, so setting one leaves the other as it
 * was.
 */
package com.ixtarix.fanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: zones on and off, zone 4's two separate states. */
public class ZoneTest extends AppTest {

    /**
     * Background colours as ARGB ints, also used by BmsTest: red marks the chosen off or pull-down
     * button, green the chosen on or pull-up one.
     */
    static final int RED = 0xFFF42626, GREEN = 0xFF3CED3C;

    @Test
    public void zoneCommandsAreSentAndTheirStatesColourTheNextOpen() {
        loggedIn();
        ZoneActivity zones = start(ZoneActivity.class);
        int[] buttons = {R.id.zone1_off, R.id.zone2_on, R.id.zone4_on, R.id.zone4_pull_down};
        // Paired with the buttons by index: the zone number, then ac, da, pd or pu, then the
        // password.
        String[] commands = {"z1da1234", "z2ac1234", "z4ac1234", "z4pd1234"};
        for (int i = 0; i < buttons.length; i++) {
            click(zones, buttons[i]);
            assertEquals(DEVICE + " " + commands[i], sms());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }

        ZoneActivity again = start(ZoneActivity.class);
        assertEquals(RED, color(again.findViewById(R.id.zone1_off)));
        assertEquals(GREEN, color(again.findViewById(R.id.zone2_on)));
        assertEquals(GREEN, color(again.findViewById(R.id.zone4_on)));
        assertEquals(RED, color(again.findViewById(R.id.zone4_pull_down)));

        // sms() only returns the last send, so the zone4_off command goes unchecked and only
        // pull-up's is asserted.
        click(again, R.id.zone4_off);
        click(again, R.id.zone4_pull_up);
        assertEquals(DEVICE + " z4pu1234", sms());
        ZoneActivity third = start(ZoneActivity.class);
        // Zone 4 now shows off and pull up at once, each from its own saved state.
        assertEquals(RED, color(third.findViewById(R.id.zone4_off)));
        assertEquals(GREEN, color(third.findViewById(R.id.zone4_pull_up)));
        click(third, R.id.zone1_on);
        assertEquals(DEVICE + " z1ac1234", sms());
        assertFalse(waitOutlivesTurn(third));
    }

    @Test
    public void withoutTheDeviceNumberNoZoneCommandIsSent() {
        ZoneActivity zones = start(ZoneActivity.class);
        click(zones, R.id.zone3_off);
        assertNull(sms());
        assertEquals("ابتدا شماره همراه را وارد کنید", ShadowToast.getTextOfLatestToast());
        // Zone 3's stored status is still true; the refused off tap stored nothing.
        assertTrue(prefs.getZoneStatus(3));
    }
}
