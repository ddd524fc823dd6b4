/*
 * Lets the user replace the stored phone number in slot 0 of PrefManager, which the password and
 * device-settings screens later text their commands to; the submit click either marks the field
 * with an error, shows a toast, or saves the number and confirms with a toast.
 */
package com.ixtarix.fanic;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ChangeNumberActivity extends AppCompatActivity {

    /**
     * Created in onCreate before the click listener is attached, so it is set whenever a click can
     * arrive.
     */
    PrefManager prefManager;

    EditText changeNumber;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        setContentView(R.layout.activity_change_number);
        changeNumber = findViewById(R.id.change_number_et);
        submit = findViewById(R.id.change_number_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty, then not 11 characters, then not starting with
                // "09". Only input that passes all three is saved.
                if (!changeNumber.getText().toString().isEmpty()){
                    // Length is counted on the untrimmed text, so surrounding spaces count towards
                    // the 11 characters.
                    if (changeNumber.getText().toString().length() != 11){
                        changeNumber.setError("طول شماره همراه 11 رقم میباشد");
                    } else if (!changeNumber.getText().toString().startsWith("09")){
                        changeNumber.setError("شماره همراه باید با 09 شروع شود");
                    } else {
                        // For example, an 11-character entry that starts with 09 reaches this line
                        // and is stored in slot 0, overwriting the previous number.
                        prefManager.setPhoneNumber(changeNumber.getText().toString().trim() , 0);
                        Toast.makeText(ChangeNumberActivity.this, "تغییر شماره با موفقیت انجام شد",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangeNumberActivity.this, "ابتدا شماره همراه را وارد کنید",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }}
