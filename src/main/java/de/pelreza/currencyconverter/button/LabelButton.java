/*
 * A compound view that inflates an image-left or image-right layout into itself and shows a label,
 * a main text and an image. The constructor finds the child views and fills placeholder texts,
 * then init overwrites them from the label, android:text, android:src and
 * android:contentDescription XML attributes. Clicks are handled by the inner RelativeLayout, and
 * the image's content description stands for the whole button.
 */
package de.pelreza.currencyconverter.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.pelreza.currencyconverter.R;

public class LabelButton extends FrameLayout {
	Context context;

	RelativeLayout layoutRelativeLayout;
	TextView labelTextView, textTextView;
	ImageView imageImageView;
	
	public LabelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LabelButton);

		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;
		// The imageRight attribute selects the image-right layout. When it
		// is absent or false, the image-left layout is used.
		if (a.getBoolean(R.styleable.LabelButton_imageRight, false)) {
			v = layoutInflater.inflate(R.layout.button_label_image_right, this);
		} else {
			v = layoutInflater.inflate(R.layout.button_label_image_left, this);
		}
		// The array is recycled here and init obtains a fresh one, so the two reads never share a
		// TypedArray.
		a.recycle();

		layoutRelativeLayout = (RelativeLayout)v.findViewById(R.id.label_button_layout);

		labelTextView = (TextView)v.findViewById(R.id.label_button_label);
		// Placeholder only: init overwrites it with the attribute value, even when that value is
		// null.
		labelTextView.setText("Label");

		textTextView = (TextView)v.findViewById(R.id.label_button_text);
		textTextView.setText("LabelButton");

		imageImageView = (ImageView)v.findViewById(R.id.label_button_image);

		// init must run after the child views are found, since it writes into them.
		init(attrs);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The frame itself keeps no listener; clicks are received by the inflated layout that
		// fills it.
		layoutRelativeLayout.setOnClickListener(l);
	}

	@Override
	public String getContentDescription() {
		// Null while neither a description nor a text has been given.
		CharSequence description = imageImageView.getContentDescription();
		return description == null ? null : description.toString();
	}

	public String getLabel() {
		return labelTextView.getText().toString();
	}

	public String getText() {
		return textTextView.getText().toString();
	}

	public Drawable getDrawable() {
		return imageImageView.getDrawable();
	}

	public void setLabel(String label) {
		labelTextView.setText(label);
	}

	public void setText(String text) {
		textTextView.setText(text);
	}

	public void setDrawable(Drawable drawable, String contentDescription) {
		imageImageView.setImageDrawable(drawable);
		imageImageView.setContentDescription(contentDescription);
	}

	public void setDrawable(int drawableId, String contentDescription) {
		// Resolves the resource id through the stored context, then sets image and description as
		// the Drawable overload does.
		Drawable drawable = context.getResources().getDrawable(drawableId);
		imageImageView.setImageDrawable(drawable);
		imageImageView.setContentDescription(contentDescription);
	}

	/*
	 ********************************************
	 * 
	 * PRIVATE METHODS
	 * 
	 ********************************************
	 */

	private void init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LabelButton);
		String label = a.getString(R.styleable.LabelButton_label);
		String text = a.getString(R.styleable.LabelButton_android_text);
		Drawable drawable = a.getDrawable(R.styleable.LabelButton_android_src);
		String contentDescription = a.getString(R.styleable.LabelButton_android_contentDescription);
		// An empty or missing description falls back to the text, e.g. text "Euro" with no
		// description gives the image the description "Euro".
		if (contentDescription == null || contentDescription.length() == 0)
			contentDescription = text;

		// Layout params are rebuilt from the same attribute set, so width and height come from the
		// XML tag.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(context, attrs);
		setLayoutParams(params);

		setLabel(label);
		setText(text);
		setDrawable(drawable, contentDescription);

		a.recycle();
	}
}
