/*
 * Lets the user fill four numbered slots with mobile numbers and pushes each change to a remote
 * number by SMS. On open, each field is filled from PrefManager slots 1 to 4, and its check icon
 * is shown only when the stored value is non-empty. A submit tap validates its own field, then
 * builds a message from a slot tag, the stored password and the number. It sends that message to
 * the number stored in slot 0, saves the new value locally and shows a timed wait dialog. Slot 0
 * must already be filled, which LoginActivity does; without it nothing is sent or saved and only a
 * toast appears.
 */
package com.ixtarix.fanic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The four submit handlers differ only in their field, icon, slot index and tag, so any change to
 * the rules has to be made in all four.
 */
public class EnterNumbersActivity extends AppCompatActivity {

    /**
     * Check icons, one per slot, shown when that slot holds a saved number; each handler updates
     * its own icon when it sends.
     */
    ImageView verify1,verify2,verify3,verify4;
    TextView submit1,submit2,submit3,submit4;
    EditText number1,number2,number3,number4;
    PrefManager prefManager;
    /**
     * Most recent wait dialog, kept so onDestroy can dismiss it; each new call replaces the
     * reference, and earlier dialogs are still closed by their own timers.
     */
    ProgressDialog dialog;
    /**
     * Shared by every wait so that onDestroy can cancel all pending dismissals with a single call.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_numbers);

        prefManager = new PrefManager(this);

        verify1 = findViewById(R.id.enter_number_verify1);
        verify2 = findViewById(R.id.enter_number_verify2);
        verify3 = findViewById(R.id.enter_number_verify3);
        verify4 = findViewById(R.id.enter_number_verify4);

        submit1 = findViewById(R.id.enter_phone_number1_submit);
        submit2 = findViewById(R.id.enter_phone_number2_submit);
        submit3 = findViewById(R.id.enter_phone_number3_submit);
        submit4 = findViewById(R.id.enter_phone_number4_submit);

        number1 = findViewById(R.id.enter_phone_number1_et);
        number2 = findViewById(R.id.enter_phone_number2_et);
        number3 = findViewById(R.id.enter_phone_number3_et);
        number4 = findViewById(R.id.enter_phone_number4_et);


        // A non-empty stored value fills the field and shows the icon, while an empty one leaves
        // the field as laid out and hides the icon; getPhoneNumber is called twice per slot, once
        // to test and once to fill.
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
                // Checks run in this order: empty, clear code, length, prefix, then slot 0; the
                // first check that fails sets an error or toast and stops, so nothing is sent or
                // saved.
                if(number1.getText().toString().isEmpty()){
                    number1.setError("این فیلد نمیتواند خالی باشد");
                }else {

                    // entering "0" clears this slot on the device and locally
                    if(number1.getText().toString().equalsIgnoreCase("0")){
                        // Slot 0 is the number the commands go to; if it is empty, neither the
                        // message nor the local change happens.
                        if(!prefManager.getPhoneNumber(0).isEmpty()){
                            // Clear message: tag, password, then "0"; for example, password "1234"
                            // gives "tel112340". The local slot is emptied right after sending,
                            // without waiting for any reply.
                            sendSMS(prefManager.getPhoneNumber(0),"tel1"+prefManager.getPassword()+"0");
                            prefManager.setPhoneNumber("",1);
                            verify1.setVisibility(View.INVISIBLE);
                            showProgressDialog(15000);
                        }else{
                            Toast.makeText(EnterNumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                        }


                    }else {
                        // Exactly 11 characters are needed; shorter or longer input gets the
                        // length error before the prefix check.
                        if(number1.getText().toString().length() != 11){
                            number1.setError("طول شماره همراه باید 11 رقم باشد");
                        }
                        else {
                            // The prefix is checked only after the length, so "0912345678" (10
                            // characters) gets the length error even though it starts with 09.
                            if (!number1.getText().toString().startsWith("09")) {
                                number1.setError("شماره همراه باید با 09 شروع شود");
                            }else{
                                    if(!prefManager.getPhoneNumber(0).isEmpty()){
                                        // Set message: tag, password, then the number; for
                                        // example, password "1234" and "09120000000" give
                                        // "tel1123409120000000".
                                        sendSMS(prefManager.getPhoneNumber(0),"tel1"+prefManager.getPassword()+number1.getText().toString());
                                        prefManager.setPhoneNumber(number1.getText().toString().trim(),1);
                                        verify1.setVisibility(View.VISIBLE);
                                        // Fixed 15-second wait; the dialog closes on the timer,
                                        // not on any reply.
                                        showProgressDialog(15000);
                                    }else{
                                        Toast.makeText(EnterNumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                                    }
                            }

                        }
                    }

                }
            }
        });
        submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(number2.getText().toString().isEmpty()){
                    number2.setError("این فیلد نمیتواند خالی باشد");
                }else {

                    // Same flow as slot 1, with tag "tel2" and slot 2.
                    if(number2.getText().toString().equalsIgnoreCase("0")){
                        if(!prefManager.getPhoneNumber(0).isEmpty()){
                            sendSMS(prefManager.getPhoneNumber(0),"tel2"+prefManager.getPassword()+"0");
                            prefManager.setPhoneNumber("",2);
                            verify2.setVisibility(View.INVISIBLE);
                            showProgressDialog(15000);
                        }else{
                            Toast.makeText(EnterNumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                        }


                    }else {
                        if(number2.getText().toString().length() != 11){
                            number2.setError("طول شماره همراه باید 11 رقم باشد");
                        }
                        else {
                            if (!number2.getText().toString().startsWith("09")) {
                                number2.setError("شماره همراه باید با 09 شروع شود");
                            }else{
                                if(!prefManager.getPhoneNumber(0).isEmpty()){
                                    sendSMS(prefManager.getPhoneNumber(0),"tel2"+prefManager.getPassword()+number2.getText().toString());
                                    prefManager.setPhoneNumber(number2.getText().toString().trim(),2);
                                    verify2.setVisibility(View.VISIBLE);
                                    showProgressDialog(15000);
                                }else{
                                    Toast.makeText(EnterNumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }

                }
            }
        });
        submit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(number3.getText().toString().isEmpty()){
                    number3.setError("این فیلد نمیتواند خالی باشد");
                }else {

                    // Same flow as slot 1, with tag "tel3" and slot 3.
                    if(number3.getText().toString().equalsIgnoreCase("0")){
                        if(!prefManager.getPhoneNumber(0).isEmpty()){
                            sendSMS(prefManager.getPhoneNumber(0),"tel3"+prefManager.getPassword()+"0");
                            prefManager.setPhoneNumber("",3);
                            verify3.setVisibility(View.INVISIBLE);
                            showProgressDialog(15000);
                        }else{
                            Toast.makeText(EnterNumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                        }


                    }else {
                        if(number3.getText().toString().length() != 11){
                            number3.setError("طول شماره همراه باید 11 رقم باشد");
                        }
                        else {
                            if (!number3.getText().toString().startsWith("09")) {
                                number3.setError("شماره همراه باید با 09 شروع شود");
                            }else{
                                if(!prefManager.getPhoneNumber(0).isEmpty()){
                                    sendSMS(prefManager.getPhoneNumber(0),"tel3"+prefManager.getPassword()+number3.getText().toString());
                                    prefManager.setPhoneNumber(number3.getText().toString().trim(),3);
                                    verify3.setVisibility(View.VISIBLE);
                                    showProgressDialog(15000);
                                }else{
                                    Toast.makeText(EnterNumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }

                }
            }
        });
        submit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(number4.getText().toString().isEmpty()){
                    number4.setError("این فیلد نمیتواند خالی باشد");
                }else {

                    // Same flow as slot 1, with tag "tel4" and slot 4.
                    if(number4.getText().toString().equalsIgnoreCase("0")){
                        if(!prefManager.getPhoneNumber(0).isEmpty()){
                            sendSMS(prefManager.getPhoneNumber(0),"tel4"+prefManager.getPassword()+"0");
                            prefManager.setPhoneNumber("",4);
                            verify4.setVisibility(View.INVISIBLE);
                            showProgressDialog(15000);
                        }else{
                            Toast.makeText(EnterNumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                        }


                    }else {
                        if(number4.getText().toString().length() != 11){
                            number4.setError("طول شماره همراه باید 11 رقم باشد");
                        }
                        else {
                            if (!number4.getText().toString().startsWith("09")) {
                                number4.setError("شماره همراه باید با 09 شروع شود");
                            }else{
                                if(!prefManager.getPhoneNumber(0).isEmpty()){
                                    sendSMS(prefManager.getPhoneNumber(0),"tel4"+prefManager.getPassword()+number4.getText().toString());
                                    prefManager.setPhoneNumber(number4.getText().toString().trim(),4);
                                    verify4.setVisibility(View.VISIBLE);
                                    showProgressDialog(15000);
                                }else{
                                    Toast.makeText(EnterNumbersActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                    }

                }
            }
        });

    }

    /**
     * Shows a modal wait dialog that the back key cannot close, and schedules its dismissal after
     * millis ms. The final local copy lets the runnable close this exact dialog even if a later
     * call has replaced the field.
     */
    void showProgressDialog(int millis){
        final ProgressDialog dialog = new ProgressDialog(EnterNumbersActivity.this);
        this.dialog = dialog;
        dialog.setMessage("لطفا تا زمان دریافت پاسخ از سیستم صبر نمایید... ");
        dialog.setCancelable(false);
        dialog.show();

        // The screen's Handler was made with no arguments on the UI thread and binds to its looper,
        // so dismiss runs on that thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },millis);
    }

    // A wait still running when the screen goes, on a turn for example, ends with it, so its
    // dialog doesn't outlive the window and its timer doesn't act on the closed screen.
    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sends one plain text message through the default SmsManager, with no sent or delivery
     * intents, so the screen learns nothing of the result; the app needs the SEND_SMS permission
     * for this call.
     */
    void sendSMS(String phone,String msg){
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phone, null, msg, null, null);
    }

}
