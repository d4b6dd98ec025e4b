/*
 * Builds one of several Material alert dialogs, chosen by an integer code held in the fragment
 * arguments, and forwards button and list-item presses to the host that attached it. A newInstance
 * overload packs the code, plus an optional text or count, into the argument bundle. onCreate
 * copies those values into fields, and onAttach stores the host as both context and listener.
 * onCreateDialog then reads them to pick and fill a dialog. Positive and negative presses report
 * the fragment's tag parsed as an int, so callers must show the dialog under a numeric tag, and
 * onDetach drops the host references again.
 */
package com.lorrolio.apps.igub2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.utils.Utils;

import java.util.Locale;

/**
 * Dialog picked by an integer type code in ARG_TYPE, with button results sent to the attaching
 * context.
 */
public class FRAG_DIALOG_2 extends DialogFragment {

	// the fragment initialization parameters, e.g. ARG_TYPE
	private static final String ARG_TYPE = "param1";
	/**
	 * Keys for the optional values; each newInstance overload writes ARG_TYPE and at most one of
	 * these two, so the other key stays absent from the bundle.
	 */
	private static final String ARG_TEXT = "param2";
	private static final String ARG_COUNT = "param3";

	/**
	 * Copies of the arguments made in onCreate; without an arguments bundle they keep their
	 * defaults of 0, null and 0.
	 */
	private int mType;
	private String mText;
	private int mCount;

	/**
	 * Set in onAttach and cleared in onDetach; every button lambda reads it when the button is
	 * pressed, not when the dialog is built.
	 */
	private OnFragmentDialogInteractionListener mListener;

	/**
	 * Host context, assigned only together with mListener, so a non-null value here also means
	 * mListener is set.
	 */
	private Context context;

	/**
	 * Callbacks the host must implement; tag carries the fragment's tag as an int, except item
	 * clicks from the FILTER dialog, which pass Utils.DIALOG.FILTER, and index is the chosen
	 * item's position.
	 */
	public interface OnFragmentDialogInteractionListener {
		void onDialogPositiveClick(int tag);
		void onDialogNegativeClick(int tag);
		void onDialogItemClick(int tag,int index);
	}

