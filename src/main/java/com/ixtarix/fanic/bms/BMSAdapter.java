/*
 * Backs the relay list: each row shows a relay's name with on, off and rename controls. On and off
 * send an SMS command to stored phone number 0, save the new state in PrefManager under the row's
 * position, then block the screen with a timed progress dialog. Names come from the Rele list
 * handed in, states from PrefManager. BMSActivity reads the Handler and latest-dialog fields to
 * drop the pending dismiss and close the dialog when it is destroyed.
 */
package com.ixtarix.fanic.bms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarix.fanic.PrefManager;
import com.ixtarix.fanic.R;

import java.util.List;

public class BMSAdapter extends RecyclerView.Adapter<BMSAdapter.BMSViewHolder> {

    List<Rele> releList;
    Context context;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    Handler handler = new Handler();
    String s;

    public BMSAdapter(List<Rele> releList, Context context) {
        this.releList = releList;
        this.context = context;
        prefManager=new PrefManager(context);
    }

    @NonNull
    @Override
    public BMSAdapter.BMSViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.bms_item,parent,false);
       return new BMSAdapter.BMSViewHolder(view);
    }

    /**
     * Every position reports its own view type, and RecyclerView reuses a holder only for the same
     * type. So a holder is never rebound to another row, and the button colours set below, which
     * touch only one button at bind time, can't carry over between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull BMSAdapter.BMSViewHolder holder,final int position) {
        Rele rele=releList.get(position);
        // Any stored status other than "off" paints the on button.
        if(prefManager.getReleStatus(position).equals("off")){
            holder.off.setBackgroundColor(Color.parseColor("#F42626"));
        }else{
            holder.on.setBackgroundColor(Color.parseColor("#3CED3C"));
        }
        holder.name.setText(rele.getName());
        holder.off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no number saved, a toast is shown and nothing is sent or stored.
                if( !prefManager.getPhoneNumber(0).isEmpty()) {
                    // Relays 1 to 9 get a two-letter action (ds, en) and relays 10 up a one-letter
                    // one (d, e), so the part before the password is four characters either way:
                    // position 2 off sends "R3ds" plus the password, position 11 on sends "R12e"
                    // plus it.
                    if( position+1<10) {
                        sendSMS(prefManager.getPhoneNumber(0), "R" + (position + 1) + "ds" + prefManager.getPassword());
                    }else{
                        sendSMS(prefManager.getPhoneNumber(0), "R" + (position + 1) + "d" + prefManager.getPassword());

                    }
                    // The state is saved and the buttons recoloured as soon as the SMS is handed
                    // off, with no reply or delivery result awaited; the pressed button turns
                    // bright and the other turns dark.
                    prefManager.setRELE_Status("off", position);
                    holder.off.setBackgroundColor(Color.parseColor("#F42626"));
                    holder.on.setBackgroundColor(Color.parseColor("#00aa00"));
                    // 15000 ms keeps the dialog up for 15 seconds.
                    showProgressDialog(15000);
                }else{
                    Toast.makeText(context,"ابتدا شماره همراه را وارد کنید",Toast.LENGTH_SHORT).show(); }
            }
        });

        holder.on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !prefManager.getPhoneNumber(0).isEmpty()) {
                    if( position+1<10) {
                        sendSMS(prefManager.getPhoneNumber(0), "R" + (position + 1) + "en" + prefManager.getPassword());
                    }else{
                        sendSMS(prefManager.getPhoneNumber(0), "R" + (position + 1) + "e" + prefManager.getPassword());
                    }
                    prefManager.setRELE_Status("on", position);
                    holder.on.setBackgroundColor(Color.parseColor("#3CED3C"));
                    holder.off.setBackgroundColor(Color.parseColor("#aa0000"));
                    showProgressDialog(15000);
                }else{
                Toast.makeText(context,"ابتدا شماره همراه را وارد کنید",Toast.LENGTH_SHORT).show(); }
            }
        });

        holder.changeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(context,position);
            }
        });
    }
    void showProgressDialog(int delay){
        final ProgressDialog progressDialog= new ProgressDialog(context);
        this.progressDialog = progressDialog;
        progressDialog.setMessage("لطفا تا زمان دریافت پاسخ از سیستم صبر نمایید... ");
        // The dialog can't be cancelled, so only the delayed dismiss below, or the list's screen
        // going, closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The adapter's Handler took the looper of the main thread, where the screen made it, so
        // the dismiss runs on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        },delay);}


    /**
     * With null sent and delivery intents, no callback reports whether the message left or
     * arrived.
     */
    void sendSMS(String phoneNumber, String message) {
        SmsManager smsManager= SmsManager.getDefault();
        smsManager.sendTextMessage(phoneNumber, null,message, null, null);
    }


    public void showDialog(final Context context, final int position) {
        final Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.edit_rele_name_dialog);

        Window window=dialog.getWindow();
        if(window!=null){
            WindowManager.LayoutParams layoutParams=window.getAttributes();
            // Sized to 90% of screen width and 24% of height, truncated to whole pixels: a 1080 by
            // 2340 screen gives 972 by 561.
            layoutParams.width=(int)(context.getResources().getDisplayMetrics().widthPixels*0.90);
            layoutParams.height=(int)(context.getResources().getDisplayMetrics().heightPixels*0.24);
            window.setAttributes(layoutParams);
        }
        final EditText newName=dialog.findViewById(R.id.edit_name_dialog_et);
        TextView ok=dialog.findViewById(R.id.edit_number_dialog_ok);
        TextView cancel=dialog.findViewById(R.id.edit_number_dialog_cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The text is saved as typed and the hosting screen is finished instead of the
                    // row being refreshed, so the new name shows only when BMSActivity is opened
                    // again and reads names from PrefManager.
                    prefManager.setRELE_Name(newName.getText().toString(),position);
                    ((Activity)context).finish();
                Toast.makeText(context,"تغییر با موفقیت انجام شد",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return releList.size();
    }

    public class BMSViewHolder extends RecyclerView.ViewHolder{
        TextView name,changeName ,off,on;
        public BMSViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.rele_text);
            changeName=itemView.findViewById(R.id.rele_change_name);
            off=itemView.findViewById(R.id.rele_off);
            on=itemView.findViewById(R.id.rele_on);
        }
    }
}
