/*
 * Switches four zones of a remote system by text message and remembers each choice on the phone.
 * On creation it reads five stored flags from PrefManager to colour the buttons, then wires ten
 * buttons. Each click checks that phone slot 0 holds a number, sends a four-letter command
 * followed by the stored password, saves the new flag, recolours its pair and blocks the screen
 * with a timed dialog. The handler and progressDialog fields are shared between showProgressDialog
 * and onDestroy, so a wait still pending can be cut short when the screen closes.
 */
package com.ixtarix.fanic;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ZoneActivity extends AppCompatActivity {


    /**
     * Five on/off button pairs. Zone 4 has two of them: the pull down/up pair is stored as flag 4
     * and its off/on pair as flag 5.
     */
    TextView zone1_on,zone1_off,zone2_on,zone2_off,zone3_on,zone3_off,zone4_pull_down,zone4_pull_up,zone4_on,zone4_off;
    PrefManager prefManager;
    /**
     * The most recent dialog from showProgressDialog, kept so onDestroy can close it; it is null
     * until the first successful click.
     */
    ProgressDialog progressDialog;
    /**
     * Made while the activity is created on the UI thread, so it posts its runnables to that
     * thread's looper.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone);

        prefManager=new PrefManager(this);
        zone1_off=findViewById(R.id.zone1_off);
        zone1_on=findViewById(R.id.zone1_on);
        zone2_off=findViewById(R.id.zone2_off);
        zone2_on=findViewById(R.id.zone2_on);
        zone3_off=findViewById(R.id.zone3_off);
        zone3_on=findViewById(R.id.zone3_on);
        zone4_pull_down=findViewById(R.id.zone4_pull_down);
        zone4_pull_up=findViewById(R.id.zone4_pull_up);
        zone4_on=findViewById(R.id.zone4_on);
        zone4_off=findViewById(R.id.zone4_off);


        //----------Set Zone's Status -----------------------------------
        if (!prefManager.getZoneStatus(1)){ zone1_off.setBackgroundColor(Color.parseColor("#F42626"));  }else { zone1_on.setBackgroundColor(Color.parseColor("#3CED3C"));  }
        // Only one button of each pair is painted here: the off side in bright red when the stored
        // flag is false, or the on side in bright green when it is true. The other button keeps
        // its layout colour. Flag 4 drives the zone 4 pull pair and flag 5 drives the zone 4
        // on/off pair.
        if (!prefManager.getZoneStatus(2)){ zone2_off.setBackgroundColor(Color.parseColor("#F42626"));  }else { zone2_on.setBackgroundColor(Color.parseColor("#3CED3C"));  }
        if (!prefManager.getZoneStatus(3)){ zone3_off.setBackgroundColor(Color.parseColor("#F42626"));  }else { zone3_on.setBackgroundColor(Color.parseColor("#3CED3C"));  }
        if (!prefManager.getZoneStatus(4)){ zone4_pull_down.setBackgroundColor(Color.parseColor("#F42626"));  }else { zone4_pull_up.setBackgroundColor(Color.parseColor("#3CED3C"));  }
        if (!prefManager.getZoneStatus(5)){ zone4_off.setBackgroundColor(Color.parseColor("#F42626"));  }else { zone4_on.setBackgroundColor(Color.parseColor("#3CED3C"));  }

        //----------ON / OFF Zone ON CLICK -----------------------------------
        zone1_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler checks this first. If slot 0 is empty, no SMS is sent, no
                // flag changes and a toast asks for the number.
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    // The message is the command code with the stored password appended, for
                    // example "z1da" followed by the password. Each "da" handler stores false and
                    // each "ac" handler stores true.
                    sendSMS(prefManager.getPhoneNumber(0), "z1da"+prefManager.getPassword());
                    // The flag is saved as soon as the text is handed to SmsManager, not when the
                    // system answers, because sendSMS registers no sent or delivery callback.
                    prefManager.setZONE_Status(false, 1);
                    // After a click both buttons are set: the pressed side gets the bright colour
                    // and the other side a darker shade. This differs from onCreate, which paints
                    // only one button of each pair.
                    zone1_off.setBackgroundColor(Color.parseColor("#F42626"));
                    zone1_on.setBackgroundColor(Color.parseColor("#00aa00"));
                    // Blocks the screen for 15000 ms, that is 15 seconds, after each command.
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
        zone1_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    sendSMS(prefManager.getPhoneNumber(0), "z1ac"+prefManager.getPassword());
                    prefManager.setZONE_Status(true, 1);
                    zone1_off.setBackgroundColor(Color.parseColor("#aa0000"));
                    zone1_on.setBackgroundColor(Color.parseColor("#3ced3c"));
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
        zone2_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    sendSMS(prefManager.getPhoneNumber(0), "z2da"+prefManager.getPassword());
                    prefManager.setZONE_Status(false, 2);
                    zone2_off.setBackgroundColor(Color.parseColor("#f42626"));
                    zone2_on.setBackgroundColor(Color.parseColor("#00aa00"));
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
        zone2_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    sendSMS(prefManager.getPhoneNumber(0), "z2ac"+prefManager.getPassword());
                    prefManager.setZONE_Status(true, 2);
                    zone2_off.setBackgroundColor(Color.parseColor("#aa0000"));
                    zone2_on.setBackgroundColor(Color.parseColor("#3ced3c"));
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
        zone3_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    sendSMS(prefManager.getPhoneNumber(0), "z3da"+prefManager.getPassword());
                    prefManager.setZONE_Status(false, 3);
                    zone3_off.setBackgroundColor(Color.parseColor("#f42626"));
                    zone3_on.setBackgroundColor(Color.parseColor("#00aa00"));
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
        zone3_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    sendSMS(prefManager.getPhoneNumber(0), "z3ac"+prefManager.getPassword());
                    prefManager.setZONE_Status(true, 3);
                    zone3_off.setBackgroundColor(Color.parseColor("#aa0000"));
                    zone3_on.setBackgroundColor(Color.parseColor("#3ced3c"));
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
        zone4_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    sendSMS(prefManager.getPhoneNumber(0), "z4da"+prefManager.getPassword());
                    // Zone 4's on/off pair writes flag 5, not 4, because flag 4 belongs to the
                    // pull pair. This index must match the one read for zone4_off/zone4_on in
                    // onCreate.
                    prefManager.setZONE_Status(false, 5);
                    zone4_off.setBackgroundColor(Color.parseColor("#f42626"));
                    zone4_on.setBackgroundColor(Color.parseColor("#00aa00"));
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
        zone4_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    sendSMS(prefManager.getPhoneNumber(0), "z4ac"+prefManager.getPassword());
                    prefManager.setZONE_Status(true, 5);
                    zone4_off.setBackgroundColor(Color.parseColor("#aa0000"));
                    zone4_on.setBackgroundColor(Color.parseColor("#3ced3c"));
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
        zone4_pull_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    // The pull commands "z4pd" and "z4pu" store flag 4 as false and true
                    // respectively.
                    sendSMS(prefManager.getPhoneNumber(0), "z4pd"+prefManager.getPassword());
                    prefManager.setZONE_Status(false, 4);
                    zone4_pull_down.setBackgroundColor(Color.parseColor("#f42626"));
                    zone4_pull_up.setBackgroundColor(Color.parseColor("#00aa00"));
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });
        zone4_pull_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getPhoneNumber(0).isEmpty()) {
                    sendSMS(prefManager.getPhoneNumber(0), "z4pu"+prefManager.getPassword());
                    prefManager.setZONE_Status(true, 4);
                    zone4_pull_down.setBackgroundColor(Color.parseColor("#aa0000"));
                    zone4_pull_up.setBackgroundColor(Color.parseColor("#3ced3c"));
                    showProgressDialog(15000);
                } else Toast.makeText(ZoneActivity.this, "ابتدا شماره همراه را وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });



    }//on create

    /**
     * Shows a dialog the user cannot dismiss for delay milliseconds, here always 15000, giving
     * the device time to answer. The dialog closes on the timer whether or not a reply arrived.
     */
    void showProgressDialog(int delay){
        // The delayed runnable dismisses this final local reference. The field copy only keeps the
        // latest dialog for onDestroy.
        final ProgressDialog progressDialog=new ProgressDialog(this);
        this.progressDialog = progressDialog;
        progressDialog.setMessage("لطفا تا زمان دریافت پاسخ از سیستم صبر نمایید... ");
        // Because the dialog cannot be cancelled, neither back nor an outside tap closes it, so no
        // other button can be pressed until the timer fires.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The screen's Handler was made on the UI thread and binds to its looper, so dismiss runs
        // where the dialog was shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, delay);
    }

    // A wait still running when the screen goes, on a turn for example, ends with it, so its
    // dialog doesn't outlive the window and its timer doesn't act on the closed screen.
    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including any
        // dismiss runnable not yet run.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sends a single text through the default SmsManager with null sent and delivery intents, so
     * nothing reports success or failure back to this screen; the app needs the SEND_SMS
     * permission for this call.
     */
    void sendSMS(String phoneNumber, String message) {
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, null, null);
    }


}///main class
