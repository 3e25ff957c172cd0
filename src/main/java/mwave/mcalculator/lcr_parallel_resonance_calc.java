/*
 * Activity screen that solves a parallel L, C, R resonant circuit for one unknown, chosen by four
 * radio buttons: capacitance, inductance, resonant frequency, or resistance worked out from a
 * given quality factor. Pressing Calculate converts each entered value to base units with a factor
 * looked up from a resource array by the spinner's selected label, fills a fresh
 * ShortedLineCalculator and calls one of its solve methods. It then lets updateUnitsAndScales pick
 * display units for Z, Rs, Rp and bandwidth, and writes every result back into the text fields
 * divided by those scales. Field text, unit positions, labels and mode flags go to one preferences
 * file on every pause and come back in onCreate, while a second file holds defaults saved and
 * restored from the menu.
 */
package mwave.mcalculator;

import static java.lang.Math.abs;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

/**
 * Results are written back into the same EditText fields that serve as inputs, so a later
 * Calculate may parse text this class formatted; that is why outputs have commas turned into dots
 * and why an infinite value, shown as the ∞ sign, is recognised on input.
 */
public class lcr_parallel_resonance_calc extends Activity{
	private EditText zInput;
    private EditText resistanceInput;  
    private EditText inductanceInput;
    private EditText capacitanceInput;
    private EditText rsInput;
    private EditText xsInput;
    private EditText rpInput;
    private EditText xpInput;
    private EditText resonantFreqInput;
    private EditText qualityInput;
    private EditText ndfInput;
    private EditText bandwidthInput;
    
    
    /**
     * Caption labels for C, L, R, Q and Fr get the gui_text1 color when the current mode writes
     * that field and gui_text2 otherwise; the Z, Rs, Rp and bandwidth labels instead show the
     * display unit chosen by updateUnitsAndScales.
     */
    private TextView capacitanceLabel;
	private TextView inductanceLabel;
	private TextView resistanceLabel;
	private TextView qualityLabel;
    private TextView resonantFreqLabel;
    private TextView rsLabel;
    private TextView xsLabel;
    private TextView rpLabel;
    private TextView xpLabel;
    private TextView zLabel;
    private TextView bandwidthLabel;
    
  
    /**
     * Each spinner's adapter is built from the same label array that Calculate later searches, so
     * the selected item equals one of those labels, and the entry at the same index of the paired
     * _d array is its scale factor.
     */
    private Spinner capacitanceUnitSpinner;
    private Spinner inductanceUnitSpinner;
    private Spinner frequencyUnitSpinner;
    private Spinner resistanceUnitSpinner;
    
    /**
     * Unit labels chosen by updateUnitsAndScales and copied straight into the matching unit
     * TextViews.
     */
    private String rsUnit;
    private String rpUnit;
    private String zUnit;
    private String bandwidthUnit;
   
    
    /**
     * Mode selectors; Calculate tests each one with a separate if rather than an else chain, and
     * the preference methods save and restore all four flags.
     */
    RadioButton capacitanceRadio;
    RadioButton inductanceRadio;
    RadioButton resonantFreqRadio;
    RadioButton resistanceRadio;
 
	/**
	 * Names of two SharedPreferences files read from string resources in bindViews: prefFileName
	 * keeps the session state written in onPause, defaultFileName keeps what the Save_Default menu
	 * item stores.
	 */
	public String prefFileName;
	public String defaultFileName;
	public String fillInMessage;
	
	  /**
	   * Scratch arrays shared by every unit lookup; each lookup reloads both from a paired pair of
	   * resources right before use, so the label and factor at one index always belong together.
	   */
	  String[] unitLabels;
	  String[] unitFactors;
	  /**
	   * Replaced with a new instance on each Calculate press; it is null until the first press,
	   * and updateUnitsAndScales reads its fields, so that method may only run after a solve.
	   */
	  ShortedLineCalculator solver;
	  
	  private String adUnitId;
	  /**
	   * adReady becomes true only in onCreate when the application reports it is initialized;
	   * showInterstitial checks it before touching interstitialAd, which is otherwise null.
	   */
	  private InterstitialAd interstitialAd;
	  private boolean adReady = false; 
	  private AdRequest adRequest;
  
	  int unitIndex=0;
  // Scale factors to nominal units
  private double zScale = 1.0;
  /**
   * frequencyScale, resistanceScale, capacitanceScale and inductanceScale are set in Calculate
   * from the spinners and multiply inputs into base units; each keeps its last value, starting at
   * 1.0, when no label matches.
   */
  private double frequencyScale = 1.0;
  private double resistanceScale = 1.0;
  private double capacitanceScale = 1.0;
  private double inductanceScale = 1.0;
  /**
   * bandwidthScale, rsScale, rpScale and zScale are chosen per result by updateUnitsAndScales and
   * divide the solver's base-unit outputs for display.
   */
  private double bandwidthScale = 1.0;
  private double xsScale = 1.0;
  private double rsScale = 1.0;
  private double xpScale = 1.0;
  private double rpScale = 1.0;
  
  /**
   * Text placed in the four input fields when nothing is saved; the empty Fr default leaves that
   * field blank, since Fr is the unknown of the default mode.
   */
  String defaultInductance = "10";
  String defaultCapacitance = "100";
  String defaultResonantFreq = "";
  String defaultResistance = "1";
  /**
   * Default spinner positions, used by bindViews and as fallbacks when no saved position exists in
   * either preferences file.
   */
  int inductanceUnitDefault = 1;
  int capacitanceUnitDefault  = 1;
  int frequencyUnitDefault = 2;
  int resistanceUnitDefault = 2;
  
	  /**
	   * Must run after the solver has been filled by a solve call. For each quantity it scans the
	   * factor list from index 0 and keeps the last entry whose factor does not exceed the value's
	   * magnitude; with ascending factors such as 1, 1000 and 1000000, an impedance of 4700
	   * settles on 1000, so Calculate later shows 4.7 beside the second label. A magnitude below
	   * every factor, or NaN, for which every comparison is false, keeps index 0.
	   */
	  private void updateUnitsAndScales()
	  { 
		  // Picks the display units for Z, Rs, Rp and the bandwidth
		  
		  // Initialize to nominal values //
		  unitLabels = getResources().getStringArray(R.array.unit_ohm);
		  // Labels and factors are parallel arrays: the label at index i is the one shown for a
		  // value divided by the factor at index i.
		  unitFactors = getResources().getStringArray(R.array.unit_ohm_d); 
		  
		  // Find the appropriate value //
		  zUnit = unitLabels[0];
		  // Index 0 is the starting choice for all three, so a value that passes no test in the
		  // loop still gets a valid unit and scale.
		  zScale = Double.parseDouble(unitFactors[0]);
		  rsUnit = unitLabels[0];
		  rsScale = Double.parseDouble(unitFactors[0]);
		  rpUnit = unitLabels[0];
		  rpScale = Double.parseDouble(unitFactors[0]);
		  // The loop never stops early, so later matches override earlier ones and the order of
		  // the resource arrays decides the result.
		  for (int i=0; i<unitLabels.length; i++)
		  { 
						
			  // Z's unit follows impedance, Rs's follows seriesResistance and Rp's follows
			  // parallelResistance. These are the same fields later shown in those boxes, so each
			  // pairing must stay matched.
			  if(Math.abs(solver.impedance) >= Double.parseDouble(unitFactors[i]))
			  { 
				  zUnit = unitLabels[i];
				  zScale = Double.parseDouble(unitFactors[i]);			
			  }
			  
			  if(Math.abs(solver.seriesResistance) >= Double.parseDouble(unitFactors[i]))
			  { 
				  rsUnit = unitLabels[i];
				  rsScale = Double.parseDouble(unitFactors[i]);			
			  }
			  
			  if(Math.abs(solver.parallelResistance) >= Double.parseDouble(unitFactors[i]))
			  { 
				  rpUnit = unitLabels[i];
				  rpScale = Double.parseDouble(unitFactors[i]);			
			  }
			  
		  }
		  
		  // Only the unit labels change here; the numbers are divided by the matching scale later
		  // in Calculate, so both must come from the same call.
		  zLabel.setText(zUnit);
		  rsLabel.setText(rsUnit);
		  rpLabel.setText(rpUnit);
		  
		  // Update unit for Bandwidth //
		  unitLabels = getResources().getStringArray(R.array.freq2);
		  unitFactors = getResources().getStringArray(R.array.freq2_d); 
		  
		  // Find the appropriate value //
		  bandwidthUnit = unitLabels[0];
		  // As above, the first frequency unit is kept when no factor is passed.
		  bandwidthScale = Double.parseDouble(unitFactors[0]);
		  for (int i=0; i<unitLabels.length; i++)
		  { 
			  // This test is strict, unlike the >= used for the resistance units, so a bandwidth
			  // exactly equal to a factor stays on the previous unit.
			  if(Math.abs(solver.bandwidth) > Double.parseDouble(unitFactors[i]))
			  { 
				  bandwidthUnit = unitLabels[i];
				  bandwidthScale = Double.parseDouble(unitFactors[i]);
			  }
			  
			  
		  }
		  
		  bandwidthLabel.setText(bandwidthUnit);
		  
		  
		  
		  
	  }
  
