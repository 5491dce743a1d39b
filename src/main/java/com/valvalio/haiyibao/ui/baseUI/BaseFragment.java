/*
 * Abstract base for the app's support-library fragments that adds only logging: several lifecycle
 * callbacks write their step name through ELog after calling super. Subclasses therefore keep
 * normal fragment behavior.
 */
package com.valvalio.haiyibao.ui.baseUI;

import ai.eve.util.ELog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * Taken from the runtime class, so every subclass logs under its own name rather than
     * BaseFragment's.
     */
    public String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ELog.E(TAG, "onCreate");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ELog.E(TAG, "onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ELog.E(TAG, "onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ELog.E(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ELog.E(TAG, "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ELog.E(TAG, "onDestroyView");
    }
}
