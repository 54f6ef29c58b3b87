/*
 * Builds the dialog from the arguments set in newInstance, so the title and message survive when
 * the system recreates the fragment with its empty constructor.
 */
package de.pelreza.currencyconverter.announcement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows an announcement with a title and a message and one button that closes it.
 */
public class AnnouncementDialogFragment extends DialogFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_MESSAGE = "message";

	public static AnnouncementDialogFragment newInstance(int titleRes, String message) {
		AnnouncementDialogFragment fragment = new AnnouncementDialogFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TITLE, titleRes);
		args.putString(ARG_MESSAGE, message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The title is a string resource id and the message is plain text; the button with a null
		// listener still closes the dialog when tapped.
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getInt(ARG_TITLE))
				.setMessage(getArguments().getString(ARG_MESSAGE))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
