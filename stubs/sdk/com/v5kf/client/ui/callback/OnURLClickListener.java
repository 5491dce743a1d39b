package com.v5kf.client.ui.callback;

import android.content.Context;

import com.v5kf.client.lib.V5ClientAgent;

/** Stand-in for the V5kf chat SDK's link-tap listener (not served by any registry); true means the app handled the link. */
public interface OnURLClickListener {
    boolean onURLClick(Context context, V5ClientAgent.ClientLinkType type, String url);
}
