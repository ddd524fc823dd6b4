/*
 * Collects a mobile number and a password, stores them in PrefManager as slot 0 and the password,
 * and moves on to NumbersActivity. Input is checked in this order: empty number, 11-character
 * length, empty password, a 4-character minimum password, then the 09 prefix. Any password other
 * than "0000" is sent by SMS to the stored number, and navigation waits for the dialog's timer.
 * "0000" skips the message and navigates at once.
 */
package com.ixtarix.fanic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {

    Button submit;
    EditText phoneNumber,password;
    PrefManager prefManager;
    ProgressDialog dialog;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        prefManager = new PrefManager(this);

        phoneNumber = findViewById(R.id.login_phone_number_et);
        password = findViewById(R.id.login_password_et);

        submit = findViewById(R.id.login_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNumber.getText().toString().isEmpty()) {
                    phoneNumber.setError("این فیلد نمیتواند خالی باشد");
                } else {
                    if (phoneNumber.getText().toString().length() != 11) {
                        phoneNumber.setError("طول شماره همراه 11 رقم میباشد");
                    } else {
                        if (password.getText().toString().isEmpty()) {
                            password.setError("این فیلد نمیتواند خالی باشد");
                        } else {
                            // Only a lower bound is enforced here: any password of 4 or more
                            // characters passes this check.
                            if (password.getText().toString().length() < 4) {
                                password.setError("طول رمز 4 رقم میباشد");
                            } else {
                                if(!phoneNumber.getText().toString().startsWith("09")){
                                    phoneNumber.setError("شماره همراه باید با 09 شروع شود");
                                }else {
                                    // Both values are saved before the branch, so they are stored
                                    // on either path and later screens can read slot 0 and the
                                    // password.
                                    prefManager.setPhoneNumber(phoneNumber.getText().toString().trim(),0);
                                    prefManager.setPassword(password.getText().toString().trim());
                                    if(!password.getText().toString().trim().equals("0000")){
                                        // The message is "pass0000" followed by the password; for
                                        // example, "1234" sends "pass00001234" to the number just
                                        // saved.
                                        sendSMS(prefManager.getPhoneNumber(0),"pass0000"+password.getText().toString().trim());
                                        showProgressDialog(15000);
                                    }else {
                                        // Finishing removes this screen from the back stack, so
                                        // back from NumbersActivity does not return here.
                                        startActivity(new Intent(LoginActivity.this,NumbersActivity.class));
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike the other screen, the delayed runnable also starts NumbersActivity and finishes this
     * one, so navigation happens after millis ms whether or not a reply came, unless the screen
     * has gone first.
     */
    void showProgressDialog(int millis){
        final ProgressDialog dialog = new ProgressDialog(LoginActivity.this);
        this.dialog = dialog;
        dialog.setMessage("لطفا تا زمان دریافت پاسخ از سیستم صبر نمایید... ");
        dialog.setCancelable(false);
        dialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                startActivity(new Intent(LoginActivity.this,NumbersActivity.class));
                finish();
            }
        },millis);
    }

    // A wait still running when the screen goes, on a turn for example, ends with it, so its
    // dialog doesn't outlive the window and its timer doesn't act on the closed screen.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sends one plain text message through the default SmsManager with no sent or delivery
     * intents, so no result reaches this screen.
     */
    void sendSMS(String phone,String msg){
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phone, null, msg, null, null);
    }
}
