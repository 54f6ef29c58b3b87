/*
 * Only inflates the partners layout and, once the activity is created, registers with MainActivity
 * under partners_fragment_name; it keeps no state of its own.
 */
package de.pelreza.currencyconverter.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

import de.pelreza.currencyconverter.R;

/**
 * The partners tab (German only): teasers for the partner apps, which the layout hands to
 * {@link MainActivity#goToAppOrGooglePlay(View)}.
 */
public class PartnersFragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_partners, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((MainActivity) getActivity()).setFragment(R.string.partners_fragment_name, this);
	}
}
