/*
 * Stand-in for the uuzuche zxing-library's camera scan fragment (not served). The camera is a
 * device that isn't rebuilt here: the fragment shows a plain dark preview area and never decodes
 * a frame by itself; its callback is kept for the screen that hosts it. playBeep and BEEP_VOLUME
 * are the fields the app silences.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean playBeep = true;
    private float BEEP_VOLUME = 0.10f;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.DKGRAY);
        return preview;
    }
}
