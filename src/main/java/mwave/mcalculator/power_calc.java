/*
 * Converts one power value to dBm, dBW and watts. calculate first turns the entry into watts. For
 * dBm and dBW it uses the decibel formulas; for linear units it uses a parallel pair of name and
 * factor arrays. Every output is then derived from that wattage. The entry and unit position are
 * saved to the preference file on pause and restored on create.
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
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;

/** Shows a power given in any unit of its spinner in dBm, dBW and W. */
public class power_calc extends Activity {
	public String prefFileName, fillInText;
	private EditText editPower, editDbm, editDbw, editWatt;
	private Spinner spinnerPower;

	DecimalFormat plainFormat = new DecimalFormat("#.####");
	DecimalFormat sciFormat = new DecimalFormat("#.###E0");

	/** Setting up the GUI elements. */
	private void initViews() {
		prefFileName = getResources().getString(R.string.PREF_FILE_NAME);
		fillInText = getResources().getString(R.string.FILL_IN_TEXT);

		editPower = (EditText) findViewById(R.id.power_P);
		editDbm   = (EditText) findViewById(R.id.power_dBm);
		editDbw   = (EditText) findViewById(R.id.power_dBW);
		editWatt  = (EditText) findViewById(R.id.power_W);

		spinnerPower = (Spinner) findViewById(R.id.power_spinner_P);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.unit_dbm_watt, R.layout.spinnerlayout);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		spinnerPower.setAdapter(adapter);

		Button buttonClear = (Button) findViewById(R.id.button_clear);
		buttonClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				for (EditText field : new EditText[] {editPower, editDbm, editDbw, editWatt}) field.setText("");
			}
		});

		Button buttonCalculate = (Button) findViewById(R.id.button_power);
		buttonCalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				calculate();
			}
		});
	}

	/** Results are shown with a decimal point regardless of the locale. */
	private String format(double value) {
		// Compares magnitudes, so negative decibel values such as -30 stay in plain form.
		if ((Math.abs(value) < 1000 && Math.abs(value) > 0.001) || value == 0)
			return plainFormat.format(value).replace(",", ".");
		return sciFormat.format(value).replace(",", ".");
	}

	private void calculate() {
		Toast toast = Toast.makeText(this, fillInText, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		if (editPower.getText().length() == 0 || editPower.getText().toString().equals(" ")) {
			toast.show();
			return;
		}
		// watts stays 0 if the selected linear unit is not in the name array, which makes both dB
		// results negative infinity.
		double power, watts = 0;
		try {
			power = Double.parseDouble(editPower.getText().toString());
		} catch (NumberFormatException e) {
			toast.setText("Input is not a number");
			toast.show();
			return;
		}
		Object unit = spinnerPower.getSelectedItem();
		// The spinner item is compared by its text, so these literals must match the entries of
		// the unit array.
		if (unit.equals("dBm")) {
			// For example, 30 dBm is 10^3 mW, which is 1 W.
			watts = Math.pow(10, power / 10) / 1000;
		} else if (unit.equals("dBW")) {
			watts = Math.pow(10, power / 10);
		} else {
			// the linear units and their size in watts
			String[] unitNames = getResources().getStringArray(R.array.unit_dbm_watt2);
			String[] unitFactors = getResources().getStringArray(R.array.unit_dbm_watt2_d);
			for (int i = 0; i < unitNames.length; i++) {
				// The loop has no break, so every matching name assigns watts and the last match
				// wins.
				if (unit.equals(unitNames[i])) watts = power * Double.parseDouble(unitFactors[i]);
			}
		}
		// A zero wattage gives negative infinity here, and a negative one gives NaN.
		double dbw = 10 * Math.log10(watts);
		// dBm is dBW plus 30, since 1 W is 1000 mW; so 1 W shows as 30 dBm and 0 dBW.
		editDbm.setText(format(dbw + 30));
		editDbw.setText(format(dbw));
		editWatt.setText(format(watts));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.clear_help_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		// Opens the help screen for this calculator.
		case R.id.help:
			startActivity(new Intent(this, power_help.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power);
		if (((global_var) getApplication()).hasActionBar())
			getActionBar().setDisplayHomeAsUpEnabled(true);
		if (!((global_var) getApplication()).isLargeTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initViews();
		SharedPreferences settings = getSharedPreferences(prefFileName, MODE_PRIVATE);
		// On first start the field shows 1 and the unit spinner sits at position 1.
		editPower.setText(settings.getString("power_P", "1"));
		spinnerPower.setSelection(settings.getInt("power_spinner_P", 1));
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = getSharedPreferences(prefFileName, MODE_PRIVATE).edit();
		editor.putString("power_P", editPower.getText().toString());
		editor.putInt("power_spinner_P", spinnerPower.getSelectedItemPosition());
		// commit writes the values synchronously before returning.
		editor.commit();
	}
}
