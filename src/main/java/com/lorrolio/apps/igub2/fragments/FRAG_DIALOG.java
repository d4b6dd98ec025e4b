package com.lorrolio.apps.igub2.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorrolio.apps.igub2.R;

import java.util.ArrayList;

/**
 * Alert dialog built from seven positional arguments: id, title, message, positive-only flag, item
 * list, positive label and negative label. Answers go to the listener with the id read back from
 * the fragment tag.
 */
public class FRAG_DIALOG extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";

    private int mParam1;
    private String mParam2;
    private String mParam3;
    private boolean mParam4;
    private ArrayList<String> mParam5;
    private String mParam6;
    private String mParam7;
    private Context context;

    /**
     * Set only through setListener and not stored in the arguments. A dialog rebuilt by the
     * framework therefore has no listener and drops its clicks.
     */
    private OnFragmentDialogInteractionListener mListener;

    public FRAG_DIALOG() { }

    public static FRAG_DIALOG newInstance(int param1, String param2, String param3, boolean param4, ArrayList<String> param5, String param6, String param7) {
        FRAG_DIALOG fragment = new FRAG_DIALOG();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putBoolean(ARG_PARAM4, param4);
        args.putSerializable(ARG_PARAM5, param5);
        args.putString(ARG_PARAM6, param6);
        args.putString(ARG_PARAM7, param7);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getBoolean(ARG_PARAM4);
            mParam5 = getArguments().getStringArrayList(ARG_PARAM5);
            mParam6 = getArguments().getString(ARG_PARAM6);
            mParam7 = getArguments().getString(ARG_PARAM7);
        }
    }

    public void setListener(OnFragmentDialogInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the arguments again instead of the mParam fields. They must be present, as
        // newInstance ensures.
        int id = getArguments().getInt(ARG_PARAM1);
        String title = getArguments().getString(ARG_PARAM2);
        String text = getArguments().getString(ARG_PARAM3);
        boolean positive_only = getArguments().getBoolean(ARG_PARAM4);
        ArrayList<String> options = getArguments().getStringArrayList(ARG_PARAM5);
        String o1 = getArguments().getString(ARG_PARAM6);
        String o2 = getArguments().getString(ARG_PARAM7);

        // A non-empty options list takes precedence over positive_only. The dialog then shows the
        // items and a negative button, with no positive button. It sets no message: an alert's
        // message takes the place of its item list.
        if (options != null && options.size() > 0) {
            return new MaterialAlertDialogBuilder(context, R.style.MyAlertDialogStyle).setTitle(title).setItems(options.toArray(new CharSequence[options.size()]), (dialog, which) -> {
                if (mListener != null) {
                    // getTag() must be the id as decimal text, as the callers pass to show(). Any
                    // other tag throws NumberFormatException here.
                    mListener.onDialogItemClick(Integer.parseInt(getTag()), which);
                }
            }).setNegativeButton(o2, (dialog, which) -> {
                if (mListener != null) {
                    mListener.onDialogNegativeClick(Integer.parseInt(getTag()));
                }
            }).create();
        } else if (positive_only) {
            return new MaterialAlertDialogBuilder(context, R.style.MyAlertDialogStyle).setTitle(title).setMessage(text).setPositiveButton(o1, (dialog, which) -> {
                if (mListener != null) {
                    mListener.onDialogPositiveClick(Integer.parseInt(getTag()));
                }
            }).create();
        } else {
            return new MaterialAlertDialogBuilder(context, R.style.MyAlertDialogStyle).setTitle(title).setMessage(text).setPositiveButton(o1, (dialog, which) -> {
                if (mListener != null) {
                    mListener.onDialogPositiveClick(Integer.parseInt(getTag()));
                }
            }).setNegativeButton(o2, (dialog, which) -> {
                if (mListener != null) {
                    mListener.onDialogNegativeClick(Integer.parseInt(getTag()));
                }
            }).create();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the dialog builder and cleared on detach, so the fragment does not keep the
        // host after leaving it.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * This dialog only ever calls the item, positive and negative methods.
     */
    public interface OnFragmentDialogInteractionListener {
        void onDialogPositiveClick(int id);
        void onDialogNegativeClick(int id);
        void onDialogNeutralClick(int id);
        void onDialogItemClick(int id, int which);
        void onDialogInputClick(int id, String input, String previous_input);
    }
}
