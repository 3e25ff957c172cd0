/*
 * Solves for whichever of frequency, permittivity or wavelength the radio buttons mark, using the
 * other two. calculate converts the entries to base units with the spinner factors and fills a
 * fresh WavelengthCalculator. It then calls the update method for the chosen pair and writes the
 * solved value and the derived fields back, dividing lengths and frequency by their factors.
 * Inputs, units and the mode live in two preference files. The per-screen file is loaded on create
 * and saved on pause; the default file is saved to and reset from through the menu.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Wavelength in a medium: two of frequency, relative permittivity and wavelength give the third
 * (the checked radio button), with the phase velocity, the period and λ/2, λ/4 and λ/8.
 */
public class wavelength_calc extends Activity {
	/**
	 * defaultFileName names the file behind the Save and Reset default menu items, while
	 * prefFileName holds the state between visits.
	 */
	public String prefFileName, defaultFileName, fillInText;
	private EditText editFrequency, editPermittivity, editWavelength;
	private EditText editVelocity, editPeriod, editHalf, editQuarter, editEighth;
	private Spinner spinnerF, spinnerLambda;
	private RadioButton radioF, radioEr, radioLambda;

	DecimalFormat plainFormat = new DecimalFormat("#.####");
	DecimalFormat sciFormat = new DecimalFormat("#.###E0");

