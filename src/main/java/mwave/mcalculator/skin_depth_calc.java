/*
 * Runs an Android screen that works out a conductor's skin depth, DC and AC resistance and, when a
 * characteristic impedance is given, DC and AC attenuation. On Calculate, the typed frequency,
 * conductivity, permeability and diameter are scaled by unit factors from paired label and factor
 * resource arrays. They are handed to a ConductorLossCalculator, and its results are divided back
 * into the chosen display units and written into result fields. A material spinner can fill and
 * lock the conductivity and permeability fields, and a per-material cache keeps permeability
 * values the user typed. onCreate builds the views, applies hard-coded values, then restores saved
 * ones; onPause writes them back, and the menu saves or loads a second defaults file.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

/**
 * Activity holding all widget references and calculation state for the skin depth screen; every
 * method here works on these shared fields, so initViews must have run before any other method
 * touches them.
 */
public class skin_depth_calc extends Activity {
	//GUI
	/** references to objects*/
	private Spinner spinnerD, spinnerMaterial, spinnerLossDc, spinnerLossAc;
	public String prefFileName, defaultFileName, fillInText;
	private Integer materialUrEdit;
	/**
	 * urValues is a per-material cache of user-typed permeability, indexed by material spinner
	 * position, where "0" means nothing stored; urEditFlags comes from material_ur_edit and marks
	 * which materials allow a permeability edit.
	 */
	String[] urValues, urEditFlags;
	/**
	 * Values read from the parallel material arrays for the currently selected preset material.
	 */
	private String materialRho, materialUr, adUnitId;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	/**
	 * Becomes true only in onCreate and only in the same branch that creates interstitialAd, so it
	 * also guards against using a null ad.
	 */
	private boolean adsEnabled = false;
	
	/**
	 * Unit factors looked up on each Calculate: input factors multiply typed values, result
	 * factors divide computed ones; if no spinner label matches, the previous value (initially
	 * 1.0) is kept.
	 */
	private double freqFactor=1.0, sigmaFactor=1.0, lossFactorG=1.0, skinUnitFactor=1.0, rdcUnitFactor=1.0, racUnitFactor=1.0, dUnitFactor=1.0;
	
	/**
	 * With clearSigmaUrOnReset false, the Clear button leaves conductivity and permeability
	 * untouched.
	 */
	private boolean unusedFlag = false, clearSigmaUrOnReset=false;
	
	/** Objects containing input and result values with reference to the corresponding UI elements. */
	private EditText  editFrequency, editSigma, editUr;
	private Spinner   spinnerF, spinnerSigma;
	private EditText  editSkinDepth, editRdc, editRac;
	private Spinner   spinnerSkinD, spinnerRdc, spinnerRac;
	private EditText  editD;
	private EditText  editZ0;
	private EditText  editLossDc, editLossAc;
	
	/**
	 * At most four fraction digits, for values shown in plain notation.
	 */
	DecimalFormat plainFormat = new DecimalFormat("#.####");
	/**
	 * Scientific pattern with up to three fraction digits in the mantissa, e.g. 0.0000123 formats
	 * as 1.23E-5.
	 */
	DecimalFormat sciFormat = new DecimalFormat("#.###E0");
	
