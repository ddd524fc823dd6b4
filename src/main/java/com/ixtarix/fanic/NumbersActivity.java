/*
 * Lets the user keep up to four mobile numbers in slots 1 to 4 and pass each one on by text
 * message to the number kept in slot 0. On start, saved numbers are loaded into their fields and
 * the verify image beside each filled slot is shown. Tapping a slot's send control checks the
 * field, then sends a message built from the slot tag, the saved password and the number. It then
 * saves the trimmed number, shows the slot's verify image and holds the screen behind a
 * fifteen-second wait dialog. The wait's timer and dialog are cleared in onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtarix.fanic.intro.IntroActivity;

public class NumbersActivity extends AppCompatActivity {

    Button submit;
    /**
     * The views are grouped by slot: index k of the submit, number and verify views all belong to
     * slot k, and k is also the key suffix passed to PrefManager.
     */
    TextView submit1, submit2, submit3, submit4;
    EditText number1, number2, number3, number4;
    PrefManager prefManager;
    /**
     * Holds the most recently shown wait dialog so onDestroy can close it; each showProgressDialog
     * call replaces it.
     */
    ProgressDialog progressDialog;
    /**
     * Carries the delayed dismiss of each wait dialog; onDestroy clears everything queued on it.
     */
    Handler handler = new Handler();
    ImageView verify1, verify2, verify3, verify4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numbers);

        // Supplies the slot numbers and the password that every send uses, and stores each slot
        // once it is sent.
        prefManager = new PrefManager(NumbersActivity.this);

        submit = findViewById(R.id.login_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on to the intro screen with type 1 and finishes this one, so Back does not
                // return here; a number typed but not sent is not saved.
                Intent intent = new Intent(NumbersActivity.this, IntroActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });

        verify1 = findViewById(R.id.verify1);
        verify2 = findViewById(R.id.verify2);
        verify3 = findViewById(R.id.verify3);
        verify4 = findViewById(R.id.verify4);

        submit1 = findViewById(R.id.phone_number1_submit);
        submit2 = findViewById(R.id.phone_number2_submit);
        submit3 = findViewById(R.id.phone_number3_submit);
        submit4 = findViewById(R.id.phone_number4_submit);

        number1 = findViewById(R.id.phone_number1_et);
        number2 = findViewById(R.id.phone_number2_et);
        number3 = findViewById(R.id.phone_number3_et);
        number4 = findViewById(R.id.phone_number4_et);

        // A slot never set reads as an empty string, so its field stays blank and its verify image
        // is hidden but still takes up its space (INVISIBLE, not GONE).
        if (!prefManager.getPhoneNumber(1).isEmpty()) {
            number1.setText(prefManager.getPhoneNumber(1));
            verify1.setVisibility(View.VISIBLE);
        } else {
            verify1.setVisibility(View.INVISIBLE);
        }

        if (!prefManager.getPhoneNumber(2).isEmpty()) {
            number2.setText(prefManager.getPhoneNumber(2));
            verify2.setVisibility(View.VISIBLE);
        } else {
            verify2.setVisibility(View.INVISIBLE);
        }

        if (!prefManager.getPhoneNumber(3).isEmpty()) {
            number3.setText(prefManager.getPhoneNumber(3));
            verify3.setVisibility(View.VISIBLE);
        } else {
            verify3.setVisibility(View.INVISIBLE);
        }

        if (!prefManager.getPhoneNumber(4).isEmpty()) {
            number4.setText(prefManager.getPhoneNumber(4));
            verify4.setVisibility(View.VISIBLE);
        } else {
            verify4.setVisibility(View.INVISIBLE);
        }

        submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any length but 11 is rejected; the message text is sent untrimmed, but the saved
                // value is trimmed.
                if (number1.getText().toString().isEmpty()) {
                    number1.setError("این فیلد نمیتواند خالی باشد");
                } else if (number1.getText().toString().length() != 11) {
                    number1.setError("طول شماره همراه باید 11 رقم باشد");
                } else if (!number1.getText().toString().startsWith("09")) {
                    number1.setError("شماره همراه باید با 09 شروع شود");
                } else {
                    // Slot 0 holds the number the messages go to; until it is set, no slot can be
                    // sent and nothing is saved.
                    if (!prefManager.getPhoneNumber(0).isEmpty()) {
                        // The message is the slot tag, then the saved password, then the number,
                        // with no separators; with the default password 0000 and the number
                        // 09120000000, slot 1 sends tel1000009120000000.
                        sendSMS(prefManager.getPhoneNumber(0), "tel1" + prefManager.getPassword() + number1.getText().toString());
                        // The number is saved and its verify image shown as soon as sendSMS
                        // returns, without waiting for any reply.
                        prefManager.setPhoneNumber(number1.getText().toString().trim(), 1);
                        verify1.setVisibility(View.VISIBLE);
                        // 15000 ms gives a fifteen-second wait during which the dialog, which
                        // cannot be cancelled, blocks further taps.
                        showProgressDialog(15000);
                    } else {
                        Toast.makeText(NumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Slot 2 repeats slot 1's checks and steps with its own field, the tag tel2 and the key
        // suffix 2.
        submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (number2.getText().toString().isEmpty()) {
                    number2.setError("این فیلد نمیتواند خالی باشد");
                } else if (number2.getText().toString().length() != 11) {
                    number2.setError("طول شماره همراه باید 11 رقم باشد");
                } else if (!number2.getText().toString().startsWith("09")) {
                    number2.setError("شماره همراه باید با 09 شروع شود");
                } else {
                    if (!prefManager.getPhoneNumber(0).isEmpty()) {
                        sendSMS(prefManager.getPhoneNumber(0), "tel2" + prefManager.getPassword() + number2.getText().toString());
                        prefManager.setPhoneNumber(number2.getText().toString().trim(), 2);
                        verify2.setVisibility(View.VISIBLE);
                        showProgressDialog(15000);
                    } else {
                        Toast.makeText(NumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        submit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (number3.getText().toString().isEmpty()) {
                    number3.setError("این فیلد نمیتواند خالی باشد");
                } else if (number3.getText().toString().length() != 11) {
                    number3.setError("طول شماره همراه باید 11 رقم باشد");
                } else if (!number3.getText().toString().startsWith("09")) {
                    number3.setError("شماره همراه باید با 09 شروع شود");
                } else {
                    if (!prefManager.getPhoneNumber(0).isEmpty()) {
                        sendSMS(prefManager.getPhoneNumber(0), "tel3" + prefManager.getPassword() + number3.getText().toString());
                        prefManager.setPhoneNumber(number3.getText().toString().trim(), 3);
                        verify3.setVisibility(View.VISIBLE);
                        showProgressDialog(15000);
                    } else {
                        Toast.makeText(NumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The message tag and the storage slot must match; here tel4 and suffix 4 both refer to
        // this last field.
        submit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (number4.getText().toString().isEmpty()) {
                    number4.setError("این فیلد نمیتواند خالی باشد");
                } else if (number4.getText().toString().length() != 11) {
                    number4.setError("طول شماره همراه باید 11 رقم باشد");
                } else if (!number4.getText().toString().startsWith("09")) {
                    number4.setError("شماره همراه باید با 09 شروع شود");
                } else {
                    if (!prefManager.getPhoneNumber(0).isEmpty()) {
                        sendSMS(prefManager.getPhoneNumber(0), "tel4" + prefManager.getPassword() + number4.getText().toString());
                        prefManager.setPhoneNumber(number4.getText().toString().trim(), 4);
                        verify4.setVisibility(View.VISIBLE);
                        showProgressDialog(15000);
                    } else {
                        Toast.makeText(NumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled and closes it after delay milliseconds, or sooner
     * if the screen goes.
     */
    void showProgressDialog(int delay) {

        // The delayed Runnable captures this local final copy, so each timer closes its own dialog
        // even after the field points at a newer one.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        this.progressDialog = progressDialog;
        progressDialog.setMessage("لطفا تا زمان دریافت پاسخ از سیستم صبر نمایید... ");
        // With setCancelable(false), Back and taps outside cannot close it, so only the timer or
        // onDestroy does.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The screen's Handler is bound to the main thread's looper, where the screen was made.
        handler.postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        }, delay);
    }

    // A wait still running when the screen goes, on a turn for example, ends with it, so its
    // dialog doesn't outlive the window and its timer doesn't act on the closed screen.
    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, not only the
        // dialog timers.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sends one text through the default SmsManager with no sent or delivery intents, so this
     * screen learns nothing about whether it went out; callers reach it only once slot 0 is
     * non-empty.
     */
    void sendSMS(String phoneNumber, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phoneNumber, null, message, null, null);
    }
}
