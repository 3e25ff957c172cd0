/*
 * Runs a low-pass ladder filter calculator screen that reads cut-off and stop frequencies,
 * passband ripple, impedance and either a target stop-band loss or a filter order. It hands these
 * to a LadderFilterDesigner and shows the resulting component or normalized g values in a fixed
 * grid of twelve rows. calculate is the hub: the buttons, the menu and loadPreferences all call it
 * after changing the response-type, topology and g-value flags it reads. The chart button reuses
 * the designer that calculate leaves in the filter field to build sweep arrays for a chart
 * activity. Inputs and flags are saved to one preferences file on pause and to a second file as
 * user defaults.
 */
package mwave.mcalculator;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

/**
 * The result grid is addressed by index: slot 0 is the source termination, slots 1 to order hold
 * the ladder elements, and slot order + 1 is the load termination.
 */
public class lowpass_filter_calc extends Activity
{	
	/**
	 * Inputs for the cut-off frequency, stop frequency, order, passband ripple, stop-band loss and
	 * impedance. nText and ilOutText act as input or output depending on which radio button is
	 * checked.
	 */
	private EditText fcText, fsText, nText, ilInText, ilOutText, z0Text;
	private TextView titleText;
	private TextView labelN, labelIlOut;
	private Spinner fcSpinner, fsSpinner;
	/**
	 * Exactly one of these selects the mode. With radioIlOut checked, calculate derives the order
	 * from the loss. Otherwise it derives the loss from the order.
	 */
	RadioButton radioN, radioIlOut;
	/**
	 * Loaded from string resources in initViews. Each must be set before the preference methods or
	 * calculate run.
	 */
	public String prefFileName, defaultFileName, fillInText;
	/**
	 * Rebuilt on every calculate call. The chart button relies on it still holding the last
	 * successful design.
	 */
	LadderFilterDesigner filter; 
	private ImageView filterImage;
	private String adUnitId;
	private boolean adsEnabled = false;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	
	/**
	 * Parallel arrays indexed by grid row. Only slots 0 to 11 are bound to views, so every loop
	 * over them must stop below maxSections + 2.
	 */
	private EditText valueFields[];
	private TextView symbolLabels[];
	private TextView unitLabels[];
	
	/**
	 * Sets the row count as maxSections + 2, which is twelve, matching the twelve bound view
	 * slots.
	 */
	private Integer maxSections = 10;
	/**
	 * 1 means every required input was present and parsed and fc did not exceed fs. Only then are
	 * results written to the grid.
	 */
	private Integer calcStatus = 0;
	/**
	 * Scratch values for picking a unit prefix. They are reset before each component is scaled.
	 */
	private Double scaledValue;
	private Integer unitIndex;
	private Integer maxUnitIndex;
	private Integer prefixStep;
	private int index = 0;
	/**
	 * Multipliers read from the freq2_d array for the selected spinner entries. They persist after
	 * calculate, so the chart button can convert fs into fc's unit.
	 */
	private double fcScale = 1, fsScale = 1;
	private double[] unitScales;
	/**
	 * Compared with contentEquals in calculate: any value other than "Chebyshev" takes the
	 * Butterworth path.
	 */
	private String responseType = "Chebyshev";
	private String topology = "shunt";
	/**
	 * Becomes true after one press of Clear, so the next consecutive press also empties Z0.
	 * Calculate, chart and Reset Default set it back to false.
	 */
	private boolean clearToggle = false;
	/**
	 * Chebyshev and Butterworth flags are kept mutually exclusive by the menu handler. When both
	 * are loaded as true, Butterworth wins because it is checked second.
	 */
	private boolean chebyshevEnabled = true;
	private boolean butterworthEnabled = false;
	private boolean gValuesMode = false;
	private boolean seriesMode = false;
	
	
	/**
	 * Sizes the per-row arrays to fourteen. initViews fills only the first twelve entries, leaving
	 * slots 12 and 13 null.
	 */
	public lowpass_filter_calc()
	{
		valueFields = new EditText[14];
		symbolLabels = new TextView[14];
		unitLabels = new TextView[14];
		unitScales = new double[14];
	}
	
