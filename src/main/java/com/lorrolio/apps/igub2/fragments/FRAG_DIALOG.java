/*
 * Builds an alert dialog entirely from its arguments and reports button and item clicks to a
 * listener set with setListener. newInstance packs the id, title, text, positive-only flag,
 * options list and button labels into a Bundle, and onCreateDialog picks one of three layouts from
 * them: an item list with a negative button, a lone positive button, or positive and negative
 * buttons. Each click reports an id parsed from the fragment tag, not the stored id, so callers
 * must show the dialog with a decimal tag. The context used by the builder is held from onAttach
 * until onDetach.
 */
package com.lorrolio.apps.igub2.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorrolio.apps.igub2.R;

import java.util.ArrayList;

public class FRAG_DIALOG extends DialogFragment {

    private static final String ARG_ID = "param1";
    private static final String ARG_TITLE = "param2";
    private static final String ARG_TEXT = "param3";
    private static final String ARG_POSITIVE_ONLY = "param4";
    private static final String ARG_OPTIONS = "param5";
    private static final String ARG_OK = "param6";
    private static final String ARG_KO = "param7";

    /**
     * Copies of the arguments made in onCreate; onCreateDialog reads the Bundle instead of these.
     */
    private int mId;
    private String mTitle;
    private String mText;
    private boolean mPositiveOnly;
    private ArrayList<String> mOptions;
    private String mOk;
    private String mKo;
    /**
     * Context saved in onAttach for the dialog builder and cleared in onDetach.
     */
    private Context context;

    /**
     * Not kept in the arguments, so a dialog recreated by the system has no listener, and the null
     * checks turn its clicks into no-ops.
     */
    private OnFragmentDialogInteractionListener mListener;

    public FRAG_DIALOG() { }

    public static FRAG_DIALOG newInstance(int id, String title, String text, boolean positive_only, ArrayList<String> options, String ok, String ko) {
        FRAG_DIALOG fragment = new FRAG_DIALOG();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        args.putBoolean(ARG_POSITIVE_ONLY, positive_only);
        // options may be null: putSerializable accepts it, getStringArrayList then returns null,
        // and onCreateDialog treats that as having no options.
        args.putSerializable(ARG_OPTIONS, options);
        args.putString(ARG_OK, ok);
        args.putString(ARG_KO, ko);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getInt(ARG_ID);
            mTitle = getArguments().getString(ARG_TITLE);
            mText = getArguments().getString(ARG_TEXT);
            mPositiveOnly = getArguments().getBoolean(ARG_POSITIVE_ONLY);
            mOptions = getArguments().getStringArrayList(ARG_OPTIONS);
            mOk = getArguments().getString(ARG_OK);
            mKo = getArguments().getString(ARG_KO);
        }
    }

    public void setListener(OnFragmentDialogInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the arguments again instead of the fields onCreate set. They must be present, as
        // newInstance ensures.
        int id = getArguments().getInt(ARG_ID);
        String title = getArguments().getString(ARG_TITLE);
        String text = getArguments().getString(ARG_TEXT);
        boolean positive_only = getArguments().getBoolean(ARG_POSITIVE_ONLY);
        ArrayList<String> options = getArguments().getStringArrayList(ARG_OPTIONS);
        String ok = getArguments().getString(ARG_OK);
        String ko = getArguments().getString(ARG_KO);

        // A non-empty options list takes precedence over positive_only. The dialog then shows the
        // items and a negative button, with no positive button. It sets no message: an alert's
        // message takes the place of its item list.
        if (options != null && options.size() > 0) {
            return new MaterialAlertDialogBuilder(context, R.style.MyAlertDialogStyle).setTitle(title).setItems(options.toArray(new CharSequence[options.size()]), (dialog, which) -> {
                if (mListener != null) {
                    // getTag() must be a decimal integer, since Integer.parseInt throws on null or
                    // other text. which is the index of the tapped entry in options.
                    mListener.onDialogItemClick(Integer.parseInt(getTag()), which);
                }
            }).setNegativeButton(ko, (dialog, which) -> {
                if (mListener != null) {
                    mListener.onDialogNegativeClick(Integer.parseInt(getTag()));
                }
            }).create();
        } else if (positive_only) {
            return new MaterialAlertDialogBuilder(context, R.style.MyAlertDialogStyle).setTitle(title).setMessage(text).setPositiveButton(ok, (dialog, which) -> {
                if (mListener != null) {
                    mListener.onDialogPositiveClick(Integer.parseInt(getTag()));
                }
            }).create();
        } else {
            return new MaterialAlertDialogBuilder(context, R.style.MyAlertDialogStyle).setTitle(title).setMessage(text).setPositiveButton(ok, (dialog, which) -> {
                if (mListener != null) {
                    mListener.onDialogPositiveClick(Integer.parseInt(getTag()));
                }
            }).setNegativeButton(ko, (dialog, which) -> {
                if (mListener != null) {
                    mListener.onDialogNegativeClick(Integer.parseInt(getTag()));
                }
            }).create();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Each callback receives the id parsed from the dialog's tag, and onDialogItemClick also gets
     * the index of the tapped item.
     */
    public interface OnFragmentDialogInteractionListener {
        void onDialogPositiveClick(int id);
        void onDialogNegativeClick(int id);
        void onDialogNeutralClick(int id);
        void onDialogItemClick(int id, int which);
        void onDialogInputClick(int id, String input, String previous_input);
    }
}
