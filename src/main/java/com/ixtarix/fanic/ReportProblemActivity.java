/*
 * Shows a fixed help text, with a link and a bold phone number, and a button that opens the intro
 * screen with type 2. The intro screen is started on top of this one without finishing it, so Back
 * returns here.
 */
package com.ixtarix.fanic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtarix.fanic.intro.IntroActivity;

public class ReportProblemActivity extends AppCompatActivity {

    TextView text;
    Button help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_problem);

        text = findViewById(R.id.report_problem_text);

        help = findViewById(R.id.report_problem_help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportProblemActivity.this, IntroActivity.class);
                // This screen sends type 2 where NumbersActivity sends 1.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        // Html.fromHtml turns the markup into styled text, and LinkMovementMethod lets a tap on
        // the link open it.
        text.setText(Html.fromHtml("<p>با سلام </p><br>\n" +
                "<p>در صورت وجو مشکل به سایت <a href=\"http://www.vendor-support.example\">www.vendor-support.example</a>" +
                "مراجعه نمایید و در قسمت پنل کاربری مشکلات خود را با ما درمیان بگذارید </p>\n" +
                "<p>و یا با شماره  <b>09000000000</b>" +
                "تماس گرفته و سوالات خود را مطرح نمایید</p>"));
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
