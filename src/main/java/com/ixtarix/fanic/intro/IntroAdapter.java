/*
 * Binds each IntroItem to an intro_item row, showing its text and its title, with the title view
 * hidden when the title is null or empty.
 */
package com.ixtarix.fanic.intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarix.fanic.R;

import java.util.List;

public class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.IntroViewHolder> {
 private List<IntroItem> items;
 private Context context;

    public IntroAdapter(List<IntroItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public IntroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.intro_item,parent,false);
        return new IntroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IntroViewHolder holder, int position) {
        IntroItem introItem=items.get(position);
        // Visibility is set in both branches because holders are recycled: a holder hidden for a
        // titleless card would otherwise stay hidden when rebound to a titled one.
        if(introItem.getTitle()==null||introItem.getTitle().isEmpty()){
            holder.title.setVisibility(View.GONE);
        }else{
            holder.title.setVisibility(View.VISIBLE);
        }
        // A null title reaches setText too, but the view is gone then.
        holder.title.setText(introItem.getTitle());
        holder.text.setText(introItem.getText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class IntroViewHolder extends RecyclerView.ViewHolder{
        TextView title,text;
        public IntroViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.intro_item_title);
            text=itemView.findViewById(R.id.intro_item_text);
        }
    }
}