	/**
	 * Binds every view, fills both frequency spinners from the freq2 array and hides all twelve
	 * result rows. It also wires the radio buttons and the clear, calculate and chart buttons. It
	 * must run after setContentView and before any method that touches the fields.
	 */
	private void initViews()
	{
		defaultFileName = getResources().getString(R.string.DEFAULT_FILE_NAME);
		prefFileName = getResources().getString(R.string.PREF_FILE_NAME);
		fillInText = getResources().getString(R.string.FILL_IN_TEXT);
		
		fcText = (EditText) findViewById(R.id.lowpass_filter_fc);
		fsText = (EditText) findViewById(R.id.lowpass_filter_fs);
		nText = (EditText) findViewById(R.id.lowpass_filter_N);
		ilInText = (EditText) findViewById(R.id.lowpass_filter_ILin);
		ilOutText = (EditText) findViewById(R.id.lowpass_filter_ILout);
		z0Text = (EditText) findViewById(R.id.lowpass_filter_Z0);
		labelN = (TextView) findViewById(R.id._lowpass_filter_N);
		labelIlOut = (TextView) findViewById(R.id._lowpass_filter_ILout);
		
		valueFields[0] = (EditText) findViewById(R.id.lowpass_filter_g0);
		valueFields[1] = (EditText) findViewById(R.id.lowpass_filter_g1);
		valueFields[2] = (EditText) findViewById(R.id.lowpass_filter_g2);
		valueFields[3] = (EditText) findViewById(R.id.lowpass_filter_g3);
		valueFields[4] = (EditText) findViewById(R.id.lowpass_filter_g4);
		valueFields[5] = (EditText) findViewById(R.id.lowpass_filter_g5);
		valueFields[6] = (EditText) findViewById(R.id.lowpass_filter_g6);
		valueFields[7] = (EditText) findViewById(R.id.lowpass_filter_g7);
		valueFields[8] = (EditText) findViewById(R.id.lowpass_filter_g8);
		valueFields[9] = (EditText) findViewById(R.id.lowpass_filter_g9);
		valueFields[10] = (EditText) findViewById(R.id.lowpass_filter_g10);
		valueFields[11] = (EditText) findViewById(R.id.lowpass_filter_g11);
		
		symbolLabels[0] = (TextView) findViewById(R.id._lowpass_filter_g0);
		symbolLabels[1] = (TextView) findViewById(R.id._lowpass_filter_g1);
		symbolLabels[2] = (TextView) findViewById(R.id._lowpass_filter_g2);
		symbolLabels[3] = (TextView) findViewById(R.id._lowpass_filter_g3);
		symbolLabels[4] = (TextView) findViewById(R.id._lowpass_filter_g4);
		symbolLabels[5] = (TextView) findViewById(R.id._lowpass_filter_g5);
		symbolLabels[6] = (TextView) findViewById(R.id._lowpass_filter_g6);
		symbolLabels[7] = (TextView) findViewById(R.id._lowpass_filter_g7);
		symbolLabels[8] = (TextView) findViewById(R.id._lowpass_filter_g8);
		symbolLabels[9] = (TextView) findViewById(R.id._lowpass_filter_g9);
		symbolLabels[10] = (TextView) findViewById(R.id._lowpass_filter_g10);
		symbolLabels[11] = (TextView) findViewById(R.id._lowpass_filter_g11);
		
		unitLabels[0] = (TextView) findViewById(R.id.lowpass_filter_g0_);
		unitLabels[1] = (TextView) findViewById(R.id.lowpass_filter_g1_);
		unitLabels[2] = (TextView) findViewById(R.id.lowpass_filter_g2_);
		unitLabels[3] = (TextView) findViewById(R.id.lowpass_filter_g3_);
		unitLabels[4] = (TextView) findViewById(R.id.lowpass_filter_g4_);
		unitLabels[5] = (TextView) findViewById(R.id.lowpass_filter_g5_);
		unitLabels[6] = (TextView) findViewById(R.id.lowpass_filter_g6_);
		unitLabels[7] = (TextView) findViewById(R.id.lowpass_filter_g7_);
		unitLabels[8] = (TextView) findViewById(R.id.lowpass_filter_g8_);
		unitLabels[9] = (TextView) findViewById(R.id.lowpass_filter_g9_);
		unitLabels[10] = (TextView) findViewById(R.id.lowpass_filter_g10_);
		unitLabels[11] = (TextView) findViewById(R.id.lowpass_filter_g11_);
		
		
		titleText = (TextView) findViewById(R.id.lowpass_filter_title);
		
		fcSpinner = (Spinner) findViewById(R.id.lowpass_filter_spinner_fc);
		fsSpinner = (Spinner) findViewById(R.id.lowpass_filter_spinner_fs);
		filterImage = (ImageView) findViewById(R.id.lowpass_filter);
		

		// Both spinners share the same entry list. calculate depends on this, because it looks up
		// the position of each spinner's text in R.array.freq2 to find the matching multiplier in
		// freq2_d.
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
				R.array.freq2, R.layout.spinnerlayout);
	    adapter1.setDropDownViewResource(R.layout.spinner_item);
	    fcSpinner.setAdapter (adapter1);
	    fcSpinner.setSelection(3);
	    
	    ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
				R.array.freq2, R.layout.spinnerlayout);
	    adapter2.setDropDownViewResource(R.layout.spinner_item);
	    fsSpinner.setAdapter (adapter2);
	    fsSpinner.setSelection(3);
	    
		radioN = (RadioButton) findViewById(R.id.radio_lowpass_filter_N);
		radioIlOut = (RadioButton) findViewById(R.id.radio_lowpass_filter_ILout);
		
		// Runs i from 0 to 11, the same bound used by the later hide loops.
		for (int i = 0; i < maxSections+2; i++)
		{
			valueFields[i].setVisibility(View.INVISIBLE);
			symbolLabels[i].setVisibility(View.INVISIBLE);
			unitLabels[i].setVisibility(View.INVISIBLE);
		}
		
	
		
		// Show N
		if (radioN.isChecked()) {
    		// The field of the checked mode gets a hint of three spaces and its label the
    		// gui_text2 color. The other field gets an empty hint and gui_text1. This block and
    		// its three copies below must stay identical.
    		ilOutText.setHint("");
    		nText.setHint("   ");
    		labelIlOut.setTextColor(getResources().getColor(R.color.gui_text1));
    		labelN.setTextColor(getResources().getColor(R.color.gui_text2));
    		}
		  
		  // Clicking only restyles the fields. Nothing is recalculated until Calculate is pressed.
		  radioN.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		        		ilOutText.setHint("");
		        		nText.setHint("   ");
		        		labelIlOut.setTextColor(getResources().getColor(R.color.gui_text1));
		        		labelN.setTextColor(getResources().getColor(R.color.gui_text2));
		            }
		  });
		  
		  // Show ILout (default)
		  if (radioIlOut.isChecked()) {
			  	// Mirror of the radioN styling with the two fields swapped.
			  	nText.setHint("");
	    		ilOutText.setHint("   ");
	    		labelIlOut.setTextColor(getResources().getColor(R.color.gui_text2));
	    		labelN.setTextColor(getResources().getColor(R.color.gui_text1));
	    		}
		  
		  radioIlOut.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		        	  	nText.setHint("");
			    		ilOutText.setHint("   ");
			    		labelIlOut.setTextColor(getResources().getColor(R.color.gui_text2));
			    		labelN.setTextColor(getResources().getColor(R.color.gui_text1));
		            }
		  });

	      // The first press clears all inputs and results except Z0. A second press with no
	      // calculation in between also clears Z0.
	      Button clearButton = (Button) findViewById(R.id.button_clear);
		  clearButton.setOnClickListener(new View.OnClickListener() 
		  {
	            @Override
	            public void onClick(View v) {
	            clearInputs();

	            // Second press in a row also clears Z0
	            if (clearToggle) {
	            clearZ0();
	            clearToggle = false;
	            
	            }	else clearToggle = true;
	            
	            }
		  });
		  	  
	      // Calculates with toasts on, then resets the clear toggle and closes the keyboard.
	      Button calcButton = (Button) findViewById(R.id.button_lowpass_filter);
		  calcButton.setOnClickListener(new View.OnClickListener() 
		  {
	      	        // Fetched once when the listener is created, rather than on each click.
	      	        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		            @Override
		            public void onClick(View v) {
		            	
		            calculate(true);
		            clearToggle = false;
		            inputManager.hideSoftInputFromWindow(ilOutText.getWindowToken(), 0);    //Close on-screen keypad
		    	}
		  });

	      // Runs a fresh calculate and, only if it succeeds, asks the designer for a response
	      // sweep and opens ChartViewActivity with the results.
	      Button chartButton = (Button) findViewById(R.id.button2_lowpass_filter);
	      chartButton.setOnClickListener(new View.OnClickListener() 
	      {
          InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);	      
          @Override
          public void onClick(View v) {
        	  
          Boolean result;
          Bundle bundle = new Bundle();
          inputManager.hideSoftInputFromWindow(ilOutText.getWindowToken(), 0);    //Close on-screen keypad
          clearToggle = false;
          // calculate must run first, because it rebuilds filter and refreshes fcScale and
          // fsScale, which the next lines read.
          result = calculate(true);
          if (result)
        	  {
        	  // Reparses the raw fc text without scaling. The sweep is expressed in the unit
        	  // chosen on the fc spinner.
        	  filter.sweepCutoff = Double.valueOf(fcText.getText().toString());
        	  // Example: fc = 1 in a unit with multiplier 1e9 and fs = 500 in a unit with
        	  // multiplier 1e6 gives 500 × 1e6 / 1e9 = 0.5, stated in fc's unit.
        	  filter.sweepSpan = Double.valueOf(fsText.getText().toString())*fsScale/fcScale;  // Stop frequency in the unit of fc
        	  String functionUnit = fcSpinner.getSelectedItem().toString();   // Unit for x-axis
        	  String filterName;
        	  
           	  if ((responseType.contentEquals("Chebyshev"))) 
       		  	{
      		  	 // The ILout mode passes 0 and the N mode passes the order already stored in the
      		  	 // designer. The argument is passed as is, and its meaning lies inside
      		  	 // LadderFilterDesigner.
      		  	 if (radioIlOut.isChecked()) filter.designChebyshev(0);
      		  	 else filter.designChebyshev(filter.order);
      		  	 filterName = "Chebyshev";
       		  	}
           	  else 
           	  	{
           	  	if (radioIlOut.isChecked()) filter.designButterworth(0);
    		  	else filter.designButterworth(filter.order);
           	  	filterName = "Butterworth";
           	  	}

       	      // These key strings are the contract with ChartViewActivity. A renamed key here
       	      // changes what that activity receives under the old name.
       	      bundle.putString("name", filterName);
       	      bundle.putString("funit", functionUnit);
       	   	  bundle.putString("N", Integer.toString(filter.order));
       	      bundle.putString("title", "Low Pass filter");
       		  bundle.putFloatArray("ax", filter.frequencies);
       		  bundle.putFloatArray("ay", filter.insertionLoss);
       		  bundle.putFloatArray("ay2", filter.returnLoss);
       		  
       		  // The x array is frequencies, the first y array is insertionLoss and the second is
       		  // returnLoss, all as float arrays taken from the designer.
       		  Intent i = new Intent(lowpass_filter_calc.this, ChartViewActivity.class);
       		  i.putExtras(bundle);
       		  startActivity(i);


              }
        	
          }
	      
	      
		  });
	}
	
	
	/**
	 * Validates and parses the inputs, runs the designer in the mode set by the radio buttons,
	 * then fills the grid with either scaled L and C values or normalized g values. It returns
	 * true only when calcStatus ends at 1. When showToastMessages is false, the empty-field and
	 * non-number toasts are suppressed. The fc > fs and section-count toasts still show.
	 */
	public Boolean calculate(Boolean showToastMessages) 
	{
		Boolean result = false;
		DecimalFormat six_digit_form = new DecimalFormat("#.######");
		DecimalFormat scientific_form = new DecimalFormat ("#.####E0");
		
		// A new designer for every call, so no earlier result leaks in. invertedTopology is copied
		// from seriesMode before any design step runs.
		filter = new LadderFilterDesigner();
		filter.invertedTopology = seriesMode; 
		Toast toast = Toast.makeText(lowpass_filter_calc.this, "Hello", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		
		// freq2 holds the labels shown in the spinners, and freq2_d holds the multipliers at the
		// same positions. If no label matches, the scale keeps its value from the previous call,
		// which starts at 1.
		String[] frequency = getResources().getStringArray(R.array.freq2); 
		String[] freqValue = getResources().getStringArray(R.array.freq2_d);  
		
		// Matching is by the selected item's text, not by its position.
		for (int i = 0; i < frequency.length; i++)   // Getting the scale factor depending on the spinner
		{
			if (fcSpinner.getSelectedItem().equals(frequency[i]))
			{
				fcScale = Double.parseDouble(freqValue[i]);		
			}
			
			if (fsSpinner.getSelectedItem().equals(frequency[i]))
			{
				fsScale = Double.parseDouble(freqValue[i]);		
			}
		} // for loop
		
		// End of getting scale frequencies
		
		
		// Every number parsed below throws NumberFormatException on text that is not a number.
		try {
		// Calculate required order from entered ILout
		if (radioIlOut.isChecked()) {
			
			// A field counts as empty only when it has length 0 or is exactly one space. Text such
			// as two spaces passes this check, fails to parse, and lands in the
			// NumberFormatException handler.
			if (fcText.getText().length() == 0 || fcText.getText().toString().equals(" ") || fsText.getText().length() == 0 || fsText.getText().toString().equals(" ") || ilInText.getText().length() == 0 || ilInText.getText().toString().equals(" ") || ilOutText.getText().length() == 0 || ilOutText.getText().toString().equals(" ") || z0Text.getText().length() == 0 || z0Text.getText().toString().equals(" ")) {
				if (showToastMessages)	{
					toast.setText(fillInText);
	  	    		toast.show(); }
				calcStatus = 0; 	
				}  // if
				else {  
					
				// Set before the checks below, which may lower it back to 0.
				calcStatus = 1;
				
				// Both frequencies are converted to the same base by their spinner multipliers
				// before they are compared. Example: fc 1 with multiplier 1e9 becomes 1e9, and fs
				// 1.5 with the same multiplier becomes 1.5e9.
				filter.cutoffFrequency = Double.valueOf(fcText.getText().toString())*fcScale;
				filter.stopFrequency = Double.valueOf(fsText.getText().toString())*fsScale;
				
				// Only a strictly larger fc is rejected, so fc equal to fs goes on to the design
				// step.
				if (filter.cutoffFrequency > filter.stopFrequency) {
					toast.setText("Cut-off frequency (fc) must be lower than stop frequency (fs)");
					toast.show();
					calcStatus = 0; }
				
				else {	
				// In this mode the designer receives ILout, ripple and impedance, and its prepare
				// call sets filter.order, which is read right after.
				filter.attenuation = Double.valueOf(ilOutText.getText().toString());
				filter.passbandRipple = Double.valueOf(ilInText.getText().toString());
				
				filter.loadImpedance = Double.valueOf(z0Text.getText().toString());
				       
				// Each prepare call is followed by reading filter.order, so the call has to come
				// before nText is written.
				if ((responseType.contentEquals("Chebyshev"))) 
					filter.prepareChebyshevFromSpec();  // Design Chebyshev.
				else
					filter.prepareButterworthFromSpec();
				
				// DecimalFormat follows the default locale and may emit a comma as the decimal
				// separator. Replacing it with a point keeps the text parseable by Double.valueOf
				// on the next calculate.
				nText.setText (six_digit_form.format (filter.order).replace(",", "."));  // Load filter order after calculations
				} // else
			}	
		}

		// Calculate ILout from required order
		
		else {
			
			// The same emptiness rule as the other branch, but here N is required and ILout is
			// not.
			if (fcText.getText().length() == 0 || fcText.getText().toString().equals(" ") || fsText.getText().length() == 0 || fsText.getText().toString().equals(" ") || ilInText.getText().length() == 0 || ilInText.getText().toString().equals(" ") || nText.getText().length() == 0 || nText.getText().toString().equals(" ") || z0Text.getText().length() == 0 || z0Text.getText().toString().equals(" ")) {
				if (showToastMessages) {
					toast.setText(fillInText);
					toast.show(); }
				calcStatus = 0; 
				}
		
			
			else {  
				calcStatus = 1;
				filter.cutoffFrequency = Double.valueOf(fcText.getText().toString())*fcScale;
				filter.stopFrequency = Double.valueOf(fsText.getText().toString())*fsScale;
			
				if (filter.cutoffFrequency > filter.stopFrequency) {
					toast.setText("Cut-off frequency (fc) must be lower than stop frequency (fs)");
					toast.show();
					calcStatus = 0; }
				
				else {
					// Parses N as an integer. Text like "3.5" throws NumberFormatException and is
					// handled below as not a number.
					filter.order = new Integer(nText.getText().toString());
						
					filter.passbandRipple = Double.valueOf(ilInText.getText().toString());
					filter.loadImpedance = Double.valueOf(z0Text.getText().toString());
					
		        	// This prepare call must leave filter.attenuation set, because the next line
		        	// reads it into the ILout field.
		        	if (responseType.contentEquals("Chebyshev")) filter.prepareChebyshevFromOrder();
					else filter.prepareButterworthFromOrder();
		        	
					// Writes the computed loss back with the same comma-to-point rule.
					ilOutText.setText (six_digit_form.format (filter.attenuation).replace(",", "."));
				} // else  Check if fc < Fs
			
			}
		}
		} catch (NumberFormatException e) {
			// A lone sign or point, or a comma, is not a number: handled like an empty field.
			if (showToastMessages) {
				// Any Double.valueOf or Integer parse failure in either branch ends here.
				// calcStatus becomes 0, and the grid keeps whatever it showed before.
				toast.setText("Input is not a number");
				toast.show(); }
			calcStatus = 0;
		}
			
// Write values to valueFields   			
   	    if (calcStatus == 1) 
   	    {
   	    result = true;  	   
   	    
   	 	String [] unitArray;
		String [] multiplierArray;

		// Only warns. Layout below uses filter.order, while originalOrder is used only for this
		// message.
		if (filter.originalOrder > maxSections)
		{
			toast.setText("Amount of sections is " + filter.originalOrder + ". Max allowed sections is " + maxSections);
			toast.show();
		}
		
   	    // Rewritten here in both modes, so N always shows the order the grid is laid out for.
   	    nText.setText (six_digit_form.format (filter.order).replace(",", "."));
   	 	
   	 	// Hides rows from order + 2 up to index 10. The later loop over the same range up to
   	 	// maxSections + 2 also covers index 11.
   	 	for (int i = filter.order + 2; i < maxSections+1; i++) // Hide fields above the filter order
   	    {
   	 		valueFields[i].setVisibility(View.INVISIBLE);
   	 		symbolLabels[i].setVisibility(View.INVISIBLE);
   	    }
			
 
   	    
   	    // In LC mode, shunt and series differ only in whether odd rows are capacitors or
   	    // inductors. Both read their values from filter.capacitances, two rows per step.
   	    if (!gValuesMode)    // Show component values
		{
   	    if (!seriesMode) 
   	    	{
   	    	filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter)); 
   	    	
   	    	symbolLabels[1].setText("C1");
   	        symbolLabels[2].setText("L1");
   	    	symbolLabels[3].setText("C2");
   	    	symbolLabels[4].setText("L2");
   	    	symbolLabels[5].setText("C3");
   	    	symbolLabels[6].setText("L3");
   	    	symbolLabels[7].setText("C4");
   	    	symbolLabels[8].setText("L4");
   	    	symbolLabels[9].setText("C5");
   	    	symbolLabels[10].setText("L5");
   	    	symbolLabels[11].setText("C6");
   	    	
   	    	
   	    	// Each pass fills row i with a capacitor and row i + 1 with an inductor. Example:
   	    	// order 5 gives i = 1, 3, 5 and writes rows 1 to 6. Row 6 is order + 1 and is
   	    	// overwritten afterwards with the Z2 termination.
   	    	for (int i = 1; i < filter.order + 1; i+=2)   // Go from start to finish i+=2 to indicate go through odd values only
   	    	{				       	    					
		    	unitArray = getResources().getStringArray(R.array.unit_cap);    // Get label for unit
				multiplierArray = getResources().getStringArray(R.array.unit_cap_d);
				// Only scaledValue is scaled, and the stored component value is left unchanged.
				// The stored value is divided by the chosen multiplier when it is displayed.
				scaledValue = filter.capacitances[i];
				
				maxUnitIndex = multiplierArray.length - 1;
				unitIndex = maxUnitIndex;
				prefixStep = 0;
				
				// Multiplies by 1000 until the value reaches at least 0.1, moving one step down
				// the unit array per multiply. Example: 2.2e-9 becomes 2.2e-6, then 2.2e-3, then
				// 2.2 after three steps, so unitIndex = maxUnitIndex - 3. If the steps exceed
				// maxUnitIndex, index 0 is used. A value of 0 or less can only leave the loop this
				// way.
				while (scaledValue < 0.1) // The goal of the loop is get the capacitance value within a specific range   
				        {
						scaledValue = scaledValue * 1000;
						prefixStep++;
						unitIndex = maxUnitIndex - prefixStep;
						if (prefixStep > maxUnitIndex) 
							{
							unitIndex = 0; // reset index, otherwise will crash the app
							break;
							}

				         }	
						
				// Unit labels and multipliers are read at the same index, so unit_cap and
				// unit_cap_d must list their entries in the same order.
				unitScales[i] = Double.parseDouble(multiplierArray[unitIndex]); // Get scale factor 					 
				unitLabels[i].setText (unitArray[unitIndex]);
				// Dividing by the multiplier gives the number shown next to the unit label,
				// formatted to at most six decimals.
				valueFields[i].setText (six_digit_form.format (filter.capacitances[i]/unitScales[i]).replace(",", "."));
							

				// Inductors
				unitArray = getResources().getStringArray(R.array.unit_ind);  
				multiplierArray = getResources().getStringArray(R.array.unit_ind_d);
				// The inductor for the row after the capacitor. Its prefix loop uses a fixed step
				// limit of 4 instead of maxUnitIndex.
				scaledValue = filter.capacitances[i+1];
				
				maxUnitIndex = multiplierArray.length - 1;
				unitIndex = maxUnitIndex;
				prefixStep = 0;
				
				// The same multiply-by-1000 search, but the index is computed as 4 - prefixStep.
				// With the loop limit of 4, the result stays in the range 0 to 4.
				while (scaledValue < 0.1) // The goal of the loop is get the inductance value within a specific range   
				        {
						scaledValue = scaledValue * 1000;
						prefixStep++;
						unitIndex = 4 - prefixStep;
						if (prefixStep > 4) 
							{
							unitIndex = 0; // reset index, otherwise will crash the app
							break;
							}

				         }	
						
				unitScales[i+1] = Double.parseDouble(multiplierArray[unitIndex]); // Get scale factor 					 
				unitLabels[i+1].setText (unitArray[unitIndex]);
				valueFields[i+1].setText (six_digit_form.format (filter.capacitances[i+1]/unitScales[i+1]).replace(",", "."));
				  
   	    	}  //  for loop 
   	    	} // not series mode
   	    
   	    	
 	    else  
 	    {
 	    filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter));  
 	    	
	    symbolLabels[1].setText("L1");
	    symbolLabels[2].setText("C1");
	    symbolLabels[3].setText("L2");
	   	symbolLabels[4].setText("C2");
	   	symbolLabels[5].setText("L3");
	   	symbolLabels[6].setText("C3");
	   	symbolLabels[7].setText("L4");
	   	symbolLabels[8].setText("C4");
	   	symbolLabels[9].setText("L5");
	   	symbolLabels[10].setText("C5");
	   	symbolLabels[11].setText("L6");
 	    	   	
   	    // The same two-rows-per-step walk as the shunt loop, but odd rows take inductor units and
   	    // even rows take capacitor units, matching the L1, C1, L2 labels.
   	    for (int i = 1; i < filter.order + 1; i+=2)   // Go from start to finish i+=2 to indicate go through odd values only
   	    {
			unitArray = getResources().getStringArray(R.array.unit_cap);    // Get label for unit
			multiplierArray = getResources().getStringArray(R.array.unit_cap_d);
			
 	    	String [] unitArrayInd = getResources().getStringArray(R.array.unit_ind);  
			String [] multiplierArrayInd = getResources().getStringArray(R.array.unit_ind_d);
			
			// The odd-row value is read from filter.capacitances but labelled and scaled with the
			// inductor arrays.
			scaledValue = filter.capacitances[i];
			
			maxUnitIndex = multiplierArrayInd.length - 1;
			unitIndex = maxUnitIndex;
			prefixStep = 0;
			
			while (scaledValue < 0.1) // The goal of the loop is get the inductance value within a specific range   
			        {
					scaledValue = scaledValue * 1000;
					prefixStep++;
					unitIndex = maxUnitIndex - prefixStep;
					if (prefixStep > maxUnitIndex) 
						{
						unitIndex = 0; // reset index, otherwise will crash the app
						break;
						}

			         }	
					
			unitScales[i] = Double.parseDouble(multiplierArrayInd[unitIndex]); // Get scale factor 					 
			unitLabels[i].setText (unitArrayInd[unitIndex]);
			valueFields[i].setText (six_digit_form.format (filter.capacitances[i]/unitScales[i]).replace(",", "."));

			// The even-row value uses the capacitor arrays. Its index starts from maxUnitIndex,
			// but the bail-out limit is fixed at 4.
			scaledValue = filter.capacitances[i+1];
			
			maxUnitIndex = multiplierArray.length - 1;
			unitIndex = maxUnitIndex;
			prefixStep = 0;
			
			while (scaledValue < 0.1) // The goal of the loop is get the capacitance value within a specific range   
			        {
					scaledValue = scaledValue * 1000;
					prefixStep++;
					unitIndex = maxUnitIndex - prefixStep;
					
					if (prefixStep > 4) 
						{
						unitIndex = 0; // reset index, otherwise will crash the app
						break;
						}

			         }	

			unitScales[i+1] = Double.parseDouble(multiplierArray[unitIndex]); // Get scale factor 					 
			unitLabels[i+1].setText (unitArray[unitIndex]);
			valueFields[i+1].setText (six_digit_form.format (filter.capacitances[i+1]/unitScales[i+1]).replace(",", "."));
   	    		  
   	    	}  // for loop
   	    	} // series mode
   	    	
		// Terminations: slot 0 shows inductances[0] and slot order + 1 shows inductances[order +
		// 1], both unscaled. Slot order + 1 must be written after the loops above, which may have
		// put a component value there.
		valueFields[0].setText (six_digit_form.format (filter.inductances[0]).replace(",", "."));
		// For an even order the loops stop at row order, so this row is never touched by them. For
		// an odd order they wrote row order + 1, and this line replaces that value.
		valueFields[filter.order + 1].setText (six_digit_form.format (filter.inductances[filter.order + 1]).replace(",", "."));
		
	    // Shows rows 0 to order + 1 together with their unit labels.
	    for (int i = 0; i < filter.order + 2; i++) // Set to visible
 	        {
	    		valueFields[i].setVisibility(View.VISIBLE);
	    		symbolLabels[i].setVisibility(View.VISIBLE);
	    		unitLabels[i].setVisibility(View.VISIBLE);
 	        }

		// Terminations are labelled Z1 and Z2, and the load row's unit label is replaced with the
		// ohm sign.
		symbolLabels[0].setText("Z1");
		symbolLabels[filter.order + 1].setText("Z2");
		unitLabels[filter.order + 1].setText("\u2126");
		
  	    // Hides everything above the load row, up to index 11.
  	    for (int i = filter.order + 2; i < maxSections+2; i++) // Set to invisible
  	    {	  	    		
  	    unitLabels[i].setVisibility(View.INVISIBLE);
  	    symbolLabels[i].setVisibility(View.INVISIBLE);
  	    valueFields[i].setVisibility(View.INVISIBLE);    
  	        
  	    }
		    
		// Makes sure both termination unit labels stay visible after the loops above.
		unitLabels[filter.order + 1].setVisibility(View.VISIBLE);  // Show ohm sign
		unitLabels[0].setVisibility(View.VISIBLE);
		unitLabels[filter.order + 1].setVisibility(View.VISIBLE);	
		
		} // if not g values mode
		

		// In g mode the grid shows filter.prototypeValues for rows 0 to order + 1 without units,
		// and every unit label is hidden.
		if (gValuesMode==true)  // Show normalized prototype (g) values
		{
			if (!seriesMode) filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_filter));  // Shunt configuration 
			else filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_serie_filter));  // Series configuration
			
			for (int i = 0; i < filter.order + 2; i++) // Show g values
	   	    {
				// Prototype values are printed as is, without prefix scaling, using the same
				// locale-safe formatting.
				valueFields[i].setText(six_digit_form.format (filter.prototypeValues[i]).replace(",", "."));
	   	 		valueFields[i].setVisibility(View.VISIBLE);
	   	 		symbolLabels[i].setVisibility(View.VISIBLE);
	   	    }
			
			for (int i = filter.order + 2; i < maxSections + 2; i++) // Set to invisible
	  	    {
	  	    valueFields[i].setVisibility(View.INVISIBLE);    
	  	    symbolLabels[i].setVisibility(View.INVISIBLE);
	  	    }

			// Covers all twelve rows, including the termination rows that LC mode left visible.
			for (int i = 0; i < maxSections + 2; i++) // no ohm signs
			{	    
				unitLabels[i].setVisibility(View.INVISIBLE);
			}
			
			symbolLabels[0].setText("g0");
		    symbolLabels[1].setText("g1");
		    symbolLabels[2].setText("g2");
		    symbolLabels[3].setText("g3");
		    symbolLabels[4].setText("g4");
		    symbolLabels[5].setText("g5");
		    symbolLabels[6].setText("g6");
		    symbolLabels[7].setText("g7");
		    symbolLabels[8].setText("g8");
		    symbolLabels[9].setText("g9");
		    symbolLabels[10].setText("g10");
		    symbolLabels[11].setText("g11");
		    
		}
   	    
   	        
	} 


   	    return result;
}


