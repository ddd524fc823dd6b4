package com.ixtarix.fanic.main;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One tile of the home grid: its word, its picture and the action that a tap runs.
 */
public class MainItem {

    private String text;
    /**
     * Null until setImage is called, like every field of a tile.
     */
    private Drawable image;
    /**
     * Runs when the tile is tapped; the tile has no action until a listener is set.
     */
    private View.OnClickListener onClickListener;

    public String getText() {
        return text;
    }

    public void setText( String text ) {
        this.text = text;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage( Drawable image ) {
        this.image = image;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener( View.OnClickListener onClickListener ) {
        this.onClickListener = onClickListener;
    }
}
