/*
 * Registers itself with MainActivity when the activity is ready and, if a chart was already
 * downloaded, shows it at once. Later charts and the loading state are pushed in by the activity
 * through setChart and setChartLoadingStatus.
 */
package de.pelreza.currencyconverter.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

import de.pelreza.currencyconverter.R;

/**
 * The chart tab: shows in a {@link ChartView} the chart image that {@link MainActivity} downloads
 * for the current currency pair.
 */
public class ChartFragment extends SherlockFragment {

	private ChartView chartView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		chartView = (ChartView) inflater.inflate(R.layout.fragment_chart, container, false);
		return chartView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MainActivity activity = (MainActivity) getActivity();
		activity.setFragment(R.string.details_fragment_name, this);
		// a chart that was loaded before this tab was created
		if (activity.getChart() != null) {
			setChart(activity.getChart(), activity.getIdInstrument());
		}
	}

	/**
	 * Both setters use the view made in onCreateView, so they may be called only after it.
	 */
	public void setChartLoadingStatus(boolean loading) {
		chartView.setLoadingStatus(loading);
	}

	public void setChart(Bitmap chart, String idInstrument) {
		chartView.setChart(chart, idInstrument);
	}
}