/**
 * Puts a fixed example into the inputs. In onCreate, loadPreferences runs right after and
 * overwrites each of these fields, using its own fallbacks when keys are missing.
 */
public void fillSampleValues() 
{
		fcText.setText ("1");
		fsText.setText ("1.5");
		ilInText.setText (".5");
		ilOutText.setText ("17");
		z0Text.setText ("50");
}

/**
 * Restores inputs, spinner positions, mode radios and menu flags from the session preferences
 * file, then restyles the fields and image and recalculates silently. It reads the same keys that
 * savePreferences writes, so both methods must change together.
 */
public void loadPreferences() 
{
		// The fallbacks here apply only when a key is missing: fs defaults to 3, the ILout radio
		// to checked and N to empty.
		SharedPreferences settings = getSharedPreferences(prefFileName, MODE_PRIVATE);

		fcText.setText(settings.getString("lowpass_filter_fc", "1"));
		fsText.setText(settings.getString("lowpass_filter_fs", "3"));
		ilInText.setText(settings.getString("lowpass_filter_ILin", "0.5"));
		ilOutText.setText(settings.getString("lowpass_filter_ILout", "17"));
		z0Text.setText(settings.getString("lowpass_filter_Z0", "50"));
		nText.setText(settings.getString("lowpass_filter_N", ""));

		// Positions are stored as integers, so any change to the order of the freq2 array changes
		// which unit a saved position selects.
		fcSpinner.setSelection(settings.getInt("lowpass_filter_spinner_fc", 3));
		fsSpinner.setSelection(settings.getInt("lowpass_filter_spinner_fs", 3));
		radioN.setChecked(settings.getBoolean("radio_lowpass_filter_N", false));
		radioIlOut.setChecked(settings.getBoolean("radio_lowpass_filter_ILout", true));
		
		if (radioN.isChecked()) {
    		ilOutText.setHint("");
    		nText.setHint("   ");
    		labelIlOut.setTextColor(getResources().getColor(R.color.gui_text1));
    		labelN.setTextColor(getResources().getColor(R.color.gui_text2));
    		}
		
		if (radioIlOut.isChecked()) {
	    	nText.setHint("");
    		ilOutText.setHint("   ");
    		labelIlOut.setTextColor(getResources().getColor(R.color.gui_text2));
    		labelN.setTextColor(getResources().getColor(R.color.gui_text1));
    		}
		
		// If the stored Chebyshev and Butterworth flags are both true, the Butterworth block below
		// runs last and sets the title and response type.
		chebyshevEnabled = settings.getBoolean("CHEBYSHEV", true);
		butterworthEnabled = settings.getBoolean("BUTTERWORTH", false);
		gValuesMode = settings.getBoolean("G_VALUES", false);
		seriesMode = settings.getBoolean("SERIES", false);
		
	    if (seriesMode) 
    			{
    		 topology = "series";
    		 filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter)); 
    		 }
	    
	    else 
	    		{
	    		topology = "shunt";
    		    filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter));
        		}
	    
		// Sets responseType only when a flag is true. If both are false, the value from the
		// field's initializer or an earlier menu choice stays.
		if (chebyshevEnabled) 
			{
			responseType = "Chebyshev";
			titleText.setText(responseType);
			}
		
		// Runs after the Chebyshev block on purpose, so a Butterworth flag overrides it.
		if (butterworthEnabled) 
			{
			responseType = "Butterworth";
			titleText.setText(responseType);
			}
			
		if (gValuesMode) // Shunt or series
		{
			if (!seriesMode) filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter));  
			else {
				filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter)); }
		}
		
		else {
			if (!seriesMode) filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter));  
			else filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter)); 
			} 
		
		// Passes false so that restoring state never shows the fill-in or not-a-number toasts,
		// even when stored fields are empty.
		calculate(false);
}

