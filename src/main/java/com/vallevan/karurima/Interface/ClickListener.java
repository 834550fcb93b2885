/*
 * Callbacks that RecyclerTouchListener makes with the touched row view and that row's adapter
 * position.
 */
package com.vallevan.karurima.Interface;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
