/*
 * Changes the device password over SMS. The old password typed must match the one in PrefManager;
 * then a command built from both passwords is texted to stored number slot 0, the new password is
 * saved locally, and an uncancellable wait dialog holds the screen for 15 seconds. Validation
 * stops at the first failed check, and nothing is sent or saved unless every check passes.
 * showProgressDialog and onDestroy share the handler and the progressDialog field, so a pending
 * timer and the last dialog can be cleared when the screen is destroyed.
 */
package com.ixtarix.fanic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ChangePasswordActivity extends AppCompatActivity {

    PrefManager prefManager;
    /**
     * Holds only the most recently shown dialog; this is the one onDestroy dismisses.
     */
    ProgressDialog progressDialog;
    /**
     * Built when the activity is constructed, so its delayed tasks run on the UI thread where the
     * dialog lives.
     */
    Handler handler = new Handler();

    Button submit;
    EditText oldPassword,newPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        prefManager = new PrefManager(this);
        oldPassword = findViewById(R.id.change_number_et);
        newPassword = findViewById(R.id.new_password_et);
        submit = findViewById(R.id.change_password_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oldPassword.getText().toString().isEmpty()){
                    oldPassword.setError("این فیلد نمیتواند خالی باشد");
                } else if (newPassword.getText().toString().isEmpty()){
                    newPassword.setError("این فیلد نمیتواند خالی باشد");
                } else if (oldPassword.getText().toString().length() < 4 || newPassword.getText().toString().length() < 4){
                    Toast.makeText(ChangePasswordActivity.this,"طول رمز نمی تواند کمتراز 4 باشد",Toast.LENGTH_SHORT).show();
                } else if (oldPassword.getText().toString().equals(prefManager.getPassword())){
                    if (!prefManager.getPhoneNumber(0).isEmpty()){
                        // The command has no separators: with old password 1234 and new password
                        // 5678, the text is pass12345678.
                        sendSMS(prefManager.getPhoneNumber(0),"pass"+oldPassword.getText().toString()+newPassword.getText().toString().trim());
                        // The new password is sent and stored trimmed, so both carry the same text.
                        prefManager.setPassword(newPassword.getText().toString().trim());
                        // 15000 ms keeps the dialog up for 15 seconds unless the screen is
                        // destroyed first.
                        showProgressDialog(15000);
                        Toast.makeText(ChangePasswordActivity.this,"تغییر رمز با موفقیت انجام شد",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChangePasswordActivity.this,"ابتدا شماره همراه را وارد کنید",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this,"رمز قدیم اشتباه است!",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Each call creates a new dialog and points the field at it. The delayed task captures its own
     * local dialog, so it dismisses that one even if a later call has replaced the field.
     */
    void showProgressDialog(int time) {
        final ProgressDialog progressDialog = new ProgressDialog(ChangePasswordActivity.this);
        this.progressDialog = progressDialog;
        progressDialog.setMessage("لطفا تا زمان دریافت پاسخ از سیستم صبر نمایید... ");
        progressDialog.setCancelable(false);
        progressDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, time);
    }

    // A wait still running when the screen goes, on a turn for example, ends with it, so its
    // dialog doesn't outlive the window and its timer doesn't act on the closed screen.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * No sent or delivery intents are passed, so the screen gets no result back and shows its
     * success toast whether or not the message goes through.
     */
    void sendSMS(String phone,String sms){
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phone, null, sms, null, null);
    }
}