/**
 * Writes the current inputs and flags under the keys that loadPreferences reads. commit writes
 * synchronously and blocks the calling thread until the write finishes.
 */
public void savePreferences() 
{
		SharedPreferences settings = getSharedPreferences(prefFileName, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("lowpass_filter_fc", fcText.getText().toString());
		editor.putString("lowpass_filter_fs", fsText.getText().toString());
		editor.putString("lowpass_filter_ILin", ilInText.getText().toString());
		editor.putString("lowpass_filter_ILout", ilOutText.getText().toString());
		editor.putString("lowpass_filter_Z0", z0Text.getText().toString());
		       
		editor.putString("lowpass_filter_N", nText.getText().toString());
		editor.putInt("lowpass_filter_spinner_fc", fcSpinner.getSelectedItemPosition());
		editor.putInt("lowpass_filter_spinner_fs", fsSpinner.getSelectedItemPosition());
		
		editor.putBoolean("radio_lowpass_filter_N", radioN.isChecked());
		editor.putBoolean("radio_lowpass_filter_ILout", radioIlOut.isChecked());
		editor.putBoolean("CHEBYSHEV", chebyshevEnabled);
		editor.putBoolean("BUTTERWORTH", butterworthEnabled);
		editor.putBoolean("G_VALUES", gValuesMode);
		editor.putBoolean("SERIES", seriesMode);

		
		// Without this call none of the editor changes are stored.
		editor.commit();
}

/**
 * Loads the user's saved defaults from the second preferences file and clears the derived field
 * and all result rows. Unlike loadPreferences it does not recalculate, so the grid stays empty
 * until the next calculation.
 */
public void loadDefaults() 
{
		SharedPreferences settings = getSharedPreferences(defaultFileName, MODE_PRIVATE);
		
		fcText.setText(settings.getString("lowpass_filter_fc", "1"));
		fsText.setText(settings.getString("lowpass_filter_fs", "3"));
		ilInText.setText(settings.getString("lowpass_filter_ILin", "0.5"));
		ilOutText.setText(settings.getString("lowpass_filter_ILout", "17"));
		z0Text.setText(settings.getString("lowpass_filter_Z0", "50"));
		nText.setText(settings.getString("lowpass_filter_N", ""));

		fcSpinner.setSelection(settings.getInt("lowpass_filter_spinner_fc", 3));
		fsSpinner.setSelection(settings.getInt("lowpass_filter_spinner_fs", 3));
		radioN.setChecked(settings.getBoolean("radio_lowpass_filter_N", false));
		radioIlOut.setChecked(settings.getBoolean("radio_lowpass_filter_ILout", true));
		
		// The field computed in the current mode is emptied so that a stale result is not shown
		// next to the restored inputs.
		if (radioN.isChecked()) {
    		ilOutText.setText("");
			ilOutText.setHint("");
    		nText.setHint("   ");
    		labelIlOut.setTextColor(getResources().getColor(R.color.gui_text1));
    		labelN.setTextColor(getResources().getColor(R.color.gui_text2));
    		}
		
		if (radioIlOut.isChecked()) {  
	    	nText.setText("");
    		ilOutText.setHint("   ");
    		nText.setHint("");
    		labelIlOut.setTextColor(getResources().getColor(R.color.gui_text2));
    		labelN.setTextColor(getResources().getColor(R.color.gui_text1));
    		}
		
		// Clears the text of all twelve rows but leaves their visibility as it was.
		valueFields[0].setText("");
   	    valueFields[1].setText("");
   	    valueFields[2].setText("");
   	    valueFields[3].setText("");
   	    valueFields[4].setText("");
   	    valueFields[5].setText("");
   	    valueFields[6].setText("");
   	    valueFields[7].setText("");
   	    valueFields[8].setText("");
   	 	valueFields[9].setText("");
   	 	valueFields[10].setText("");
   	 	valueFields[11].setText("");
   	 		
		
		// The same flag restore as loadPreferences, with Butterworth overriding Chebyshev when
		// both are true.
		chebyshevEnabled = settings.getBoolean("CHEBYSHEV", true);
		butterworthEnabled = settings.getBoolean("BUTTERWORTH", false);
		gValuesMode = settings.getBoolean("G_VALUES", false);
		seriesMode = settings.getBoolean("SERIES", false);
		
	    if (seriesMode) 
			{
		 	topology.equals("series");
		 	filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter)); 
		 	}
    
	    else 
    		{
    		topology.equals("shunt");
		    filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter));
    		}
		

		if (chebyshevEnabled) 
			{
			responseType = "Chebyshev";
			titleText.setText(responseType);
			}
		
		if (butterworthEnabled) 
			{
			responseType = "Butterworth";
			titleText.setText(responseType);
			}
		
		
		if (gValuesMode) // Shunt or series
		{
			if (!seriesMode) filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter));  
			else {
				filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter)); }
		}
		
		else {
			
			   
			if (!seriesMode) filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter));  
			else filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter)); 
			
			} 
		
		
		
}

