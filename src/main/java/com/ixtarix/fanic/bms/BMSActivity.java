package com.ixtarix.fanic.bms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarix.fanic.PrefManager;
import com.ixtarix.fanic.R;

import java.util.ArrayList;
import java.util.List;

public class BMSActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    BMSAdapter bmsAdapter;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bms);
        prefManager=new PrefManager(BMSActivity.this);
        recyclerView=findViewById(R.id.bms_recycler_view);
        bmsAdapter=new BMSAdapter(getData(),BMSActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(BMSActivity.this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(bmsAdapter);


    }

    // A relay's wait still running when the screen goes, on a turn for example, ends with it, so
    // its dialog doesn't outlive the window and its timer doesn't act on the closed screen.
    @Override
    protected void onDestroy() {
        bmsAdapter.handler.removeCallbacksAndMessages(null);
        if (bmsAdapter.progressDialog != null) {
            bmsAdapter.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private List<Rele> getData() {
        List<Rele> releList=new ArrayList<Rele>();
        // The list always has 16 entries, index 0 to 15; the adapter uses the same index for
        // names, stored status and the relay number in SMS commands.
        for(int i=0 ; i<16 ; i++){
            Rele rele=new Rele();
            rele.setName(prefManager.getRELE_Name(i));
            // Status here is never read when binding; the adapter colours buttons from the stored
            // status instead.
            rele.setStatus(false);
            releList.add(rele);
        }
        return releList;
    }
}
