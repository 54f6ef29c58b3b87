/*
 * Custom view that shows a chart image with a caption, or a progress spinner while the chart
 * loads. setLoadingStatus(true) switches to the spinner, and setChart hands over the bitmap,
 * showing either the image or an error caption and always leaving the loading state. The
 * instrument id passed with the chart is kept, so a tap on the view can open an external exchange
 * app for that instrument.
 */
package de.pelreza.currencyconverter.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.tracking.OmnitureTracker;
import de.pelreza.currencyconverter.util.ExtAppLauncher;

public class ChartView extends RelativeLayout{

    private ProgressBar chartProgressBar;
    private ImageView chartImageView;
    private TextView chartLabelTextView;
    /**
     * Set by setChart and read by the click listener; it is null until the first setChart call.
     */
    private String idInstrument;

    public ChartView(Context context){
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Builds FrameLayout layout params from the XML attributes and applies them to this view
        // before inflating its children.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(context, attrs);
        this.setLayoutParams(layoutParams);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(context, attrs);
        this.setLayoutParams(layoutParams);
        init(context);
    }

    /**
     * Set the loading status
     * If set to true, the ProgressBar will be making the spinning circle visible
     * @param loading  loading status
     */
    public void setLoadingStatus(boolean loading){
        if(loading){
            // Image and caption become INVISIBLE and keep their space, while the spinner becomes
            // GONE when hidden so it takes no room.
            chartImageView.setVisibility(View.INVISIBLE);
            chartLabelTextView.setVisibility(View.INVISIBLE);
            chartProgressBar.setVisibility(View.VISIBLE);
        }
        else {
            chartImageView.setVisibility(View.VISIBLE);
            chartLabelTextView.setVisibility(View.VISIBLE);
            chartProgressBar.setVisibility(View.GONE);
        }
    }
    
    public void setChart(Bitmap chart, String idInstrument){
    	this.idInstrument = idInstrument;
        // A null bitmap clears the image and shows the error caption instead of the normal chart
        // label.
        if(chart!=null){
            chartImageView.setImageBitmap(chart);
            chartLabelTextView.setText(getResources().getString(R.string.label_chart_text));
        }
        else{
            chartImageView.setImageBitmap(null);
            chartLabelTextView.setText(R.string.label_chart_text_error);
        }
        // Both branches end the loading state, so the image and caption always become visible
        // after setChart.
        setLoadingStatus(false);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the chart layout with this view as parent, so its child views are looked up
        // under it.
        View v = inflater.inflate(R.layout.view_chart, this);

        chartProgressBar = (ProgressBar) v.findViewById(R.id.progressBarChart);
        chartImageView = (ImageView) v.findViewById(R.id.imageViewChart);
        // The view starts with no image and the waiting caption until setChart supplies a chart.
        chartImageView.setImageResource(0);
        chartLabelTextView = (TextView) v.findViewById(R.id.chartLabelText);
        chartLabelTextView.setText(R.string.label_chart_text_wait);
        
        this.setOnClickListener(new OnClickListener() {
	     	
         @Override
         public void onClick(View v) {
        	 // Uses whatever instrument id the last setChart stored, including null if no chart
        	 // has been set yet.
        	 ExtAppLauncher.tryToStartF100BoerseAndTrack(getContext(), ExtAppLauncher.F100ReferrerMedia.QUOTE, idInstrument, OmnitureTracker.TrackLinkActionProp.BOERSE_C.value());
         }
	   });
    }
}
