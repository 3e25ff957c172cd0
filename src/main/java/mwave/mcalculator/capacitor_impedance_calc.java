/*
 * Computes a capacitor's reactance from a capacitance and a frequency, each entered with a unit
 * spinner. initViews wires the fields, spinners and buttons. calculate converts each entry to base
 * units with unitFactor and writes the result in plain or scientific form. onCreate restores the
 * last entries and spinner positions from the preference file and onPause writes them back, so the
 * screen reopens as it was left.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;

/** The reactance Xc = 1/(2πfC) of a capacitor, in ohms. */
public class capacitor_impedance_calc extends Activity {
	/**
	 * Both strings are set in initViews from string resources, so prefFileName exists only after
	 * that call.
	 */
	public String prefFileName, fillInText;
	private EditText editCapacitance, editFrequency, editReactance;
	private Spinner spinnerC, spinnerF;

	/**
	 * This format gives up to four decimals without trailing zeros for mid-range results; the next
	 * one gives three decimals with an exponent for the rest.
	 */
	DecimalFormat plainFormat = new DecimalFormat("#.####");
	DecimalFormat sciFormat = new DecimalFormat("#.###E0");

	/** Setting up the GUI elements. */
	private void initViews() {
		prefFileName = getResources().getString(R.string.PREF_FILE_NAME);
		fillInText = getResources().getString(R.string.FILL_IN_TEXT);

		editCapacitance = (EditText) findViewById(R.id.capacitor_impedance_C);
		editFrequency   = (EditText) findViewById(R.id.capacitor_impedance_F);
		editReactance   = (EditText) findViewById(R.id.capacitor_impedance_Xc);

		spinnerC = (Spinner) findViewById(R.id.capacitor_impedance_spinner_C);
		ArrayAdapter<CharSequence> adapterC = ArrayAdapter.createFromResource(this, R.array.unit_cap, R.layout.spinnerlayout);
		adapterC.setDropDownViewResource(R.layout.spinner_item);
		spinnerC.setAdapter(adapterC);

		spinnerF = (Spinner) findViewById(R.id.capacitor_impedance_spinner_F);
		ArrayAdapter<CharSequence> adapterF = ArrayAdapter.createFromResource(this, R.array.freq2, R.layout.spinnerlayout);
		adapterF.setDropDownViewResource(R.layout.spinner_item);
		spinnerF.setAdapter(adapterF);

		Button buttonClear = (Button) findViewById(R.id.button_clear);
		buttonClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the result field as well as both inputs.
				for (EditText field : new EditText[] {editCapacitance, editFrequency, editReactance}) field.setText("");
			}
		});

		Button buttonCalculate = (Button) findViewById(R.id.button_capacitor_impedance);
		buttonCalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				calculate();
			}
		});
	}

	/** The factor of the unit a spinner shows, from a unit array and its _d twin. */
	private double unitFactor(Spinner spinner, int names, int factors) {
		// The two arrays are parallel: the selected name is looked up by its text, and the factor
		// string at the same index is parsed. With no match the factor is 1, so the entry is used
		// as given. A factor that is not a number throws NumberFormatException, which calculate
		// catches.
		String[] unitNames = getResources().getStringArray(names);
		String[] unitFactors = getResources().getStringArray(factors);
		for (int i = 0; i < unitNames.length; i++) {
			if (spinner.getSelectedItem().equals(unitNames[i])) return Double.parseDouble(unitFactors[i]);
		}
		return 1.0;
	}

	private void calculate() {
		Toast toast = Toast.makeText(this, fillInText, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// Only an empty field or a single space counts as blank; any other text is left to the
		// number parser.
		if (editCapacitance.getText().length() == 0 || editCapacitance.getText().toString().equals(" ")
				|| editFrequency.getText().length() == 0 || editFrequency.getText().toString().equals(" ")) {
			toast.show();
			return;
		}
		double reactance;
		try {
			double capacitance = Double.parseDouble(editCapacitance.getText().toString()) * unitFactor(spinnerC, R.array.unit_cap, R.array.unit_cap_d);
			double frequency = Double.parseDouble(editFrequency.getText().toString()) * unitFactor(spinnerF, R.array.freq2, R.array.freq2_d);
			// For example, 1e-10 F at 1e8 Hz gives 1/(2π·0.01) ≈ 15.92 ohm, shown as 15.9155. A
			// zero input divides by zero and yields Infinity, which takes the scientific branch.
			reactance = 1 / (2 * Math.PI * frequency * capacitance);
		} catch (NumberFormatException e) {
			// The same centered toast is reused with new text.
			toast.setText("Input is not a number");
			toast.show();
			return;
		}
		// results are shown with a decimal point regardless of the locale
		if ((reactance < 1000 && reactance > 0.001) || reactance == 0)
			editReactance.setText(plainFormat.format(reactance).replace(",", "."));
		else
			editReactance.setText(sciFormat.format(reactance).replace(",", "."));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.capacitor_impedance);
		if (((global_var) getApplication()).hasActionBar())
			getActionBar().setDisplayHomeAsUpEnabled(true);
		if (!((global_var) getApplication()).isLargeTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// initViews sets prefFileName, so it must run before the preferences are opened.
		initViews();
		SharedPreferences settings = getSharedPreferences(prefFileName, MODE_PRIVATE);
		// On first start both fields show 100 and the spinners sit at positions 1 and 2.
		editCapacitance.setText(settings.getString("capacitor_impedance_C", "100"));
		editFrequency.setText(settings.getString("capacitor_impedance_F", "100"));
		spinnerC.setSelection(settings.getInt("capacitor_impedance_spinner_C", 1));
		spinnerF.setSelection(settings.getInt("capacitor_impedance_spinner_F", 2));
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = getSharedPreferences(prefFileName, MODE_PRIVATE).edit();
		editor.putString("capacitor_impedance_C", editCapacitance.getText().toString());
		editor.putString("capacitor_impedance_F", editFrequency.getText().toString());
		editor.putInt("capacitor_impedance_spinner_C", spinnerC.getSelectedItemPosition());
		editor.putInt("capacitor_impedance_spinner_F", spinnerF.getSelectedItemPosition());
		// commit writes the values synchronously before returning.
		editor.commit();
	}
}