	/** Setting up the GUI elements. */
	private void initViews() {
		// Names of the two SharedPreferences files: one for the last session and one for
		// user-saved defaults.
		defaultFileName = this.getResources().getString(R.string.DEFAULT_FILE_NAME);
		prefFileName = this.getResources().getString(R.string.PREF_FILE_NAME);
		fillInText = this.getResources().getString(R.string.FILL_IN_TEXT);
		
		// Find the text editor views inside the layout
		// These EditTexts are where the user enters input
		editFrequency  = (EditText) findViewById(R.id.skin_depth_f);
		editSigma      = (EditText) findViewById(R.id.skin_depth_sigma);
		editUr         = (EditText) findViewById(R.id.skin_depth_ur);
		editSkinDepth  = (EditText) findViewById(R.id.skin_depth_skind);
		editRdc        = (EditText) findViewById(R.id.skin_depth_Rdc);
		editRac        = (EditText) findViewById(R.id.skin_depth_Rac);
		editD          = (EditText) findViewById(R.id.skin_depth_D);
		editZ0         = (EditText) findViewById(R.id.skin_depth_Z0);
		editLossDc     = (EditText) findViewById(R.id.skin_depth_loss_dc);
		editLossAc     = (EditText) findViewById(R.id.skin_depth_loss_ac);
		
		// These spinners confirm the users selection of units
		spinnerF = (Spinner) findViewById(R.id.skin_depth_spinner_f);        // you can always use similar code for all spinners
		// Every spinner follows the same setup: labels from a string array, a closed layout, a
		// dropdown layout and a start index that loadSettings may later replace.
		ArrayAdapter<CharSequence> adapterF = ArrayAdapter.createFromResource(this, R.array.freq2, R.layout.spinnerlayout);              
		adapterF.setDropDownViewResource(R.layout.spinner_item);                                        
		spinnerF.setAdapter(adapterF);
		spinnerF.setSelection(3);

		spinnerSigma = (Spinner) findViewById(R.id.skin_depth_spinner_sigma);
		ArrayAdapter<CharSequence> adapterSigma = ArrayAdapter.createFromResource(this, R.array.unit_ohm_m, R.layout.spinnerlayout);
		adapterSigma.setDropDownViewResource(R.layout.spinner_item);    
		spinnerSigma.setAdapter(adapterSigma);
		spinnerSigma.setSelection(2);
		
		spinnerSkinD = (Spinner) findViewById(R.id.skin_depth_spinner_skind);
		ArrayAdapter<CharSequence> adapterSkinD = ArrayAdapter.createFromResource(this, R.array.unit, R.layout.spinnerlayout);
		adapterSkinD.setDropDownViewResource(R.layout.spinner_item);    
		spinnerSkinD.setAdapter(adapterSkinD);
		spinnerSkinD.setSelection(0);

		spinnerRdc   = (Spinner) findViewById(R.id.skin_depth_spinner_Rdc);
		ArrayAdapter<CharSequence> adapterRdc = ArrayAdapter.createFromResource(this, R.array.unit_ohm_meter, R.layout.spinnerlayout);
		adapterRdc.setDropDownViewResource(R.layout.spinner_item);    
		spinnerRdc.setAdapter(adapterRdc);
		spinnerRdc.setSelection(1);
		
		spinnerRac   = (Spinner) findViewById(R.id.skin_depth_spinner_Rac);
		ArrayAdapter<CharSequence> adapterRac = ArrayAdapter.createFromResource(this, R.array.unit_ohm_meter, R.layout.spinnerlayout);
		adapterRac.setDropDownViewResource(R.layout.spinner_item);    
		spinnerRac.setAdapter(adapterRac);
		spinnerRac.setSelection(1);

		spinnerD     = (Spinner) findViewById(R.id.skin_depth_spinner_D);
		ArrayAdapter<CharSequence> adapterD = ArrayAdapter.createFromResource(this, R.array.unit, R.layout.spinnerlayout);
		adapterD.setDropDownViewResource(R.layout.spinner_item);    
		spinnerD.setAdapter(adapterD);
		spinnerD.setSelection(1);
		
		spinnerMaterial   = (Spinner) findViewById(R.id.skin_depth_spinner_mat);
		ArrayAdapter<CharSequence> adapterMaterial = ArrayAdapter.createFromResource(this, R.array.material, R.layout.spinnerlayout);
		adapterMaterial.setDropDownViewResource(R.layout.spinner_item);    
		spinnerMaterial.setAdapter(adapterMaterial);
		spinnerMaterial.setSelection(2);
		// material_ur is read only to size the cache; every entry is then overwritten with "0" so
		// that preset values are not mistaken for user edits.
		urValues    = this.getResources().getStringArray(R.array.material_ur);
		urEditFlags = this.getResources().getStringArray(R.array.material_ur_edit);
		for (int u=0; u<urValues.length; u++) {
			urValues[u] = "0";
		}
		
		// ArrayAdapter item ids equal positions, so id is the material index; index 0 is treated
		// as free input and any higher index as a preset.
		spinnerMaterial.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// material_rho, material_ur and material_ur_edit are read at the same index as the
				// material label, so all four arrays must stay the same length and order.
				if ((int) id > 0) {
					String[] values = 	skin_depth_calc.this.getResources().getStringArray(R.array.material_rho);
					materialRho = values[(int) id];
					values = skin_depth_calc.this.getResources().getStringArray(R.array.material_ur);
					materialUr = values[(int) id];
					values = skin_depth_calc.this.getResources().getStringArray(R.array.material_ur_edit);
					materialUrEdit = Integer.valueOf(values[(int) id]);
					// The sigma unit spinner is forced to index 2 so the preset conductivity is
					// read in that unit, and it is then made unclickable so the unit cannot drift
					// from the preset.
					spinnerSigma.setSelection(2);
					editSigma.setText(materialRho);
					editUr.setText(materialUr);
					editSigma.setFocusableInTouchMode(false);
					editSigma.setTextColor(Color.GRAY);
					spinnerSigma.setClickable(false);
					// For materials flagged as editable, a cached user permeability replaces the
					// preset one, so switching materials and back keeps the earlier entry.
					if (materialUrEdit > 0) {
						if (!urValues[(int) id].equals("0")) {
							editUr.setText(urValues[(int) id]);
						}
						editUr.setFocusableInTouchMode(true);
						editUr.setTextColor(Color.BLACK);
					} else {
						editUr.setFocusableInTouchMode(false);
						editUr.setTextColor(Color.GRAY);
					}
				} else {
					// Free-input choice unlocks both fields and the unit spinner but keeps
					// whatever text they hold.
					editSigma.setFocusableInTouchMode(true);
					editSigma.setTextColor(Color.BLACK);
					editUr.setFocusableInTouchMode(true);
					editUr.setTextColor(Color.BLACK);
					spinnerSigma.setClickable(true);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}		
		});	// end OnItemSelectedlistener
		
		spinnerLossDc = (Spinner) findViewById(R.id.skin_depth_spinner_loss_dc);
		ArrayAdapter<CharSequence> adapterLossDc = ArrayAdapter.createFromResource(this, R.array.unit_db_np_m, R.layout.spinnerlayout);
		adapterLossDc.setDropDownViewResource(R.layout.spinner_item);    
		spinnerLossDc.setAdapter(adapterLossDc);
		spinnerLossDc.setSelection(0);
		
		spinnerLossAc = (Spinner) findViewById(R.id.skin_depth_spinner_loss_ac);
		ArrayAdapter<CharSequence> adapterLossAc = ArrayAdapter.createFromResource(this, R.array.unit_db_np_m, R.layout.spinnerlayout);
		adapterLossAc.setDropDownViewResource(R.layout.spinner_item);    
		spinnerLossAc.setAdapter(adapterLossAc);
		spinnerLossAc.setSelection(0);
		
		// The buttons of the GUI:
		Button buttonClear = (Button) findViewById(R.id.button_clear);         // Clear all fields
		// Clear empties frequency, diameter, Z0 and all results; conductivity and permeability are
		// only cleared when clearSigmaUrOnReset is set.
		buttonClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clearInputs();
				if (clearSigmaUrOnReset) clearSigmaFields();
			}
		});		
		
		Button buttonCalculate = (Button) findViewById(R.id.button_skin_depth); // Calculation button
		buttonCalculate.setOnClickListener(new OnClickListener() {
			// The instance initializer fetches the input method service once, when the listener is
			// built, rather than on every click.
			InputMethodManager imm;
			{
				imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
			}
			@Override
			public void onClick(View view) {
				String inputMessage;
				// A fresh calculator per click, so no result from an earlier run can leak into
				// this one.
				ConductorLossCalculator conductor = new ConductorLossCalculator();
				
				imm.hideSoftInputFromWindow(editFrequency.getWindowToken(), 0); // close keyboard when clicking on Calculate
				
				// One Toast is reused for every message in this click; its text is always replaced
				// before it is shown.
				Toast pullFilters = Toast.makeText(skin_depth_calc.this, "Hello", Toast.LENGTH_LONG);
				pullFilters.setGravity(Gravity.CENTER, 0, 0);
				
				// get list of spinner items
				String[] chosenItemStrings = skin_depth_calc.this.getResources().getStringArray(R.array.freq2);
				String[] chosenItemFactors = skin_depth_calc.this.getResources().getStringArray(R.array.freq2_d);
				//  get unit factors from list of spinner items
				for (int i=0; i<chosenItemStrings.length; i++) {
					if (spinnerF.getSelectedItem().equals(chosenItemStrings[i])) { 
						freqFactor = Double.parseDouble(chosenItemFactors[i]);
					}
				}
				//  get unit factors from list of spinner items
				chosenItemStrings = skin_depth_calc.this.getResources().getStringArray(R.array.unit_ohm_m);
				chosenItemFactors = skin_depth_calc.this.getResources().getStringArray(R.array.unit_ohm_m_d);
				//  get unit factors from list of spinner items
				for (int i=0; i<chosenItemStrings.length; i++) {
					if (spinnerSigma.getSelectedItem().equals(chosenItemStrings[i])) { 
						sigmaFactor = Double.parseDouble(chosenItemFactors[i]);
					}
				}
				// get unit factors from list of spinner items
				chosenItemStrings = skin_depth_calc.this.getResources().getStringArray(R.array.unit);
				chosenItemFactors = skin_depth_calc.this.getResources().getStringArray(R.array.unit_d);
				//  get unit factors from list of spinner items
				for (int i=0; i<chosenItemStrings.length; i++) {
					if (spinnerSkinD.getSelectedItem().equals(chosenItemStrings[i])) { 
						skinUnitFactor = Double.parseDouble(chosenItemFactors[i]);
					}
					if (spinnerD.getSelectedItem().equals(chosenItemStrings[i])) { 
						dUnitFactor = Double.parseDouble(chosenItemFactors[i]);
					}
				}
				// get unit factors from list of spinner items
				chosenItemStrings = skin_depth_calc.this.getResources().getStringArray(R.array.unit_ohm_meter);
				chosenItemFactors = skin_depth_calc.this.getResources().getStringArray(R.array.unit_ohm_meter_d);
				//  get unit factors from list of spinner items
				for (int i=0; i<chosenItemStrings.length; i++) {
					if (spinnerRdc.getSelectedItem().equals(chosenItemStrings[i])) { 
						rdcUnitFactor = Double.parseDouble(chosenItemFactors[i]);
					}
					if (spinnerRac.getSelectedItem().equals(chosenItemStrings[i])) { 
						racUnitFactor = Double.parseDouble(chosenItemFactors[i]);
					}
				}
								
				// A blank Z0, or one holding a single space, becomes 0, which later switches the
				// loss fields to "--"; text that is not a number stops the click at once with a
				// message.
				if (editZ0.getText().length() == 0 || editZ0.getText().toString().equals(" ") ) {
					conductor.characteristicImpedance = 0.0;
				} else {
					try {
						conductor.characteristicImpedance = Double.valueOf(editZ0.getText().toString());
					} catch (NumberFormatException e) {
						pullFilters.setText("Z0 is not a number");
						pullFilters.show();
						return;
					}
				}
				// Frequency, conductivity and permeability are required; each counts as missing
				// when empty or exactly one space, and the fill-in message is shown instead of
				// calculating.
				if (editFrequency.getText().length() == 0 || editFrequency.getText().toString().equals(" ") || 
						editSigma.getText().length() == 0 || editSigma.getText().toString().equals(" ") || 
						editUr.getText().length() == 0 || editUr.getText().toString().equals(" ") ) {
					inputMessage = fillInText;
				} else {  // every input field has a value
					// The message is preset before parsing, so any NumberFormatException inside
					// the try, from any field including diameter, ends in this text.
					inputMessage = "Sigma is not a number";
					try { 
						// The typed permeability is cached for editable materials before any
						// parsing, so it is stored even if a later parse fails, and saveSettings
						// persists it.
						int matnr = (int) spinnerMaterial.getSelectedItemId(); // selected material
						if (urEditFlags[matnr].equals("1")) {
							urValues[matnr] = editUr.getText().toString();
						}
						conductor.conductivity = Double.parseDouble(editSigma.getText().toString());
						// Inputs are scaled into the calculator's units by the looked-up factors;
						// permeability is relative and takes no factor.
						conductor.frequency = Double.valueOf(editFrequency.getText().toString()) * freqFactor;
						conductor.conductivity = Double.valueOf(editSigma.getText().toString()) * sigmaFactor;
						conductor.relativePermeability = Double.valueOf(editUr.getText().toString());
						conductor.diameter = Double.valueOf(editD.getText().toString()) * dUnitFactor;
						// Fills skinDepth, dcResistance, acResistance, dcAttenuation and
						// acAttenuation on the calculator, which the steps below read.
						conductor.updateConductorLoss();
						// results are shown with a decimal point regardless of the locale
						if (((conductor.skinDepth/skinUnitFactor) < 1000 && (conductor.skinDepth/skinUnitFactor) > 0.001) || (conductor.skinDepth/skinUnitFactor == 0) ) { 
							editSkinDepth.setText(plainFormat.format(conductor.skinDepth/skinUnitFactor).replace(",", "."));
						} else {
							editSkinDepth.setText(sciFormat.format(conductor.skinDepth/skinUnitFactor).replace(",", "."));
						}
						if (((conductor.dcResistance/rdcUnitFactor) < 1000 && (conductor.dcResistance/rdcUnitFactor) > 0.001) || (conductor.dcResistance/rdcUnitFactor == 0) ) { 
							editRdc.setText(plainFormat.format(conductor.dcResistance/rdcUnitFactor).replace(",", "."));
						} else {
							editRdc.setText(sciFormat.format(conductor.dcResistance/rdcUnitFactor).replace(",", "."));
						}
						if (((conductor.acResistance/racUnitFactor) < 1000 && (conductor.acResistance/racUnitFactor) > 0.001) || (conductor.acResistance/racUnitFactor == 0) ) { 
							editRac.setText(plainFormat.format(conductor.acResistance/racUnitFactor).replace(",", "."));
						} else {
							editRac.setText(sciFormat.format(conductor.acResistance/racUnitFactor).replace(",", "."));
						}
						// Attenuation depends on Z0, so it is only shown for a positive impedance;
						// 0 from a blank field gives "--".
						if (conductor.characteristicImpedance > 0) {
							// The selected label is compared with the literal "dB/m", which must
							// match the label text in unit_db_np_m; any other selection shows the
							// value divided by 8.68589, using the same plain or scientific rule.
							if (spinnerLossDc.getSelectedItem().equals("dB/m")) {
								if ((conductor.dcAttenuation < 1000 && conductor.dcAttenuation > 0.001) || conductor.dcAttenuation == 0 ) { 
									editLossDc.setText(plainFormat.format(conductor.dcAttenuation).replace(",", "."));
								} else {
									editLossDc.setText(sciFormat.format(conductor.dcAttenuation).replace(",", "."));
								}
							} else {
								if (((conductor.dcAttenuation/8.68589) < 1000 && (conductor.dcAttenuation/8.68589) > 0.001) || (conductor.dcAttenuation/8.68589) == 0 ) { 
									editLossDc.setText(plainFormat.format(conductor.dcAttenuation/8.68589).replace(",", "."));
								} else {
									editLossDc.setText(sciFormat.format(conductor.dcAttenuation/8.68589).replace(",", "."));
								}
							}
							// Same display rule for the AC attenuation, driven by its own unit
							// spinner.
							if (spinnerLossAc.getSelectedItem().equals("dB/m")) {
								if ((conductor.acAttenuation < 1000 && conductor.acAttenuation > 0.001) || conductor.acAttenuation == 0 ) { 
									editLossAc.setText(plainFormat.format(conductor.acAttenuation).replace(",", "."));
								} else {
									editLossAc.setText(sciFormat.format(conductor.acAttenuation).replace(",", "."));
								}
							} else {
								if (((conductor.acAttenuation/8.68589) < 1000 && (conductor.acAttenuation/8.68589) > 0.001) || (conductor.acAttenuation/8.68589) == 0 ) { 
									editLossAc.setText(plainFormat.format(conductor.acAttenuation/8.68589).replace(",", "."));
								} else {
									editLossAc.setText(sciFormat.format(conductor.acAttenuation/8.68589).replace(",", "."));
								}
							}
						} else {
							editLossDc.setText("--");
							editLossAc.setText("--");
						}
						// Only a fully successful run returns here, so the Toast below is reached
						// only on a blank required field or a parse failure.
						return; // skip alert at the end if everything above has no problems
					} catch (NumberFormatException e) { } 
				}
				// inputMessage is either the fill-in text or the parse-error text set before the
				// try.
				pullFilters.setText(inputMessage);
				pullFilters.show();	
				return;
			}
		});	// end OnClickListener                                                                          
		
	}   // End initViews 
	
	/** Set up initial values for the GUI elements */
	public void setDefaultValues() {
		// Hard-coded starting inputs; loadSettings runs next in onCreate and replaces them with
		// stored or fallback values.
		editFrequency.setText("1");      
		editSigma.setText("5.69e7");
		editUr.setText("1");
		editD.setText("1");
		editZ0.setText("");
	}
	
	/** Loads settings from the Preferences frame.<BR> */
	public void loadSettings(){
		// Keys match those written by saveSettings; each fallback applies when a key was never
		// saved, e.g. on first launch.
		SharedPreferences settings = getSharedPreferences(prefFileName, MODE_PRIVATE);
		editFrequency.setText(settings.getString("skin_depth_f", "1"));              // restore the text in each EditText from last time 
		editSigma.setText(settings.getString("skin_depth_sigma", "5.69e7"));
		editUr.setText(settings.getString("skin_depth_ur", "1"));
		editSkinDepth.setText(settings.getString("skin_depth_skind", ""));
		editRdc.setText(settings.getString("skin_depth_Rdc", ""));
		editRac.setText(settings.getString("skin_depth_Rac", ""));
		editD.setText(settings.getString("skin_depth_D", "1"));
		editZ0.setText(settings.getString("skin_depth_Z0", ""));
		editLossDc.setText(settings.getString("skin_depth_loss_dc", ""));
		editLossAc.setText(settings.getString("skin_depth_loss_ac", ""));
		spinnerF.setSelection(settings.getInt("skin_depth_spinner_f", 3));                                 // restore the selection of each Spinner from last time 
		spinnerSigma.setSelection(settings.getInt("skin_depth_spinner_sigma", 2));
		spinnerSkinD.setSelection(settings.getInt("skin_depth_spinner_skind", 0));
		spinnerRdc.setSelection(settings.getInt("skin_depth_spinner_Rdc",1));
		spinnerRac.setSelection(settings.getInt("skin_depth_spinner_Rac",1));
		spinnerD.setSelection(settings.getInt("skin_depth_spinner_D", 1));
		spinnerMaterial.setSelection(settings.getInt("skin_depth_spinner_mat", 4));
		spinnerLossDc.setSelection(settings.getInt("skin_depth_spinner_loss_dc", 0));
		spinnerLossAc.setSelection(settings.getInt("skin_depth_spinner_loss_ac", 0));

		// The locked state is derived from the saved material selection, and it locks
		// permeability too.
		if (settings.getInt("skin_depth_spinner_mat", 4) != 0) {
			editSigma.setFocusableInTouchMode(false);
			editSigma.setTextColor(Color.GRAY);
			editUr.setFocusableInTouchMode(false);
			editUr.setTextColor(Color.GRAY);
			spinnerSigma.setClickable(false);
		} else {
			editSigma.setFocusableInTouchMode(true);
			editSigma.setTextColor(Color.BLACK);
			editUr.setFocusableInTouchMode(true);
			editUr.setTextColor(Color.BLACK);
			spinnerSigma.setClickable(true);
		}
		
		// Restores the permeability cache from keys skin_depth_ur_0 up to one less than the array
		// length, with "0" for any key not found.
		for (int u=0; u<urValues.length; u++) {
			urValues[u] = settings.getString("skin_depth_ur_" + u, "0");
		}
	}

	/** Saves settings into the Preferences frame.<BR> */
	public void saveSettings(){
		// Writes every input and result text, each spinner position and each cached permeability
		// to the session file.
		SharedPreferences settings = getSharedPreferences(prefFileName, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
	    
	  editor.putString("skin_depth_f", editFrequency.getText().toString());
      editor.putString("skin_depth_sigma", editSigma.getText().toString());
      editor.putString("skin_depth_ur", editUr.getText().toString());
  	  editor.putString("skin_depth_skind", editSkinDepth.getText().toString());
  	  editor.putString("skin_depth_Rdc", editRdc.getText().toString());
  	  editor.putString("skin_depth_Rac", editRac.getText().toString());
	  editor.putString("skin_depth_D", editD.getText().toString());
	  editor.putString("skin_depth_Z0", editZ0.getText().toString());
	  editor.putString("skin_depth_loss_dc", editLossDc.getText().toString());
	  editor.putString("skin_depth_loss_ac", editLossAc.getText().toString());
	  editor.putInt("skin_depth_spinner_f", spinnerF.getSelectedItemPosition());                                // selected position of spinner
   	  editor.putInt("skin_depth_spinner_sigma", spinnerSigma.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_skind", spinnerSkinD.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_Rdc", spinnerRdc.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_Rac", spinnerRac.getSelectedItemPosition());
   	  editor.putInt("skin_depth_spinner_D", spinnerD.getSelectedItemPosition());
   	  editor.putInt("skin_depth_spinner_mat", spinnerMaterial.getSelectedItemPosition());
	  editor.putInt("skin_depth_spinner_loss_dc", spinnerLossDc.getSelectedItemPosition());
	  editor.putInt("skin_depth_spinner_loss_ac", spinnerLossAc.getSelectedItemPosition());
  	  // One key per cache slot, named by index, so the number of keys follows the length of
  	  // material_ur.
  	  for (int u=0; u<urValues.length; u++) {
		editor.putString("skin_depth_ur_" + u, urValues[u]);
  	  }
  	  // commit writes synchronously before returning, so the values are on disk by the time
  	  // onPause finishes.
  	  editor.commit();
	}   // end saveSettings
	
	/** Loads factory default settings from the Preferences frame.<BR> */
	public void loadDefaults(){
	  // Same restore as loadSettings but from the defaults file; result fields are always blanked,
	  // since saveDefaults never stores them.
	  SharedPreferences settings = getSharedPreferences(defaultFileName, MODE_PRIVATE);
	  editFrequency.setText(settings.getString("skin_depth_f", "1"));              // restore the text in each EditText from the defaults 
	  editSigma.setText(settings.getString("skin_depth_sigma", "5.96e7"));
	  editUr.setText(settings.getString("skin_depth_ur", "1"));
	  editSkinDepth.setText("");
	  editRdc.setText("");
	  editRac.setText("");       // these are result fields always set to empty
	  editD.setText(settings.getString("skin_depth_D", "1"));
	  editZ0.setText(settings.getString("skin_depth_Z0", ""));
	  editLossDc.setText(settings.getString("skin_depth_loss_dc", ""));
	  editLossAc.setText(settings.getString("skin_depth_loss_ac", ""));
	  spinnerF.setSelection(settings.getInt("skin_depth_spinner_f", 3));                                 // restore the selection of each Spinner from the defaults 
	  spinnerSigma.setSelection(settings.getInt("skin_depth_spinner_sigma", 2));
	  spinnerSkinD.setSelection(settings.getInt("skin_depth_spinner_skind", 0));
	  spinnerRdc.setSelection(settings.getInt("skin_depth_spinner_Rdc",1));
	  spinnerRac.setSelection(settings.getInt("skin_depth_spinner_Rac",1));
	  spinnerD.setSelection(settings.getInt("skin_depth_spinner_D", 1));
	  spinnerMaterial.setSelection(settings.getInt("skin_depth_spinner_mat", 2));
	  spinnerLossDc.setSelection(settings.getInt("skin_depth_spinner_loss_dc", 0));
	  spinnerLossAc.setSelection(settings.getInt("skin_depth_spinner_loss_ac", 0));

	  // The lock state again follows the stored material position, here with 2 as the fallback.
	  if (settings.getInt("skin_depth_spinner_mat", 2) != 0) {
		editSigma.setFocusableInTouchMode(false);
		editSigma.setTextColor(Color.GRAY);
		editUr.setFocusableInTouchMode(false);
		editUr.setTextColor(Color.GRAY);
		spinnerSigma.setClickable(false);
	  } else {
		editSigma.setFocusableInTouchMode(true);
		editSigma.setTextColor(Color.BLACK);
		editUr.setFocusableInTouchMode(true);
		editUr.setTextColor(Color.BLACK);
		spinnerSigma.setClickable(true);
	  }
  }

	/** Saves the current values as defaults into the Preferences frame.<BR> */
	public void saveDefaults(){
      // Stores current inputs and spinner positions as defaults, leaving out the result fields and
      // the permeability cache.
      SharedPreferences settings = getSharedPreferences(defaultFileName, MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
	    
      editor.putString("skin_depth_f", editFrequency.getText().toString());
      editor.putString("skin_depth_sigma", editSigma.getText().toString());
      editor.putString("skin_depth_ur", editUr.getText().toString());
  	  editor.putString("skin_depth_D", editD.getText().toString());
  	  editor.putString("skin_depth_Z0", editZ0.getText().toString());
  	  editor.putString("skin_depth_loss_dc", editLossDc.getText().toString());
  	  editor.putString("skin_depth_loss_ac", editLossAc.getText().toString());
  	  editor.putInt("skin_depth_spinner_f", spinnerF.getSelectedItemPosition());                                // selected position of spinner
  	  editor.putInt("skin_depth_spinner_sigma", spinnerSigma.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_skind", spinnerSkinD.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_Rdc", spinnerRdc.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_Rac", spinnerRac.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_D", spinnerD.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_mat", spinnerMaterial.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_loss_dc", spinnerLossDc.getSelectedItemPosition());
  	  editor.putInt("skin_depth_spinner_loss_ac", spinnerLossAc.getSelectedItemPosition());
  	  editor.commit();
	}   // end saveDefaults
	
	/** Clears the input fields of sigma and permeability settings.<BR> */
	public void clearSigmaFields() {
		// Called from the Clear button only when clearSigmaUrOnReset is set.
		editSigma.setText("");
		editUr.setText("");
	}	
	
	/** Clears all input and result fields but not sigma and permeability settings.<BR> */
	public void clearInputs() {
		// Spinner selections and the conductivity and permeability fields stay as they are.
		editFrequency.setText("");      
		editSkinDepth.setText("");
		editRdc.setText("");
		editRac.setText("");
		editD.setText("");
		editZ0.setText("");
		editLossDc.setText("");
		editLossAc.setText("");
	}

	/** Shows ad */
	public void showInterstitialAd() {
		// Shows the ad only when one was set up in onCreate and has finished loading; otherwise
		// nothing happens.
		if (adsEnabled) {
			if (interstitialAd.isLoaded()) interstitialAd.show();
		}
	}	
	// Override back button behavior
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the ad is offered.
		super.onBackPressed();
		showInterstitialAd();
	}
	
    // create the Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	  super.onCreateOptionsMenu(menu);
	  // Inflate the currently selected menu XML resource.
	  MenuInflater inflater = getMenuInflater();
	  // One menu resource holds the reset, save default and help items handled below.
	  inflater.inflate(R.menu.clear_help_default_menu, menu);
		return true;
    } // end onCreateOptionsMenu

    // when user selects an option from Options Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        
        // The home item is the up arrow enabled in onCreate when an action bar exists; it simply
        // closes this screen.
        case android.R.id.home:
        	finish();
        	return true;
        	
        // Reset loads the stored defaults, and Save stores the current values as defaults; neither
        // touches the session file.
        case R.id.Reset_Default:
        	loadDefaults();
            return true;
        case R.id.Save_Default:
        	saveDefaults();    // You need to save all values somewhere in order to be able to restore it later on
            return true;
        case R.id.help:
        	// Help opens a separate activity and leaves this one on the back stack.
        	startActivity(new Intent(this, skin_depth_help.class));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    } // end onOptionsItemSelected
    
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_depth);
		
		// The application object, cast to global_var, decides whether the up arrow is shown and
		// whether the screen is held in portrait.
		if (((global_var) getApplication()).hasActionBar())     
			getActionBar().setDisplayHomeAsUpEnabled(true);
		
		if (!((global_var) getApplication()).isLargeTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Order matters: initViews assigns the widget fields the next two calls use, and
		// loadSettings must follow setDefaultValues so stored values win.
		initViews();
		setDefaultValues();
		loadSettings();
		
		adUnitId = ((global_var) getApplication()).getAdUnitId();
		// Ads are created only when the application reports it is initialized; adsEnabled is set
		// in the same branch so showInterstitialAd never reaches a null ad.
		if (((global_var) getApplication()).getInitialized()){
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(adUnitId);
			adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			adsEnabled = true;
		}
	}  // END onCreate

	/** Called when the activity is paused */
	@Override
	protected void onPause(){
	  super.onPause();

	  // Saving on every pause keeps inputs, results and the permeability cache for the next
	  // onCreate, which restores them through loadSettings.
	  saveSettings();
	} 

}  // end skin_depth_calc
