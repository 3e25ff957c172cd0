/*
 * Runs an Android screen that solves a parallel LCR circuit in one of four modes chosen by radio
 * buttons: capacitance, inductance, impedance or resistance. Pressing the calculate button does
 * four things in order. It turns each unit spinner's choice into a multiplier, parses the input
 * fields into base units on a fresh CoupledResonatorCalculator, and calls the solver for the
 * checked mode. Then updateUnits picks display units, and each result is written back divided by
 * its scale. Field text, spinner positions, unit labels and radio state go to one preference file
 * on pause and come back in onCreate; a second file holds user defaults, saved and applied from
 * the menu.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

/**
 * Keeps every view reference and all unit state in fields, so the listeners built in bindViews,
 * updateUnits and the preference methods all share the same views. bindViews must run before any
 * other method here touches a view field.
 */
public class lcr_parallel_impedance_calc extends Activity {
	
	/**
	 * Replaced by a new instance on every calculate click and filled in from the input fields
	 * there. updateUnits reads its result fields, so it is only called after one of the model's
	 * solve methods has run in the same click.
	 */
	CoupledResonatorCalculator model;
	
	
	/**
	 * Whether a field is read or written depends on the checked radio. The C, L, Z and R fields
	 * are inputs in some modes and results in others, and Q is an input only in resistance mode.
	 * The remaining fields (Rs, Xs, Rp, Xp, Fr, BW) are only ever written by a calculation,
	 * cleared, or restored from preferences.
	 */
	private EditText 
	//Inputs
	 impedanceEditText, resistanceEditText, capacitanceEditText, inductanceEditText, frequencyEditText,
	 //Outputs
	 reactanceSeriesEditText, resistanceSeriesEditText, reactanceParallelEditText, resistanceParallelEditText,
	 frEditText, qEditText, bandwidthEditText; 
	
	/**
	 * The five labels are recoloured whenever the mode changes. The six unit TextViews hold the
	 * unit names that updateUnits chose for the results, and their text is saved to and restored
	 * from preferences as plain strings.
	 */
	private TextView
	//Inputs
	capacitanceLabel, inductanceLabel, impedanceLabel, qLabel, resistanceLabel,
	//Outputs
	resistanceSeriesUnit, reactanceSeriesUnit, resistanceParallelUnit, reactanceParallelUnit, frequencyUnit, bandwidthUnit;
	
	/**
	 * Each spinner shows a string-array resource. On a calculate click, the selected item's text
	 * is compared with the matching name array to find its multiplier, so the adapter array and
	 * the name array must hold the same strings.
	 */
	private Spinner
	//Inputs
	capacitanceUnitSpinner, inductanceUnitSpinner, frequencyUnitSpinner, resistanceUnitSpinner, impedanceUnitSpinner;

	/**
	 * All four buttons share one RadioGroup, as the cast to RadioGroup of resistanceRadio's parent
	 * in loadDefaultPreferences shows. The single checked button decides which quantity the
	 * calculate button solves for.
	 */
	RadioButton capacitanceRadio, inductanceRadio, resistanceRadio, impedanceRadio;
	/**
	 * Message shown in the toast when any field required by the checked mode is empty or a single
	 * space.
	 */
	public String fillInText;
	/**
	 * Scratch pair of parallel arrays: a unit name at index i goes with the numeric text at index
	 * i of the value array. Both are reassigned from resources right before every loop that uses
	 * them, so no loop depends on what an earlier loop left here.
	 */
	String[] unitNames, unitValues;
	/**
	 * Unit names chosen by updateUnits for the six result fields; they are written straight into
	 * the matching unit TextViews.
	 */
	private String resistanceSeriesUnitName, reactanceSeriesUnitName, resistanceParallelUnitName, reactanceParallelUnitName,
    frequencyUnitName, bandwidthUnitName;
	/**
	 * prefFileName names the file written on every pause and read in onCreate; defaultFileName
	 * names the separate file behind the Save Default and Reset Default menu items.
	 */
	public String prefFileName, defaultFileName;
	
	
	
	/**
	 * showAd only touches the interstitial when this flag is true.
	 */
	private boolean adLoaded=false;
	
	int unitIndex=0;
	/**
	 * The input multipliers (impedance, f, resistance, capacitance, inductance) are reset from the
	 * spinners on each calculate click; the output scales are reset by updateUnits. All are fields
	 * and start at 1, so if a spinner text matched no name, the value from the previous click, or
	 * 1 on the first click, stays in use.
	 */
	private double impedanceMultiplier=1, fMultiplier=1, frequencyScale=1, resistanceMultiplier=1, capacitanceScale=1,
	               inductanceScale=1, bandwidthScale=1, reactanceSeriesScale=1, resistanceSeriesScale=1,
	               reactanceParallelScale=1, resistanceParallelScale=1; //Set initial scales to 1
	

	private String adUnit;
	/**
	 * Remains null unless onCreate finds the application initialized; it is only created and
	 * loaded there.
	 */
	private InterstitialAd interstitial;
	private AdRequest adRequest;
	/**
	 * Input texts used by setDefaults and as the fallback values when a preference file has no
	 * entry for a field.
	 */
	String defaultInductance="10", defaultCapacitance="100", defaultF="200", defaultResistance="1";
	/**
	 * Positions in the spinner arrays, used as the initial selections in bindViews and as
	 * fallbacks when no saved position exists.
	 */
	int defaultInductorUnitIndex=1, defaultCapacitorUnitIndex=1, defaultFrequencyUnitIndex=2,
	    defaultOhmUnitIndex=1;
	