/**
 * Same keys as savePreferences, but written to defaultFileName, so Reset Default restores exactly
 * what was captured here.
 */
public void saveDefaults() 
{
		SharedPreferences settings = getSharedPreferences(defaultFileName, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("lowpass_filter_fc", fcText.getText().toString());
		editor.putString("lowpass_filter_fs", fsText.getText().toString());
		editor.putString("lowpass_filter_ILin", ilInText.getText().toString());
		editor.putString("lowpass_filter_ILout", ilOutText.getText().toString());
		editor.putString("lowpass_filter_Z0", z0Text.getText().toString());
				
		editor.putString("lowpass_filter_N", nText.getText().toString());
		editor.putInt("lowpass_filter_spinner_fc", fcSpinner.getSelectedItemPosition());
		editor.putInt("lowpass_filter_spinner_fs", fsSpinner.getSelectedItemPosition());
		
		editor.putBoolean("radio_lowpass_filter_N", radioN.isChecked());
		editor.putBoolean("radio_lowpass_filter_ILout", radioIlOut.isChecked());
		editor.putBoolean("CHEBYSHEV", chebyshevEnabled);
		editor.putBoolean("BUTTERWORTH", butterworthEnabled);
		editor.putBoolean("G_VALUES", gValuesMode);
		editor.putBoolean("SERIES", seriesMode);
		
		editor.commit();
}

/**
 * Called only on the second consecutive Clear press. It keeps the reference impedance across a
 * single clear.
 */
public void clearZ0()
{
	
	z0Text.setText("");
}

/**
 * Empties both frequencies, N, both losses and all twelve result fields. Z0 and visibility are not
 * touched.
 */
public void clearInputs()
{
	
	fsText.setText("");
	fcText.setText("");
	nText.setText("");
	ilInText.setText("");
	ilOutText.setText("");
	
	valueFields[0].setText("");
	valueFields[1].setText("");
	valueFields[2].setText("");
	valueFields[3].setText("");
	valueFields[4].setText("");
	valueFields[5].setText("");
	valueFields[6].setText("");
	valueFields[7].setText("");
	valueFields[8].setText("");
	valueFields[9].setText("");
	valueFields[10].setText("");
	valueFields[11].setText("");
}


/**
 * The adsEnabled check comes first, so interstitialAd is never touched when onCreate did not
 * create it. Nothing is shown until the ad reports it has loaded.
 */
public void showAd()
{
	if (adsEnabled) if (interstitialAd.isLoaded())
    {
    interstitialAd.show();
    }
	
}


/**
 * The activity starts finishing first, and then the interstitial is offered.
 */
@Override
public void onBackPressed() 
{
	super.onBackPressed();
	showAd();
} 


	/**
	 * The order matters: setContentView before initViews, initViews before the methods that fill
	 * fields, and loadPreferences last so stored state overrides the sample values. Ads are set up
	 * after the UI.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate (savedInstanceState);
		
		// The action bar's up arrow is enabled only on API level 14 and above. It is handled as
		// android.R.id.home in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
		    ActionBar actionBar = getActionBar();
		    actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		setContentView (R.layout.lowpass_filter);		
		
    	// Only devices the application class does not report as large tablets are locked to
    	// portrait.
    	if (((global_var) this.getApplication()).isLargeTablet() == false){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       }

		// loadPreferences ends with calculate(false), so the grid is already populated when the
		// screen first appears.
		initViews();
		fillSampleValues();
		loadPreferences();
		
		
    	// The interstitial is created and requested only when the application reports it is
    	// initialized, and adsEnabled records that it exists.
    	adUnitId = ((global_var) this.getApplication()).getAdUnitId();
    	 
    	if (((global_var) this.getApplication()).getInitialized() == true){
    	 interstitialAd = new InterstitialAd(this);
         interstitialAd.setAdUnitId(adUnitId);
         
         adRequest = new AdRequest.Builder().build();
         interstitialAd.loadAd(adRequest);
         adsEnabled = true; }	
		
	}
	
	
	/**
	 * Inflates the shared filter menu. Its check marks are set in onPrepareOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate (R.menu.filter_menu_new, menu);
	    return true;
	}

	 /**
	  * Syncs the menu's check marks with the current flags each time the menu is about to show,
	  * because the flags can change through loadDefaults or loadPreferences without a menu click.
	  */
	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) {				 
	        super.onPrepareOptionsMenu(menu);
	        if (chebyshevEnabled) menu.findItem(R.id.Chebyshev).setChecked(true);
		if (butterworthEnabled) menu.findItem(R.id.Butterworth).setChecked(true);
        
        if (gValuesMode)
        menu.findItem(R.id.g_values).setChecked(true);
        
        else
        menu.findItem(R.id.lc_values).setChecked(true);
        
        if (seriesMode)
            menu.findItem(R.id.Series).setChecked(true);
            
            else
            menu.findItem(R.id.Shunt).setChecked(true);
          return true;	    
	    }

	
		/**
		 * Each response-type or display-mode choice updates its flags and the image, then
		 * recalculates with toasts on. Help and the default-file actions do not recalculate.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{
		    switch (item.getItemId()) 
		    {
		    case android.R.id.home: 
				finish();
			return true;
			case R.id.Chebyshev:
			responseType = "Chebyshev";
			chebyshevEnabled = true;
			butterworthEnabled = false;
			item.setChecked(true);
			
			titleText.setText(responseType);
			calculate(true);
			return true;
			// Choosing Butterworth also sets the ripple field to 3 before recalculating, replacing
			// whatever the user had entered.
			case R.id.Butterworth:
			responseType = "Butterworth";
			butterworthEnabled = true;
			chebyshevEnabled = false;
			item.setChecked(true);
			
			titleText.setText(responseType);
			// Written before calculate runs, so the new ripple value is used in this calculation.
			ilInText.setText("3");
			calculate(true);
			return true;
			// The g-value and LC choices only switch the flag and image. calculate then decides
			// which grid layout and image to show.
			case R.id.g_values:
			gValuesMode = true;
			item.setChecked(true);
			
			if (seriesMode) filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter));  
		    else filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter)); 
    
			calculate(true);
			return true;
			case R.id.lc_values:
			gValuesMode = false;
			item.setChecked(true);
			
			if (seriesMode) filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter));  
		    else filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter));
			calculate(true);
			return true;
			// Topology changes take effect through seriesMode, which calculate copies into the
			// designer's invertedTopology.
			case R.id.Series:
			seriesMode = true;
			item.setChecked(true);
					
		    filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_serie_filter));  
		    
			calculate(true);
			return true;
			case R.id.Shunt:
			seriesMode = false;
			item.setChecked(true);
			filterImage.setImageDrawable(getResources().getDrawable(R.drawable.lowpass_lc_filter));
			
			calculate(true);
			return true;
			case R.id.help:
			Intent i = new Intent(lowpass_filter_calc.this, lowpass_filter_help.class);
			startActivity(i);
			return true;
		    // Resetting also clears the toggle so the next Clear press starts over and leaves Z0
		    // alone.
		    case R.id.Reset_Default:
			loadDefaults();	
			clearToggle = false;
			return true;
			case R.id.Save_Default:
			saveDefaults();	
			return true;

		    default:
		        return super.onOptionsItemSelected(item);
		    }
		}    

		
	// Save values in sharedprefs
	@Override
	public void onPause() 
	{
	    // Saving on every pause makes the next onCreate restore the screen through
	    // loadPreferences.
	    super.onPause();
	    	    savePreferences();
	}
}