	/** Setting up the GUI elements. */
	private void initViews() {
		defaultFileName = getResources().getString(R.string.DEFAULT_FILE_NAME);
		prefFileName = getResources().getString(R.string.PREF_FILE_NAME);
		fillInText = getResources().getString(R.string.FILL_IN_TEXT);

		editFrequency    = (EditText) findViewById(R.id.wavelength_f);
		editPermittivity = (EditText) findViewById(R.id.wavelength_er);
		editWavelength   = (EditText) findViewById(R.id.wavelength_lambda);
		editVelocity     = (EditText) findViewById(R.id.wavelength_vp);
		editPeriod       = (EditText) findViewById(R.id.wavelength_T);
		editHalf         = (EditText) findViewById(R.id.wavelength_lambda2);
		editQuarter      = (EditText) findViewById(R.id.wavelength_lambda4);
		editEighth       = (EditText) findViewById(R.id.wavelength_lambda8);
		radioF           = (RadioButton) findViewById(R.id.radio_wavelength_f);
		radioEr          = (RadioButton) findViewById(R.id.radio_wavelength_er);
		radioLambda      = (RadioButton) findViewById(R.id.radio_wavelength_lambda);

		spinnerF = (Spinner) findViewById(R.id.wavelength_spinner_f);
		ArrayAdapter<CharSequence> adapterF = ArrayAdapter.createFromResource(this, R.array.freq2, R.layout.spinnerlayout);
		adapterF.setDropDownViewResource(R.layout.spinner_item);
		spinnerF.setAdapter(adapterF);

		spinnerLambda = (Spinner) findViewById(R.id.wavelength_spinner_lambda);
		ArrayAdapter<CharSequence> adapterLambda = ArrayAdapter.createFromResource(this, R.array.unit, R.layout.spinnerlayout);
		adapterLambda.setDropDownViewResource(R.layout.spinner_item);
		spinnerLambda.setAdapter(adapterLambda);

		Button buttonClear = (Button) findViewById(R.id.button_clear);
		buttonClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the derived results as well as the three inputs.
				clearInputs();
			}
		});

		Button buttonCalculate = (Button) findViewById(R.id.button_wavelength);
		buttonCalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				calculate();
			}
		});
	}

	/** The factor of the unit a spinner shows, from a unit array and its _d twin. */
	private double unitFactor(Spinner spinner, int names, int factors) {
		// The arrays are parallel: the selected name is found by its text and the factor at the
		// same index is parsed. With no match the factor is 1.
		String[] unitNames = getResources().getStringArray(names);
		String[] unitFactors = getResources().getStringArray(factors);
		for (int i = 0; i < unitNames.length; i++) {
			if (spinner.getSelectedItem().equals(unitNames[i])) return Double.parseDouble(unitFactors[i]);
		}
		return 1.0;
	}

	/** Results are shown with a decimal point regardless of the locale. */
	private String format(double value) {
		// Magnitudes between 0.001 and 1000, and exactly 0, stay in plain form; everything else
		// uses the exponent format.
		if ((Math.abs(value) < 1000 && Math.abs(value) > 0.001) || value == 0)
			return plainFormat.format(value).replace(",", ".");
		return sciFormat.format(value).replace(",", ".");
	}

	private static boolean isEmpty(EditText field) {
		// Only an empty field or a single space counts as blank.
		return field.getText().length() == 0 || field.getText().toString().equals(" ");
	}

	private void calculate() {
		// Entries are multiplied by these factors to reach base units, and results are divided by
		// them on the way back. For example, a factor of 1e9 would turn an entry of 2.4 into
		// 2.4e9, and a result of 2.4e9 back into 2.4.
		double frequencyFactor = unitFactor(spinnerF, R.array.freq2, R.array.freq2_d);
		double lengthFactor = unitFactor(spinnerLambda, R.array.unit, R.array.unit_d);
		// A fresh calculator is made on each press, so nothing carries over from the previous
		// result.
		WavelengthCalculator wave = new WavelengthCalculator();
		Toast toast = Toast.makeText(this, fillInText, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The solved field is the only one that may be empty.
		if ((isEmpty(editFrequency) && !radioF.isChecked()) || (isEmpty(editPermittivity) && !radioEr.isChecked())
				|| (isEmpty(editWavelength) && !radioLambda.isChecked())) {
			toast.show();
			return;
		}
		try {
			// Any state where neither the wavelength nor the frequency button is checked,
			// including none checked, solves for permittivity in the last branch.
			if (radioLambda.isChecked()) {
				wave.frequency = Double.parseDouble(editFrequency.getText().toString()) * frequencyFactor;
				wave.relativePermittivity = Double.parseDouble(editPermittivity.getText().toString());
				wave.updateFromPermittivityAndFrequency();
				editWavelength.setText(format(wave.wavelength / lengthFactor));
			} else if (radioF.isChecked()) {
				wave.relativePermittivity = Double.parseDouble(editPermittivity.getText().toString());
				wave.wavelength = Double.parseDouble(editWavelength.getText().toString()) * lengthFactor;
				wave.updateFromPermittivityAndWavelength();
				editFrequency.setText(format(wave.frequency / frequencyFactor));
			} else {
				wave.frequency = Double.parseDouble(editFrequency.getText().toString()) * frequencyFactor;
				wave.wavelength = Double.parseDouble(editWavelength.getText().toString()) * lengthFactor;
				wave.updateFromFrequencyAndWavelength();
				// Permittivity has no unit, so it is written without a factor.
				editPermittivity.setText(format(wave.relativePermittivity));
			}
		} catch (NumberFormatException e) {
			toast.setText("Input is not a number");
			toast.show();
			return;
		}
		// Velocity and period are written exactly as the calculator returns them, with no unit
		// factor. The three wavelength fractions below use the chosen length unit.
		editVelocity.setText(format(wave.phaseVelocity));
		editPeriod.setText(format(wave.period));
		editHalf.setText(format(wave.halfWavelength / lengthFactor));
		editQuarter.setText(format(wave.quarterWavelength / lengthFactor));
		editEighth.setText(format(wave.eighthWavelength / lengthFactor));
	}

	/** Clears all input and result fields. */
	public void clearInputs() {
		// Results are cleared too, so stale values are not left beside empty inputs.
		for (EditText field : new EditText[] {editFrequency, editPermittivity, editWavelength, editVelocity,
				editPeriod, editHalf, editQuarter, editEighth}) {
			field.setText("");
		}
	}

	/** Restores the inputs, units and mode from a preference file (first start: 1 GHz in air). */
	public void loadSettings(String fileName) {
		SharedPreferences settings = getSharedPreferences(fileName, MODE_PRIVATE);
		editFrequency.setText(settings.getString("wavelength_f", "1"));
		editPermittivity.setText(settings.getString("wavelength_er", "1"));
		// The wavelength field defaults to empty because it is the solved field in the default
		// mode; the spinners default to positions 3 and 1.
		editWavelength.setText(settings.getString("wavelength_lambda", ""));
		spinnerF.setSelection(settings.getInt("wavelength_spinner_f", 3));
		spinnerLambda.setSelection(settings.getInt("wavelength_spinner_lambda", 1));
		// The three buttons are set one after another, and only the wavelength button defaults to
		// checked.
		radioF.setChecked(settings.getBoolean("radio_wavelength_f", false));
		radioEr.setChecked(settings.getBoolean("radio_wavelength_er", false));
		radioLambda.setChecked(settings.getBoolean("radio_wavelength_lambda", true));
	}

	/** Saves the inputs, units and mode into a preference file. */
	public void saveSettings(String fileName) {
		// Writes the same keys that loadSettings reads; commit stores them synchronously.
		SharedPreferences.Editor editor = getSharedPreferences(fileName, MODE_PRIVATE).edit();
		editor.putString("wavelength_f", editFrequency.getText().toString());
		editor.putString("wavelength_er", editPermittivity.getText().toString());
		editor.putString("wavelength_lambda", editWavelength.getText().toString());
		editor.putInt("wavelength_spinner_f", spinnerF.getSelectedItemPosition());
		editor.putInt("wavelength_spinner_lambda", spinnerLambda.getSelectedItemPosition());
		editor.putBoolean("radio_wavelength_f", radioF.isChecked());
		editor.putBoolean("radio_wavelength_er", radioEr.isChecked());
		editor.putBoolean("radio_wavelength_lambda", radioLambda.isChecked());
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Besides clear and help, this menu offers saving to and resetting from the default file.
		getMenuInflater().inflate(R.menu.clear_help_default_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.Reset_Default:
			// Loads the default file into the screen; the next case saves the current state as
			// that default.
			loadSettings(defaultFileName);
			return true;
		case R.id.Save_Default:
			saveSettings(defaultFileName);
			return true;
		case R.id.help:
			// Opens the wavelength help page.
			startActivity(new Intent(this, wavelength_help.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wavelength);
		if (((global_var) getApplication()).hasActionBar())
			getActionBar().setDisplayHomeAsUpEnabled(true);
		if (!((global_var) getApplication()).isLargeTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// initViews must follow setContentView and precede loadSettings, which needs prefFileName.
		initViews();
		loadSettings(prefFileName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause lets onCreate restore the screen as it was left.
		saveSettings(prefFileName);
	}
}
