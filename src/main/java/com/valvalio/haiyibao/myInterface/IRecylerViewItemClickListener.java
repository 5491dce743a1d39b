/*
 * Callback for a list item click, receiving the clicked view and its position.
 */
package com.valvalio.haiyibao.myInterface;

import android.view.View;

public interface IRecylerViewItemClickListener {
    void onItemClick(View v ,int pos);
}
