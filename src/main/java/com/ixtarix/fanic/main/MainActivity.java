/*
 * Main screen shown after the first launch: it lays six tiles in a two-column grid and wires three
 * text views to other screens. Four of the tiles send an SMS to the stored phone number in slot 0.
 * Each SMS is a command word followed by the stored password. They then cover the screen with a
 * non-cancellable wait dialog for 15 seconds, and one of them also opens the dialer afterwards.
 * The SEND_SMS permission is requested in onCreate, and a denial ends the activity in
 * onRequestPermissionsResult. The shared Handler and the last dialog are cleared in onDestroy.
 */
package com.ixtarix.fanic.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarix.fanic.DeviceSettingsActivity;
import com.ixtarix.fanic.LoginActivity;
import com.ixtarix.fanic.PrefManager;
import com.ixtarix.fanic.R;
import com.ixtarix.fanic.ZoneActivity;
import com.ixtarix.fanic.bms.BMSActivity;
import com.ixtarix.fanic.intro.IntroActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    RecyclerView    recyclerView;
    MainAdapter     mainAdapter;
    TextView        bms;
    TextView        zone;
    TextView        deviceSettings;
    /**
     * Request code checked in onRequestPermissionsResult to recognise the answer to the SEND_SMS
     * request.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS =1001;
    PrefManager prefManager;
    /**
     * Holds the most recent wait dialog so onDestroy can dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Shared by every wait timer, so one removeCallbacksAndMessages call in onDestroy cancels all
     * pending dismisses and dials.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView( R.layout.activity_main );

        prefManager = new PrefManager( this );
        // On first launch the activity hands over to the login screen and finishes, so none of
        // the views below are bound on that path.
        if (prefManager.isFirstTimeLaunch()){
            startActivity( new Intent(MainActivity.this, LoginActivity.class ) );
            finish();        }
        else {
            prefManager.setFirstTimeLaunch(false);
            // The permission request is asynchronous, so the grid below is built while the system
            // prompt is up; a denial finishes the activity later.
            smsPermission();
            recyclerView        = findViewById( R.id.main_recycler_view );
            mainAdapter         = new MainAdapter( getData(), MainActivity.this );

            // Two columns, so the six tiles from getData fill three rows.
            recyclerView.setLayoutManager( new GridLayoutManager( this, 2 ) );
            recyclerView.setAdapter( mainAdapter );

            bms                 = findViewById( R.id.bms );
            zone                = findViewById( R.id.zone_settings );
            deviceSettings      = findViewById( R.id.device_settings_alarm );

            zone.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    startActivity( new Intent( MainActivity.this, ZoneActivity.class ) );
                }
            } );

            bms.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    startActivity( new Intent( MainActivity.this, BMSActivity.class ) );
                }
            } );
            deviceSettings.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    startActivity( new Intent( MainActivity.this, DeviceSettingsActivity.class ) );
                }
            } );
        }


    }

    /**
     * Builds the tiles in display order, each carrying its own click listener that MainAdapter
     * attaches to the row view. The four SMS tiles send to phone number slot 0 and show a toast
     * instead when that number is empty. The last two tiles only open other screens.
     */
    private List<MainItem> getData(){
        List<MainItem> data = new ArrayList<>();
        MainItem        off         = new MainItem();
        off.setText             ( "خاموش" );
        off.setImage(ContextCompat.getDrawable( this, R.drawable.goff ) );
        off.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
             if (!prefManager.getPhoneNumber(0).isEmpty()){
                 // Example: with a stored password of 1234 this sends the text dact1234; the other
                 // SMS tiles differ only in the command word.
                 sendSMS(prefManager.getPhoneNumber(0) , ("dact"+prefManager.getPassword()));
                 showProgressDialog(15000);
                 }
                else Toast.makeText(MainActivity.this , "ابتدا شماره همراه را وارد کنید" , Toast.LENGTH_SHORT).show();
            }
        } );
        data.add( off );

        MainItem            on      = new MainItem();
        on.setText          ( "روشن" );
        on.setImage         ( ContextCompat.getDrawable( this, R.drawable.gon ) );
        on.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (!prefManager.getPhoneNumber(0).isEmpty()){
                    sendSMS(prefManager.getPhoneNumber(0) , ("act"+prefManager.getPassword()));
                    showProgressDialog(15000);
                }
                else Toast.makeText(MainActivity.this , "ابتدا شماره همراه را وارد کنید" , Toast.LENGTH_SHORT).show();


            }
        } );
        data.add            ( on );

        MainItem            voiceCall     = new MainItem();
        voiceCall.setText   ( "ارتباط صوتی" );
        voiceCall.setImage  ( ContextCompat.getDrawable( this, R.drawable.listen ) );
        voiceCall.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (!prefManager.getPhoneNumber(0).isEmpty()){
                    sendSMS(prefManager.getPhoneNumber(0) , ("mic1"+prefManager.getPassword()));
                    // Uses the second dialog variant, which opens the dialer for the same number
                    // once the wait ends.
                    showProgressDialog2(15000);
                }
                else Toast.makeText(MainActivity.this , "ابتدا شماره همراه را وارد کنید" , Toast.LENGTH_SHORT).show();
            }
        } );
        data.add            ( voiceCall );

        MainItem            report      = new MainItem();
        report.setText      ( "گزارش وضعیت سیستم" );
        report.setImage     (ContextCompat.getDrawable( this, R.drawable.report_ic) );
        report.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (!prefManager.getPhoneNumber(0).isEmpty()){
                    sendSMS(prefManager.getPhoneNumber(0) , ("stat"+prefManager.getPassword()));
                    showProgressDialog(15000);
                }
                else Toast.makeText(MainActivity.this , "ابتدا شماره همراه را وارد کنید" , Toast.LENGTH_SHORT).show();
            }
        } );
        data.add            ( report );

        MainItem            settings    = new MainItem();
        settings.setText    ( "تنظیمات نرم افزار" );
        settings.setImage   ( ContextCompat.getDrawable( this, R.drawable.gsetting ) );
        settings.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                startActivity( new Intent( MainActivity.this, DeviceSettingsActivity.class ) );
            }
        } );
        data.add            ( settings );

        MainItem            help        = new MainItem();
        help.setText        ( "راهنمای نرم افزار" );
        help.setImage       ( ContextCompat.getDrawable( MainActivity.this, R.drawable.help_ic ) );
        help.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                startActivity( new Intent( MainActivity.this, IntroActivity.class ).putExtra( "type", 2 ) );
            }
        } );

        data.add            ( help );
        return data;
    }

    /**
     * Shows a blocking wait dialog for time milliseconds. The screen's Handler is on the UI
     * thread's looper, so the dismiss runs there.
     */
    void showProgressDialog( int time){
        // A local final copy is used so each timer dismisses the dialog it created, even after a
        // later call has replaced the field.
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        this.progressDialog = progressDialog;
        progressDialog.setMessage("لطفا تا زمان دریافت پاسخ از سیستم صبر نمایید... ");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The dismiss is purely time-based: every caller passes 15000 ms (15 seconds), and nothing
        // here waits for a reply.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, time);
    }
    /**
     * Same wait as showProgressDialog, but the timer then hands the stored number to the dialer.
     */
    void showProgressDialog2( int time){
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        this.progressDialog = progressDialog;
        progressDialog.setMessage("لطفا تا زمان دریافت پاسخ از سیستم صبر نمایید... ");
        progressDialog.setCancelable(false);
        progressDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // The number is read again when the timer fires, not when the tile was tapped.
                // ACTION_DIAL only fills in the dialer, so the user still places the call and no
                // call permission is needed.
                dialContactPhone(prefManager.getPhoneNumber(0));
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
     * Sends a single text with no sent or delivery PendingIntents, so this screen gets no callback
     * on success or failure and relies on the wait dialog alone.
     */
    void sendSMS(String phoneNumber , String message){
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phoneNumber, null, message, null, null);

    }
    void smsPermission(){
        // Does nothing when the permission is already granted; otherwise both branches below send
        // the same request.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {
                //Requesting permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_SEND_SMS);
            } else {
                // After an earlier denial the request is made again, so a second denial closes
                // the activity instead of leaving it to send without the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_SEND_SMS);
            }
        }
    }

    private void dialContactPhone(final String phoneNumber) {

        // Uri.fromParts encodes the number as the scheme-specific part, so characters such as #
        // are escaped rather than read as URI syntax.
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel",phoneNumber, null)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {

        if (requestCode == MY_PERMISSIONS_REQUEST_SEND_SMS) {
            // An empty result array, which arrives when the request is interrupted, also counts as
            // a denial; either way a long toast is shown and the activity finishes.
            if (!(grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(getApplicationContext(), "برای ورود به نرم افزار بای دسترسی به ارسال پیام را بدهید", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
