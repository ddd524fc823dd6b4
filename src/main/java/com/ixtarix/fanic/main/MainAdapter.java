/*
 * Binds the tiles built by MainActivity to main_item rows: each row shows the tile's image and
 * text and takes the tile's click listener as its own. The list and context arrive through the
 * constructor, and getItemCount follows the list's size.
 */
package com.ixtarix.fanic.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarix.fanic.R;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {



    private List<MainItem> items;
    private Context context;

    public MainAdapter( List<MainItem> items, Context context  ) {
        this.items      = items;
        this.context    = context;
    }
    @Override
    public MainViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        return new MainViewHolder( LayoutInflater.from(context ).inflate( R.layout.main_item, parent, false ) );
    }

    @Override
    public void onBindViewHolder( MainViewHolder holder, int position ) {
        MainItem item = items.get( position );
        holder.image.setImageDrawable( item.getImage() );
        holder.text.setText( item.getText() );
        // The listener is set on every bind, so a recycled row never keeps the previous tile's
        // action.
        holder.itemView.setOnClickListener( item.getOnClickListener() );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two child views once per inflated row, so binding doesn't repeat findViewById.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView  text;
        public MainViewHolder( View itemView ) {
            super( itemView );
            image = itemView.findViewById(R.id.main_item_image);
            text = itemView.findViewById(R.id.main_item_text);
        }
    }
}
