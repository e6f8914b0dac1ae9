/*
 * Gives fragments shortcuts for a short toast and for resolving a color resource. Both use the
 * host activity, so the fragment must be attached.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Fragments;

import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * <b> Base Fragment holding commonly used helper methods for fragments.</b>
 */
public class BaseFragment extends Fragment {

    protected void showToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    protected int getColorWrapper(int color) {
        return ContextCompat.getColor(getActivity(), color);
    }
}