	/**
	 * Picks a readable unit for each result from the model. It walks the ohm name/value arrays for
	 * Rs, Xs, Rp and Xp, then the frequency arrays for Fr and BW. It sets both the unit label and
	 * the divisor that the display code later applies, so it must run after the solve call and
	 * before any result field is written.
	 */
	private void updateUnits() {
		//Start with the first unit of each list
		unitNames=getResources().getStringArray(R.array.unit_ohm);
		unitValues=getResources().getStringArray(R.array.unit_ohm_d);
		// Every result starts at unit 0. A magnitude that is zero, NaN or below every listed value
		// therefore keeps the first unit, because no comparison in the loop succeeds for it.
		resistanceSeriesUnitName=unitNames[0];
		resistanceSeriesScale=Double.parseDouble(unitValues[0]);
		reactanceSeriesUnitName=unitNames[0];
		reactanceSeriesScale=Double.parseDouble(unitValues[0]);
		resistanceParallelUnitName=unitNames[0];
		resistanceParallelScale=Double.parseDouble(unitValues[0]);
		reactanceParallelUnitName=unitNames[0];
		reactanceParallelScale=Double.parseDouble(unitValues[0]);
		// No break, so the last index whose value the magnitude reaches wins. With the value array
		// in ascending order this is the largest unit not above the result. For a list of 1, 1000
		// and 1000000, a reactance of -4700 compares as 4700, passes at 1 and 1000, fails at
		// 1000000, and gets scale 1000, so it is shown as -4.7.
		for (int idx = 0; idx < unitNames.length; idx++) {//Update all units based on calculated values
		// Uses >=, so a result exactly equal to a unit value moves up to that unit. An infinite
		// result passes every test and takes the last unit.
		if (Math.abs(model.seriesResistance) >= Double.parseDouble(unitValues[idx])){ //Choose appropriate unit and scale for results
			resistanceSeriesUnitName=unitNames[idx];
			resistanceSeriesScale=Double.parseDouble(unitValues[idx]);
		}
		if (Math.abs(model.seriesReactance) >= Double.parseDouble(unitValues[idx])){
			reactanceSeriesUnitName=unitNames[idx];
			reactanceSeriesScale=Double.parseDouble(unitValues[idx]);
		}
	    if (Math.abs(model.parallelResistance) >= Double.parseDouble(unitValues[idx])){
	    	resistanceParallelUnitName=unitNames[idx];
			resistanceParallelScale=Double.parseDouble(unitValues[idx]);
	    								}						
        if (Math.abs(model.parallelReactance) >= Double.parseDouble(unitValues[idx])){
	    	reactanceParallelUnitName=unitNames[idx];
			reactanceParallelScale=Double.parseDouble(unitValues[idx]);
                                   	}	     
		}
		// Only the labels are written here; the numbers are written by the caller after dividing
		// by the scales set above.
		resistanceSeriesUnit.setText(resistanceSeriesUnitName);
		reactanceSeriesUnit.setText(reactanceSeriesUnitName);
		resistanceParallelUnit.setText(resistanceParallelUnitName);
    	reactanceParallelUnit.setText(reactanceParallelUnitName);
    	// The frequency results use the same freq2 list as the input frequency spinner, so the
    	// result units are drawn from the names the user can pick for the input.
    	unitNames=getResources().getStringArray(R.array.freq2);
    	unitValues=getResources().getStringArray(R.array.freq2_d);
    	//Start with the first unit of the list
    	frequencyUnitName=unitNames[0];
    	frequencyScale=Double.parseDouble(unitValues[0]);
    	bandwidthUnitName=unitNames[0];
    	bandwidthScale=Double.parseDouble(unitValues[0]);

	    for (int idx = 0; idx < unitNames.length; idx++) {			
	    // Unlike the ohm loop this test is strict. With hypothetical entries 1 and 1000, a
	    // resonant frequency of exactly 1000 stays on the first unit and is shown as 1000, while
	    // an Rs of exactly 1000 would move up and be shown as 1.
	    if (Math.abs(model.resonantFrequency)> Double.parseDouble(unitValues[idx])) {
	    	frequencyUnitName = unitNames[idx];
			frequencyScale=Double.parseDouble(unitValues[idx]);
		                           				}//end if		
        if (Math.abs(model.bandwidth)> Double.parseDouble(unitValues[idx])){
		    bandwidthUnitName = unitNames[idx];
		    bandwidthScale=Double.parseDouble(unitValues[idx]);
                                          }//end if
	    }//end for
	    	frequencyUnit.setText(frequencyUnitName);
	    	bandwidthUnit.setText(bandwidthUnitName);

	    }//end updateUnits
	
	
	/**
	 * Looks up every view, loads resource strings, fills the spinners and applies default
	 * selections. It styles the fields for whichever radio the layout has checked and attaches
	 * listeners to the radios and to the clear and calculate buttons. The calculate listener holds
	 * all of the solving and display logic.
	 */
	private void bindViews() {
    	// Read before anything else because the calculate listener's empty-field toast and the
    	// preference methods use these strings.
    	fillInText=getResources().getString(R.string.FILL_IN_TEXT);
		prefFileName=getResources().getString(R.string.PREF_FILE_NAME);
		defaultFileName=getResources().getString(R.string.DEFAULT_FILE_NAME);
    	
    	//R-jX
    	impedanceEditText = (EditText)findViewById(R.id.lcr_parallel_impedance_Z);
    	resistanceEditText = (EditText)findViewById(R.id.lcr_parallel_impedance_R);
    	reactanceSeriesEditText = (EditText)findViewById(R.id.lcr_parallel_impedance_Xs);
    	resistanceSeriesEditText = (EditText)findViewById(R.id.lcr_parallel_impedance_Rs);
    	reactanceParallelEditText = (EditText)findViewById(R.id.lcr_parallel_impedance_Xp);
    	resistanceParallelEditText= (EditText)findViewById(R.id.lcr_parallel_impedance_Rp);
    	
    	//LC
    	capacitanceEditText = (EditText)findViewById(R.id.lcr_parallel_impedance_C);
    	inductanceEditText = (EditText)findViewById(R.id.lcr_parallel_impedance_L);
    	frequencyEditText = (EditText)findViewById(R.id.lcr_parallel_impedance_F);
    	frEditText=(EditText)findViewById(R.id.lcr_parallel_impedance_Fr);
    	qEditText=(EditText)findViewById(R.id.lcr_parallel_impedance_Q);
    	bandwidthEditText=(EditText)findViewById(R.id.lcr_parallel_impedance_BW);
    	
    	//Labels
    	capacitanceLabel=(TextView)findViewById(R.id._lcr_parallel_impedance_C);
    	inductanceLabel=(TextView)findViewById(R.id._lcr_parallel_impedance_L);
    	impedanceLabel=(TextView)findViewById(R.id._lcr_parallel_impedance_Z);
    	qLabel=(TextView)findViewById(R.id._lcr_parallel_impedance_Q);
    	resistanceLabel=(TextView)findViewById(R.id._lcr_parallel_impedance_R);
    	
    	//Units
    	resistanceSeriesUnit = (TextView)findViewById(R.id.lcr_parallel_impedance_Rs_);
    	reactanceSeriesUnit = (TextView)findViewById(R.id.lcr_parallel_impedance_Xs_);
    	resistanceParallelUnit = (TextView)findViewById(R.id.lcr_parallel_impedance_Rp_);
    	reactanceParallelUnit = (TextView)findViewById(R.id.lcr_parallel_impedance_Xp_);
    	frequencyUnit = (TextView)findViewById(R.id.lcr_parallel_impedance_Fr_);
    	bandwidthUnit = (TextView)findViewById(R.id.lcr_parallel_impedance_BW_);

    	//Spinners
    	//LC
    	capacitanceUnitSpinner=(Spinner)findViewById(R.id.lcr_parallel_impedance_spinner_C);
    	inductanceUnitSpinner=(Spinner)findViewById(R.id.lcr_parallel_impedance_spinner_L);
    	frequencyUnitSpinner=(Spinner)findViewById(R.id.lcr_parallel_impedance_spinner_F);
    	resistanceUnitSpinner=(Spinner)findViewById(R.id.lcr_parallel_impedance_spinner_R);
    	impedanceUnitSpinner=(Spinner)findViewById(R.id.lcr_parallel_impedance_spinner_Z);

    	// Each adapter is built from the same name array that the calculate click later compares
    	// against. Its value array (the one ending in _d) must have the same length and order, or
    	// a selection would map to the wrong multiplier.
    	ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
                this, R.array.unit_cap, R.layout.spinnerlayout);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        capacitanceUnitSpinner.setAdapter(adapter1);
        // Sets the starting position; loadPreferences, run right after bindViews in onCreate, may
        // move it to a saved position.
        capacitanceUnitSpinner.setSelection(defaultCapacitorUnitIndex);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
        this, R.array.unit_ind, R.layout.spinnerlayout);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inductanceUnitSpinner.setAdapter(adapter2);
        inductanceUnitSpinner.setSelection(defaultInductorUnitIndex);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(
                this, R.array.freq2, R.layout.spinnerlayout);
            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            frequencyUnitSpinner.setAdapter(adapter3);
            frequencyUnitSpinner.setSelection(defaultFrequencyUnitIndex);
        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(
                this, R.array.unit_ohm, R.layout.spinnerlayout);
            adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            resistanceUnitSpinner.setAdapter(adapter4);
            resistanceUnitSpinner.setSelection(defaultOhmUnitIndex);
        // The impedance spinner reuses the ohm list of the resistance spinner, so both resolve
        // against unit_ohm and its values in one loop.
        ArrayAdapter<CharSequence> adapter5 = ArrayAdapter.createFromResource(
                this, R.array.unit_ohm, R.layout.spinnerlayout);
           adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           impedanceUnitSpinner.setAdapter(adapter5);
           impedanceUnitSpinner.setSelection(defaultOhmUnitIndex);
	
       ///Radio Buttons/////////
       capacitanceRadio=(RadioButton)findViewById(R.id.radio_lcr_parallel_impedance_C);
       inductanceRadio=(RadioButton)findViewById(R.id.radio_lcr_parallel_impedance_L);
       resistanceRadio=(RadioButton)findViewById(R.id.radio_lcr_parallel_impedance_R);
       impedanceRadio=(RadioButton)findViewById(R.id.radio_lcr_parallel_impedance_Z);

       ///Radio Button Functionality/////////    	  
           		if(resistanceRadio.isChecked()){
           			capacitanceEditText.setHint("   ");
           			inductanceEditText.setHint("   ");
           			impedanceEditText.setHint("");
           			qEditText.setHint("   ");
           			resistanceEditText.setHint("");
           			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			qLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           		}
           		// Repeats the styling above whenever the user picks resistance mode, since the
           		// block above only ran once at bind time.
           		resistanceRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

           			capacitanceEditText.setHint("   ");
           			inductanceEditText.setHint("   ");
           			impedanceEditText.setHint("");
           			qEditText.setHint("   ");
           			resistanceEditText.setHint("");
           			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			qLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			                                                }
           			 }
           			);
           		// Capacitance mode computes C and Q, so only those two get empty hints and
           		// gui_text1 labels.
           		if(capacitanceRadio.isChecked()){
           			capacitanceEditText.setHint("");
           			inductanceEditText.setHint("   ");
           			impedanceEditText.setHint("   ");
           			qEditText.setHint("");
           			resistanceEditText.setHint("   ");
           			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			qLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           		}
           		// Same styling as the block above, applied each time capacitance mode is picked.
           		capacitanceRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
           			capacitanceEditText.setHint("");
           			inductanceEditText.setHint("   ");
           			impedanceEditText.setHint("   ");
           			qEditText.setHint("");
           			resistanceEditText.setHint("   ");
           			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			qLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));                                                 }
           			 }
           			);
           		// Inductance mode computes L and Q; Z, R and C are inputs here.
           		if(inductanceRadio.isChecked()){
           			capacitanceEditText.setHint("   ");
           			inductanceEditText.setHint("");
           			impedanceEditText.setHint("   ");
           			qEditText.setHint("");
           			resistanceEditText.setHint("   ");
           			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			qLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           		}
           		// Same styling as the block above, applied each time inductance mode is picked.
           		inductanceRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
           			capacitanceEditText.setHint("   ");
           			inductanceEditText.setHint("");
           			impedanceEditText.setHint("   ");
           			qEditText.setHint("");
           			resistanceEditText.setHint("   ");
           			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			qLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
           			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
           			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));                                                          }
           			 }
           			);
       	
       	// Impedance mode computes Z and Q from R, L, C and F.
       	if(impedanceRadio.isChecked()){
   			capacitanceEditText.setHint("   ");
   			inductanceEditText.setHint("   ");
   			impedanceEditText.setHint("");
   			qEditText.setHint("");
   			resistanceEditText.setHint("   ");
   			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
   			qLabel.setTextColor(getResources().getColor(R.color.gui_text1));
   			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
   			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
   			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
   		}
   		// Same styling as the block above, applied each time impedance mode is picked.
   		impedanceRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
   			capacitanceEditText.setHint("   ");
   			inductanceEditText.setHint("   ");
   			impedanceEditText.setHint("");
   			qEditText.setHint("");
   			resistanceEditText.setHint("   ");
   			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
   			qLabel.setTextColor(getResources().getColor(R.color.gui_text1));
   			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
   			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
   			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
                                                      }
			 }
			);
       	
        /////Creating OnClickListeners for buttons/////////////////////
       	///////Clear Button///////////////
        Button clearButton = (Button) findViewById(R.id.button_clear);
        // Clears all text fields but leaves the spinners, the unit labels and the checked radio as
        // they are.
        clearButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) { 
   				clearFields();//clear fields
        							}
        	        	});
        
        //lcr_parallel_impedance button//
        
        Button lcr_parallel_impedanceButton = (Button) findViewById(R.id.button_lcr_parallel_impedance);
        lcr_parallel_impedanceButton.setOnClickListener(new View.OnClickListener() {
        	// Looked up once, when the listener object is created, and reused on every click.
        	InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        	@Override
        	public void onClick(View v) {
        		//format decimal output
        		DecimalFormat iNum=new DecimalFormat("#.####");
        		DecimalFormat formatter = new DecimalFormat("#.###E0");
        		// A fresh model per click means no value computed on an earlier click is carried
        		// into this one; only the fields set below are filled before the solve call.
        		model=new CoupledResonatorCalculator();//Creating new object "model" of the CoupledResonatorCalculator class
        		//Hiding the keyboard
        		inputManager.hideSoftInputFromWindow(impedanceEditText.getWindowToken(), 0);
            	//Creating a toast to display input error messages
            	Toast toast=Toast.makeText(lcr_parallel_impedance_calc.this,"Hello", Toast.LENGTH_LONG);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	//Setting scale response
            				unitNames=getResources().getStringArray(R.array.unit_ohm);
        	        		unitValues=getResources().getStringArray(R.array.unit_ohm_d);
        	        		// One pass serves both ohm spinners because they share the same
        	        		// arrays; each comparison is independent, so both can match in the
        	        		// same pass.
        	        		for (int idx = 0; idx < unitNames.length; idx++) {
        	        			if(impedanceUnitSpinner.getSelectedItem().equals(unitNames[idx])) {
        	        				                impedanceMultiplier=Double.parseDouble(unitValues[idx]);
        	        								}
        	        			if(resistanceUnitSpinner.getSelectedItem().equals(unitNames[idx])){
                                                                resistanceMultiplier=Double.parseDouble(unitValues[idx]);
        	        			}       	        		
        				}
        	        		// The capacitance spinner's multiplier is set only when its selected
        	        		// text equals an entry of unit_cap.
        	        		unitNames=getResources().getStringArray(R.array.unit_cap);
          	        		unitValues=getResources().getStringArray(R.array.unit_cap_d);
          	        		for (int idx = 0; idx < unitNames.length; idx++) {
                               if(capacitanceUnitSpinner.getSelectedItem().equals(unitNames[idx])){
                                                   capacitanceScale=Double.parseDouble(unitValues[idx]);
                               					}
          	        		           		    }
          	        		// The inductance spinner's multiplier is set only when its selected
          	        		// text equals an entry of unit_ind.
          	        		unitNames=getResources().getStringArray(R.array.unit_ind);
            	        	unitValues=getResources().getStringArray(R.array.unit_ind_d);
            	        	for (int idx = 0; idx < unitNames.length; idx++) {
                            if(inductanceUnitSpinner.getSelectedItem().equals(unitNames[idx])){
                                               inductanceScale=Double.parseDouble(unitValues[idx]);
                                            }
            	        		}
            	        	// The input frequency multiplier comes from the same freq2 arrays that
            	        	// updateUnits uses for the resonant frequency and bandwidth.
            	        	unitNames=getResources().getStringArray(R.array.freq2);
                	        unitValues=getResources().getStringArray(R.array.freq2_d);
                	        for (int idx = 0; idx < unitNames.length; idx++) {
                                 if(frequencyUnitSpinner.getSelectedItem().equals(unitNames[idx])){
                                                 fMultiplier=Double.parseDouble(unitValues[idx]);
                                 								}
                	        	}
        // Wraps parsing and display for all four modes. In each mode every Double.valueOf call
        // runs before any field is written, so text that fails to parse leaves all fields as they
        // were and only shows the toast in the catch.
        try {
        //////Capacitor//////////////
        if(capacitanceRadio.isChecked()){//Calculate C given F, Z, R and L
        // A field counts as missing only when it is empty or exactly one space. Text such as two
        // spaces or letters passes this check and then fails in Double.valueOf, which the catch
        // reports instead.
        if (impedanceEditText.getText().length()!=0 &&!impedanceEditText.getText().toString().equals(" ") && resistanceEditText.getText().length()!=0 &&!resistanceEditText.getText().toString().equals(" ")&&inductanceEditText.getText().length()!=0 &&!inductanceEditText.getText().toString().equals(" ")
        		&&frequencyEditText.getText().length()!=0 &&!frequencyEditText.getText().toString().equals(" ")){
			// The infinity sign and its negative form are turned into Java infinities directly,
			// without the unit multiplier, since Double.valueOf would reject the symbol.
			if (impedanceEditText.getText().toString().equals("\u221E")){//check for +/-infinity
				model.impedance=Double.POSITIVE_INFINITY;
			}
			else if (impedanceEditText.getText().toString().equals("-\u221E")){
				model.impedance=Double.NEGATIVE_INFINITY;
				
			}
			else 	{
        		// Multiplying by the spinner's value turns the typed number into base ohms before
        		// it reaches the model.
        		model.impedance=(Double.valueOf(impedanceEditText.getText().toString()))*impedanceMultiplier;//set Z
        	}
			if (resistanceEditText.getText().toString().equals("\u221E")){//check for +/-infinity
				model.resistance=Double.POSITIVE_INFINITY;
			}
			else if (resistanceEditText.getText().toString().equals("-\u221E")){
				model.resistance=Double.NEGATIVE_INFINITY;
			}
			else 	{
        	model.resistance=(Double.valueOf(resistanceEditText.getText().toString()))*resistanceMultiplier;//set R
			}
      	// L and F have no infinity branch, so a typed infinity sign here ends in
      	// NumberFormatException and the "not a number" toast.
      	model.inductance=(Double.valueOf(inductanceEditText.getText().toString()))*inductanceScale;//set L
        model.centerFrequency=(Double.valueOf(frequencyEditText.getText().toString()))*fMultiplier;//set F        	
        // Both values are already in base units, so the test is unit-independent. With Z typed as
        // 50 and R as 20 under the same multiplier 1, Z becomes 20. The field is then rewritten as
        // 20, so the input the user sees matches what was solved.
        if (model.impedance>model.resistance){
        	//Z cannot exceed R, so Z is clamped to R
        	toast.setText("Z cannot be higher than R. Setting Z to the value of R");
        	toast.show();
        	model.impedance=model.resistance;
        	// The clamped value is written back in the impedance spinner's unit, so the user's
        	// chosen unit is kept even when that unit differs from R's.
        	if (model.impedance/impedanceMultiplier<100000 && model.impedance/impedanceMultiplier>0.001||model.impedance/impedanceMultiplier==0.0){
        		impedanceEditText.setText(iNum.format(model.impedance/impedanceMultiplier).replace(",", ".")); 
        	}
        	else{
        		impedanceEditText.setText(formatter.format(model.impedance/impedanceMultiplier).replace(",", "."));
        	}
        }
        // The solve call must come first: updateUnits reads the model's results to pick scales,
        // and every display block below divides by those scales.
        model.calculateCapacitance();
        updateUnits();
        ////Display calculated values////////	
    /////capacitance////////////////
        if (((model.capacitance/capacitanceScale)<100000 &&(model.capacitance/capacitanceScale)>0.001)||(model.capacitance/capacitanceScale)==0.0){
    		// The comma-to-dot replacement keeps output readable by Double.valueOf on the next
    		// click when the device locale writes a comma as decimal separator.
    		capacitanceEditText.setText(iNum.format(model.capacitance/capacitanceScale).replace(",", "."));
    	}
    	else{//allows scientific notation
    		capacitanceEditText.setText(formatter.format(model.capacitance/capacitanceScale).replace(",", "."));
    	}
    /////frequency////////////////
        if (((model.resonantFrequency/frequencyScale)<100000 &&(model.resonantFrequency/frequencyScale)>0.001)||(model.resonantFrequency/frequencyScale)==0.0){
        	frEditText.setText(iNum.format(model.resonantFrequency/frequencyScale).replace(",", "."));
    	}
    	else{//allows scientific notation
    		frEditText.setText(formatter.format(model.resonantFrequency/frequencyScale).replace(",", "."));
    	}
    /////Q////////////////
        if ((model.qualityFactor<100000 &&model.qualityFactor>0.001)||model.qualityFactor==0.0){
        	qEditText.setText(iNum.format(model.qualityFactor).replace(",", "."));
    	}
    	else{//scientific notation for big/small results
    		qEditText.setText(formatter.format(model.qualityFactor).replace(",", "."));
    	}
    /////Bandwidth////////////////
        if (((model.bandwidth/bandwidthScale)<100000 &&(model.bandwidth/bandwidthScale)>0.001)||(model.bandwidth/bandwidthScale)==0.0){
        	bandwidthEditText.setText(iNum.format(model.bandwidth/bandwidthScale).replace(",", "."));
        	}
    	else{//scientific notation for big/small results
    		bandwidthEditText.setText(formatter.format(model.bandwidth/bandwidthScale).replace(",", "."));
    	}
    /////Rp////////////////
        if ((Math.abs(model.parallelResistance/resistanceParallelScale)<100000 &&Math.abs(model.parallelResistance/resistanceParallelScale)>0.001)||model.parallelResistance/resistanceParallelScale==0.0){
        	resistanceParallelEditText.setText(iNum.format(model.parallelResistance/resistanceParallelScale).replace(",", "."));
        	}
    	else{//scientific notation for big/small results
    		resistanceParallelEditText.setText(formatter.format(model.parallelResistance/resistanceParallelScale).replace(",", "."));
    	}
    /////Xp////////////////
        if ((Math.abs(model.parallelReactance/reactanceParallelScale)<100000 &&Math.abs(model.parallelReactance/reactanceParallelScale)>0.001)||model.parallelReactance/reactanceParallelScale==0.0){
        	reactanceParallelEditText.setText(iNum.format(model.parallelReactance/reactanceParallelScale).replace(",", "."));
        	}
    	else{//scientific notation for big/small results
    		reactanceParallelEditText.setText(formatter.format(model.parallelReactance/reactanceParallelScale).replace(",", "."));
    	}
    /////Rs////////////////
        if ((Math.abs(model.seriesResistance/resistanceSeriesScale)<100000 &&Math.abs(model.seriesResistance/resistanceSeriesScale)>0.001)||model.seriesResistance/resistanceSeriesScale==0.0){
        	resistanceSeriesEditText.setText(iNum.format(model.seriesResistance/resistanceSeriesScale).replace(",", "."));
        	}
    	else{//scientific notation for big/small results
    		resistanceSeriesEditText.setText(formatter.format(model.seriesResistance/resistanceSeriesScale).replace(",", "."));
    	}
    /////Xs////////////////
        if ((Math.abs(model.seriesReactance/reactanceSeriesScale)<100000 &&Math.abs(model.seriesReactance/reactanceSeriesScale)>0.001)||model.seriesReactance/reactanceSeriesScale==0.0){
        	reactanceSeriesEditText.setText(iNum.format(model.seriesReactance/reactanceSeriesScale).replace(",", "."));
        	}
    	else{//scientific notation for big/small results
    		reactanceSeriesEditText.setText(formatter.format(model.seriesReactance/reactanceSeriesScale).replace(",", "."));
    	}
        }// end fill alert
        else {//Display "fill fields" error message
        	toast.setText(fillInText);   	            
        	toast.show();
        }
        }//end fill in fields for capacitance radio
        //////Inductor//////////////
        if(inductanceRadio.isChecked()){//Calculate L given F, Z, R and C
            // Same missing-field rule as in capacitance mode, now requiring C instead of L.
            if (impedanceEditText.getText().length()!=0 &&!impedanceEditText.getText().toString().equals(" ") && resistanceEditText.getText().length()!=0 &&!resistanceEditText.getText().toString().equals(" ")&&capacitanceEditText.getText().length()!=0 &&!capacitanceEditText.getText().toString().equals(" ")
            		&&frequencyEditText.getText().length()!=0 &&!frequencyEditText.getText().toString().equals(" ")){
    			// The infinity symbols are accepted only for Z and R; the multiplier is not
    			// applied to them.
    			if (impedanceEditText.getText().toString().equals("\u221E")){//check for +/-infinity
    				model.impedance=Double.POSITIVE_INFINITY;
    			}
    			else if (impedanceEditText.getText().toString().equals("-\u221E")){
    				model.impedance=Double.NEGATIVE_INFINITY;
    			}
    			else 	{
            		model.impedance=(Double.valueOf(impedanceEditText.getText().toString()))*impedanceMultiplier;//set Z
            	}
    			if (resistanceEditText.getText().toString().equals("\u221E")){//check for +/-infinity
    				model.resistance=Double.POSITIVE_INFINITY;
    			}
    			else if (resistanceEditText.getText().toString().equals("-\u221E")){
    				model.resistance=Double.NEGATIVE_INFINITY;
    				
    			}
    			else 	{
            		model.resistance=(Double.valueOf(resistanceEditText.getText().toString()))*resistanceMultiplier;//set R
            	}
                // C and F have no infinity branch; the symbol would fail to parse and reach the
                // catch.
                model.capacitance=(Double.valueOf(capacitanceEditText.getText().toString()))*capacitanceScale;//set C
                model.centerFrequency=(Double.valueOf(frequencyEditText.getText().toString()))*fMultiplier;//set F        	
                // The same Z-above-R clamp as in capacitance mode, compared in base units before
                // the solve.
                if (model.impedance>model.resistance){
                	//Z cannot exceed R, so Z is clamped to R
                	toast.setText("Z cannot be higher than R. Setting Z to the value of R");
                	toast.show();
                	model.impedance=model.resistance;
                	if (model.impedance/impedanceMultiplier<100000 && model.impedance/impedanceMultiplier>0.001||model.impedance/impedanceMultiplier==0.0){
                		impedanceEditText.setText(iNum.format(model.impedance/impedanceMultiplier).replace(",", ".")); 
                	}
                	else{
                		impedanceEditText.setText(formatter.format(model.impedance/impedanceMultiplier).replace(",", "."));
                	}
                }
                // Solve first, then pick display units, for the same reason as in capacitance
                // mode.
                model.calculateInductance();
                updateUnits();
                ////Display calculated values////////	
            /////inductance////////////////
                if (((model.inductance/inductanceScale)<100000 &&(model.inductance/inductanceScale)>0.001)||(model.inductance/inductanceScale)==0.0){
            		inductanceEditText.setText(iNum.format(model.inductance/inductanceScale).replace(",", "."));
            	}
            	else{//allows scientific notation
            		inductanceEditText.setText(formatter.format(model.inductance/inductanceScale).replace(",", "."));
            	}
            /////frequency////////////////
                if (((model.resonantFrequency/frequencyScale)<100000 &&(model.resonantFrequency/frequencyScale)>0.001)||(model.resonantFrequency/frequencyScale)==0.0){
                	frEditText.setText(iNum.format(model.resonantFrequency/frequencyScale).replace(",", "."));
            	}
            	else{//allows scientific notation
            		frEditText.setText(formatter.format(model.resonantFrequency/frequencyScale).replace(",", "."));
            	}
            /////Q////////////////
                if ((model.qualityFactor<100000 &&model.qualityFactor>0.001)||model.qualityFactor==0.0){
                	qEditText.setText(iNum.format(model.qualityFactor).replace(",", "."));
            	}
            	else{//scientific notation for big/small results
            		qEditText.setText(formatter.format(model.qualityFactor).replace(",", "."));
            	}
            /////Bandwidth////////////////
                if (((model.bandwidth/bandwidthScale)<100000 &&(model.bandwidth/bandwidthScale)>0.001)||(model.bandwidth/bandwidthScale)==0.0){
                	bandwidthEditText.setText(iNum.format(model.bandwidth/bandwidthScale).replace(",", "."));
                	}
            	else{//scientific notation for big/small results
            		bandwidthEditText.setText(formatter.format(model.bandwidth/bandwidthScale).replace(",", "."));
            	}
            /////Rp////////////////
                if ((Math.abs(model.parallelResistance/resistanceParallelScale)<100000 &&Math.abs(model.parallelResistance/resistanceParallelScale)>0.001)||model.parallelResistance/resistanceParallelScale==0.0){
                	resistanceParallelEditText.setText(iNum.format(model.parallelResistance/resistanceParallelScale).replace(",", "."));
                	}
            	else{//scientific notation for big/small results
            		resistanceParallelEditText.setText(formatter.format(model.parallelResistance/resistanceParallelScale).replace(",", "."));
            	}
            /////Xp////////////////
                if ((Math.abs(model.parallelReactance/reactanceParallelScale)<100000 &&Math.abs(model.parallelReactance/reactanceParallelScale)>0.001)||model.parallelReactance/reactanceParallelScale==0.0){
                	reactanceParallelEditText.setText(iNum.format(model.parallelReactance/reactanceParallelScale).replace(",", "."));
                	}
            	else{//scientific notation for big/small results
            		reactanceParallelEditText.setText(formatter.format(model.parallelReactance/reactanceParallelScale).replace(",", "."));
            	}
            /////Rs////////////////
                if ((Math.abs(model.seriesResistance/resistanceSeriesScale)<100000 &&Math.abs(model.seriesResistance/resistanceSeriesScale)>0.001)||model.seriesResistance/resistanceSeriesScale==0.0){
                	resistanceSeriesEditText.setText(iNum.format(model.seriesResistance/resistanceSeriesScale).replace(",", "."));
                	}
            	else{//scientific notation for big/small results
            		resistanceSeriesEditText.setText(formatter.format(model.seriesResistance/resistanceSeriesScale).replace(",", "."));
            	}
            /////Xs////////////////
                if ((Math.abs(model.seriesReactance/reactanceSeriesScale)<100000 &&Math.abs(model.seriesReactance/reactanceSeriesScale)>0.001)||model.seriesReactance/reactanceSeriesScale==0.0){
                	reactanceSeriesEditText.setText(iNum.format(model.seriesReactance/reactanceSeriesScale).replace(",", "."));
                	}
            	else{//scientific notation for big/small results
            		reactanceSeriesEditText.setText(formatter.format(model.seriesReactance/reactanceSeriesScale).replace(",", "."));
            	}
               
                }// end fill alert
                else {//Display "fill fields" error message
                	toast.setText(fillInText);   	            
                	toast.show();
                }
                }//end fill in fields for inductor radio
                //////Impedance//////////////
                if(impedanceRadio.isChecked()){//Calculate Z given F, R, L and C
                    if (capacitanceEditText.getText().length()!=0 &&!capacitanceEditText.getText().toString().equals(" ") && resistanceEditText.getText().length()!=0 &&!resistanceEditText.getText().toString().equals(" ")&&inductanceEditText.getText().length()!=0 &&!inductanceEditText.getText().toString().equals(" ")
                    		&&frequencyEditText.getText().length()!=0 &&!frequencyEditText.getText().toString().equals(" ")){
            			if (resistanceEditText.getText().toString().equals("\u221E")){//check for +/-infinity
            				model.resistance=Double.POSITIVE_INFINITY;
            			}
            			else if (resistanceEditText.getText().toString().equals("-\u221E")){
            				model.resistance=Double.NEGATIVE_INFINITY;
            				
            			}
            			else 	{
                    	model.resistance=(Double.valueOf(resistanceEditText.getText().toString()))*resistanceMultiplier;//set R
                    	}
                        // L, C and F are parsed without infinity branches and scaled into base
                        // units by their spinner multipliers.
                        model.inductance=(Double.valueOf(inductanceEditText.getText().toString()))*inductanceScale; 
                        model.capacitance=(Double.valueOf(capacitanceEditText.getText().toString()))*capacitanceScale; 
                        model.centerFrequency=(Double.valueOf(frequencyEditText.getText().toString()))*fMultiplier;//set F        	
                        // Fills the model's impedance and the other results read below;
                        // updateUnits then picks their display units.
                        model.computeImpedance();
                        updateUnits();
                        ////Display calculated values////////	
                    /////Z////////////////
                        if (((model.impedance/impedanceMultiplier)<100000 &&(model.impedance/impedanceMultiplier)>0.001)||(model.impedance/impedanceMultiplier)==0.0){
                    		impedanceEditText.setText(iNum.format(model.impedance/impedanceMultiplier).replace(",", "."));
                    	}
                    	else{//allows scientific notation
                    		impedanceEditText.setText(formatter.format(model.impedance/impedanceMultiplier).replace(",", "."));
                    	}
                    /////frequency////////////////
                        if (((model.resonantFrequency/frequencyScale)<100000 &&(model.resonantFrequency/frequencyScale)>0.001)||(model.resonantFrequency/frequencyScale)==0.0){
                        	frEditText.setText(iNum.format(model.resonantFrequency/frequencyScale).replace(",", "."));
                    	}
                    	else{//allows scientific notation
                    		frEditText.setText(formatter.format(model.resonantFrequency/frequencyScale).replace(",", "."));
                    	}
                    /////Q////////////////
                        if ((model.qualityFactor<100000 &&model.qualityFactor>0.001)||model.qualityFactor==0.0){
                        	qEditText.setText(iNum.format(model.qualityFactor).replace(",", "."));
                    	}
                    	else{//scientific notation for big/small results
                    		qEditText.setText(formatter.format(model.qualityFactor).replace(",", "."));
                    	}
                    /////Bandwidth////////////////
                        if (((model.bandwidth/bandwidthScale)<100000 &&(model.bandwidth/bandwidthScale)>0.001)||(model.bandwidth/bandwidthScale)==0.0){
                        	bandwidthEditText.setText(iNum.format(model.bandwidth/bandwidthScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		bandwidthEditText.setText(formatter.format(model.bandwidth/bandwidthScale).replace(",", "."));
                    	}
                    /////Rp////////////////
                        if ((Math.abs(model.parallelResistance/resistanceParallelScale)<100000 &&Math.abs(model.parallelResistance/resistanceParallelScale)>0.001)||model.parallelResistance/resistanceParallelScale==0.0){
                        	resistanceParallelEditText.setText(iNum.format(model.parallelResistance/resistanceParallelScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		resistanceParallelEditText.setText(formatter.format(model.parallelResistance/resistanceParallelScale).replace(",", "."));
                    	}
                    /////Xp////////////////
                        if ((Math.abs(model.parallelReactance/reactanceParallelScale)<100000 &&Math.abs(model.parallelReactance/reactanceParallelScale)>0.001)||model.parallelReactance/reactanceParallelScale==0.0){
                        	reactanceParallelEditText.setText(iNum.format(model.parallelReactance/reactanceParallelScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		reactanceParallelEditText.setText(formatter.format(model.parallelReactance/reactanceParallelScale).replace(",", "."));
                    	}
                    /////Rs////////////////
                        if ((Math.abs(model.seriesResistance/resistanceSeriesScale)<100000 &&Math.abs(model.seriesResistance/resistanceSeriesScale)>0.001)||model.seriesResistance/resistanceSeriesScale==0.0){
                        	resistanceSeriesEditText.setText(iNum.format(model.seriesResistance/resistanceSeriesScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		resistanceSeriesEditText.setText(formatter.format(model.seriesResistance/resistanceSeriesScale).replace(",", "."));
                    	}
                    /////Xs////////////////
                        if ((Math.abs(model.seriesReactance/reactanceSeriesScale)<100000 &&Math.abs(model.seriesReactance/reactanceSeriesScale)>0.001)||model.seriesReactance/reactanceSeriesScale==0.0){
                        	reactanceSeriesEditText.setText(iNum.format(model.seriesReactance/reactanceSeriesScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		reactanceSeriesEditText.setText(formatter.format(model.seriesReactance/reactanceSeriesScale).replace(",", "."));
                    	}
                        }// end fill alert
                        else {//Display "fill fields" error message
                        	toast.setText(fillInText);   	            
                        	toast.show();
                        }
                        }//end fill in fields for impedance radio
                      //////Resistance//////////////
                        if(resistanceRadio.isChecked()){//Calculate R given F, Q, L and C
                            if (frequencyEditText.getText().length()!=0 &&!frequencyEditText.getText().toString().equals(" ") && qEditText.getText().length()!=0 &&!qEditText.getText().toString().equals(" ")&&inductanceEditText.getText().length()!=0 &&!inductanceEditText.getText().toString().equals(" ")
                            		&&capacitanceEditText.getText().length()!=0 &&!capacitanceEditText.getText().toString().equals(" ")){
                            	// Only the positive infinity sign is recognised for Q; Q is stored
                            	// without any multiplier since it has no unit.
                            	if (qEditText.getText().toString().equals("\u221E")){//check for infinity
                    				model.qualityFactor=Double.POSITIVE_INFINITY;
                    			}
                    			else {
			                model.qualityFactor=(Double.valueOf(qEditText.getText().toString()));//set Q
                    			}
                        // Each of these is scaled by its spinner multiplier into base units before
                        // the solve.
                        model.inductance=(Double.valueOf(inductanceEditText.getText().toString()))*inductanceScale; 
                        model.capacitance=(Double.valueOf(capacitanceEditText.getText().toString()))*capacitanceScale; 
                        model.centerFrequency=(Double.valueOf(frequencyEditText.getText().toString()))*fMultiplier;//set F        	
                        // Q stays as typed, so the display blocks below do not rewrite the Q
                        // field.
                        model.calculateResistance();
                        updateUnits();
                        ////Display calculated values////////	
                    /////Z////////////////
                        if (((model.impedance/impedanceMultiplier)<100000 &&(model.impedance/impedanceMultiplier)>0.001)||(model.impedance/impedanceMultiplier)==0.0){
                    		impedanceEditText.setText(iNum.format(model.impedance/impedanceMultiplier).replace(",", "."));
                    	}
                    	else{//allows scientific notation
                    		impedanceEditText.setText(formatter.format(model.impedance/impedanceMultiplier).replace(",", "."));
                    	}
                    /////frequency////////////////
                        if (((model.resonantFrequency/frequencyScale)<100000 &&(model.resonantFrequency/frequencyScale)>0.001)||(model.resonantFrequency/frequencyScale)==0.0){
                        	frEditText.setText(iNum.format(model.resonantFrequency/frequencyScale).replace(",", "."));
                    	}
                    	else{//allows scientific notation
                    		frEditText.setText(formatter.format(model.resonantFrequency/frequencyScale).replace(",", "."));
                    	}
                    /////Bandwidth////////////////
                        if (((model.bandwidth/bandwidthScale)<100000 &&(model.bandwidth/bandwidthScale)>0.001)||(model.bandwidth/bandwidthScale)==0.0){
                        	bandwidthEditText.setText(iNum.format(model.bandwidth/bandwidthScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		bandwidthEditText.setText(formatter.format(model.bandwidth/bandwidthScale).replace(",", "."));
                    	}
                    /////Rp////////////////
                        if ((Math.abs(model.parallelResistance/resistanceParallelScale)<100000 &&Math.abs(model.parallelResistance/resistanceParallelScale)>0.001)||model.parallelResistance/resistanceParallelScale==0.0){
                        	resistanceParallelEditText.setText(iNum.format(model.parallelResistance/resistanceParallelScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		resistanceParallelEditText.setText(formatter.format(model.parallelResistance/resistanceParallelScale).replace(",", "."));
                    	}
                    /////Xp////////////////
                        if ((Math.abs(model.parallelReactance/reactanceParallelScale)<100000 &&Math.abs(model.parallelReactance/reactanceParallelScale)>0.001)||model.parallelReactance/reactanceParallelScale==0.0){
                        	reactanceParallelEditText.setText(iNum.format(model.parallelReactance/reactanceParallelScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		reactanceParallelEditText.setText(formatter.format(model.parallelReactance/reactanceParallelScale).replace(",", "."));
                    	}
                    /////Rs////////////////
                        if ((Math.abs(model.seriesResistance/resistanceSeriesScale)<100000 &&Math.abs(model.seriesResistance/resistanceSeriesScale)>0.001)||model.seriesResistance/resistanceSeriesScale==0.0){
                        	resistanceSeriesEditText.setText(iNum.format(model.seriesResistance/resistanceSeriesScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		resistanceSeriesEditText.setText(formatter.format(model.seriesResistance/resistanceSeriesScale).replace(",", "."));
                    	}
                    /////Xs////////////////
                        if ((Math.abs(model.seriesReactance/reactanceSeriesScale)<100000 &&Math.abs(model.seriesReactance/reactanceSeriesScale)>0.001)||model.seriesReactance/reactanceSeriesScale==0.0){
                        	reactanceSeriesEditText.setText(iNum.format(model.seriesReactance/reactanceSeriesScale).replace(",", "."));
                        	}
                    	else{//scientific notation for big/small results
                    		reactanceSeriesEditText.setText(formatter.format(model.seriesReactance/reactanceSeriesScale).replace(",", "."));
                    	}
                    /////R////////////////
            	        if ((model.resistance/resistanceMultiplier<100000 &&model.resistance/resistanceMultiplier>0.001)||model.resistance/resistanceMultiplier==0.0){
                	        resistanceEditText.setText(iNum.format(model.resistance/resistanceMultiplier).replace(",", "."));
            	        	}
            	        else{//scientific notation for big/small results
            		        resistanceEditText.setText(formatter.format(model.resistance/resistanceMultiplier).replace(",", "."));
            	        	}
                	
                        }// end fill alert
                        else {//Display "fill fields" error message
                        	toast.setText(fillInText);   	            
                        	toast.show();
                        }
                        }//end fill in fields for resistance radio
        } catch (NumberFormatException e) {
        	//Text that is not a number, such as a lone "-" or "."
        	toast.setText("Input is not a number");
        	toast.show();
        }
        	}
        }
        ); //end onclicklistener
    }//end bind views
	///////////////////Preferences///////////////////////
    public void setDefaults() {
    	//Set default values
    	capacitanceEditText.setText(defaultCapacitance);
    	// In onCreate loadPreferences runs right after this and sets these four fields again,
    	// falling back to the same default strings when nothing is saved.
    	inductanceEditText.setText(defaultInductance);
    	frequencyEditText.setText(defaultF);
    	resistanceEditText.setText(defaultResistance);
	}
	/**
	 * Restores the screen from the autosave file written by savePreferences. Keys with no stored
	 * entry fall back to the default inputs, empty results, the ohm or Hz unit labels and the
	 * default spinner positions.
	 */
	public void loadPreferences(){
	    //Load settings
	    SharedPreferences settings=getSharedPreferences(prefFileName, MODE_PRIVATE);
	    // Result fields and Z default to empty, since without a saved value there is nothing
	    // computed to show.
	    impedanceEditText.setText(settings.getString("lcr_parallel_impedance_Z", ""));
	    resistanceEditText.setText(settings.getString("lcr_parallel_impedance_R", defaultResistance));
	    frequencyEditText.setText(settings.getString("lcr_parallel_impedance_F", defaultF));
	    inductanceEditText.setText(settings.getString("lcr_parallel_impedance_L", defaultInductance));
	    capacitanceEditText.setText(settings.getString("lcr_parallel_impedance_C", defaultCapacitance));
	    resistanceSeriesEditText.setText(settings.getString("lcr_parallel_impedance_Rs", ""));
	    reactanceSeriesEditText.setText(settings.getString("lcr_parallel_impedance_Xs", ""));
	    resistanceParallelEditText.setText(settings.getString("lcr_parallel_impedance_Rp", ""));
	    reactanceParallelEditText.setText(settings.getString("lcr_parallel_impedance_Xp", ""));
	    frEditText.setText(settings.getString("lcr_parallel_impedance_Fr", ""));
	    qEditText.setText(settings.getString("lcr_parallel_impedance_Q", ""));
	    bandwidthEditText.setText(settings.getString("lcr_parallel_impedance_BW", ""));
	    
	    //Set units
	    resistanceSeriesUnit.setText(settings.getString("lcr_parallel_impedance_Rs_", "\u2126"));
	    reactanceSeriesUnit.setText(settings.getString("lcr_parallel_impedance_Xs_", "\u2126"));
	    resistanceParallelUnit.setText(settings.getString("lcr_parallel_impedance_Rp_", "\u2126"));
	    reactanceParallelUnit.setText(settings.getString("lcr_parallel_impedance_Xp_", "\u2126"));
	    frequencyUnit.setText(settings.getString("lcr_parallel_impedance_Fr_", "Hz"));
	    bandwidthUnit.setText(settings.getString("lcr_parallel_impedance_BW_", "Hz"));
	    
	    //Set unit indices
	    capacitanceUnitSpinner.setSelection(settings.getInt("lcr_parallel_impedance_spinner_C",defaultCapacitorUnitIndex));	
		inductanceUnitSpinner.setSelection(settings.getInt("lcr_parallel_impedance_spinner_L",defaultInductorUnitIndex));
		frequencyUnitSpinner.setSelection(settings.getInt("lcr_parallel_impedance_spinner_F",defaultFrequencyUnitIndex));
		resistanceUnitSpinner.setSelection(settings.getInt("lcr_parallel_impedance_spinner_R",defaultOhmUnitIndex));
	    impedanceUnitSpinner.setSelection(settings.getInt("lcr_parallel_impedance_spinner_Z",defaultOhmUnitIndex));	
	    //Radio State
	    inductanceRadio.setChecked(settings.getBoolean("radio_lcr_parallel_impedance_L", false));
	    impedanceRadio.setChecked(settings.getBoolean("radio_lcr_parallel_impedance_Z", true));
	    capacitanceRadio.setChecked(settings.getBoolean("radio_lcr_parallel_impedance_C", false));
	    resistanceRadio.setChecked(settings.getBoolean("radio_lcr_parallel_impedance_R", false));
	    //Radio Colors/hints
	    if(inductanceRadio.isChecked()){
			capacitanceEditText.setHint("   ");
  			inductanceEditText.setHint("");
  			impedanceEditText.setHint("   ");
			qEditText.setHint("");
			resistanceEditText.setHint("   ");
  			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
  			qLabel.setTextColor(getResources().getColor(R.color.gui_text1));
			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
  			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
	           		}
	    if(impedanceRadio.isChecked()){
			capacitanceEditText.setHint("   ");
			inductanceEditText.setHint("   ");
			impedanceEditText.setHint("");
			qEditText.setHint("");
			resistanceEditText.setHint("   ");
			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			qLabel.setTextColor(getResources().getColor(R.color.gui_text1));
			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
		}
	    
      if(capacitanceRadio.isChecked()){
      			capacitanceEditText.setHint("");
      			inductanceEditText.setHint("   ");
      			impedanceEditText.setHint("   ");
      			qEditText.setHint("");
      			resistanceEditText.setHint("   ");
      			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
      			qLabel.setTextColor(getResources().getColor(R.color.gui_text1));
      			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
      			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
      			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
      		}
      if(resistanceRadio.isChecked()){
     			capacitanceEditText.setHint("   ");
      			inductanceEditText.setHint("   ");
      			impedanceEditText.setHint("");
      			qEditText.setHint("   ");
      			resistanceEditText.setHint("");
      			resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
      			qLabel.setTextColor(getResources().getColor(R.color.gui_text2));
      			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
      			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
      			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
     		}
   
}
	/**
	 * Writes the autosave file read by loadPreferences. It stores every field's text, the six unit
	 * labels, the five spinner positions and all four radio states under the same keys
	 * loadPreferences reads.
	 */
	public void savePreferences(){
		//Save settings
	    SharedPreferences settings=getSharedPreferences(prefFileName, MODE_PRIVATE);
	    SharedPreferences.Editor editor=settings.edit();
	    editor.putString("lcr_parallel_impedance_Z",impedanceEditText.getText().toString());
	    editor.putString("lcr_parallel_impedance_R",resistanceEditText.getText().toString());
	    editor.putString("lcr_parallel_impedance_F",frequencyEditText.getText().toString());
	    editor.putString("lcr_parallel_impedance_L",inductanceEditText.getText().toString());
	    editor.putString("lcr_parallel_impedance_C",capacitanceEditText.getText().toString());
	    editor.putString("lcr_parallel_impedance_Rs",resistanceSeriesEditText.getText().toString());	    
		editor.putString("lcr_parallel_impedance_Xs",reactanceSeriesEditText.getText().toString());	
		editor.putString("lcr_parallel_impedance_Rp",resistanceParallelEditText.getText().toString());
		editor.putString("lcr_parallel_impedance_Xp",reactanceParallelEditText.getText().toString());
		editor.putString("lcr_parallel_impedance_Fr",frEditText.getText().toString());
		editor.putString("lcr_parallel_impedance_Q",qEditText.getText().toString());
		editor.putString("lcr_parallel_impedance_BW",bandwidthEditText.getText().toString());		
		
		//Save Units
        editor.putString("lcr_parallel_impedance_Rs_",resistanceSeriesUnit.getText().toString());
        editor.putString("lcr_parallel_impedance_Xs_",reactanceSeriesUnit.getText().toString());
        editor.putString("lcr_parallel_impedance_Rp_",resistanceParallelUnit.getText().toString());
        editor.putString("lcr_parallel_impedance_Xp_",reactanceParallelUnit.getText().toString());
        editor.putString("lcr_parallel_impedance_Fr_",frequencyUnit.getText().toString());
        editor.putString("lcr_parallel_impedance_BW_",bandwidthUnit.getText().toString());
	    
	    //Save spinner indices
		editor.putInt("lcr_parallel_impedance_spinner_C",capacitanceUnitSpinner.getSelectedItemPosition());
	    editor.putInt("lcr_parallel_impedance_spinner_L",inductanceUnitSpinner.getSelectedItemPosition());
	    editor.putInt("lcr_parallel_impedance_spinner_F",frequencyUnitSpinner.getSelectedItemPosition());
	    editor.putInt("lcr_parallel_impedance_spinner_R",resistanceUnitSpinner.getSelectedItemPosition());
	    editor.putInt("lcr_parallel_impedance_spinner_Z",impedanceUnitSpinner.getSelectedItemPosition());
	    
	    //Save Radio State
	    editor.putBoolean("radio_lcr_parallel_impedance_L",inductanceRadio.isChecked());
	    editor.putBoolean("radio_lcr_parallel_impedance_Z",impedanceRadio.isChecked());
	    editor.putBoolean("radio_lcr_parallel_impedance_C",capacitanceRadio.isChecked());
	    editor.putBoolean("radio_lcr_parallel_impedance_R",resistanceRadio.isChecked());
	    
	    // commit writes synchronously, so the values are on disk when onPause returns.
	    editor.commit();
	}
	/**
	 * Applies the user's saved defaults. It restores inputs, unit labels, spinner positions and
	 * the radio from the defaults file (or the built-in defaults), blanks all result fields, and
	 * clears the field for the quantity being solved. It then reruns the checked radio's click
	 * listener.
	 */
	public void loadDefaultPreferences() {
		// Hidden Preferences
			SharedPreferences defaultSettings = getSharedPreferences(defaultFileName,Context.MODE_PRIVATE);

			//Set default values
		    impedanceEditText.setText(defaultSettings.getString("lcr_parallel_impedance_Z", ""));
		    // R, F, L and C fall back to the built-in default texts, and Z to empty, when the
		    // defaults file lacks them.
		    resistanceEditText.setText(defaultSettings.getString("lcr_parallel_impedance_R", defaultResistance));
	    	frequencyEditText.setText(defaultSettings.getString("lcr_parallel_impedance_F", defaultF));
	    	inductanceEditText.setText(defaultSettings.getString("lcr_parallel_impedance_L", defaultInductance));
	    	capacitanceEditText.setText(defaultSettings.getString("lcr_parallel_impedance_C", defaultCapacitance));
			    // Results are always blanked here because the defaults file never stores them;
			    // saveDefaultPreferences writes only the five input texts.
			    resistanceSeriesEditText.setText("");
			    reactanceSeriesEditText.setText("");
			    resistanceParallelEditText.setText("");
			    reactanceParallelEditText.setText("");
			    frEditText.setText("");
			    qEditText.setText("");
			    bandwidthEditText.setText("");
		    
		//Set units
		    resistanceSeriesUnit.setText(defaultSettings.getString("lcr_parallel_impedance_Rs_", "\u2126"));
		    reactanceSeriesUnit.setText(defaultSettings.getString("lcr_parallel_impedance_Xs_", "\u2126"));
		    resistanceParallelUnit.setText(defaultSettings.getString("lcr_parallel_impedance_Rp_", "\u2126"));
		    reactanceParallelUnit.setText(defaultSettings.getString("lcr_parallel_impedance_Xp_", "\u2126"));
		    frequencyUnit.setText(defaultSettings.getString("lcr_parallel_impedance_Fr_", "Hz"));
		    bandwidthUnit.setText(defaultSettings.getString("lcr_parallel_impedance_BW_", "Hz"));
		    
		    // Same RadioGroup behaviour as in loadPreferences: a later true unchecks earlier ones,
		    // and Z mode is used when nothing is stored.
		    inductanceRadio.setChecked(defaultSettings.getBoolean("radio_lcr_parallel_impedance_L", false));
		    impedanceRadio.setChecked(defaultSettings.getBoolean("radio_lcr_parallel_impedance_Z", true));
		    capacitanceRadio.setChecked(defaultSettings.getBoolean("radio_lcr_parallel_impedance_C", false));
		    resistanceRadio.setChecked(defaultSettings.getBoolean("radio_lcr_parallel_impedance_R", false));
		    
		    // Spinner positions fall back to the same built-in indices used in bindViews.
		    capacitanceUnitSpinner.setSelection(defaultSettings.getInt("lcr_parallel_impedance_spinner_C",defaultCapacitorUnitIndex));	
			inductanceUnitSpinner.setSelection(defaultSettings.getInt("lcr_parallel_impedance_spinner_L",defaultInductorUnitIndex));
			frequencyUnitSpinner.setSelection(defaultSettings.getInt("lcr_parallel_impedance_spinner_F",defaultFrequencyUnitIndex));
			resistanceUnitSpinner.setSelection(defaultSettings.getInt("lcr_parallel_impedance_spinner_R",defaultOhmUnitIndex));
		    impedanceUnitSpinner.setSelection(defaultSettings.getInt("lcr_parallel_impedance_spinner_Z",defaultOhmUnitIndex));
		    
		    // The field for the quantity being solved is cleared, because it will be recomputed.
		    // Only L, Z and C modes clear a field here; the click at the end restyles every mode.
		    if(inductanceRadio.isChecked()){
		    			inductanceEditText.setText("");
			  			capacitanceEditText.setHint("   ");
			  			inductanceEditText.setHint("");
			  			impedanceEditText.setHint("   ");
			  			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			  			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
			  			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			           		}
			if(impedanceRadio.isChecked()){
					impedanceEditText.setText("");
					capacitanceEditText.setHint("   ");
					inductanceEditText.setHint("   ");
					impedanceEditText.setHint("");
					capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
					inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
					impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
				}
			  if(capacitanceRadio.isChecked()){
			        			capacitanceEditText.setText("");
			      			capacitanceEditText.setHint("");
			      			inductanceEditText.setHint("   ");
			      			impedanceEditText.setHint("   ");
			      			capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
			      			inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			      			impedanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			      		}
			  // performClick runs the checked radio's OnClickListener from bindViews, which sets
			  // all five hints and label colours for that mode; the blocks above set only some of
			  // them.
			  findViewById(((RadioGroup) resistanceRadio.getParent()).getCheckedRadioButtonId()).performClick();
		}
		
/**
 * Stores the current five input texts, spinner positions, unit labels and radio states into the
 * defaults file. Results and Q are not stored, which is why loadDefaultPreferences blanks them.
 */
public void saveDefaultPreferences() {
	//Save default settings
    SharedPreferences defaultSettings=getSharedPreferences(defaultFileName, MODE_PRIVATE);
    SharedPreferences.Editor defaultEditor = defaultSettings.edit();
	    defaultEditor.putString("lcr_parallel_impedance_Z",impedanceEditText.getText().toString());
	    defaultEditor.putString("lcr_parallel_impedance_R",resistanceEditText.getText().toString());
	    defaultEditor.putString("lcr_parallel_impedance_F",frequencyEditText.getText().toString());
	    defaultEditor.putString("lcr_parallel_impedance_L",inductanceEditText.getText().toString());
	    defaultEditor.putString("lcr_parallel_impedance_C",capacitanceEditText.getText().toString());
	    			
		//Save Units
		defaultEditor.putInt("lcr_parallel_impedance_spinner_F",frequencyUnitSpinner.getSelectedItemPosition());
		defaultEditor.putInt("lcr_parallel_impedance_spinner_C",capacitanceUnitSpinner.getSelectedItemPosition());
		defaultEditor.putInt("lcr_parallel_impedance_spinner_L",inductanceUnitSpinner.getSelectedItemPosition());
	    defaultEditor.putInt("lcr_parallel_impedance_spinner_Z",impedanceUnitSpinner.getSelectedItemPosition());
	    defaultEditor.putInt("lcr_parallel_impedance_spinner_R",resistanceUnitSpinner.getSelectedItemPosition());
	       defaultEditor.putString("lcr_parallel_impedance_Rs_",resistanceSeriesUnit.getText().toString());
	        defaultEditor.putString("lcr_parallel_impedance_Xs_",reactanceSeriesUnit.getText().toString());
	        defaultEditor.putString("lcr_parallel_impedance_Rp_",resistanceParallelUnit.getText().toString());
	        defaultEditor.putString("lcr_parallel_impedance_Xp_",reactanceParallelUnit.getText().toString());
	        defaultEditor.putString("lcr_parallel_impedance_Fr_",frequencyUnit.getText().toString());
	        defaultEditor.putString("lcr_parallel_impedance_BW_",bandwidthUnit.getText().toString());
		//Save Radio State
		defaultEditor.putBoolean("radio_lcr_parallel_impedance_L",inductanceRadio.isChecked());
	    defaultEditor.putBoolean("radio_lcr_parallel_impedance_Z",impedanceRadio.isChecked());
	    defaultEditor.putBoolean("radio_lcr_parallel_impedance_C",capacitanceRadio.isChecked());
	    defaultEditor.putBoolean("radio_lcr_parallel_impedance_R",resistanceRadio.isChecked());
	    
	    // commit applies the write synchronously before the menu handler returns.
	    defaultEditor.commit();
	}
   ////Clear Fields////////
    public void clearFields(){
    	// Empties all twelve text fields; spinners, unit labels and the checked mode are left
    	// unchanged.
    	capacitanceEditText.setText("");
		inductanceEditText.setText("");
		frequencyEditText.setText("");
		frEditText.setText("");
		resistanceEditText.setText("");
		impedanceEditText.setText("");
		qEditText.setText("");
		bandwidthEditText.setText("");
		reactanceSeriesEditText.setText("");
		resistanceSeriesEditText.setText("");
		reactanceParallelEditText.setText("");
		resistanceParallelEditText.setText("");
		}
    /////Show ad on back press///////
    public void showAd(){
		 //Show interstitial ad
		if (adLoaded) {if (interstitial.isLoaded()) {interstitial.show();}}
	}
    /**
     * super.onBackPressed runs first and finishes the screen; showAd then shows the interstitial
     * only if adLoaded is true and the ad reports it has loaded.
     */
    @Override
    public void onBackPressed() {
    //Call super
	super.onBackPressed();
	//Show interstitial ad
	showAd();
    }
    
    /**
     * Sets up in a fixed order. The layout must be set before bindViews can find views, and
     * bindViews must run before setDefaults and loadPreferences write to them. The interstitial is
     * created last, and only when the application reports it is initialized.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);		
            //Show the home button on small screens
            boolean smallScreen=((global_var)getApplication()).isSmallScreen();
            // The home-as-up button is shown only on small screens; pressing it finishes the
            // screen through onOptionsItemSelected.
            if(smallScreen){this.getActionBar().setDisplayHomeAsUpEnabled(true);}
            setContentView(R.layout.lcr_parallel_impedance);
            // Only large tablets may rotate; every other device is locked to portrait.
            if (((global_var)getApplication()).isLargeTablet()) {}//Can rotate to landscape
            else {this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}//Lock to portrait
            bindViews();
            setDefaults();
            // Runs after setDefaults, so any saved value replaces the default text; fields without
            // a saved entry get the same defaults again.
            loadPreferences();
            //Create interstitial ad
            adUnit=((global_var)getApplication()).getAdUnitId();
            getResources();
            // When the application is not initialized, interstitial stays null and no ad is
            // requested.
            if (((global_var)getApplication()).getInitialized()) { 
            	interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(adUnit);
                adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }
       
    }//end oncreate
    
    /**
     * Inflates the screen's menu; returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.lcr_parallel_impedance_menu, menu);
        return true;
    }
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem item){
        // Home and the lcr_parallel_resonance item both just finish this screen; the reset and
        // save items use the defaults file, not the autosave file.
        switch(item.getItemId()){
        case android.R.id.home:
    		finish();
    		return true;
    	// Applies the stored defaults to the screen and reruns the checked mode's styling.
    	case R.id.Reset_Default:
        	loadDefaultPreferences();
        	return true;
        // Saves the current inputs, units and mode as the defaults that Reset Default later
        // applies.
        case R.id.Save_Default:
        	saveDefaultPreferences();
        	return true;
        // Opens the help screen on top of this one; this screen's state is kept by the save in
        // onPause.
        case R.id.help:
        	Intent intent = new Intent(this,lcr_parallel_impedance_help.class);
        	startActivity(intent);
        	return true;
        case R.id.lcr_parallel_resonance:
        	finish();
        	return true;
        // Any other item is left to the base Activity.
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Saving on every pause means the next onCreate, through loadPreferences, sees the latest
     * fields, units and mode even if the process is ended while in the background.
     */
    @Override
    protected void onPause(){
    	super.onPause();
    	//Save Current Settings to Shared Preferences
    	savePreferences();
    }
    
}//end class
