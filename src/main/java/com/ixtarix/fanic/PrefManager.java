/*
 * Wraps one private SharedPreferences file with typed getters and setters for the app's settings:
 * a first-launch flag, a password, indexed Rele states and names, indexed phone numbers, indexed
 * zone flags, an alarm time, a remote-report flag and an integer BMS password. Indexed settings
 * share a key prefix with the index appended, so phone slot n is stored under phone_number_n. Each
 * getter supplies its own default when the key is absent, and each setter writes through one
 * Editor made in the constructor and finishes with apply.
 */
package com.ixtarix.fanic;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private static final String PREF_NAME = "FanicPref";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String PASSWORD = "password";
    private static final String RELE_Status = "Rele_";
    private static final String RELE_Name = "NRele_";
    private static final String PHONE_NUMBER = "phone_number_";
    private static final String ZONE_Status = "Zone_";
    private static final String ALARM_TIME="alarm_time";
    private static final String REMOTE_REPORT="Remote_Report";
    private static final String BMS_PASSWORD="bms_password";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    public PrefManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Every setter reuses this one Editor; apply updates memory at once and writes to disk in
        // the background, so a get right after a set already sees the new value.
        editor = sharedPreferences.edit();
    }

    public boolean isFirstTimeLaunch() {
        // Reads true until setFirstTimeLaunch stores something else.
        return sharedPreferences.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

    public String getReleStatus(int n) {
        // An index never set reads as off.
        return sharedPreferences.getString(RELE_Status + n, "off");
    }

    public void setRELE_Status(String  status, int n) {

        editor.putString(RELE_Status + n, status);
        editor.apply();
    }

    public String getPhoneNumber(int n) {
        // A slot never set reads as an empty string, which is what callers test with isEmpty.
        return sharedPreferences.getString(PHONE_NUMBER + n, "");
    }

    public void setPhoneNumber(String phoneNumber, int n) {
        editor.putString(PHONE_NUMBER + n, phoneNumber);
        editor.apply();
    }

    public String getPassword() {
        // Without a saved password this returns 0000, and that value then goes into outgoing
        // messages.
        return sharedPreferences.getString(PASSWORD, "0000");
    }

    public void setPassword(String password) {

        editor.putString(PASSWORD, password);
        editor.apply();
    }

    public boolean getZoneStatus(int n){
        // A zone never set reads as true.
        return sharedPreferences.getBoolean(ZONE_Status+n,true);
    }

    public void setZONE_Status(boolean status, int n) {

        editor.putBoolean(ZONE_Status + n, status);
        editor.apply();
    }

    public String getRELE_Name(int n){
        // A Rele never named reads as a fixed label, a space and its index; index 3, for example,
        // gives that label followed by 3.
        return sharedPreferences.getString(RELE_Name+n,"رله "+ n);
    }

    public void setRELE_Name(String  name, int n) {

        editor.putString(RELE_Name + n, name);
        editor.apply();
    }

    public boolean getRemoteReport(){
        return sharedPreferences.getBoolean(REMOTE_REPORT,true);
    }

    public void setRemoteReport(boolean remoteReport) {

        editor.putBoolean(REMOTE_REPORT, remoteReport);
        editor.apply();
    }

    public int getAlarmTime(){
        // Reads 0 until an alarm time is stored.
        return sharedPreferences.getInt(ALARM_TIME,0);
    }

    public void setAlarmTime(int n) {
        editor.putInt(ALARM_TIME, n);
        editor.apply();
    }

    public int getBmsPassword(){
        // Reads 1 until a BMS password is stored.
        return sharedPreferences.getInt(BMS_PASSWORD,1);
    }

    public void setBmsPassword(int n) {
        editor.putInt(BMS_PASSWORD, n);
        editor.apply();
    }
}
