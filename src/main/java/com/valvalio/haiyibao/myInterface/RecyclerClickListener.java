/*
 * Callback for a click that reports only the item position.
 */
package com.valvalio.haiyibao.myInterface;

public interface RecyclerClickListener {

    void onClick(int position);
}
