/*
 * Main settings screen for the device, which it drives by texting commands to stored number slot
 * 0, each ending with the stored password. Two toggles switch remote reporting on or off. Two
 * spinners pick an alarm time and a BMS password, and their chosen positions are sent when the
 * matching submit is tapped. Every sent command also writes the new value to PrefManager, so the
 * screen restores it on the next visit, and then shows a 15-second uncancellable wait dialog. Four
 * buttons open the number, password and problem-report screens, and onDestroy clears the shared
 * handler and the last dialog.
 */
package com.ixtarix.fanic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DeviceSettingsActivity extends AppCompatActivity {

    PrefManager prefManager;
    ProgressDialog progressDialog;
    Handler handler = new Handler();

    /**
     * active and deactive are clickable text views used as a two-way switch; their background
     * colours show which reporting state was last chosen.
     */
    TextView alarmSubmit,bmsSubmit,active,deactive;

    Button enterNumbers, changePassword, changeNumber, reportProblems;

    Spinner alarmSpinner, bmsPasswordSpinner;

    /**
     * Last positions reported by the spinner listeners; the submit handlers send whatever these
     * hold, starting from 0.
     */
    int alarmPosition = 0,bmsPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);
        prefManager = new PrefManager(this);

        active = findViewById(R.id.remote_report_active);
        deactive = findViewById(R.id.remote_report_deactive);
        // At start only the option matching the stored state is coloured, bright red for off or
        // bright green for on.
        if (prefManager.getRemoteReport()==false){
            deactive.setBackgroundColor(Color.parseColor("#f42626"));
        } else {
            active.setBackgroundColor(Color.parseColor("#3ced3c"));
        }
        active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!prefManager.getPhoneNumber(0).isEmpty()){
                    // For example, with stored password 1234 the text sent is asms1234; the off
                    // toggle sends nsms1234 the same way.
                    sendSMS(prefManager.getPhoneNumber(0),"asms"+prefManager.getPassword());
                    prefManager.setRemoteReport(true);
                    active.setBackgroundColor(Color.parseColor("#3ced3c"));
                    // After a tap, the chosen option gets the bright colour and the other gets a
                    // darker shade of its own colour.
                    deactive.setBackgroundColor(Color.parseColor("#aa0000"));
                    showProgressDialog(15000);

                } else {
                    Toast.makeText(DeviceSettingsActivity.this, "ابتدا شماره همراه را وارد کنید",Toast.LENGTH_SHORT).show();
                }

            }
        });
        deactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!prefManager.getPhoneNumber(0).isEmpty()){
                    sendSMS(prefManager.getPhoneNumber(0),"nsms"+prefManager.getPassword());
                    prefManager.setRemoteReport(false);
                    deactive.setBackgroundColor(Color.parseColor("#f42626"));
                    active.setBackgroundColor(Color.parseColor("#00aa00"));
                    showProgressDialog(15000);
                } else {
                    Toast.makeText(DeviceSettingsActivity.this, "ابتدا شماره همراه را وارد کنید",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Seven entries, positions 0 to 6; the alarm command sends the position number itself.
        String alarmList[] = {"سکوت","1 دقیقه","2 دقیقه","3 دقیقه","4 دقیقه","5 دقیقه","6 دقیقه"};
        // Positions 0 to 3 stand for BMS passwords 1 to 4.
        String bmsList[] = {"1","2","3","4"};

        alarmSpinner = findViewById(R.id.device_settings_alarm);
        bmsPasswordSpinner = findViewById(R.id.device_settings_bms_password);
        ArrayAdapter<String> alarmAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,alarmList);
        ArrayAdapter<String> bmsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,bmsList);

        alarmAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bmsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        alarmSpinner.setAdapter(alarmAdapter);
        bmsPasswordSpinner.setAdapter(bmsAdapter);

        // The stored alarm time is the spinner position itself; the stored BMS password is the
        // 1-based number that was sent, so 1 is taken off for its position.
        alarmSpinner.setSelection(prefManager.getAlarmTime());
        bmsPasswordSpinner.setSelection(prefManager.getBmsPassword()-1);
        alarmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the position only; nothing is sent until the alarm submit is tapped.
                alarmPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        bmsPasswordSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bmsPosition= i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        enterNumbers = findViewById(R.id.enter_phone_numbers);
        changePassword = findViewById(R.id.change_password);
        changeNumber = findViewById(R.id.change_number);
        reportProblems = findViewById(R.id.report_problem);
        // Each button opens its screen on top of this one without finishing it, so back returns
        // here.
        enterNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DeviceSettingsActivity.this, EnterNumbersActivity.class));
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DeviceSettingsActivity.this, ChangePasswordActivity.class));
            }
        });
        changeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DeviceSettingsActivity.this, ChangeNumberActivity.class));
            }
        });
        reportProblems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DeviceSettingsActivity.this, ReportProblemActivity.class));
            }
        });

        alarmSubmit = findViewById(R.id.device_settings_alarm_submit);
        alarmSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!prefManager.getPhoneNumber(0).isEmpty()){
                    // With position 3 and password 1234, the text is ta31234.
                    sendSMS(prefManager.getPhoneNumber(0),"ta"+alarmPosition+prefManager.getPassword());
                    // Saved as the position itself, so the next visit restores it directly with
                    // setSelection.
                    prefManager.setAlarmTime(alarmPosition);
                    showProgressDialog(15000);
                } else {
                    Toast.makeText(DeviceSettingsActivity.this, "ابتدا شماره همراه را وارد کنید",Toast.LENGTH_SHORT).show();
                }
            }
        });

        bmsSubmit = findViewById(R.id.device_settings_bms_password_submit);
        bmsSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!prefManager.getPhoneNumber(0).isEmpty()){
                    // The parentheses make the addition numeric first: position 0 gives pr11234
                    // with password 1234, whereas without them string joining would append 0 and
                    // then 1.
                    sendSMS(prefManager.getPhoneNumber(0),"pr"+(bmsPosition+1)+ prefManager.getPassword());
                    // Stored 1-based, which is why the restore in onCreate takes 1 off.
                    prefManager.setBmsPassword(bmsPosition+1);
                    showProgressDialog(15000);
                } else {
                    Toast.makeText(DeviceSettingsActivity.this, "ابتدا شماره همراه را وارد کنید",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Same pattern as in the password screen: a new dialog on each call, the field set to the
     * newest one, and each timer closing the dialog it captured.
     */
    void showProgressDialog(int time) {
        final ProgressDialog progressDialog = new ProgressDialog(DeviceSettingsActivity.this);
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
     * Uses the default SmsManager with no sent or delivery intents, so callers learn nothing about
     * whether the message was sent.
     */
    void sendSMS(String phone,String sms){
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phone, null, sms, null, null);
    }
}
