/*
 * Shows a fixed, vertical list of help cards and a submit button that leads to the main screen.
 * Opening it clears the first-launch flag in PrefManager at once, so the help counts as seen even
 * if the user leaves without pressing the button. The "type" extra picks the button's label and,
 * when missing, defaults to 1.
 */
package com.ixtarix.fanic.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarix.fanic.PrefManager;
import com.ixtarix.fanic.R;
import com.ixtarix.fanic.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {

    Button submit;
    RecyclerView recyclerView;
    IntroAdapter introAdapter;
    PrefManager prefManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        int type=getIntent().getIntExtra("type",1);
        prefManager=new PrefManager(IntroActivity.this);
        prefManager.setFirstTimeLaunch(false);
        recyclerView=findViewById(R.id.intro_recycler_view);
        introAdapter=new IntroAdapter(getData(),IntroActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(IntroActivity.this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(introAdapter);


        submit=findViewById(R.id.intro_submit);
        // only types 1 and 2 set up the submit button
        switch (type){
            case 1:
                submit.setText("ثبت و صفحه بعد");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing after starting MainActivity takes this screen off the back
                        // stack, so backing out of the main screen doesn't return here; types 1
                        // and 2 differ only in the label.
                        startActivity(new Intent(IntroActivity.this,MainActivity.class)); finish();
                    }});
                break;
            case 2:
                submit.setText("بازگشت");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(IntroActivity.this,MainActivity.class)); finish();
                    }});
        }
    }

    /**
     * Builds the cards in screen order. Each card is a new IntroItem even where the variable
     * introItem0 is reused, so no two entries share an object.
     */
    private List<IntroItem> getData() {
        List<IntroItem> introItemList=new ArrayList<>();

        IntroItem introItem0=new IntroItem();
        introItem0.setTitle("راهنمای سیستم");
        introItem0.setText("نرم افزار برای ارسال دستور توسط پیامک شاید پیامی مبتنی بر هزینه بر بودن پیام را نشان دهد.لطفا با زدن موافق هستم اجازه ارسال را به نرم افزار بدهید.");
        introItemList.add(introItem0);

        introItem0=new IntroItem();
        // An empty title makes IntroAdapter hide the title view, so this card shows as text alone
        // under the one before it.
        introItem0.setTitle("");
        introItem0.setText("نرم افزار برای دریافت پاسخ از سیستم به مدت 15 ثانیه اجازه هیچ عملکردی را به شما نمی دهد.");
        introItemList.add(introItem0);

        introItem0=new IntroItem();
        introItem0.setTitle("راهنمای نرم افزار");
        // Texts are shown exactly as given; the \n escapes in this card give its line breaks.
        introItem0.setText("گزینه ها :\nروشن : به منظور روشن کردن سیستم استفاده میشود.\nخاموش : به منظور خاموش کردن سیستم استفاده میشود.\nارتباط صوتی : پس از ارسال پیام توسط نرم افزار و پاسخ سیستم شما میتوانید به مدت 2 دقیقه با سیستم ارتباط صوتی داشته باشید.دقت کنید که حین این زمان سیستم نمیتواند هیج گزارشی را ارسال کند.");
        introItemList.add(introItem0);

        IntroItem introItem1=new IntroItem();
        introItem1.setTitle("گزارش سیستم");
        introItem1.setText("با زدن این گزینه پیامکی حاوی فعالیت سیستم و وضعیت آلارم خروجی و BMS و زون ها توسط سیستم ارسال میشود.");
        introItemList.add(introItem1);

        IntroItem introItem2=new IntroItem();
        introItem2.setTitle("تنظیمات برنامه");
        introItem2.setText("شما با این گزینه امکان تغییر شماره و رمز دستگاه را دارید.");
        introItemList.add(introItem2);

        IntroItem introItem3=new IntroItem();
        introItem3.setTitle("تنظمیات زون ها");
        introItem3.setText("با انتخاب حالت هر زون امکان فعال و غیرفعال کردن هر زون به طور مجزا را دارید.");
        introItemList.add(introItem3);

        IntroItem introItem4=new IntroItem();
        // This title is not empty, so it is shown as written, leading space included.
        introItem4.setTitle(" : BMS");
        introItem4.setText("در اینجا شما میتوانید کنترلر هایی را که خریداری نموده اید را روشن و خاموش نموده و نام آنرا تغییر دهید.");
        introItemList.add(introItem4);

        IntroItem introItem5=new IntroItem();
        introItem5.setTitle("تنظمیات دستگاه");
        introItem5.setText("در اینجا کلیه تنظیمات سیستم قابل تغییر میباشد.");
        introItemList.add(introItem5);

        return introItemList;
    }
}
