package mwave.mcalculator;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class coupler_directivity_calc extends Activity {

	// Edit box for coupler directivity
	private EditText couplingInput;
	// Edit box for reverse transmission loss
	private EditText returnLossInput;
	// Edit box for reflection coefficient
	private EditText reflectionInput;
	// Edit box for mismatch loss
	private EditText mainLossInput;
	// Edit box for VSWR
	private EditText vswrInput;
	// Display box for reverse transmission loss min value
	private TextView returnLossMinView;
	// Display box for reverse transmission loss max value
	private TextView returnLossMaxView;
	// Display box for mismatch loss min value
	private TextView mainLossMinView;
	// Display box for mismatch loss max value
	private TextView mainLossMaxView;
	// Display box for VSWR min value
	private TextView vswrMinView;
	// Display box for VSWR max value
	private TextView vswrMaxView;
	// Display box for reflection coefficient min value
	private TextView reflectionMinView;
	// Display box for reflection coefficient max value
	private TextView reflectionMaxView;

	public String defaultFileName;

	public String prefFileName;

	private String adUnitId;

	// Interstitial ad
	private InterstitialAd interstitialAd;
	// Ad request
	private AdRequest adRequest;

	// Number formatting
	DecimalFormat shortFormat;
	// Number formatting
	DecimalFormat longFormat;
	// Number formatting
	DecimalFormat sciFormat;

	// Object used for reflection loss calculations
	private ReflectionLossCalculator rlc;

	// Track whether something has been entered so as to determine whether
	// to display interstitial
	private boolean userEdited = false;

	// Flag to indicate whether device has large screen enough to show ads
	private boolean largeScreen = false;

	// Flag to indicate whether device has extra large screen
	private boolean xlargeScreen = false;

	// Flag to indicate whether device is in landscape mode
	private boolean landscape = false;

	// Flag to indicate whether device actionBar be used
	private boolean useActionBar = true;

	// Scaled down wheel text side for phones
	private int wheelTextSize = 15;

	// Internal synchronization flags
	boolean rlSynced = true;
	boolean vswrSynced = true;
	boolean mainLossSynced = true;
	boolean reflectionSynced = true;

	// Track whether input is valid, i.e. does not cause an exception when
	// converting to double
	boolean inputValid = true;

	boolean pending = false;

	// Size of database
	int tableSize = 1001;

	// Currently selected index in arrays
	int selectedIndex = 200;

	// Table of possible reflection coefficients
	private String[] ratioLabels = new String[tableSize];

	// Table of possible VSWR
	private String[] vswrLabels = new String[tableSize];

	// Table of possible return losses
	private String[] returnLossLabels = new String[tableSize];

	// Table of possible mainline losses
	private String[] mainLossLabels = new String[tableSize];

	// Refresh the ratio wheel with the latest values passed in
	private void setupRatioWheel(WheelView wheel, String[] ratioString,
			int position) {
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(this, ratioString);

		adapter1.setTextSize(wheelTextSize);
		wheel.setViewAdapter(adapter1);
		wheel.setCurrentItem(position, true);
	}

	// Refresh the vswr wheel with the latest values passed in
	private void setupVswrWheel(WheelView wheel, String[] ratioString,
			int position) {
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(this, ratioString);

		adapter1.setTextSize(wheelTextSize);
		wheel.setViewAdapter(adapter1);
		wheel.setCurrentItem(position, true);
	}

	// Refresh the reverse transmission loss wheel with the latest values passed
	// in
	private void setupReturnLossWheel(WheelView wheel, String[] ratioString,
			int position) {
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(this, ratioString);

		adapter1.setTextSize(wheelTextSize);
		wheel.setViewAdapter(adapter1);
		wheel.setCurrentItem(position, true);
	}

	// Refresh the mainline loss wheel with the latest values passed in
	private void setupMainLossWheel(WheelView wheel, String[] ratioString,
			int position) {
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(this, ratioString);

		adapter1.setTextSize(wheelTextSize);
		wheel.setViewAdapter(adapter1);
		wheel.setCurrentItem(position, true);
	}

	// Load stored preferences
	public void loadPreferences() {
		// Open preferences using pre-defined filename
		int PRIVATE_MODE = 0;
		SharedPreferences prefs = this.getSharedPreferences(prefFileName, PRIVATE_MODE);

		// If not available, use the defaults defined above
		selectedIndex = prefs.getInt("array_id", selectedIndex);
		// "40" is used when no directivity has been saved yet.
		couplingInput.setText(prefs.getString("CD", "40"));
	}

	// Save computation results
	public void savePreferences() {
		// Open new preferences editing object
		SharedPreferences.Editor editor = this.getSharedPreferences(
				prefFileName, 0).edit();

		// Save the preferences
		editor.putInt("array_id", selectedIndex);
		editor.putString("CD", couplingInput.getText().toString());
		// commit blocks until the values are written, so they are stored before the pause
		// completes.
		editor.commit();
	}

	public void buildLabelTables() {
		// Define iteration value, max and min limits
		double reflectFactor = 0.001;
		double minLimit = 0;
		double maxLimit = 1.0001;

		// Counter for array
		int iCount = 0;

		// Temporary value to hold various number formats
		String tempValue;

		// Define number format
		DecimalFormat format = new DecimalFormat("#.###");

		// Hold temporary values
		double vswrValue = 1.0;
		double returnLossValue = 0;
		double mismatchValue = Double.POSITIVE_INFINITY;

		// Initialize arrays maximum entry
		maxLimit = 1.0001;

		// The 1.0001 limit lets the last step reach 1.000 even though repeated addition of 0.001
		// drifts slightly. The loop fills exactly tableSize (1001) entries, 0.000 to 1.000. A
		// limit that let one more step through would overrun the arrays.
		for (double i = minLimit; i <= maxLimit; i = i + reflectFactor) {
			// First populate the reflection coefficient value
			tempValue = format.format(i);

			// Replace comma by decimal point to fix issues in non-English
			// locales
			tempValue = tempValue.replace(",", ".");

			// Add zeros at end to maintain a constant format regardless
			// of locale
			switch (tempValue.length()) {
			case 1:
				tempValue += ".000";
				break;
			case 2:
				tempValue += "000";
				break;
			case 3:
				tempValue += "00";
				break;
			case 4:
				tempValue += "0";
				break;
			}

			ratioLabels[iCount] = tempValue;

			// Now compute and display reverse transmission loss value
			if (i <= 0) {
				vswrValue = 1.0;
				returnLossValue = Double.POSITIVE_INFINITY;
			} else if (i >= 1.0) {
				// Avoid aliasing with negative reflection coefficient causing
				// divide by zero
				vswrValue = Double.POSITIVE_INFINITY;
			} else {
				// Reverse transmission loss in dB from the reflection coefficient, e.g. 0.5 gives
				// 6.021 dB and 0.1 gives 20 dB.
				returnLossValue = -20 * Math.log10(i);
				// 10^(RL/20) equals 1/coefficient, so this reduces to (1 + c) / (1 - c). For
				// example 0.5 gives 1.5 / 0.5 = 3.
				vswrValue = (Math.pow(10, returnLossValue / 20) + 1)
						/ (Math.pow(10, returnLossValue / 20) - 1);
			}

			tempValue = format.format(returnLossValue);

			// Replace comma by decimal point to fix issues in non-English
			// locales
			tempValue = tempValue.replace(",", ".");

			// Counts the digits after the point so that every figure is padded to three decimals,
			// e.g. "20" becomes "20.000" and "6.02" becomes "6.020".
			String[] parts = tempValue.split("\\.");
			int decimals;
			if (parts.length == 1) {
				decimals = 0;
			} else {
				decimals = parts[1].length();
			}

			// Add zeros at end to maintain a constant format regardless
			// of locale
			switch (decimals) {
			case 0:
				// The infinite value formats without a point. Skipping the padding here keeps its
				// label as the bare infinity symbol.
				if (returnLossValue != Double.POSITIVE_INFINITY) {
					tempValue += ".000";
				}
				break;
			case 1:
				tempValue += "00";
				break;
			case 2:
				tempValue += "0";
				break;
			}

			// Store in list
			returnLossLabels[iCount] = tempValue;

			// Pre-load VSWR wheel
			tempValue = format.format(vswrValue);

			// Replace comma by decimal point to fix issues in non-English
			// locales
			tempValue = tempValue.replace(",", ".");

			parts = tempValue.split("\\.");
			if (parts.length == 1) {
				decimals = 0;
			} else {
				decimals = parts[1].length();
			}

			switch (decimals) {
			case 0:
				// The infinite VSWR at coefficient 1.0 must stay unpadded, like the infinite loss
				// above.
				if (vswrValue != Double.POSITIVE_INFINITY) {
					tempValue += ".000";
				}
				break;
			case 1:
				tempValue += "00";
				break;
			case 2:
				tempValue += "0";
				break;
			}

			// Store in list
			vswrLabels[iCount] = tempValue;

			// Pre-load mainline loss wheel
			if (i >= 1) {
				// The loss is unbounded at total reflection, and log10(0) would give negative
				// infinity.
				mismatchValue = Double.POSITIVE_INFINITY;
			} else {
				// Mismatch loss in dB is -10 * log10(1 - c^2). For example c = 0.5 gives -10 *
				// log10(0.75) = 1.249 dB, and c = 0 gives 0.
				mismatchValue = -10 * Math.log10(1 - Math.abs(i * i));
			}

			tempValue = format.format(mismatchValue);

			// Replace comma by decimal point to fix issues in non-English
			// locales
			tempValue = tempValue.replace(",", ".");

			parts = tempValue.split("\\.");
			if (parts.length == 1) {
				decimals = 0;
			} else {
				decimals = parts[1].length();
			}

			switch (decimals) {
			case 0:
				if (mismatchValue != Double.POSITIVE_INFINITY) {
					tempValue += ".000";
				}
				break;
			case 1:
				tempValue += "00";
				break;
			case 2:
				tempValue += "0";
				break;
			}

			// Store in list
			mainLossLabels[iCount] = tempValue;

			// Increment fill array counter
			iCount++;

			// Reset the return loss for the next entry
			returnLossValue = 0;
		}
	}

	public void initViews() {
		// Set up number format
		shortFormat = new DecimalFormat("#.###");
		// The four label arrays are index-aligned. Entry n of each describes the same coefficient,
		// n / 1000. The wheels depend on this by sharing one index.
		longFormat = new DecimalFormat("#.####");
		sciFormat = new DecimalFormat("#.##E0");

		// Initialize calculator object
		rlc = new ReflectionLossCalculator();

		// Must run before the wheels are set up below, which read these arrays.
		buildLabelTables();

		couplingInput = (EditText) findViewById(R.id.CD);
		returnLossInput = (EditText) findViewById(R.id.RL);
		reflectionInput = (EditText) findViewById(R.id.RC);
		mainLossInput = (EditText) findViewById(R.id.ML);
		vswrInput = (EditText) findViewById(R.id.VSWR);
		returnLossMinView = (TextView) findViewById(R.id.RLmin);
		returnLossMaxView = (TextView) findViewById(R.id.RLmax);
		mainLossMinView = (TextView) findViewById(R.id.MLmin);
		mainLossMaxView = (TextView) findViewById(R.id.MLmax);
		vswrMinView = (TextView) findViewById(R.id.VSWRmin);
		vswrMaxView = (TextView) findViewById(R.id.VSWRmax);
		reflectionMinView = (TextView) findViewById(R.id.RCmin);
		reflectionMaxView = (TextView) findViewById(R.id.RCmax);

		final WheelView ratioWheel = (WheelView) findViewById(R.id.RC_wh);
		final WheelView vswrWheel = (WheelView) findViewById(R.id.VSWR_wh);
		final WheelView returnLossWheel = (WheelView) findViewById(R.id.RL_wh);
		final WheelView mainLossWheel = (WheelView) findViewById(R.id.ML_wh);

		// Retrieve stored views and values
		loadPreferences();

		Button buttonClear = (Button) findViewById(R.id.button_clear);
		buttonClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearInput();
			}
		});

		Button buttonCalculate = (Button) findViewById(R.id.calculate);
		buttonCalculate.setOnClickListener(new View.OnClickListener() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			@Override
			public void onClick(View v) {

				// Ensure there is input in the required fields
				if (couplingInput.getText().length() == 0
						|| couplingInput.getText().toString().equals(" ")) {
					return;
				}

				// Ensure there is input in the required fields
				if (reflectionInput.getText().length() == 0
						|| reflectionInput.getText().toString().equals(" ")) {
					return;
				}

				// Hide the keyboard
				imm.hideSoftInputFromWindow(couplingInput.getWindowToken(), 0);

				// Pull the values into the calculator object; text that is not a number, such
				// as a lone "-" or ".", is left alone like an empty field
				try {
					rlc.rippleDb = Double.valueOf(couplingInput.getText()
							.toString());
					rlc.reflectionCoefficient = Double.valueOf(reflectionInput
							.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}

				userEdited = true;

				// Compute the band limits
				rlc.computeBandLimits();

				// Moves the ratio wheel only when the typed coefficient exactly equals a table
				// entry. Values with more than three decimals, or above 1, leave the wheel where
				// it is.
				for (int i = 0; i < tableSize; i++) {
					Double temp = Double.valueOf(ratioLabels[i]);
					if (rlc.reflectionCoefficient == temp) {
						setupRatioWheel(ratioWheel, ratioLabels, i);
						break;
					}
				}

				// Display the results
				returnLossMinView.setText(shortFormat.format(
						rlc.returnLossLowerBound).replace(",", "."));
				returnLossMaxView.setText(shortFormat.format(
						rlc.returnLossUpperBound).replace(",", "."));
				vswrMinView.setText(shortFormat.format(rlc.vswrLowerBound)
						.replace(",", "."));
				vswrMaxView.setText(shortFormat.format(rlc.vswrUpperBound)
						.replace(",", "."));
				reflectionMinView.setText(shortFormat.format(
						rlc.reflectionLowerBound).replace(",", "."));
				reflectionMaxView.setText(shortFormat.format(
						rlc.reflectionUpperBound).replace(",", "."));
				mainLossMinView.setText(shortFormat.format(
						rlc.mismatchLowerBound).replace(",", "."));
				mainLossMaxView.setText(shortFormat.format(
						rlc.mismatchUpperBound).replace(",", "."));
				reflectionMinView.setText(shortFormat.format(
						rlc.reflectionLowerBound).replace(",", "."));
				reflectionMaxView.setText(shortFormat.format(
						rlc.reflectionUpperBound).replace(",", "."));

			}

		});

		// VSWR listener
		vswrInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				userEdited = true;

				// Only the field the user is typing in drives a recalculation. Writing results
				// into the other fields fires their watchers too. Those watchers see that their
				// field is not focused and do nothing, which stops the fields from updating each
				// other endlessly.
				if (vswrInput.isFocused()) {
					// Ensure there is input in the required fields
					if (vswrInput.getText().length() == 0
							|| vswrInput.getText().toString().equals(" ")
							|| (vswrInput.getText().toString().equals("."))) {
						return;
					}

					// First ensure input is double
					inputValid = true;
					try {
						rlc.vswr = Double.valueOf(vswrInput.getText()
								.toString());
					} catch (NumberFormatException e) {
						inputValid = false;
					}

					// VSWR must always be >1
					if (rlc.vswr < 1) {
						inputValid = false;
					}

					// On invalid input the other fields keep their previous values.
					if (inputValid) {
						// Call the reverse transmission loss calculation
						rlc.computeFromVswr();
						returnLossInput.setText(shortFormat.format(
								rlc.returnLossDb).replace(",", "."));
						reflectionInput.setText(shortFormat.format(
								rlc.reflectionCoefficient).replace(",", "."));
						mainLossInput.setText(shortFormat.format(
								rlc.mismatchLossDb).replace(",", "."));
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Reverse transmission loss listener
		returnLossInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				userEdited = true;

				if (returnLossInput.isFocused()) {
					// Ensure there is input in the required fields
					if (returnLossInput.getText().length() == 0
							|| returnLossInput.getText().toString().equals(" ")
							|| (returnLossInput.getText().toString().equals("."))) {
						return;
					}

					// First ensure input is double
					inputValid = true;
					try {
						rlc.returnLossDb = Double.valueOf(returnLossInput
								.getText().toString());
					} catch (NumberFormatException e) {
						inputValid = false;
					}

					if (inputValid) {
						// Call the reverse transmission loss calculation
						rlc.computeFromReturnLoss();
						vswrInput.setText(shortFormat.format(rlc.vswr).replace(
								",", "."));
						reflectionInput.setText(shortFormat.format(
								rlc.reflectionCoefficient).replace(",", "."));
						mainLossInput.setText(shortFormat.format(
								rlc.mismatchLossDb).replace(",", "."));
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Mainline loss listener
		mainLossInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				userEdited = true;

				if (mainLossInput.isFocused()) {
					// Ensure there is input in the required fields
					if (mainLossInput.getText().length() == 0
							|| mainLossInput.getText().toString().equals(" ")
							|| (mainLossInput.getText().toString().equals("."))) {
						return;
					}

					// First ensure input is double
					inputValid = true;
					try {
						rlc.mismatchLossDb = Double.valueOf(mainLossInput
								.getText().toString());
					} catch (NumberFormatException e) {
						inputValid = false;
					}

					if (inputValid) {
						// Call the reverse transmission loss calculation
						rlc.computeFromMismatchLoss();
						vswrInput.setText(shortFormat.format(rlc.vswr).replace(
								",", "."));
						reflectionInput.setText(shortFormat.format(
								rlc.reflectionCoefficient).replace(",", "."));
						returnLossInput.setText(shortFormat.format(
								rlc.returnLossDb).replace(",", "."));
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		reflectionInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				userEdited = true;

				// Compute all loss figures when the reflection coefficient is
				// changed
				if (couplingInput.getText().length() != 0
						&& !couplingInput.getText().toString().equals(" ")) {
					if (reflectionInput.getText().length() != 0
							&& !reflectionInput.getText().toString().equals(" ")) {

						// Pull the values into the calculator object. Text that is not a number
						// keeps the band limits as they are.
						inputValid = true;
						try {
							rlc.reflectionCoefficient = Double.valueOf(reflectionInput
									.getText().toString());
							rlc.rippleDb = Double.valueOf(couplingInput.getText()
									.toString());
						} catch (NumberFormatException e) {
							inputValid = false;
						}

						// Compute the band limits
						if (inputValid) rlc.computeBandLimits();

						// Display the results
						returnLossMinView.setText(shortFormat.format(
								rlc.returnLossLowerBound).replace(",", "."));
						returnLossMaxView.setText(shortFormat.format(
								rlc.returnLossUpperBound).replace(",", "."));
						vswrMinView.setText(shortFormat.format(
								rlc.vswrLowerBound).replace(",", "."));
						vswrMaxView.setText(shortFormat.format(
								rlc.vswrUpperBound).replace(",", "."));
						reflectionMinView.setText(shortFormat.format(
								rlc.reflectionLowerBound).replace(",", "."));
						reflectionMaxView.setText(shortFormat.format(
								rlc.reflectionUpperBound).replace(",", "."));
						mainLossMinView.setText(shortFormat.format(
								rlc.mismatchLowerBound).replace(",", "."));
						mainLossMaxView.setText(shortFormat.format(
								rlc.mismatchUpperBound).replace(",", "."));
						reflectionMinView.setText(shortFormat.format(
								rlc.reflectionLowerBound).replace(",", "."));
						reflectionMaxView.setText(shortFormat.format(
								rlc.reflectionUpperBound).replace(",", "."));
					}
				}

				// Only typing in this field recomputes the three derived fields. Text set by the
				// wheels or by the other watchers skips this part.
				if (reflectionInput.isFocused()) {
					// Ensure there is input in the required fields
					if (reflectionInput.getText().length() == 0
							|| reflectionInput.getText().toString().equals(" ")
							|| (reflectionInput.getText().toString().equals("."))) {
						return;
					}

					// First ensure input is double
					inputValid = true;
					try {
						rlc.reflectionCoefficient = Double
								.valueOf(reflectionInput.getText().toString());
					} catch (NumberFormatException e) {
						inputValid = false;
					}

					if (inputValid) {
						// Call the calculations
						rlc.computeFromReflection();

						// Display new values
						if (!returnLossInput.isFocused()) {
							returnLossInput.setText(shortFormat.format(
									rlc.returnLossDb).replace(",", "."));
						}
						if (!vswrInput.isFocused()) {
							vswrInput.setText(shortFormat.format(rlc.vswr)
									.replace(",", "."));
						}
						if (!mainLossInput.isFocused()) {
							mainLossInput.setText(shortFormat.format(
									rlc.mismatchLossDb).replace(",", "."));
						}
					}
				}
				return;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		setupRatioWheel(ratioWheel, ratioLabels, selectedIndex);
		// Repeats the move without animation so the wheel starts directly on the restored entry.
		ratioWheel.setCurrentItem(selectedIndex);
		// Cyclic, so scrolling past 1.000 wraps around to 0.000.
		ratioWheel.setCyclic(true);
		ratioWheel.setInterpolator(new AnticipateOvershootInterpolator());

		// Connect the vswr list wheel
		setupVswrWheel(vswrWheel, vswrLabels, selectedIndex);
		vswrWheel.setCurrentItem(selectedIndex);
		vswrWheel.setCyclic(true);
		vswrWheel.setInterpolator(new AnticipateOvershootInterpolator());

		// Connect the reverse transmission loss list wheel
		setupReturnLossWheel(returnLossWheel, returnLossLabels, selectedIndex);
		returnLossWheel.setCurrentItem(selectedIndex);
		returnLossWheel.setCyclic(true);
		returnLossWheel.setInterpolator(new AnticipateOvershootInterpolator());

		// Connect the mainline loss list wheel
		setupMainLossWheel(mainLossWheel, mainLossLabels, selectedIndex);
		mainLossWheel.setCurrentItem(selectedIndex);
		mainLossWheel.setCyclic(true);
		mainLossWheel.setInterpolator(new AnticipateOvershootInterpolator());

		// Add a listener to the reflection coefficient list wheel
		ratioWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// Only this wheel updates selectedIndex, which onPause saves. Positions reached
				// through the other wheels are not stored unless this wheel is scrolled.
				selectedIndex = ratioWheel.getCurrentItem();

				// Keeps the other wheels on the same index, since all tables are aligned per
				// coefficient.
				setupVswrWheel(vswrWheel, vswrLabels,
						ratioWheel.getCurrentItem());

				setupReturnLossWheel(returnLossWheel, returnLossLabels,
						ratioWheel.getCurrentItem());

				setupMainLossWheel(mainLossWheel, mainLossLabels,
						ratioWheel.getCurrentItem());

				// Update the reflection coefficient
				reflectionInput.setText(ratioLabels[ratioWheel
						.getCurrentItem()]);
			}
		});

		ratioWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		// Add a listener to the VSWR list wheel
		vswrWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// Aligns the other wheels with the chosen VSWR entry. Setting the VSWR field
				// afterwards lets its watcher fill the text fields if that field has focus.
				setupReturnLossWheel(returnLossWheel, returnLossLabels,
						vswrWheel.getCurrentItem());

				setupRatioWheel(ratioWheel, ratioLabels,
						vswrWheel.getCurrentItem());

				setupMainLossWheel(mainLossWheel, mainLossLabels,
						vswrWheel.getCurrentItem());

				vswrInput.setText(vswrLabels[vswrWheel.getCurrentItem()]);

				vswrSynced = false;
			}
		});

		vswrWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		// Add a listener to the reverse transmission loss list wheel
		returnLossWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// Aligns the other wheels with the chosen loss entry, then copies its label into
				// the loss field.
				setupVswrWheel(vswrWheel, vswrLabels,
						returnLossWheel.getCurrentItem());

				setupRatioWheel(ratioWheel, ratioLabels,
						returnLossWheel.getCurrentItem());

				setupMainLossWheel(mainLossWheel, mainLossLabels,
						returnLossWheel.getCurrentItem());

				returnLossInput.setText(returnLossLabels[returnLossWheel
						.getCurrentItem()]);
			}
		});

		returnLossWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		// Add a listener to the mainline loss list wheel
		mainLossWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// Aligns the other wheels with the chosen mainline loss entry, then copies its
				// label into the mainline loss field.
				setupVswrWheel(vswrWheel, vswrLabels,
						mainLossWheel.getCurrentItem());

				setupRatioWheel(ratioWheel, ratioLabels,
						mainLossWheel.getCurrentItem());

				setupReturnLossWheel(returnLossWheel, returnLossLabels,
						mainLossWheel.getCurrentItem());

				mainLossInput.setText(mainLossLabels[mainLossWheel
						.getCurrentItem()]);
			}
		});

		mainLossWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

	}

	// Clear all the input fields
	public void clearInput() {
		// Only the directivity field is cleared. The other fields and the wheels keep their
		// values.
		couplingInput.setText("");
	}

	// Show interstitital when activity closing
	public void showAdIfReady() {
		// The ad shows only after some input was made. interstitialAd is null when ads were not
		// initialised in onCreate, and it may still be loading.
		if (userEdited == true && interstitialAd != null
				&& interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

	}

	// Override Back button
	@Override
	public void onBackPressed() {
		// The ad is requested after the default back handling has already started closing the
		// activity.
		super.onBackPressed();
		showAdIfReady();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		defaultFileName = getResources().getString(R.string.DEFAULT_FILE_NAME);

		prefFileName = getResources().getString(R.string.PREF_FILE_NAME);

		// Detect if a large enough screen is available
		largeScreen = ((global_var) this.getApplication()).isLargeScreen();
		xlargeScreen = ((global_var) this.getApplication())
				.isLargeTablet();

		// Detect the status of the actionBar
		useActionBar = ((global_var) this.getApplication())
				.hasActionBar();

		// Check screen orientation
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
		}

		// Either flag from the application object raises the wheel text size from 15 to 20.
		if (largeScreen == true) {
			wheelTextSize = 20;
		}

		if (xlargeScreen == true) {
			wheelTextSize = 20;
		}

		// Check screen size
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int heightPixel = metrics.heightPixels;

		if (useActionBar == true) {
			// getActionBar is only used from API 14 up. Below that no action bar setup is done,
			// and the window stays as is.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				ActionBar actionBar = getActionBar();
				// On screens 500 pixels tall or less, the window goes full screen instead of
				// showing the up button.
				if (heightPixel > 500) {
					actionBar.setDisplayHomeAsUpEnabled(true);
				} else {
					// Avoid issues with ICS when going to landscape mode
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			}
		} else {
			// requestWindowFeature must be called before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Load the layout XML
		setContentView(R.layout.coupler_directivity);

		// Initialize main view variables
		initViews();

		// lock the screen for small screen devices
		if (((global_var) (this.getApplication())).isLargeTablet() == false) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Reference to global state of add unit
		adUnitId = ((global_var) (this.getApplication())).getAdUnitId();

		Resources resources = this.getResources();
		shareSubject = resources.getString(R.string.SHARED_SUBJECT);
		shareText = resources.getString(R.string.SHARED_TEXT);

		// Read the state of ads and load interstitial if necessary
		boolean adsOk = ((global_var) (this.getApplication()))
				.getInitialized();

		// The interstitial is created only here. Otherwise interstitialAd stays null, and
		// showAdIfReady checks for that.
		if (adsOk) {

			// Create the interstitial.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(adUnitId);

			// Create ad request.
			adRequest = new AdRequest.Builder().build();

			// Begin loading interstitial.
			interstitialAd.loadAd(adRequest);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu resource file.
		getMenuInflater().inflate(R.menu.clear_help_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle all of the possible menu actions.
		switch (item.getItemId()) {

		case android.R.id.home:
			// Check if interstitial was executed
			showAdIfReady();
			finish();

			return true;
		case R.id.help:
			startActivity(new Intent(this, coupler_directivity_help.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Sharing variables
	public String shareSubject;
	public String shareText;

	@Override
	protected void onPause() {
		super.onPause();

		// Save computation results
		savePreferences();
	}
}
