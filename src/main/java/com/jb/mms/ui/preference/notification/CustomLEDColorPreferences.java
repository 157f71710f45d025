/*
 * A list preference for the notification LED color. It can also open an RGB picker for a custom
 * color. After the list dialog closes with OK, the chosen entry is read back from preferences. A
 * named color is parsed and saved as an int under "pref_led_color_key", and "Custom" opens a
 * dialog with three seek bars preset from the saved int. This class also listens to the seek bars
 * and keeps the labels and preview swatch in step with them. On an "HTC Desire" the list entries
 * and default are swapped for device-specific resources.
 */
package com.jb.mms.ui.preference.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.ui.preference.ManagePreferences;

public class CustomLEDColorPreferences extends ListPreference implements
		SeekBar.OnSeekBarChangeListener {
	// Preferences
	ManagePreferences prefs = null;
	/**
	 * Turned into an int by Color.parseColor, which takes color names as well as "#RRGGBB"
	 * strings.
	 */
	public final static String DEFAULT_COLOR = "Yellow";
	/**
	 * Key of the list selection, which is a name or "Custom". The resolved int color is stored
	 * separately under "pref_led_color_key".
	 */
	public final static String STR_LED_COLOR = "pref_flashled_color_key";

	// Local variables
	private String colorValue;
	/**
	 * The bars and labels are reassigned each time showColorDialog inflates a new dialog.
	 * setLabelText compares against these references.
	 */
	SeekBar redBar;
	SeekBar greenBar;
	SeekBar blueBar;
	private TextView redLabel;
	private TextView greenLabel;
	private TextView blueLabel;
	private ImageView colorPreview;
	Context context;

	public CustomLEDColorPreferences(Context context) {
		super(context);
		this.context = context;
		// Instance ManagePreferences
		prefs = new ManagePreferences(this.context);
		initHtcEntries();
	}

	public CustomLEDColorPreferences(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Instance ManagePreferences
		prefs = new ManagePreferences(this.context);
		initHtcEntries();

	}

	/**
	 * Runs from both constructors, so the HTC entries replace any list given in XML attributes for
	 * that model.
	 */
	private void initHtcEntries() {
		// Change the LED options for HTC Desire~!
		if (isHtcDesire()) {
			setEntries(context.getResources().getTextArray(R.array.HtcLedColors));
			setEntryValues(context.getResources().getTextArray(
					R.array.HtcLedColorValues));
			setDefaultValue(context.getResources().getString(
					R.string.default_led_color_desire));
		}
	}

	private void refreshLabel(SeekBar seekbar) {
		// Get seekbar progress
		int progress = seekbar.getProgress();
		setLabelText(seekbar, progress);
	}

	/**
	 * Each label shows the color name string plus the value. For example, the red bar at progress
	 * 128 shows the red string followed by " 128". A seek bar that is none of the three current
	 * bars is ignored.
	 */
	private void setLabelText(SeekBar seekbar, int progress) {
		if (seekbar.equals(redBar)) {
			redLabel.setText(context.getString(R.string.red) + " " + progress);
		} else if (seekbar.equals(greenBar)) {
			greenLabel
					.setText(context.getString(R.string.green) + " " + progress);
		} else if (seekbar.equals(blueBar)) {
			blueLabel
					.setText(context.getString(R.string.blue) + " " + progress);
		}

	}

	/**
	 * Show the dialog to choose the custom LED color
	 */
	private void showColorDialog() {

		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Used when no custom color is saved yet. The bars then start at the channels of yellow
		// (255, 255, 0).
		final int defaultColor = Color.parseColor(DEFAULT_COLOR);
		final int configColor = prefs.getInt("pref_led_color_key",
				defaultColor);

		final int red = Color.red(configColor);
		final int green = Color.green(configColor);
		final int blue = Color.blue(configColor);
		View textEntryView = factory.inflate(
				R.layout.led_color_picker_dialog, null);
		redBar = (SeekBar) textEntryView.findViewById(R.id.colorseekbar_red);
		greenBar = (SeekBar) textEntryView
				.findViewById(R.id.colorseekbar_green);
		blueBar = (SeekBar) textEntryView.findViewById(R.id.colorseekbar_blue);
		redLabel = (TextView) textEntryView.findViewById(R.id.color_red_label);
		greenLabel = (TextView) textEntryView
				.findViewById(R.id.color_green_label);
		blueLabel = (TextView) textEntryView
				.findViewById(R.id.color_blue_label);
		colorPreview = (ImageView) textEntryView
				.findViewById(R.id.color_preview);
		// Progress is set before the listeners are attached, so setup fires no onProgressChanged.
		// The labels and preview are then refreshed explicitly.
		redBar.setProgress(red);
		greenBar.setProgress(green);
		blueBar.setProgress(blue);
		redBar.setOnSeekBarChangeListener(this);
		greenBar.setOnSeekBarChangeListener(this);
		blueBar.setOnSeekBarChangeListener(this);
		refreshLabel(redBar);
		refreshLabel(greenBar);
		refreshLabel(blueBar);
		updateColorPreview();

		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.custom_color).setView(textEntryView)
				.setPositiveButton(android.R.string.ok,
						new SaveLedColorListener(this)).show();

	}

	/**
	 * Update the color preview
	 */
	private void updateColorPreview() {
		// Builds an opaque color from the three bars. For example, 255, 0, 0 gives 0xFFFF0000.
		colorPreview.setBackgroundColor(Color.rgb(redBar.getProgress(),
				greenBar.getProgress(), blueBar.getProgress()));
	}

	public static boolean isHtcDesire() {
		boolean htcDesire = Build.MODEL.equalsIgnoreCase("HTC Desire");

		return htcDesire;
	}

	/**
	 * The list dialog has already saved the selection under STR_LED_COLOR, so it is read back from
	 * prefs. "Custom" chains into the RGB dialog. Any other value is parsed as a color, for
	 * example "Yellow" gives 0xFFFFFF00, and saved. If parsing throws, the exception is swallowed
	 * and "pref_led_color_key" keeps its old value.
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// When the user selects "OK", apply the chosen color
		if (positiveResult) {
			colorValue = prefs.getString(
					STR_LED_COLOR,
					DEFAULT_COLOR);
			if (colorValue.equals("Custom")) {

				showColorDialog();
			} else {
				try {
					int color = Color.parseColor(colorValue);
					prefs.saveInt("pref_led_color_key",
							color);
				} catch (Exception e) {
				}

			}

		}
	}

	/**
	 * Called for every bar movement, user or programmatic, once the listener is attached. It keeps
	 * the label and swatch live while the user drags.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		setLabelText(seekBar, progress);
		updateColorPreview();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Nothing to do in here~!

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Nothing to do in here~!

	}
}
