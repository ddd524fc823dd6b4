/*
 * Exercises the login screen through one helper that starts it, fills both fields and presses
 * submit. The first test runs three logins in a row and checks the SMS, the saved preferences, the
 * wait dialog and the next screen after each. The second runs a table of bad inputs and checks
 * that only the named field shows an error.
 */
package com.ixtarix.fanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: login, and the checks on its two fields. */
public class LoginTest extends AppTest {

    /**
     * Each call starts a new screen, so the logins in one test share only the saved preferences.
     */
    LoginActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone_number_et, phone);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_submit);
        return login;
    }

    @Test
    public void loginSendsPasswordThenOpensNumbersAfterTheWait() {
        LoginActivity login = login(DEVICE, "1234");
        // The login command is the device number, a space, pass0000, then the typed password 1234.
        assertEquals(DEVICE + " pass00001234", sms());
        assertEquals(DEVICE, prefs.getPhoneNumber(0));
        assertEquals("1234", prefs.getPassword());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The numbers screen is not started until the 15 s wait is over.
        assertNull(next(login));
        waitSeconds(15);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(NumbersActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Password 0000 sends no SMS and goes straight on to the numbers screen.
        LoginActivity plain = login(DEVICE, "0000");
        assertNull(sms());
        assertEquals(NumbersActivity.class.getName(), next(plain).getComponent().getClassName());
        assertTrue(plain.isFinishing());

        // A third login sends again so its wait dialog can be checked against a screen turn.
        LoginActivity turned = login(DEVICE, "1234");
        assertEquals(DEVICE + " pass00001234", sms());
        assertFalse(waitOutlivesTurn(turned));
    }

    @Test
    public void eachBadFieldGetsItsOwnErrorAndNothingIsSentOrSaved() {
        // Each row gives the phone, the password, the field that must show the error, and the
        // error text. The last row has eleven digits but starts with 1, so it reaches the prefix
        // check.
        String[][] cases = {
                {"", "1234", "phone", "این فیلد نمیتواند خالی باشد"},
                {"0912345678", "1234", "phone", "طول شماره همراه 11 رقم میباشد"},
                {"09123456789", "", "password", "این فیلد نمیتواند خالی باشد"},
                {"09123456789", "123", "password", "طول رمز 4 رقم میباشد"},
                {"19123456789", "1234", "phone", "شماره همراه باید با 09 شروع شود"},
        };
        for (String[] c : cases) {
            LoginActivity login = login(c[0], c[1]);
            int field = c[2].equals("phone") ? R.id.login_phone_number_et : R.id.login_password_et;
            // The other field must stay free of errors.
            int other = c[2].equals("phone") ? R.id.login_password_et : R.id.login_phone_number_et;
            assertEquals(c[3], String.valueOf(error(login, field)));
            assertNull(error(login, other));
            assertNull(sms());
            assertNull(next(login));
            // A rejected login leaves slot 0 empty.
            assertEquals("", prefs.getPhoneNumber(0));
        }
    }
}
