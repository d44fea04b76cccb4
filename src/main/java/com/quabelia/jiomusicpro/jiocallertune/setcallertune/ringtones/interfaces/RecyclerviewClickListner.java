package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces;

import android.view.View;

/**
 * Receives taps and long presses on a list row, along with that row's position.
 */
public interface RecyclerviewClickListner {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