  /**
   * Looks up every view, fills the spinners, sets the mode appearance from whatever radio the
   * layout has checked, and installs the radio, Clear and Calculate listeners. It must run before
   * applyDefaults and loadPreferences, which write to the views it stores.
   */
  private void bindViews()
  {
		// File names and the missing-input message come from string resources so they can be
		// shared and translated.
		defaultFileName=getResources().getString(R.string.DEFAULT_FILE_NAME);
		prefFileName=getResources().getString(R.string.PREF_FILE_NAME);
		fillInMessage=getResources().getString(R.string.FILL_IN_TEXT);  

		// IDs ending in an underscore are the unit labels beside the numeric fields; IDs starting
		// with an underscore are the captions recolored by mode.
		zInput = (EditText) findViewById(R.id.lcr_parallel_resonance_Z);
		  resistanceInput = (EditText) findViewById(R.id.lcr_parallel_resonance_R);
		  xsInput = (EditText) findViewById(R.id.lcr_parallel_resonance_Xs);
		  rsInput = (EditText) findViewById(R.id.lcr_parallel_resonance_Rs);
		  xpInput = (EditText) findViewById(R.id.lcr_parallel_resonance_Xp);
		  rpInput = (EditText) findViewById(R.id.lcr_parallel_resonance_Rp);
		  capacitanceInput = (EditText) findViewById(R.id.lcr_parallel_resonance_C);
		  inductanceInput = (EditText) findViewById(R.id.lcr_parallel_resonance_L);
		  resonantFreqInput = (EditText) findViewById(R.id.lcr_parallel_resonance_Fr);
		  qualityInput = (EditText) findViewById(R.id.lcr_parallel_resonance_Q);
		  ndfInput = (EditText) findViewById(R.id.lcr_parallel_resonance_ndf);
		  bandwidthInput = (EditText) findViewById(R.id.lcr_parallel_resonance_BW);
		  
		  
		  
		  
		  zLabel = (TextView) findViewById(R.id.lcr_parallel_resonance_Z_);
		  rsLabel = (TextView) findViewById(R.id.lcr_parallel_resonance_Rs_);
		  xsLabel = (TextView) findViewById(R.id.lcr_parallel_resonance_Xs_);
		  rpLabel = (TextView) findViewById(R.id.lcr_parallel_resonance_Rp_);
		  xpLabel = (TextView) findViewById(R.id.lcr_parallel_resonance_Xp_);
		  bandwidthLabel = (TextView) findViewById(R.id.lcr_parallel_resonance_BW_);
		  
		  
		  resonantFreqLabel = (TextView) findViewById(R.id._lcr_parallel_resonance_Fr);
		  capacitanceLabel = (TextView) findViewById(R.id._lcr_parallel_resonance_C);
		  inductanceLabel = (TextView) findViewById(R.id._lcr_parallel_resonance_L);
		  resistanceLabel = (TextView) findViewById(R.id._lcr_parallel_resonance_R);
		  qualityLabel = (TextView) findViewById(R.id._lcr_parallel_resonance_Q);		  
		  
		  
	
		  
		  // Spinners
		  capacitanceUnitSpinner = (Spinner) findViewById(R.id.lcr_parallel_resonance_spinner_C);
		  inductanceUnitSpinner = (Spinner) findViewById(R.id.lcr_parallel_resonance_spinner_L);
		  frequencyUnitSpinner = (Spinner) findViewById(R.id.lcr_parallel_resonance_spinner_Fr);
		  resistanceUnitSpinner = (Spinner) findViewById(R.id.lcr_parallel_resonance_spinner_R);
		  
		  // The one adapter variable is reused for every spinner, but each createFromResource call
		  // yields a new adapter, so the spinners do not share one.
		  ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		              this, R.array.unit_cap, R.layout.spinnerlayout);
		  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  capacitanceUnitSpinner.setAdapter(adapter);
		  // The default position applies only until loadPreferences, which may move it to a saved
		  // one.
		  capacitanceUnitSpinner.setSelection(capacitanceUnitDefault);
		  
            adapter = ArrayAdapter.createFromResource(
	              this, R.array.unit_ind, R.layout.spinnerlayout);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            inductanceUnitSpinner.setAdapter(adapter);
            inductanceUnitSpinner.setSelection(inductanceUnitDefault);

		  adapter = ArrayAdapter.createFromResource(
		              this, R.array.freq2, R.layout.spinnerlayout);
		  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  frequencyUnitSpinner.setAdapter(adapter);
		  frequencyUnitSpinner.setSelection(frequencyUnitDefault);
          
		  adapter = ArrayAdapter.createFromResource(
		              this, R.array.unit_ohm, R.layout.spinnerlayout);
  	      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          resistanceUnitSpinner.setAdapter(adapter);
          resistanceUnitSpinner.setSelection(resistanceUnitDefault);
          
          // Radio buttons
		  capacitanceRadio = (RadioButton) findViewById(R.id.radio_lcr_parallel_resonance_C);
		  inductanceRadio = (RadioButton) findViewById(R.id.radio_lcr_parallel_resonance_L);
		  resonantFreqRadio = (RadioButton) findViewById(R.id.radio_lcr_parallel_resonance_Fr);
		  resistanceRadio = (RadioButton) findViewById(R.id.radio_lcr_parallel_resonance_R);
		  