	/**
	 * Leaves ARG_TEXT and ARG_COUNT unset, so any type that formats mText or mCount receives null
	 * or 0.
	 */
	public static FRAG_DIALOG_2 newInstance(int type) {
		FRAG_DIALOG_2 fragment = new FRAG_DIALOG_2();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores text under ARG_TEXT for the types that show it: DEBUG, ERROR_USER, NEW_VERSION and
	 * NEW_VERSION_EXPRESS.
	 */
	public static FRAG_DIALOG_2 newInstance(int type, String text) {
		FRAG_DIALOG_2 fragment = new FRAG_DIALOG_2();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		args.putString(ARG_TEXT, text);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Same argument shape as newInstance(int, String) but fills ARG_COUNT, which only type 70
	 * reads.
	 */
	public static FRAG_DIALOG_2 newInstance(int type, int count) {
		FRAG_DIALOG_2 fragment = new FRAG_DIALOG_2();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		args.putInt(ARG_COUNT, count);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * The framework recreates the fragment through this constructor and restores the argument
	 * bundle, which is why the values travel in arguments rather than constructor parameters.
	 */
	public FRAG_DIALOG_2() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt returns 0 and getString returns null for a key the chosen overload did not write;
		// for example, newInstance(5) leaves mText null and mCount 0.
		if (getArguments() != null) {
			mType = getArguments().getInt(ARG_TYPE);
			mText = getArguments().getString(ARG_TEXT);
			mCount = getArguments().getInt(ARG_COUNT);
		}
	}
	
	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		// Returns null unless the host attached as a listener, a tag is set and ARG_TYPE holds a
		// non-zero code; a missing ARG_TYPE reads as 0, so 0 never selects a dialog.
		if(context!=null && getTag()!=null && getArguments()!=null && getArguments().getInt(ARG_TYPE)!=0) {
			// dialog type code passed in ARG_TYPE
			int flag_tipo = getArguments().getInt(ARG_TYPE);
			// Labels placed after default still match by value; default only takes non-zero codes
			// that no label names.
			switch (flag_tipo) {
				case Utils.DIALOG.AUTH_ERROR:
					// Integer.parseInt(getTag()) runs when the button is pressed, so a non-numeric
					// tag such as "auth" passes the null check above but throws
					// NumberFormatException on the first click.
					return new MaterialAlertDialogBuilder(context, R.style.MyAlertDialogStyle)
									.setTitle(R.string.app_title)
									.setMessage(R.string.alert_auth_error)
									.setPositiveButton(R.string.alert_auth_error_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
									.setNegativeButton(R.string.alert_auth_error_ko, (dialog, which) -> mListener.onDialogNegativeClick(Integer.parseInt(getTag())))
									.create();
				case Utils.DIALOG.NO_NET:
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
									.setTitle(R.string.app_title)
									.setMessage(R.string.alert_net_error)
									.setPositiveButton(R.string.alert_net_error_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
									.create();
				case Utils.DIALOG.MODULE_ERROR:
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
									.setTitle(R.string.alert_module_error_title)
									.setMessage(R.string.alert_module_error)
									.setPositiveButton(R.string.alert_module_error_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
									.setNegativeButton(R.string.alert_module_error_ko, (dialog, which) -> mListener.onDialogNegativeClick(Integer.parseInt(getTag())))
									.create();
				case Utils.DIALOG.PRO_ERROR:
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
									.setTitle(R.string.alert_premium_error_title)
									.setMessage(R.string.alert_premium_error)
									.setPositiveButton(R.string.alert_premium_error_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
									.create();
				case Utils.DIALOG.FILTER:
					// Four options in fixed order, so the index sent to onDialogItemClick runs
					// from 0 for filter_semanal to 3 for filter_origen.
					CharSequence[] opciones = {
							getString(R.string.filter_semanal),
							getString(R.string.filter_mensual),
							getString(R.string.filter_anual),
							getString(R.string.filter_origen),
					};

					// Item clicks report Utils.DIALOG.FILTER as the tag, while the cancel button
					// reports the parsed fragment tag like the other dialogs do.
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
									.setTitle(R.string.filter_title)
									.setItems(opciones, (dialog, item) -> mListener.onDialogItemClick(Utils.DIALOG.FILTER,item))
									.setNegativeButton(R.string.cancel, (dialog, which) -> mListener.onDialogNegativeClick(Integer.parseInt(getTag())))
									.create();
				case Utils.DIALOG.DEBUG:
					// The message comes straight from ARG_TEXT, so this type needs the
					// newInstance(int, String) overload; the OK button notifies no listener.
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
									.setTitle(R.string.debug_button)
									.setMessage(getArguments().getString(ARG_TEXT))
									.setPositiveButton(R.string.alert_net_error_ok, (dialog, which) -> {})
									.create();
					
				case Utils.DIALOG.ERROR_USER:
					// A null or empty mText picks the format without a user value; otherwise
					// mText is the first format argument and the contact string the second.
					String msg = TextUtils.isEmpty(mText) ?
							String.format(Locale.getDefault(), getString(R.string.alert_error_user_no), getString(R.string.contact)) :
							String.format(Locale.getDefault(), getString(R.string.alert_error_user), mText, getString(R.string.contact));
					// Single-button dialog, so the host only ever receives onDialogPositiveClick
					// for this type.
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
							.setTitle(R.string.app_title)
							.setMessage(msg)
							.setPositiveButton(R.string.alert_error_user_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
							.create();

				case Utils.DIALOG.WORKING_MODULE:
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
							.setTitle(R.string.alert_working_module_error_title)
							.setMessage(R.string.alert_working_module_error_text)
							.setPositiveButton(R.string.alert_working_module_error_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
							.create();

				// Generic working-error dialog with one button, reporting positive presses the
				// same way as the other single-button types.
				default:
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
									.setTitle(R.string.app_title)
									.setMessage(R.string.alert_working_error)
									.setPositiveButton(R.string.alert_working_error_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
									.create();

				//TEST_NOTIFICATION
				case Utils.DIALOG.TEST_COMPLETED:
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
							.setTitle(R.string.test_completed_title)
							.setMessage(R.string.test_completed_text)
							.setPositiveButton(R.string.test_completed_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
							.setNegativeButton(R.string.test_completed_ko, (dialog, which) -> mListener.onDialogNegativeClick(Integer.parseInt(getTag())))
							.create();
				case Utils.DIALOG.TEST_TIME_OUT:
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
							.setTitle(R.string.test_time_out_title)
							.setMessage(R.string.test_time_out_text)
							.setPositiveButton(R.string.test_time_out_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
							.setNegativeButton(R.string.test_time_out_ko, (dialog, which) -> mListener.onDialogNegativeClick(Integer.parseInt(getTag())))
							.create();
				case Utils.DIALOG.TEST_FINISHED:
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
							.setTitle(R.string.test_finished_title)
							.setMessage(R.string.test_finished_text)
							.setPositiveButton(R.string.test_finished_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
							.setNegativeButton(R.string.test_finished_ko, (dialog, which) -> mListener.onDialogNegativeClick(Integer.parseInt(getTag())))
							.create();


				case Utils.DIALOG.NEW_VERSION:
					// mText is only set by newInstance(int, String); with any other overload it
					// is null here.
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
							.setTitle(R.string.version_title)
							.setMessage(String.format(Locale.getDefault(),getString(R.string.version_text),mText))
							.setPositiveButton(R.string.version_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
							.setNegativeButton(R.string.version_ko, (dialog, which) -> mListener.onDialogNegativeClick(Integer.parseInt(getTag())))
							.create();

				// Same two-button flow as NEW_VERSION with the express strings; mText again comes
				// only from the text overload.
				case Utils.DIALOG.NEW_VERSION_EXPRESS:
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
									.setTitle(R.string.version_express_title)
									.setMessage(String.format(Locale.getDefault(),getString(R.string.version_express_text),mText))
									.setPositiveButton(R.string.version_express_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
									.setNegativeButton(R.string.version_express_ko, (dialog, which) -> mListener.onDialogNegativeClick(Integer.parseInt(getTag())))
									.create();

				// mCount is only set by newInstance(int, int); with any other overload it reads
				// as 0 here.
				case Utils.DIALOG.NOTIFICATION:
					// String.format uses the default locale here, so the digits of mCount follow
					// the device's locale settings.
					return new MaterialAlertDialogBuilder(context,R.style.MyAlertDialogStyle)
							.setTitle(R.string.notification_title)
							.setMessage(String.format(Locale.getDefault(),getString(R.string.notification_text),mCount))
							.setPositiveButton(R.string.notification_ok, (dialog, which) -> mListener.onDialogPositiveClick(Integer.parseInt(getTag())))
							.setNegativeButton(R.string.notification_ko, (dialog, which) -> mListener.onDialogNegativeClick(Integer.parseInt(getTag())))
							.create();

					
			}
		}
		// Reached only when a precondition above fails, because every case in the switch, default
		// included, returns a dialog.
		return null;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Rejects a host that does not implement the interface before storing anything, so a
		// stored context always comes with a listener.
		if (context instanceof OnFragmentDialogInteractionListener) {
			mListener = (OnFragmentDialogInteractionListener) context;
			this.context = context;
		}
		else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentDialogInteractionListener");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears both references so the fragment no longer holds the host after detaching; a later
		// onCreateDialog then sees a null context and builds nothing.
		mListener = null;
		this.context = null;
	}
}
