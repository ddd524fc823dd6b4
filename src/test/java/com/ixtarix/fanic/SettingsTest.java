/*
 * Covers the device settings screen and the screens it opens. Report toggles and two spinners send
 * commands, and buttons start the number, password, device-number and report screens, each with
 * its own checks. Sends are read back as "destination text" from AppTest.sms(), so a changed
 * password or device number shows up in the next command a screen sends. Spinner choices and the
 * remote-report flag are read again from a second start or from the preferences.
 */
package com.ixtarix.fanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtarix.fanic.intro.IntroActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 10, 11 and 12: device settings and the screens that it opens. */
public class SettingsTest extends AppTest {

    static Spinner spinner(DeviceSettingsActivity settings, int id) {
        return settings.findViewById(id);
    }

    /**
     * Idling the main looper runs the work that setSelection posts, so the selection listener has
     * the new position before submit is clicked.
     */
    static void choose(DeviceSettingsActivity settings, int id, int position) {
        spinner(settings, id).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsSendTheirCommandsAndEachSpinnerShowsItsOwnValue() {
        loggedIn();
        DeviceSettingsActivity settings = start(DeviceSettingsActivity.class);
        // The default selections on fresh preferences.
        assertEquals("سکوت", spinner(settings, R.id.device_settings_alarm).getSelectedItem());
        assertEquals("1", spinner(settings, R.id.device_settings_bms_password).getSelectedItem());
        // The deactivate button sends nsms and the activate button sends asms, each followed by
        // the password.
        click(settings, R.id.remote_report_deactive);
        assertEquals(DEVICE + " nsms1234", sms());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(settings, R.id.remote_report_active);
        assertEquals(DEVICE + " asms1234", sms());

        // Position 2 is chosen on both spinners: the alarm sends ta2, the BMS password sends pr3
        // and shows "3" later. So the alarm command uses the position, and the password command
        // uses the position plus one.
        choose(settings, R.id.device_settings_alarm, 2);
        click(settings, R.id.device_settings_alarm_submit);
        assertEquals(DEVICE + " ta21234", sms());
        choose(settings, R.id.device_settings_bms_password, 2);
        click(settings, R.id.device_settings_bms_password_submit);
        assertEquals(DEVICE + " pr31234", sms());
        assertFalse(waitOutlivesTurn(settings));

        // A second start shows both chosen values. The remote-report flag is true because the
        // activate tap came last.
        DeviceSettingsActivity again = start(DeviceSettingsActivity.class);
        assertEquals("2 دقیقه", spinner(again, R.id.device_settings_alarm).getSelectedItem());
        assertEquals("3", spinner(again, R.id.device_settings_bms_password).getSelectedItem());
        assertTrue(prefs.getRemoteReport());
    }

    @Test
    public void settingsButtonsOpenTheirScreens() {
        DeviceSettingsActivity settings = start(DeviceSettingsActivity.class);
        // Buttons and screens are paired by index.
        int[] buttons = {R.id.enter_phone_numbers, R.id.change_password, R.id.change_number, R.id.report_problem};
        Class<?>[] screens = {EnterNumbersActivity.class, ChangePasswordActivity.class,
                ChangeNumberActivity.class, ReportProblemActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(settings, buttons[i]);
            assertEquals(screens[i].getName(), next(settings).getComponent().getClassName());
        }
        // Without loggedIn(), the alarm submit is refused with the enter-number toast and sends
        // nothing.
        click(settings, R.id.device_settings_alarm_submit);
        assertNull(sms());
        assertEquals("ابتدا شماره همراه را وارد کنید", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The old password goes into the field with id change_number_et, the same id the device-number
     * screen uses.
     */
    ChangePasswordActivity changePassword(String oldPassword, String newPassword) {
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        type(change, R.id.change_number_et, oldPassword);
        type(change, R.id.new_password_et, newPassword);
        click(change, R.id.change_password_submit);
        return change;
    }

    @Test
    public void changedPasswordGoesIntoLaterCommands() {
        loggedIn();
        // The command pass12345678 is the old password followed by the new one, the layout login
        // uses with 0000 as the old part.
        assertFalse(waitOutlivesTurn(changePassword("1234", "5678")));
        assertEquals(DEVICE + " pass12345678", sms());
        assertEquals("تغییر رمز با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // A zone command from a new screen now carries 5678, so the new password was saved.
        click(start(ZoneActivity.class), R.id.zone1_on);
        assertEquals(DEVICE + " z1ac5678", sms());
    }

    @Test
    public void passwordChangeIsRefusedOnBadInput() {
        loggedIn();
        // Empty fields get field errors, while a short new password and a wrong old one get toasts
        // instead.
        ChangePasswordActivity empty = changePassword("", "5678");
        assertEquals("این فیلد نمیتواند خالی باشد", String.valueOf(error(empty, R.id.change_number_et)));
        ChangePasswordActivity emptyNew = changePassword("1234", "");
        assertEquals("این فیلد نمیتواند خالی باشد", String.valueOf(error(emptyNew, R.id.new_password_et)));
        changePassword("1234", "567");
        assertEquals("طول رمز نمی تواند کمتراز 4 باشد", ShadowToast.getTextOfLatestToast());
        changePassword("4321", "5678");
        assertEquals("رمز قدیم اشتباه است!", ShadowToast.getTextOfLatestToast());
        // None of the four attempts sent anything, and the stored password is still 1234.
        assertNull(sms());
        assertEquals("1234", prefs.getPassword());
    }

    @Test
    public void changedDeviceNumberReceivesLaterCommands() {
        loggedIn();
        ChangeNumberActivity change = start(ChangeNumberActivity.class);
        type(change, R.id.change_number_et, "09129999999");
        click(change, R.id.change_number_submit);
        assertEquals("تغییر شماره با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // The zone command now goes to the new number, and the password is unchanged.
        click(start(ZoneActivity.class), R.id.zone1_on);
        assertEquals("09129999999 z1ac1234", sms());
    }

    @Test
    public void deviceNumberChangeIsRefusedOnBadInput() {
        ChangeNumberActivity change = start(ChangeNumberActivity.class);
        // An empty submit gets a toast rather than a field error, unlike the two checks after it.
        click(change, R.id.change_number_submit);
        assertEquals("ابتدا شماره همراه را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_number_et, "0912999999");
        click(change, R.id.change_number_submit);
        assertEquals("طول شماره همراه 11 رقم میباشد", String.valueOf(error(change, R.id.change_number_et)));
        type(change, R.id.change_number_et, "19129999999");
        click(change, R.id.change_number_submit);
        assertEquals("شماره همراه باید با 09 شروع شود", String.valueOf(error(change, R.id.change_number_et)));
        // Rejected changes leave slot 0 empty.
        assertEquals("", prefs.getPhoneNumber(0));
    }

    @Test
    public void reportShowsSupportTextAndHelpOpensTheGuide() {
        ReportProblemActivity report = start(ReportProblemActivity.class);
        String text = ((TextView) report.findViewById(R.id.report_problem_text)).getText().toString();
        // Only the presence of the support phone number is checked, not the whole text.
        assertTrue(text.contains("09000000000"));
        click(report, R.id.report_problem_help);
        Intent guide = next(report);
        assertEquals(IntroActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2, guide.getIntExtra("type", 0));

        TextView support = report.findViewById(R.id.report_problem_text);
        Spanned shown = (Spanned) support.getText();
        // Taps the first link span directly. The single string joins the LinkMovementMethod check
        // with the action and data of the VIEW intent that the tap started.
        shown.getSpans(0, shown.length(), URLSpan.class)[0].onClick(support);
        Intent link = next(report);
        assertEquals("true " + Intent.ACTION_VIEW + " http://www.vendor-support.example", (support.getMovementMethod()
                instanceof LinkMovementMethod) + " " + link.getAction() + " " + link.getDataString());
    }
}