		  // Mode appearance: an empty hint marks a field the mode computes, a three-space hint
		  // marks a required input, and R is hinted Optional; gui_text1 colors the captions of
		  // fields the mode writes. The same blocks appear in the click listeners, loadPreferences
		  // and loadDefaultFile, so a change to one mode's look must be made in every copy.
		  if(capacitanceRadio.isChecked()==true)
		  { 
			  capacitanceInput.setHint("");
			  inductanceInput.setHint("   ");
			  resonantFreqInput.setHint("   ");
			  qualityInput.setHint("");
			  resistanceInput.setHint("Optional");

			  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));	
			  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
			  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			  
			  }
		  
		  // Clicking a radio only changes hints and colors; nothing is recomputed until Calculate
		  // is pressed.
		  capacitanceRadio.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Update hints and label colors for the selected unknown
                  capacitanceInput.setHint("");
                  inductanceInput.setHint("   ");
                  resonantFreqInput.setHint("   ");
                  resistanceInput.setHint("Optional");
                  qualityInput.setHint("");
                  
                  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));	
        		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
              }
          });
		  
		  // Inductance mode mirrors capacitance mode with the roles of C and L swapped.
		  if(inductanceRadio.isChecked()==true)
		  {   
			  capacitanceInput.setHint("   ");
			  inductanceInput.setHint("");
			  resonantFreqInput.setHint("   ");
			  resistanceInput.setHint("Optional");
			  qualityInput.setHint("");
			  
			  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
    		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
    		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			  
			  }
		  
		  inductanceRadio.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  capacitanceInput.setHint("   ");
                  inductanceInput.setHint("");
                  resonantFreqInput.setHint("   ");
                  resistanceInput.setHint("Optional");
                  qualityInput.setHint("");
                  
                  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
              	}
          	});
		  	
		  	// R mode is the only one where Q is a required input and R a computed field, so both
		  	// swap their hints and colors compared with the other modes.
		  	if(resistanceRadio.isChecked()==true)
		  	{ 
		  	  capacitanceInput.setHint("   ");
              inductanceInput.setHint("   ");
              resonantFreqInput.setHint("");
              resistanceInput.setHint("");
              qualityInput.setHint("   ");
              
              capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text1));
    		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
			  
			  }
		  	
		  	resistanceRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	capacitanceInput.setHint("   ");
                    inductanceInput.setHint("   ");
                    resonantFreqInput.setHint("");
                    resistanceInput.setHint("");
                    qualityInput.setHint("   ");
                    
                    capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
          		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
          		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text1));
          		qualityLabel.setTextColor(getResources().getColor(R.color.gui_text2));
          		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
                }
            });
		  	
		  	
		  	
		  	
		  
		  // Fr mode needs C and L, and computes Fr and Q.
		  if(resonantFreqRadio.isChecked()==true)
		  {   
			  capacitanceInput.setHint("   ");
              inductanceInput.setHint("   ");
              resonantFreqInput.setHint("");
              resistanceInput.setHint("Optional");
              qualityInput.setHint("");
              
              capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text1));
    		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
    		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			  
			  }
		  
		  resonantFreqRadio.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  capacitanceInput.setHint("   ");
                  inductanceInput.setHint("   ");
                  resonantFreqInput.setHint("");
                  resistanceInput.setHint("Optional");
                  qualityInput.setHint("");
                  
                  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
              }
          });
		  
		  
		  
		  // Clear empties inputs and outputs but leaves units, labels and the mode as they are.
		  Button Clear = (Button) findViewById(R.id.button_clear);
		  Clear.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View arg0) {
	          clearInputs();	  
	          }
	      });
		  
		  // Reads units, parses R, then runs the branch of the checked mode: validate its inputs,
		  // fill the solver, solve, choose display units, write results.
		  Button Calculate = (Button) findViewById(R.id.button_lcr_parallel_resonance);
		  Calculate.setOnClickListener(new View.OnClickListener() {
	    	  // The InputMethodManager is fetched once, when this listener object is created in
	    	  // bindViews, and reused on every click.
	    	  InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	          public void onClick(View view) {
	  		      // df prints up to four decimal places with no trailing zeros, so 3.14159265
	  		      // becomes 3.1416; scidf prints exponent form with up to three mantissa decimals.
	  		      // Both take their separators from the default locale.
	  		      DecimalFormat df = new DecimalFormat("#.####");
	  		      DecimalFormat scidf = new DecimalFormat("#.###E0");
	    			// A fresh solver per click means no value from a previous calculation or mode
	    			// leaks into this one.
	    			solver = new ShortedLineCalculator();
	    			
	    			// Hides the keyboard so the results and any toast are not covered.
	    			imm.hideSoftInputFromWindow(zInput.getWindowToken(),0);
		           	  Context context = lcr_parallel_resonance_calc.this;
					  CharSequence text = "Hello";
					  int duration = Toast.LENGTH_LONG;

					  // The text given here is only a placeholder. Every show() below follows a
					  // setText.
					  Toast toast = Toast.makeText(context, text, duration);
					  // One toast object, centred on screen, is reused for whichever message this
					  // click shows.
					  toast.setGravity(Gravity.CENTER, 0, 0);

					  
					  // Get the scale factor for R
					  unitLabels = getResources().getStringArray(R.array.unit_ohm);
					  // Each spinner lookup compares the selected item with every label and keeps
					  // the factor at the matching index; if nothing matches, the scale keeps its
					  // value from the previous click, or 1.0.
					  unitFactors = getResources().getStringArray(R.array.unit_ohm_d); 
					  // Find the appropriate value //
					  for (int i=0; i<unitLabels.length; i++)
					  { 
						if (resistanceUnitSpinner.getSelectedItem().equals(unitLabels[i])){resistanceScale=Double.parseDouble(unitFactors[i]);}
					  }
					  // Get the scale factor for capacitance
					  unitLabels = getResources().getStringArray(R.array.unit_cap);
					  // Same lookup for capacitance; the spinner was filled from unit_cap, so one
					  // label should match.
					  unitFactors = getResources().getStringArray(R.array.unit_cap_d); 
					  // Find the appropriate value //
					  for (int i=0; i<unitLabels.length; i++)
					  { 
						if (capacitanceUnitSpinner.getSelectedItem().equals(unitLabels[i])){capacitanceScale=Double.parseDouble(unitFactors[i]);}
					  }
					  
					  // Get the scale factor for inductance 
					  unitLabels = getResources().getStringArray(R.array.unit_ind);
					  // Same lookup for inductance, with the unit_ind arrays behind the spinner.
					  unitFactors = getResources().getStringArray(R.array.unit_ind_d); 
					  // Find the appropriate value //
					  for (int i=0; i<unitLabels.length; i++)
					  { 
						if (inductanceUnitSpinner.getSelectedItem().equals(unitLabels[i])){inductanceScale=Double.parseDouble(unitFactors[i]);}							 
					  }
					  
					  // Get the scale factor for the frequency
					  unitLabels = getResources().getStringArray(R.array.freq2);
					  // The frequency scale also divides the resonant frequency written back in Fr
					  // and R modes, while the bandwidth gets its own unit from
					  // updateUnitsAndScales.
					  unitFactors = getResources().getStringArray(R.array.freq2_d); 
					  // Find the appropriate value //
					  for (int i=0; i<unitLabels.length; i++)
					  { 
						if (frequencyUnitSpinner.getSelectedItem().equals(unitLabels[i])){frequencyScale=Double.parseDouble(unitFactors[i]);}
					  }
					   
					  
					  // Because R is parsed before the mode is checked, non-numeric text left in
					  // the R field aborts every mode, even R mode, where R is computed. Each
					  // branch parses all of its inputs before writing any output, so a failed
					  // parse leaves the fields unchanged.
					  try {
					  // R is optional; -1 marks it as not given
					  if(resistanceInput.getText().length()==0 || resistanceInput.getText().toString().equals(" "))
					  { solver.resistance = -1; }
					  // An infinite R, written back by R mode, comes back as the ∞ sign.
					  else if(resistanceInput.getText().toString().equals("\u221E")){ solver.resistance=Double.POSITIVE_INFINITY; }
					  else
					  {
						  // Example: 2.2 entered with a spinner factor of 1000 stores 2200 in base
						  // units.
						  solver.resistance = Double.valueOf(resistanceInput.getText().toString())*resistanceScale;
					  }
					  					  
					  // Capacitance is the unknown
					  if(capacitanceRadio.isChecked() == true)
					  { 
					  	// A single space counts as empty too; any other blank text reaches
					  	// Double.valueOf, which trims it to nothing, throws, and is reported as
					  	// not a number.
					  	if(inductanceInput.getText().length()==0 || inductanceInput.getText().toString().equals(" ") || resonantFreqInput.getText().length()==0 || resonantFreqInput.getText().toString().equals(" ") )
					  	{ 
						  toast.setText(fillInMessage);
				          // The message replaces the solve for this mode; nothing is written to
				          // the fields.
				          toast.show();
						  
					  		
					  	}else
					  	{
						  // Each output below uses the fixed format when its scaled value lies
						  // strictly between 0.001 and 100000 or is exactly zero, and the exponent
						  // format otherwise; && binds tighter than ||, so zero passes on the last
						  // test alone. A comma is then replaced by a dot, since Double.valueOf
						  // accepts only a dot when the text is read back.
						  solver.inductance=Double.valueOf(inductanceInput.getText().toString())*inductanceScale;	
						  // After the solve, updateUnitsAndScales must run before any output line,
						  // because those lines divide by zScale, rsScale, rpScale and
						  // bandwidthScale; calling it later would format with the units of the
						  // previous click.
						  solver.centerFrequency = Double.valueOf(resonantFreqInput.getText().toString())*frequencyScale;
						  
						  
					  	// Solve for the capacitance //
					  	solver.computeCapacitanceFromFrequency();
					  	
					  	// Determine the impedance units
					  	updateUnitsAndScales();

					  	// Scale results
					  	// Capacitance
						 if(solver.capacitance/capacitanceScale < 100000.0 && solver.capacitance/capacitanceScale> 0.001 || solver.capacitance/capacitanceScale==0.0)
						 { capacitanceInput.setText(df.format(solver.capacitance/capacitanceScale).replace(",", "."));}
						 else
						 { capacitanceInput.setText(scidf.format(solver.capacitance/capacitanceScale).replace(",", "."));} 
						
						 // Delta F
						 if(solver.halfQualityFactor<100000.0 && solver.halfQualityFactor>0.001 || solver.halfQualityFactor==0.0)
						 { ndfInput.setText(df.format(solver.halfQualityFactor).replace(",", "."));}
						 else
						 { ndfInput.setText(scidf.format(solver.halfQualityFactor).replace(",", "."));}
						
						 // Quality factor
						 if(solver.qualityFactor<100000.0 && solver.qualityFactor>0.001 || solver.qualityFactor==0.0)
						 {qualityInput.setText(df.format(solver.qualityFactor).replace(",", "."));}
						 else
						 {qualityInput.setText(scidf.format(solver.qualityFactor).replace(",", "."));}
						
						 // Bandwidth
						 if(solver.bandwidth/bandwidthScale<100000.0 && solver.bandwidth/bandwidthScale>0.001 || solver.bandwidth/bandwidthScale==0.0)
						 {bandwidthInput.setText(df.format(solver.bandwidth/bandwidthScale).replace(",", "."));}
						 else
						 {bandwidthInput.setText(scidf.format(solver.bandwidth/bandwidthScale).replace(",", "."));}
						 
						 // Z
						 if(abs(solver.impedance/zScale) < 100000.0 && abs(solver.impedance/zScale)> 0.001 || solver.impedance/zScale==0.0)
						 {zInput.setText(df.format(solver.impedance/zScale).replace(",", "."));}
						 else
						 {zInput.setText(scidf.format(solver.impedance/zScale).replace(",", "."));}
						
						 // Rp
						 if(abs(solver.parallelResistance/rpScale) < 100000.0 && abs(solver.parallelResistance/rpScale)> 0.001 || solver.parallelResistance/rpScale==0.0)
						 {rpInput.setText(df.format(solver.parallelResistance/rpScale).replace(",", "."));}
						 else
						 {rpInput.setText(scidf.format(solver.parallelResistance/rpScale).replace(",", "."));}
						
						 // Rs
						 if(abs(solver.seriesResistance/rsScale) < 100000.0 && abs(solver.seriesResistance/rsScale) > 0.001 || solver.seriesResistance/rsScale == 0.0)
						 {rsInput.setText(df.format(solver.seriesResistance/rsScale).replace(",", "."));}
						 else
						 {rsInput.setText(scidf.format(solver.seriesResistance/rsScale).replace(",", "."));}

						 // Xp and Xs are printed unscaled with the fixed format;
						 // updateUnitsAndScales does not change their unit labels.
						 xpInput.setText(df.format(solver.parallelReactance));					  
						 xsInput.setText(df.format(solver.seriesReactance));
					  }					  
				     }
					  
					  if(inductanceRadio.isChecked() == true)
					  { 
						  // Same blank test as C mode, on C and Fr.
						  if(capacitanceInput.getText().length()==0 || capacitanceInput.getText().toString().equals(" ") || resonantFreqInput.getText().length()==0 || resonantFreqInput.getText().toString().equals(" ") )
						  	{ 
							  toast.setText(fillInMessage);
					          toast.show();
							  
						  		
						  	}else
						  	{
								  
						  	// Inductance mode follows the C-mode steps with inductance as the
						  	// solved value, written back in the inductance spinner's unit.
						  	solver.capacitance=Double.valueOf(capacitanceInput.getText().toString())*capacitanceScale;
						  	solver.centerFrequency = Double.valueOf(resonantFreqInput.getText().toString())*frequencyScale;
						  	
						  	// Solve for the inductance 
						  	solver.computeInductanceFromFrequency();
						  	
						  	// Determine the impedance units
						  	updateUnitsAndScales();
						  	
						  	// Set the values
						  	//Inductance
						  	 if(solver.inductance/inductanceScale < 100000.0 && solver.inductance/inductanceScale> 0.001 || solver.inductance/inductanceScale==0.0)
							 { inductanceInput.setText(df.format(solver.inductance/inductanceScale).replace(",", "."));}
							 else
							 {inductanceInput.setText(scidf.format(solver.inductance/inductanceScale).replace(",", "."));} 
							
							 // Delta F
							 if(solver.halfQualityFactor<100000.0 && solver.halfQualityFactor>0.001 || solver.halfQualityFactor==0.0)
							 { ndfInput.setText(df.format(solver.halfQualityFactor).replace(",", "."));}
							 else
							 { ndfInput.setText(scidf.format(solver.halfQualityFactor).replace(",", "."));}
							
							 // Quality factor
							 if(solver.qualityFactor<100000.0 && solver.qualityFactor>0.001 || solver.qualityFactor==0.0)
							 {qualityInput.setText(df.format(solver.qualityFactor).replace(",", "."));}
							 else
							 {qualityInput.setText(scidf.format(solver.qualityFactor).replace(",", "."));}
							
							 // Bandwidth
							 if(solver.bandwidth/bandwidthScale<100000.0 && solver.bandwidth/bandwidthScale>0.001 || solver.bandwidth/bandwidthScale==0.0)
							 {bandwidthInput.setText(df.format(solver.bandwidth/bandwidthScale).replace(",", "."));}
							 else
							 {bandwidthInput.setText(scidf.format(solver.bandwidth/bandwidthScale).replace(",", "."));}
							 
							 // Z
							 if(abs(solver.impedance/zScale) < 100000.0 && abs(solver.impedance/zScale)> 0.001 || solver.impedance/zScale==0.0)
							 {zInput.setText(df.format(solver.impedance/zScale).replace(",", "."));}
							 else
							 {zInput.setText(scidf.format(solver.impedance/zScale).replace(",", "."));}
							
							 // Rp
							 if(abs(solver.parallelResistance/rpScale) < 100000.0 && abs(solver.parallelResistance/rpScale)> 0.001 || solver.parallelResistance/rpScale==0.0)
							 {rpInput.setText(df.format(solver.parallelResistance/rpScale).replace(",", "."));}
							 else
							 {rpInput.setText(scidf.format(solver.parallelResistance/rpScale).replace(",", "."));}
							
							 // Rs
							 if(abs(solver.seriesResistance/rsScale) < 100000.0 && abs(solver.seriesResistance/rsScale) > 0.001 || solver.seriesResistance/rsScale == 0.0)
							 {rsInput.setText(df.format(solver.seriesResistance/rsScale).replace(",", "."));}
							 else
							 {rsInput.setText(scidf.format(solver.seriesResistance/rsScale).replace(",", "."));}

							  
							 // As in C mode, Xp and Xs are written unscaled with the fixed format.
							 xpInput.setText(df.format(solver.parallelReactance));					  
							 xsInput.setText(df.format(solver.seriesReactance));
	 				  }	
					  }
					  
					  // Requires Q, L and C; the Fr field is not read here and is instead filled
					  // from the solver's centerFrequency after updateFromQualityFactor.
					  if(resistanceRadio.isChecked() == true)
					  { if(qualityInput.getText().length()==0 || qualityInput.getText().toString().equals(" ") || inductanceInput.getText().length()==0 || inductanceInput.getText().toString().equals(" ") || capacitanceInput.getText().length()==0 || capacitanceInput.getText().toString().equals(" "))
					  	{ 
						  // Missing Q, L or C stops R mode before any parse of those fields.
						  toast.setText(fillInMessage);
				          toast.show();
						  
					  		
					  	}else
					  	{
					  	// A Q shown as the ∞ sign by an earlier run, the form DecimalFormat gives
					  	// for infinity, is mapped back to positive infinity; Q has no unit and is
					  	// used as typed.
					  	if(qualityInput.getText().toString().equals("\u221E")){ solver.qualityFactor=Double.POSITIVE_INFINITY; }
					  	else{ solver.qualityFactor=Double.valueOf(qualityInput.getText().toString()); }
					  	solver.inductance=Double.valueOf(inductanceInput.getText().toString())*inductanceScale;
					  	// Unlike the other modes, every output here, including Fr, R, Xp and Xs,
					  	// goes through the range test, and Xp and Xs are divided by xpScale and
					  	// xsScale.
					  	solver.capacitance=Double.valueOf(capacitanceInput.getText().toString())*capacitanceScale;
					  	
					  	// Solve for R from Q, L and C
					  	solver.updateFromQualityFactor();
					  	
					  	// Determine the impedance units
					  	updateUnitsAndScales();
					  	
					  	// Scale results
					  	// Delta F
					  	 if(solver.halfQualityFactor < 100000.0 && solver.halfQualityFactor> 0.001 || solver.halfQualityFactor==0.0)
						 { ndfInput.setText(df.format(solver.halfQualityFactor).replace(",", "."));}
						 else
						 { ndfInput.setText(scidf.format(solver.halfQualityFactor).replace(",", "."));}
						 
						 // Impedance
						 if(solver.impedance/zScale < 100000.0 && solver.impedance/zScale> 0.001 || solver.impedance/zScale==0.0)
						 { zInput.setText(df.format(solver.impedance/zScale).replace(",", "."));}
						 else
						 { zInput.setText(scidf.format(solver.impedance/zScale).replace(",", "."));}
						 					  
						 // Resonant frequency
						 if(solver.centerFrequency/frequencyScale < 100000.0 && solver.centerFrequency/frequencyScale> 0.001 || solver.centerFrequency/frequencyScale==0.0)
						 { resonantFreqInput.setText(df.format(solver.centerFrequency/frequencyScale).replace(",", "."));}
						 else
						 { resonantFreqInput.setText(scidf.format(solver.centerFrequency/frequencyScale).replace(",", "."));}
						  						 
						 // Bandwidth
						 if(solver.bandwidth/bandwidthScale<100000.0 && solver.bandwidth/bandwidthScale>0.001 || solver.bandwidth/bandwidthScale==0.0)
						 {bandwidthInput.setText(df.format(solver.bandwidth/bandwidthScale).replace(",", "."));}
						 else
						 {bandwidthInput.setText(scidf.format(solver.bandwidth/bandwidthScale).replace(",", "."));}
						 
						 // Rp
						 if(abs(solver.parallelResistance/rpScale) < 100000.0 && abs(solver.parallelResistance/rpScale)> 0.001 || solver.parallelResistance/rpScale==0.0)
						 {rpInput.setText(df.format(solver.parallelResistance/rpScale).replace(",", "."));}
						 else
						 {rpInput.setText(scidf.format(solver.parallelResistance/rpScale).replace(",", "."));}						
						 
						 // Xp
						 if(abs(solver.parallelReactance/xpScale) < 100000.0 && abs(solver.parallelReactance/xpScale)> 0.001 || solver.parallelReactance/xpScale==0.0)
						 {xpInput.setText(df.format(solver.parallelReactance/xpScale).replace(",", "."));}
						 else
						 {xpInput.setText(scidf.format(solver.parallelReactance/xpScale).replace(",", "."));}
						 
						 // Rs
						 if(abs(solver.seriesResistance/rsScale) < 100000.0 && abs(solver.seriesResistance/rsScale) > 0.001 || solver.seriesResistance/rsScale == 0.0)
						 {rsInput.setText(df.format(solver.seriesResistance/rsScale).replace(",", "."));}
						 else
						 {rsInput.setText(scidf.format(solver.seriesResistance/rsScale).replace(",", "."));}
						 
						 // Xs
						 if(abs(solver.seriesReactance/xsScale) < 100000.0 && abs(solver.seriesReactance/xsScale)> 0.001 || solver.seriesReactance/xsScale==0.0)
						 {xsInput.setText(df.format(solver.seriesReactance/xsScale).replace(",", "."));}
						 else
						 {xsInput.setText(scidf.format(solver.seriesReactance/xsScale).replace(",", "."));}						
						 
						 // R
						 if(solver.resistance/resistanceScale <100000.0 && solver.resistance/resistanceScale>0.001 || solver.resistance/resistanceScale==0.0)
						 {resistanceInput.setText(df.format(solver.resistance/resistanceScale).replace(",", "."));}
						 else
						 {resistanceInput.setText(scidf.format(solver.resistance/resistanceScale).replace(",", "."));}
						 
					  	}
					  }
					  
					  
					  // Fr mode needs only L and C. R, if given, was already stored in
					  // solver.resistance before the branches.
					  if(resonantFreqRadio.isChecked() == true)
					  { if(capacitanceInput.getText().length()==0 || capacitanceInput.getText().toString().equals(" ") || inductanceInput.getText().length()==0 || inductanceInput.getText().toString().equals(" ") )
					  	{ 
						  // Missing C or L shows the fill-in message and skips the solve.
						  toast.setText(fillInMessage);
				          toast.show();
						  
					  		
					  	}else
					  	{ 
						  // C and L are the only required inputs; Q is an output here, as in C and
						  // L modes.
						  solver.capacitance = Double.valueOf(capacitanceInput.getText().toString())*capacitanceScale;
						  solver.inductance = Double.valueOf(inductanceInput.getText().toString())*inductanceScale;
						  
						  // Solve for the resonant frequency 
					  	solver.computeFrequencyFromLC();
					  	
					  	// Determine the impedance units
					  	updateUnitsAndScales();					  
						  // Resonant Frequency
						 if(solver.centerFrequency/frequencyScale < 100000.0 && solver.centerFrequency/frequencyScale> 0.001 || solver.centerFrequency/frequencyScale==0.0)
						 {resonantFreqInput.setText(df.format(solver.centerFrequency/frequencyScale).replace(",", "."));}
						 else
						 {resonantFreqInput.setText(scidf.format(solver.centerFrequency/frequencyScale).replace(",", "."));}					  	
						 
						 // Delta F 
						 if(solver.halfQualityFactor<100000.0 && solver.halfQualityFactor>0.001 || solver.halfQualityFactor==0.0)
						 {ndfInput.setText(df.format(solver.halfQualityFactor).replace(",", "."));}
						 else
						 {ndfInput.setText(scidf.format(solver.halfQualityFactor).replace(",", "."));}		
						 
						 // Quality
						 if(solver.qualityFactor < 100000.0 && solver.qualityFactor> 0.001 || solver.qualityFactor==0.0)
						 { qualityInput.setText(df.format(solver.qualityFactor).replace(",", "."));}
						 else
						 { qualityInput.setText(scidf.format(solver.qualityFactor).replace(",", "."));}
						 
						 // Bandwidth
						 if(solver.bandwidth/bandwidthScale<100000.0 && solver.bandwidth/bandwidthScale>0.001 || solver.bandwidth/bandwidthScale==0.0)
						 {bandwidthInput.setText(df.format(solver.bandwidth/bandwidthScale).replace(",", "."));}
						 else
						 {bandwidthInput.setText(scidf.format(solver.bandwidth/bandwidthScale).replace(",", "."));}
						 
						 // Z
						 if(abs(solver.impedance/zScale) < 100000.0 && abs(solver.impedance/zScale)> 0.001 || solver.impedance/zScale==0.0)
						 { zInput.setText(df.format(solver.impedance/zScale).replace(",", "."));}
						 else
						 { zInput.setText(scidf.format(solver.impedance/zScale).replace(",", "."));}
						 
						 // Rp
						 if(abs(solver.parallelResistance/rpScale) < 100000.0 && abs(solver.parallelResistance/rpScale)> 0.001 || solver.parallelResistance/rpScale==0.0)
						 {rpInput.setText(df.format(solver.parallelResistance/rpScale).replace(",", "."));}
						 else
						 {rpInput.setText(scidf.format(solver.parallelResistance/rpScale).replace(",", "."));}
						
						 // Rs
						 if(abs(solver.seriesResistance/rsScale) < 100000.0 && abs(solver.seriesResistance/rsScale) > 0.001 || solver.seriesResistance/rsScale == 0.0)
						 {rsInput.setText(df.format(solver.seriesResistance/rsScale).replace(",", "."));}
						 else
						 {rsInput.setText(scidf.format(solver.seriesResistance/rsScale).replace(",", "."));}

						 // As in C and L modes, Xp and Xs are written unscaled with the fixed
						 // format.
						 xpInput.setText(df.format(solver.parallelReactance));					  
						 xsInput.setText(df.format(solver.seriesReactance));
						    					  
				     }
					  }					  
					  } catch (NumberFormatException e) {
					  	// Any parse failure in the try, including the optional R, lands here; the
					  	// message replaces any results for this click.
					  	toast.setText("Input is not a number");
					  	toast.show();
					  }
				     
	
			}	
				  	
	   });
			  
			    	
	  }
  
  /**
   * super.onBackPressed finishes the activity first; the ad then appears over whatever screen
   * comes next, and only if it has finished loading.
   */
  public void onBackPressed() {
	  
	  super.onBackPressed();
	  showInterstitial(); 
		
	  }
  
  
  /**
   * Order matters: the layout must be set before bindViews looks up views, bindViews must precede
   * applyDefaults and loadPreferences, and loadPreferences runs last so saved text and mode
   * override the layout and the defaults.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    
    // The up arrow shown here is what produces the android.R.id.home item handled in
    // onOptionsItemSelected.
    if(((global_var) this.getApplication()).hasActionBar()){
    	getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    

    setContentView(R.layout.lcr_parallel_resonance);
    // Orientation is locked to portrait except on devices the application reports as large
    // tablets.
    if(!((global_var) this.getApplication()).isLargeTablet()){
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

	bindViews();
	applyDefaults();
	loadPreferences();
	
	// Ads are set up only when the application reports it is initialized; otherwise interstitialAd
	// stays null and adReady false, and showInterstitial does nothing.
	if(((global_var)this.getApplication()).getInitialized()){
		adUnitId = ((global_var) this.getApplication()).getAdUnitId();
		interstitialAd = new InterstitialAd(this);
   		interstitialAd.setAdUnitId(adUnitId);	
   		adRequest = new AdRequest.Builder().build();
   		interstitialAd.loadAd(adRequest);
   		// adReady records that a load was requested, not that it finished; showInterstitial also
   		// checks isLoaded.
   		adReady = true;
	}

	
	
    
  }
  

  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      MenuInflater inflater = getMenuInflater();
      // The inflated menu supplies the help, Reset_Default, Save_Default and impedance-calculator
      // items handled below.
      inflater.inflate(R.menu.lcr_parallel_resonance_menu, menu);
      return true;
  }
  
  /**
   * The home case finishes this activity. The up arrow is only enabled in onCreate when
   * hasActionBar() is true.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      switch (item.getItemId()) {
          case R.id.help:
              Intent intent = new Intent(this, lcr_parallel_resonance_help.class);
              startActivity(intent);
              return true;
          // Reset_Default restores inputs, units and mode from the defaults file and empties all
          // results.
          case R.id.Reset_Default: 
        	  loadDefaultFile();
        	  return true;
          // Save_Default writes the current inputs, units and mode to the defaults file.
          case R.id.Save_Default: 
        	  saveDefaultFile();
        	  return true; 
          case android.R.id.home:
  			  finish();
  			  return true;
          // Opens the parallel impedance calculator without finishing this activity, so back
          // returns here.
          case R.id.lcr_parallel_impedance: 
        	  Intent intentImp = new Intent(this, lcr_parallel_impedance_calc.class);
              startActivity(intentImp);
        	  return true;
          default:
              return super.onOptionsItemSelected(item);
      }
  }
 
  /**
   * Writes the built-in defaults into the four input fields; onCreate calls loadPreferences right
   * after, which sets the same fields to saved text where a key exists and to these same defaults
   * where it does not.
   */
  public void applyDefaults(){
	  
	  capacitanceInput.setText(defaultCapacitance);
	  inductanceInput.setText(defaultInductance);
	  resonantFreqInput.setText(defaultResonantFreq);
	  resistanceInput.setText(defaultResistance);

  } 
	    /**
	     * Saving on every pause keeps the fields across rotation, process death or leaving the
	     * screen; loadPreferences in onCreate reads them back.
	     */
	    @Override
	    protected void onPause() {
	    	super.onPause();
	    	savePreferences();
	    	
	    }   
	    
	    
	    /**
	     * Reads the session file written by savePreferences: field text, unit labels, spinner
	     * positions and mode flags, each with a fallback for a missing key. With no saved flags,
	     * Fr mode is checked and the others cleared. The hints and colors are reapplied
	     * afterwards, since setChecked does not run the click listeners.
	     */
	    public void loadPreferences(){
	    	  SharedPreferences saved_values = getSharedPreferences(prefFileName, MODE_PRIVATE);
	    	  // Results fall back to empty, so a first launch shows no stale output.
	    	  zInput.setText(saved_values.getString("lcr_parallel_resonance_Z", ""));
	      	  resistanceInput.setText(saved_values.getString("lcr_parallel_resonance_R", defaultResistance));
		      inductanceInput.setText(saved_values.getString("lcr_parallel_resonance_L", defaultInductance));
		      capacitanceInput.setText(saved_values.getString("lcr_parallel_resonance_C", defaultCapacitance)); 
		      
		      rsInput.setText(saved_values.getString("lcr_parallel_resonance_Rs", ""));
		      xsInput.setText(saved_values.getString("lcr_parallel_resonance_Xs", ""));
		      rpInput.setText(saved_values.getString("lcr_parallel_resonance_Rp", ""));
		      xpInput.setText(saved_values.getString("lcr_parallel_resonance_Xp", ""));
		      resonantFreqInput.setText(saved_values.getString("lcr_parallel_resonance_Fr", defaultResonantFreq)); 
		      qualityInput.setText(saved_values.getString("lcr_parallel_resonance_Q", ""));
		      ndfInput.setText(saved_values.getString("lcr_parallel_resonance_ndf", "")); 
		      bandwidthInput.setText(saved_values.getString("lcr_parallel_resonance_BW", ""));
		      
		      // The ohm sign is the fallback for every impedance-type unit label; the bandwidth
		      // label falls back to Hz.
		      zLabel.setText(saved_values.getString("lcr_parallel_resonance_Z_", "\u2126"));
		      rsLabel.setText(saved_values.getString("lcr_parallel_resonance_Rs_", "\u2126"));
		      xsLabel.setText(saved_values.getString("lcr_parallel_resonance_Xs_", "\u2126"));
		      rpLabel.setText(saved_values.getString("lcr_parallel_resonance_Rp_", "\u2126"));
		      xpLabel.setText(saved_values.getString("lcr_parallel_resonance_Xp_", "\u2126"));
		      bandwidthLabel.setText(saved_values.getString("lcr_parallel_resonance_BW_", "Hz"));

		      
		      
		      // Spinner positions restore the units the saved numbers were entered in; restoring
		      // text without them would change the meaning of the numbers.
		      capacitanceUnitSpinner.setSelection(saved_values.getInt("lcr_parallel_resonance_spinner_C", capacitanceUnitDefault));
		      inductanceUnitSpinner.setSelection(saved_values.getInt("lcr_parallel_resonance_spinner_L", inductanceUnitDefault));
		      frequencyUnitSpinner.setSelection(saved_values.getInt("lcr_parallel_resonance_spinner_Fr", frequencyUnitDefault));
		      resistanceUnitSpinner.setSelection(saved_values.getInt("lcr_parallel_resonance_spinner_R", resistanceUnitDefault));
		      
		      
		      // Flags are applied in the order L, Fr, C, R.
		      inductanceRadio.setChecked(saved_values.getBoolean("radio_lcr_parallel_resonance_L", false));
		      resonantFreqRadio.setChecked(saved_values.getBoolean("radio_lcr_parallel_resonance_Fr", true));
		      capacitanceRadio.setChecked(saved_values.getBoolean("radio_lcr_parallel_resonance_C", false));
		      resistanceRadio.setChecked(saved_values.getBoolean("radio_lcr_parallel_resonance_R", false));
		        
		      // Each mode block runs on its own check, so if more than one flag were checked the
		      // later block's look would win.
		      if(inductanceRadio.isChecked()==true)
		      { 
		    	  inductanceInput.setHint("");
		    	  capacitanceInput.setHint("   ");
				  qualityInput.setHint("");
				  resistanceInput.setHint("Optional");
				  resonantFreqInput.setHint("   ");
				  
				  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
		    	  
		    	  
		      }
		      
		      if(capacitanceRadio.isChecked()==true)
		      { 
		    	  capacitanceInput.setHint("");
		    	  inductanceInput.setHint("   ");
				  qualityInput.setHint("");
				  resistanceInput.setHint("Optional");
				  resonantFreqInput.setHint("   ");
				  
				  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  
		      }
		      
		  if(resonantFreqRadio.isChecked()==true)
		  {   
			  capacitanceInput.setHint("   ");
              inductanceInput.setHint("   ");
              resonantFreqInput.setHint("");
              resistanceInput.setHint("Optional");
              qualityInput.setHint("");
              
              capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text1));
    		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
    		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
			  
			  }
		  
		  
		  if(resistanceRadio.isChecked()==true)
			{ 
			  capacitanceInput.setHint("   ");
			  inductanceInput.setHint("   ");
              resonantFreqInput.setHint("");
              resistanceInput.setHint("");
              qualityInput.setHint("   ");
			  
              capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text1));
    		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
			  
		  }

		      
		      
	    }
	    
	    /**
	     * Writes every field, unit label, spinner position and mode flag under the keys
	     * loadPreferences reads; a key renamed in one method must be renamed in the other.
	     */
	    public void savePreferences(){
	    	SharedPreferences savedPreferences = getSharedPreferences(prefFileName, MODE_PRIVATE);
     		SharedPreferences.Editor editor = savedPreferences.edit();

     		editor.putString("lcr_parallel_resonance_Z", zInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_R", resistanceInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_L", inductanceInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_C", capacitanceInput.getText().toString());
     		
     		editor.putString("lcr_parallel_resonance_Rs", rsInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_Xs", xsInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_Rp", rpInput.getText().toString());		
     		editor.putString("lcr_parallel_resonance_Xp", xpInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_Fr", resonantFreqInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_Q", qualityInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_ndf", ndfInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_BW", bandwidthInput.getText().toString());
     		 
     		
     		editor.putString("lcr_parallel_resonance_Z_", zLabel.getText().toString());
	      	editor.putString("lcr_parallel_resonance_Rs_", rsLabel.getText().toString());
	      	editor.putString("lcr_parallel_resonance_Xs_", xsLabel.getText().toString());
	      	editor.putString("lcr_parallel_resonance_Rp_", rpLabel.getText().toString());
	      	editor.putString("lcr_parallel_resonance_Xp_", xpLabel.getText().toString());
	      	editor.putString("lcr_parallel_resonance_BW_", bandwidthLabel.getText().toString());
	      	
	     	
     		editor.putInt("lcr_parallel_resonance_spinner_C", capacitanceUnitSpinner.getSelectedItemPosition()); 
     		editor.putInt("lcr_parallel_resonance_spinner_L", inductanceUnitSpinner.getSelectedItemPosition());
     		editor.putInt("lcr_parallel_resonance_spinner_Fr", frequencyUnitSpinner.getSelectedItemPosition());
     		editor.putInt("lcr_parallel_resonance_spinner_R", resistanceUnitSpinner.getSelectedItemPosition());
     		
     		
     		editor.putBoolean("radio_lcr_parallel_resonance_L", inductanceRadio.isChecked());
     		editor.putBoolean("radio_lcr_parallel_resonance_Fr", resonantFreqRadio.isChecked());
     		editor.putBoolean("radio_lcr_parallel_resonance_C", capacitanceRadio.isChecked());
     		editor.putBoolean("radio_lcr_parallel_resonance_R", resistanceRadio.isChecked());
     		
     		// commit writes synchronously, so the values are stored by the time onPause returns.
     		editor.commit();
	    	
	    }
	    
	    
	    
	    /**
	     * Restores the four inputs, unit labels, mode flags and spinner positions from the
	     * defaults file and empties every computed field. It also empties the input that is the
	     * restored mode's unknown, so the field the next Calculate fills starts blank.
	     */
	    public void loadDefaultFile(){
	    	SharedPreferences savedValues = getSharedPreferences(defaultFileName, MODE_PRIVATE);	
     		resistanceInput.setText(savedValues.getString("lcr_parallel_resonance_R", defaultResistance));
     		resonantFreqInput.setText(savedValues.getString("lcr_parallel_resonance_Fr", defaultResonantFreq));
     		inductanceInput.setText(savedValues.getString("lcr_parallel_resonance_L", defaultInductance));
     		capacitanceInput.setText(savedValues.getString("lcr_parallel_resonance_C", defaultCapacitance));

     		// Results are cleared rather than restored, because saveDefaultFile stores none.
     		rsInput.setText("");
     		xsInput.setText("");
     		rpInput.setText("");
     		xpInput.setText("");
     		zInput.setText("");
     		qualityInput.setText("");
     		ndfInput.setText("");
     		bandwidthInput.setText("");
     		
     		// saveDefaultFile does not write the Z label key, so the ohm-sign fallback applies
     		// whenever the key is absent.
     		zLabel.setText(savedValues.getString("lcr_parallel_resonance_Z_", "\u2126"));
		  	rsLabel.setText(savedValues.getString("lcr_parallel_resonance_Rs_", "\u2126"));
		  	// Xs and Xp labels are not kept in the defaults file and are always reset to the ohm
		  	// sign.
		  	xsLabel.setText("\u2126");
		  	rpLabel.setText(savedValues.getString("lcr_parallel_resonance_Rp_", "\u2126"));
		  	xpLabel.setText("\u2126");
		  	bandwidthLabel.setText(savedValues.getString("lcr_parallel_resonance_BW_", "Hz"));
     		

     		
     		// saveDefaultFile stores the flags of all four modes; with none saved, Fr is checked.
     		inductanceRadio.setChecked(savedValues.getBoolean("radio_lcr_parallel_resonance_L", false));
     		// With no Fr flag saved, Fr mode is checked, matching the session fallback.
     		resonantFreqRadio.setChecked(savedValues.getBoolean("radio_lcr_parallel_resonance_Fr", true));
     		capacitanceRadio.setChecked(savedValues.getBoolean("radio_lcr_parallel_resonance_C", false));
     		resistanceRadio.setChecked(savedValues.getBoolean("radio_lcr_parallel_resonance_R", false));
     		
     		 // Spinners are restored with the inputs so the restored numbers keep their units.
     		 capacitanceUnitSpinner.setSelection(savedValues.getInt("lcr_parallel_resonance_spinner_C", capacitanceUnitDefault));
		     inductanceUnitSpinner.setSelection(savedValues.getInt("lcr_parallel_resonance_spinner_L", inductanceUnitDefault));
		     frequencyUnitSpinner.setSelection(savedValues.getInt("lcr_parallel_resonance_spinner_Fr", frequencyUnitDefault));
		     resistanceUnitSpinner.setSelection(savedValues.getInt("lcr_parallel_resonance_spinner_R", resistanceUnitDefault));
     		
     		
     		if(inductanceRadio.isChecked()==true)
		      { 
		    	  // The inductance field is the unknown in this mode, so its restored value is
		    	  // discarded.
		    	  inductanceInput.setText("");
		    	  capacitanceInput.setHint("   ");
		    	  inductanceInput.setHint("");
				  resonantFreqInput.setHint("   ");
				  qualityInput.setHint("");
				  resistanceInput.setHint("Optional");
				  
				  
				  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  
       
		      }
		      
		      if(capacitanceRadio.isChecked()==true)
		      { 
		    	  // The capacitance field is the unknown in this mode, so its restored value is
		    	  // discarded.
		    	  capacitanceInput.setText("");
		    	  capacitanceInput.setHint("");
		    	  inductanceInput.setHint("   ");
				  resonantFreqInput.setHint("   ");
				  qualityInput.setHint("");
				  resistanceInput.setHint("Optional");
				  
				  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
		      }
		      
		      if(resonantFreqRadio.isChecked()==true)
			  {  
		    	  // The Fr field is the unknown in this mode, so its restored value is discarded.
		    	  resonantFreqInput.setText("");
		    	  resonantFreqInput.setHint("");
		    	  capacitanceInput.setHint("   ");
		    	  inductanceInput.setHint("   ");
				  qualityInput.setHint("");
				  resistanceInput.setHint("Optional");
				  
				  capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text1));
        		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
        		  
			  
			  }
     		
     		
     		
     		if(resistanceRadio.isChecked()==true)
			{ 
			  // R is computed in this mode, so its restored value is discarded.
			  resistanceInput.setText("");
			  capacitanceInput.setHint("   ");
			  inductanceInput.setHint("   ");
              qualityInput.setHint("   ");
              resistanceInput.setHint("");
              resonantFreqInput.setHint("");
			  
              capacitanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  inductanceLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  resonantFreqLabel.setTextColor(getResources().getColor(R.color.gui_text1));
    		  qualityLabel.setTextColor(getResources().getColor(R.color.gui_text2));
    		  resistanceLabel.setTextColor(getResources().getColor(R.color.gui_text1));
			  
		  }
     		
     		
     		
	    	
	    }
	    
	    /**
	     * Stores the four inputs, the four unit positions, the Rs, Rp and bandwidth labels, and
	     * the radio flags of the four modes. No computed output is stored.
	     */
	    public void saveDefaultFile(){
	    	// Uses the same key names as the session file but a different file, so saving defaults
	    	// never touches the last-session values.
	    	SharedPreferences savedPreferences = getSharedPreferences(defaultFileName, MODE_PRIVATE);
     		SharedPreferences.Editor editor = savedPreferences.edit();
 

     		// Inputs are stored as typed, in the units of the spinner positions stored just below;
     		// loadDefaultFile restores both together.
     		editor.putString("lcr_parallel_resonance_R", (String) resistanceInput.getText().toString());		
     		editor.putString("lcr_parallel_resonance_Fr", (String) resonantFreqInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_L", (String) inductanceInput.getText().toString());
     		editor.putString("lcr_parallel_resonance_C", (String) capacitanceInput.getText().toString());
     		
     		
     		editor.putInt("lcr_parallel_resonance_spinner_Fr", frequencyUnitSpinner.getSelectedItemPosition());
     		editor.putInt("lcr_parallel_resonance_spinner_C", capacitanceUnitSpinner.getSelectedItemPosition());
     		editor.putInt("lcr_parallel_resonance_spinner_L", inductanceUnitSpinner.getSelectedItemPosition());
     		editor.putInt("lcr_parallel_resonance_spinner_R", resistanceUnitSpinner.getSelectedItemPosition());
     		
     		
     		// Only the Rs, Rp and bandwidth labels are stored; loadDefaultFile resets the Xs and
     		// Xp labels itself.
     		editor.putString("lcr_parallel_resonance_Rs_", rsLabel.getText().toString());
	      	editor.putString("lcr_parallel_resonance_Rp_", rpLabel.getText().toString());
	      	
	      	editor.putString("lcr_parallel_resonance_BW_", bandwidthLabel.getText().toString());
	      	
     		editor.putBoolean("radio_lcr_parallel_resonance_L", inductanceRadio.isChecked());
     		editor.putBoolean("radio_lcr_parallel_resonance_C", capacitanceRadio.isChecked());
     		editor.putBoolean("radio_lcr_parallel_resonance_Fr", resonantFreqRadio.isChecked());
     		editor.putBoolean("radio_lcr_parallel_resonance_R", resistanceRadio.isChecked());
            
     		// commit returns only after the defaults are written.
     		editor.commit();
	    	
	    	
	    }
	    
	    
  /**
   * Empties all twelve text fields but keeps units, labels and the checked mode; an empty R field
   * is read as -1, meaning not given, on the next Calculate.
   */
  public void clearInputs(){
		capacitanceInput.setText("");
	    inductanceInput.setText("");
	    resonantFreqInput.setText("");
	    resistanceInput.setText("");
	    zInput.setText("");
	    qualityInput.setText("");
	    ndfInput.setText("");
	    bandwidthInput.setText("");
	    
	    
	    xsInput.setText("");
	    rsInput.setText("");
	    xpInput.setText("");
	    rpInput.setText("");
	    
	    
  }  
  
  /**
   * adReady is tested first, and && stops there when it is false, so interstitialAd is never
   * touched when onCreate skipped ad setup.
   */
  public void showInterstitial() {
  	// Show the ad if it's ready
  		if (adReady && interstitialAd.isLoaded()) {  
  			
  			interstitialAd.show();
  	}
  	}
	    
}
