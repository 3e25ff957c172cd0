/*
 * Implements an Android screen that solves a parallel-plate capacitor for one unknown among
 * capacitance, area and plate distance, and shows the derived electric field, charge, displacement
 * and energy. initViews looks up the views, fills the unit spinners and attaches the listeners.
 * The calculate button turns each typed value into base units with a per-spinner factor taken from
 * paired string arrays, hands the values to a ParallelPlateCalculator, then divides each result by
 * its output factor and formats it. The screen state is written to one preferences file on every
 * pause and read back in onCreate, while a second file holds user-saved defaults restored from the
 * menu. An interstitial ad is loaded at start when the application reports it is initialized, and
 * shown on back press.
 */
package mwave.mcalculator;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

/**
 * Keeps every view reference in a field so the button listener, the menu handlers and the
 * preference methods all work on the same widgets; each of them is null until initViews has run.
 */
public class capacitor_plate_calc extends Activity { 
		
	 /**
	  * Which of capacitance, area and distance is the output depends on the checked radio button.
	  * Voltage and permittivity are always inputs, and electric field, charge, displacement and
	  * energy are always outputs.
	  */
	 private EditText editCapacitance,editArea,editDistance,editPermittivity,editVoltage,editCharge,editEnergy,editElectricField,editDisplacement;
	 /**
	  * The colour of these labels marks the current unknown: gui_text1 for the output quantity and
	  * gui_text2 for the two that must be typed in.
	  */
	 private TextView labelCapacitance,labelArea,labelDistance;
	 /**
	  * Each radio's click listener and every restore path apply the same hint and colour block for
	  * that mode, so all copies must be changed together.
	  */
	 RadioButton radioCapacitance,radioArea,radioDistance;
	 /**
	  * One unit spinner per quantity except permittivity, which the calculation uses exactly as
	  * typed, with no unit factor.
	  */
	 private Spinner spinnerEnergy, spinnerDisplacement, spinnerCharge, spinnerField, spinnerVoltage,spinnerDistance,spinnerArea,spinnerCapacitance;
	 /**
	  * Created only when getInitialized returns true in onCreate; otherwise it stays null for the
	  * life of the activity.
	  */
	 private InterstitialAd interstitialAd;
	 private AdRequest adRequest;
	 /**
	  * Resource strings read in initViews: the file name for the live screen state, the file name
	  * for saved defaults, and the toast text for missing input.
	  */
	 public String fillInText,prefFileName,defaultFileName;
	 private String adId;
	 /**
	  * Set to true only after an ad load has been started, so a false value means interstitialAd
	  * may be null.
	  */
	 private boolean adsEnabled = false;
	 
	 /**
	  * Builds the screen, restores the saved state and starts loading an interstitial ad when the
	  * application allows it.
	  */
	 @Override
	 	public void onCreate(Bundle savedInstanceState) 
	 	    {
	 	        super.onCreate(savedInstanceState); 
			 // The up arrow is enabled only when hasActionBar is true; android.R.id.home then
			 // finishes the activity.
			 if (((global_var) this.getApplication()).hasActionBar()){
				 
			 getActionBar().setDisplayHomeAsUpEnabled(true); }
	 		setContentView(R.layout.capacitor_plate);
	 		// The ad unit id is read here but used only if the ad branch below runs.
	 		adId = ((global_var) this.getApplication()).getAdUnitId();

			 // Orientation is locked to portrait only while isLargeTablet reports false.
			 if (!((global_var) this.getApplication()).isLargeTablet()){
                 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
             }

	 		// The order matters: initViews must run first because the next two calls write to the
	 		// views it looks up. loadPreferences runs last so stored values replace both the
	 		// layout contents and the "1"s written by setDefaultValues.
	 		initViews();
	 		setDefaultValues();
	 		loadPreferences();

	 		LinearLayout layout = (LinearLayout) this.findViewById(R.id.bannerlayout);
	 		// The load runs in the background, which is why showInterstitialAd checks isLoaded
	 		// before showing anything.
	 		if (((global_var) this.getApplication()).getInitialized()){
	 			// Create an interstitial ad
	 			interstitialAd = new InterstitialAd(this);
	 			// Set the ad unit ID
	 			interstitialAd.setAdUnitId(adId);
	 			// Build the ad request
	 			adRequest = new AdRequest.Builder().build();

	 			// Load ads into Interstitial Ads
	 			interstitialAd.loadAd(adRequest);
	 			adsEnabled = true;
	 		}

	 			}

	    /**
	     * Looks up every view and fills each spinner from a unit string array with a starting
	     * selection. It then applies the hint and colour set for whichever radio the layout has
	     * checked, and attaches the radio, clear and calculate listeners.
	     */
	    private void initViews() {
	    	defaultFileName= getResources().getString(R.string.DEFAULT_FILE_NAME);
	    	prefFileName=getResources().getString(R.string.PREF_FILE_NAME);
	    	fillInText=getResources().getString(R.string.FILL_IN_TEXT);
	 		editCapacitance = (EditText) findViewById(R.id.capacitor_plate_C);
	 		editArea = (EditText) findViewById(R.id.capacitor_plate_A);
	 	    editDistance = (EditText) findViewById(R.id.capacitor_plate_d);
	 		editPermittivity = (EditText) findViewById(R.id.capacitor_plate_Er);
	 		editVoltage = (EditText) findViewById(R.id.capacitor_plate_U);
	 		editElectricField = (EditText) findViewById(R.id.capacitor_plate_E);
	 		editCharge = (EditText) findViewById(R.id.capacitor_plate_Q);
	 		editDisplacement = (EditText) findViewById(R.id.capacitor_plate_D);
	 		editEnergy = (EditText) findViewById(R.id.capacitor_plate_W);
	 		labelArea = (TextView) findViewById(R.id._capacitor_plate_A);
	 		labelCapacitance = (TextView) findViewById(R.id._capacitor_plate_C);
	 		labelDistance = (TextView) findViewById(R.id._capacitor_plate_d);
	 		spinnerCapacitance = (Spinner) findViewById(R.id.capacitor_plate_spinner_C);
		    spinnerArea = (Spinner) findViewById(R.id.capacitor_plate_spinner_A);
		    spinnerDistance = (Spinner) findViewById(R.id.capacitor_plate_spinner_d);
	 		spinnerVoltage = (Spinner) findViewById(R.id.capacitor_plate_spinner_U);
	 		spinnerField = (Spinner) findViewById(R.id.capacitor_plate_spinner_E);
	 		spinnerCharge= (Spinner) findViewById(R.id.capacitor_plate_spinner_Q);
            spinnerDisplacement= (Spinner) findViewById(R.id.capacitor_plate_spinner_D);
            spinnerEnergy= (Spinner) findViewById(R.id.capacitor_plate_spinner_W);
	 		
		    // Each spinner's entries come from a display array whose order must match its
		    // companion _d array of factors, because the calculate handler pairs the two by index.
		    // These selections are provisional, since loadPreferences sets every spinner again.
		    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.unit_cap, R.layout.spinnerlayout);
            adapter.setDropDownViewResource(R.layout.spinner_item);
		    spinnerCapacitance.setAdapter(adapter);
		    spinnerCapacitance.setSelection(2);
		    adapter = ArrayAdapter.createFromResource(this, R.array.unit_opp2, R.layout.spinnerlayout);
            adapter.setDropDownViewResource(R.layout.spinner_item);
		    spinnerArea.setAdapter(adapter);
		    spinnerArea.setSelection(2);
		    adapter = ArrayAdapter.createFromResource(this, R.array.unit_m3, R.layout.spinnerlayout);
            adapter.setDropDownViewResource(R.layout.spinner_item);
		    spinnerDistance.setAdapter(adapter);
	  	    spinnerDistance.setSelection(1);
		    adapter = ArrayAdapter.createFromResource(this, R.array.unit_U, R.layout.spinnerlayout);
            adapter.setDropDownViewResource(R.layout.spinner_item);
		    spinnerVoltage.setAdapter(adapter);
	  	    spinnerVoltage.setSelection(2);
		    adapter = ArrayAdapter.createFromResource(this, R.array.unit_E, R.layout.spinnerlayout);
            adapter.setDropDownViewResource(R.layout.spinner_item);
		    spinnerField.setAdapter(adapter);
	  	    spinnerField.setSelection(4);
		    adapter = ArrayAdapter.createFromResource(this, R.array.unit_Q, R.layout.spinnerlayout);
            adapter.setDropDownViewResource(R.layout.spinner_item);
		    spinnerCharge.setAdapter(adapter);
	  	    spinnerCharge.setSelection(0);
  		    adapter = ArrayAdapter.createFromResource(this, R.array.unit_D, R.layout.spinnerlayout);
            adapter.setDropDownViewResource(R.layout.spinner_item);
		    spinnerDisplacement.setAdapter(adapter);
      	    spinnerDisplacement.setSelection(0);
            adapter = ArrayAdapter.createFromResource(this, R.array.unit_W, R.layout.spinnerlayout);
            adapter.setDropDownViewResource(R.layout.spinner_item);

            spinnerEnergy.setAdapter(adapter);
      	    spinnerEnergy.setSelection(0);
	 	    // The radio buttons are looked up only after all spinners are set up. The checks below
	 	    // read the checked state from the layout, and loadPreferences later re-applies the
	 	    // look from stored values.
	 	    radioCapacitance = (RadioButton) findViewById(R.id.radio_capacitor_plate_C);
		    radioArea = (RadioButton) findViewById(R.id.radio_capacitor_plate_A);
		    radioDistance = (RadioButton) findViewById(R.id.radio_capacitor_plate_d);

		    if(radioCapacitance.isChecked()){
				editCapacitance.setHint("");
				editArea.setHint("Input");
				editDistance.setHint("Input");
				labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text1));
				labelArea.setTextColor(getResources().getColor(R.color.gui_text2));
				labelDistance.setTextColor(getResources().getColor(R.color.gui_text2));
			}
		    
		    // Clicking a radio only swaps hints and label colours. Nothing is recalculated until
		    // the calculate button is pressed, so outputs from the previous mode stay visible.
		    radioCapacitance.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {	
			    	  editCapacitance.setHint("");
			    	  editArea.setHint("Input");
			    	  editDistance.setHint("Input");
			    	  labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text1));
			    	  labelArea.setTextColor(getResources().getColor(R.color.gui_text2));
			    	  labelDistance.setTextColor(getResources().getColor(R.color.gui_text2));
			      }
		    });					    
			
		    if(radioArea.isChecked()){	
		    	editCapacitance.setHint("Input");
				editArea.setHint("");
				editDistance.setHint("Input");
				labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text2));
				labelArea.setTextColor(getResources().getColor(R.color.gui_text1));
				labelDistance.setTextColor(getResources().getColor(R.color.gui_text2));
				}
		    
		    radioArea.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {	
			    	  editCapacitance.setHint("Input");
			    	  editArea.setHint("");
			    	  editDistance.setHint("Input");
			    	  labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text2));
			    	  labelArea.setTextColor(getResources().getColor(R.color.gui_text1));
			    	  labelDistance.setTextColor(getResources().getColor(R.color.gui_text2));
			      }
		    });					    

		    if(radioDistance.isChecked()){	
		    	editCapacitance.setHint("Input");
				editArea.setHint("Input");
				editDistance.setHint("");
				labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text2));
				labelArea.setTextColor(getResources().getColor(R.color.gui_text2));
				labelDistance.setTextColor(getResources().getColor(R.color.gui_text1));
				}
		    radioDistance.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {	
			    	  editCapacitance.setHint("Input");
			    	  editArea.setHint("Input");
			    	  editDistance.setHint("");
			    	  labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text2));
			    	  labelArea.setTextColor(getResources().getColor(R.color.gui_text2));
			    	  labelDistance.setTextColor(getResources().getColor(R.color.gui_text1));
			      }
		    });	
		    
		    // Clearing empties every field, including permittivity, through clearFields.
		    Button button = (Button) findViewById(R.id.button_clear);
		    button.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {	
			    	clearFields(); 
			    	 	  }
		    });	 
		 		    
		    // Calculate handler: it resolves all eight unit factors, checks that the current
		    // mode's four inputs are present, fills a fresh ParallelPlateCalculator and writes
		    // each result back in its chosen unit.
		    Button button2 = (Button) findViewById(R.id.button_capacitor_plate);
		    button2.setOnClickListener(new View.OnClickListener() {
		    	// Fetched once when the listener object is created, then reused on every click to
		    	// hide the keyboard before results appear.
		    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			      public void onClick(View v) {	
		
		    		  // df6 shows up to seven decimals for mid-range values; df4 is a scientific
		    		  // pattern with up to four fraction digits, used for very small, very large
		    		  // or negative values.
		    		  DecimalFormat df6 = new DecimalFormat("#.#######");
		  	    	DecimalFormat df4 = new DecimalFormat("#.####E0");
		  	  
		  	    	 
		  	    	 // A new calculator on every click, so no value from an earlier calculation
		  	    	 // can leak into this one.
		  	    	 ParallelPlateCalculator pp = new ParallelPlateCalculator();
		        	
		        	imm.hideSoftInputFromWindow(editCapacitance.getWindowToken(),0);
		    	    CharSequence text = "Hello";
		    	    int duration = Toast.LENGTH_LONG;
		    	 
		    		// Each path below calls setText before show, so the text passed here is
		    		// replaced before it is displayed.
		    		Toast toast = Toast.makeText(capacitor_plate_calc.this, text, duration);
		    		toast.setGravity(Gravity.CENTER, 0, 0);
		    		  // Unit lookup: the selected spinner text is compared with each display
		    		  // string, and the factor at the same index in the _d array is parsed. The
		    		  // first factor is the fallback when nothing matches, and if several entries
		    		  // match, the last one wins. For example, with the third unit selected, a[2]
		    		  // becomes areaScale. These parses sit before the try, so only the field
		    		  // parses further down are covered by its catch.
		    		  String[] array= getResources().getStringArray(R.array.unit_opp2);
	            		String[] a = getResources().getStringArray(R.array.unit_opp2_d);
	            		areaScale = Double.parseDouble(a[0]);
	        			for (int i=0; i<array.length;i++)
	        			{
	        				if (spinnerArea.getSelectedItem().equals(array[i])) 
	        				{
	        					areaScale = Double.parseDouble(a[i]);
	        					
	        				}
	        			}
	            		 // Same pairing for distance. Each of the eight blocks overwrites its own
	            		 // factor, so all scales reflect the spinner choices at the moment of the
	            		 // click.
	            		 array= getResources().getStringArray(R.array.unit_m3);
		            		 a = getResources().getStringArray(R.array.unit_m3_d);
		            		distanceScale = Double.parseDouble(a[0]);
		        			for (int i=0; i<array.length;i++)
		        			{
		        				if (spinnerDistance.getSelectedItem().equals(array[i])) 
		        				{
		        					distanceScale = Double.parseDouble(a[i]);
		        					
		        				}
		        			}
		        			// Capacitance factor: it scales capacitance as an input in area and
		        			// distance modes, and as an output in capacitance mode.
		        			array= getResources().getStringArray(R.array.unit_cap);
		            		 a = getResources().getStringArray(R.array.unit_cap_d);
		            		 capacitanceScale = Double.parseDouble(a[0]);
		        			for (int i=0; i<array.length;i++)
		        			{
		        				if (spinnerCapacitance.getSelectedItem().equals(array[i])) 
		        				{
		        					capacitanceScale = Double.parseDouble(a[i]);
		        					
		        				}
		        			}
		        			// Voltage is an input in all three modes, so this factor is always
		        			// applied by multiplication.
		        			array= getResources().getStringArray(R.array.unit_U);
		            		 a = getResources().getStringArray(R.array.unit_U_d);
		            		 voltageScale = Double.parseDouble(a[0]);
		        			for (int i=0; i<array.length;i++)
		        			{
		        				if (spinnerVoltage.getSelectedItem().equals(array[i])) 
		        				{
		        					voltageScale = Double.parseDouble(a[i]);
		        					
		        				}
		        			}
		        			// The field, charge, displacement and energy factors below are only
		        			// ever used as divisors for displayed results.
		        			array= getResources().getStringArray(R.array.unit_E);
		            		 a = getResources().getStringArray(R.array.unit_E_d);
		            		 electricFieldScale = Double.parseDouble(a[0]);
		        			for (int i=0; i<array.length;i++)
		        			{
		        				if (spinnerField.getSelectedItem().equals(array[i])) 
		        				{
		        					electricFieldScale = Double.parseDouble(a[i]);
		        					
		        				}
		        			}
		        			array= getResources().getStringArray(R.array.unit_Q);
		            		a = getResources().getStringArray(R.array.unit_Q_d);
		            		chargeScale = Double.parseDouble(a[0]);
		        			for (int i=0; i<array.length;i++)
		        			{
		        				if (spinnerCharge.getSelectedItem().equals(array[i])) 
		        				{
		        					chargeScale = Double.parseDouble(a[i]);
		        					
		        				}
		        			}
		        			
		        			array= getResources().getStringArray(R.array.unit_D);
		            		 a = getResources().getStringArray(R.array.unit_D_d);
		            		displacementScale = Double.parseDouble(a[0]);
		        			for (int i=0; i<array.length;i++)
		        			{
		        				if (spinnerDisplacement.getSelectedItem().equals(array[i])) 
		        				{
		        					displacementScale = Double.parseDouble(a[i]);
		        					
		        				}
		        			}
		        			
		        			array= getResources().getStringArray(R.array.unit_W);
		            		 a = getResources().getStringArray(R.array.unit_W_d);
		            		energyScale = Double.parseDouble(a[0]);
		        			for (int i=0; i<array.length;i++)
		        			{
		        				if (spinnerEnergy.getSelectedItem().equals(array[i])) 
		        				{
		        					energyScale = Double.parseDouble(a[i]);
		        					
		        				}
		        			}
		        						
		    	    // Every Double.valueOf call sits inside this try. Within each branch all
		    	    // parsing comes before the first setText, so a bad number aborts that branch
		    	    // and leaves every field on screen unchanged.
		    	    try {
		    	    // Capacitance mode: area, distance, voltage and permittivity are the inputs,
		    	    // and whatever is in the capacitance field is ignored and then overwritten.
		    	    if (radioCapacitance.isChecked())
		    	    {
		    	    	// Only empty fields are caught here. Text that is not a number, such as
		    	    	// "-" or ".", passes this check, and Double.valueOf then throws
		    	    	// NumberFormatException, which the catch below turns into a toast.
		    	    	if (editArea.getText().length() == 0 || editArea.getText().toString().equals(" ") ||
		    	    			 editDistance.getText().length() == 0||  editDistance.getText().toString().equals(" ") ||
		    	    			 editVoltage.getText().length() == 0|| editVoltage.getText().toString().equals(" ") ||
		    	    			editPermittivity.getText().length() == 0|| editPermittivity.getText().toString().equals(" "))
		    	    			{
		    	    	    			// Missing input only shows a toast; the calculator is not
		    	    	    			// run and no field is touched.
		    	    	    			toast.setText(fillInText);
		    	    		    	    toast.show(); 
		    	    			}
		    	    	else	{    	    	
		    	    	// Each input is multiplied by its unit factor to reach base units; for
		    	    	// example, 5 typed with a factor of 1e-3 becomes 0.005. Permittivity on
		    	    	// the next lines is passed unscaled.
		    	    	pp.area=Double.valueOf(editArea.getText().toString())*areaScale;
		    	    	pp.distance=Double.valueOf(editDistance.getText().toString())*distanceScale;
		    	    	pp.voltage=Double.valueOf(editVoltage.getText().toString())*voltageScale;
		    	    	pp.permittivity=Double.valueOf(editPermittivity.getText().toString());
		    	    	// The fields read after this call are the calculator's outputs. Dividing
		    	    	// each one by its factor converts it back into the unit selected on its
		    	    	// spinner.
		    	    	pp.computeCapacitance();	
		    	    	// Display rule, repeated for every output: a scaled value strictly between
		    	    	// 0.001 and 1000, or exactly 0, uses df6; anything else uses df4. For
		    	    	// example, 47.25 is shown as "47.25", while 0.0005, 1000 itself, 2500 and
		    	    	// any negative value all take the scientific form.
		    	    	if ((pp.capacitance/capacitanceScale<1000
		    	    			&&pp.capacitance/capacitanceScale>0.001) ||pp.capacitance/capacitanceScale == 0){
		    	    		// replace turns a locale's comma decimal separator into a dot, so the
		    	    		// text can be parsed again by Double.valueOf when this field becomes
		    	    		// an input in another mode.
		    	    		editCapacitance.setText(df6.format(pp.capacitance/capacitanceScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editCapacitance.setText(df4.format(pp.capacitance/capacitanceScale).replace(",", "."));
		    	    	}
		    	    	// The electric field follows the same rule, with its own spinner factor.
		    	    	if ((pp.electricField/electricFieldScale<1000
		    	    			&&pp.electricField/electricFieldScale>0.001)||pp.electricField/electricFieldScale == 0){
		    	    		editElectricField.setText(df6.format(pp.electricField/electricFieldScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editElectricField.setText(df4.format(pp.electricField/electricFieldScale).replace(",", "."));
		    	    	}
		    	    	// Charge is shown in the unit chosen on the charge spinner, using the same
		    	    	// range test.
		    	    	if ((pp.charge/chargeScale<1000
		    	    			&&pp.charge/chargeScale>0.001)||pp.charge/chargeScale == 0){
		    	    		editCharge.setText(df6.format(pp.charge/chargeScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editCharge.setText(df4.format(pp.charge/chargeScale).replace(",", "."));
		    	    	}
		    	    	// Displacement uses the same two-pattern rule.
		    	    	if ((pp.displacement/displacementScale<1000
		    	    			&&pp.displacement/displacementScale>0.001)||pp.displacement/displacementScale == 0){
		    	    		editDisplacement.setText(df6.format(pp.displacement/displacementScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editDisplacement.setText(df4.format(pp.displacement/displacementScale).replace(",", "."));
		    	    	}
		    	    	// Energy, the last output of this mode, uses the same rule.
		    	    	if ((pp.energy/energyScale<1000
		    	    			&&pp.energy/energyScale>0.001)||pp.energy/energyScale == 0){
                            editEnergy.setText(df6.format(pp.energy / energyScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editEnergy.setText(df4.format(pp.energy/energyScale).replace(",", "."));
		    	    	}
		    	    	}
		    	    }
		    	    // Area mode: capacitance, distance, voltage and permittivity are the inputs,
		    	    // and the area field is overwritten. The three mode checks are separate ifs
		    	    // rather than an else chain.
		    	    if (radioArea.isChecked()) {
						// A field holding exactly one space counts as empty. Any other
						// whitespace-only text passes this check and then fails in Double.valueOf,
						// which trims it to nothing and throws, so the catch shows its toast
						// instead of fillInText.
						if (editCapacitance.getText().length() == 0 || editCapacitance.getText().toString().equals(" ") ||
								 editDistance.getText().length() == 0||  editDistance.getText().toString().equals(" ") ||
								 editPermittivity.getText().length() == 0|| editPermittivity.getText().toString().equals(" ")||
								editVoltage.getText().length() == 0|| editVoltage.getText().toString().equals(" "))
						{
	    	    			toast.setText(fillInText);
	    	    	    	toast.show(); 
						}
						else {
		                                    
		    	    	// Capacitance is converted with its factor here, just as area is in the
		    	    	// capacitance branch, so the calculator always receives base units.
		    	    	pp.capacitance=Double.valueOf(editCapacitance.getText().toString())*capacitanceScale;
		    	    	pp.voltage=Double.valueOf(editVoltage.getText().toString())*voltageScale;
		    	    	pp.distance=Double.valueOf((editDistance.getText().toString())) *distanceScale;
		    	    	pp.permittivity=Double.valueOf(editPermittivity.getText().toString());
		
		    	    	// computeArea fills area and the derived fields; area is then divided by
		    	    	// areaScale for display.
		    	    	pp.computeArea();
		    	    	if ((pp.area/areaScale<1000
		    	    			&&pp.area/areaScale>0.001)||pp.area/areaScale == 0){

		    	    		// A comma from the locale is replaced here too, so the area text stays
		    	    		// parseable when capacitance or distance mode reads it later.
		    	    		editArea.setText(df6.format(pp.area/areaScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editArea.setText(df4.format(pp.area/areaScale).replace(",", "."));
		    	    	}
		    	    	
		    	    	// The derived outputs below are formatted exactly as in the capacitance
		    	    	// branch.
		    	    	if ((pp.electricField/electricFieldScale<1000
		    	    			&&pp.electricField/electricFieldScale>0.001)||pp.electricField/electricFieldScale == 0){
		    	    		editElectricField.setText(df6.format(pp.electricField/electricFieldScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editElectricField.setText(df4.format(pp.electricField/electricFieldScale).replace(",", "."));
		    	    	}
		    	    	if ((pp.charge/chargeScale<1000
		    	    			&&pp.charge/chargeScale>0.001)||pp.charge/chargeScale == 0){
		    	    		editCharge.setText(df6.format(pp.charge/chargeScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editCharge.setText(df4.format(pp.charge/chargeScale).replace(",", "."));
		    	    	}
		    	    	if ((pp.displacement/displacementScale<1000
		    	    			&&pp.displacement/displacementScale>0.001)||pp.displacement/displacementScale == 0){
		    	    		editDisplacement.setText(df6.format(pp.displacement/displacementScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editDisplacement.setText(df4.format(pp.displacement/displacementScale).replace(",", "."));
		    	    	}
		    	    	if ((pp.energy/energyScale<1000
		    	    			&&pp.energy/energyScale>0.001)||pp.energy/energyScale == 0){
                            editEnergy.setText(df6.format(pp.energy / energyScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editEnergy.setText(df4.format(pp.energy/energyScale).replace(",", "."));
		    	    	}
						}
		    	    }
		    	    // Distance mode: capacitance, area, voltage and permittivity are the inputs,
		    	    // and the distance field receives the result.
		    	    if (radioDistance.isChecked())
		    	    {
						if (editCapacitance.getText().length() == 0 || editCapacitance.getText().toString().equals(" ") ||
								 editArea.getText().length() == 0||  editArea.getText().toString().equals(" ") ||
								 editPermittivity.getText().length() == 0|| editPermittivity.getText().toString().equals(" ")||
							editVoltage.getText().length() == 0|| editVoltage.getText().toString().equals(" "))
						{
	    	    			toast.setText(fillInText);
	    	    	    	toast.show(); 
						}
						else {
									// The same conversion into base units. The field that will
									// receive the answer is not read, so its old text does not
									// matter.
									pp.area=Double.valueOf(editArea.getText().toString())*areaScale;
		    	                    pp.capacitance=Double.valueOf(editCapacitance.getText().toString())*capacitanceScale;
		    	                    pp.voltage=Double.valueOf(editVoltage.getText().toString())*voltageScale;
		    	                    pp.permittivity=Double.valueOf(editPermittivity.getText().toString());
		    	                    // The result is read from pp.distance and shown in the
		    	                    // distance spinner's unit.
		    	                    pp.computeDistance();
		    	                   
		    	    	// For example, a base result divided by a factor of 1e-3 shows a number a
		    	    	// thousand times larger, still subject to the 0.001 to 1000 range test.
		    	    	if ((pp.distance/distanceScale<1000
		    	    			&&pp.distance/distanceScale>0.001)||pp.distance/distanceScale == 0){
		    	    		editDistance.setText(df6.format(pp.distance/distanceScale).replace(",", "."));
				    		
		    	    	}
		    	    	else {
		    	    		editDistance.setText(df4.format(pp.distance/distanceScale).replace(",", "."));
		    	    	}
		    	    	
		    	    	// The remaining outputs repeat the shared display rule.
		    	    	if ((pp.electricField/electricFieldScale<1000
		    	    			&&pp.electricField/electricFieldScale>0.001)||pp.electricField/electricFieldScale == 0){
		    	    		editElectricField.setText(df6.format(pp.electricField/electricFieldScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editElectricField.setText(df4.format(pp.electricField/electricFieldScale).replace(",", "."));
		    	    	}
		    	    	if ((pp.charge/chargeScale<1000
		    	    			&&pp.charge/chargeScale>0.001)||pp.charge/chargeScale == 0){
		    	    		editCharge.setText(df6.format(pp.charge/chargeScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editCharge.setText(df4.format(pp.charge/chargeScale).replace(",", "."));
		    	    	}
		    	    	if ((pp.displacement/displacementScale<1000
		    	    			&&pp.displacement/displacementScale>0.001)||pp.displacement/displacementScale == 0){
		    	    		editDisplacement.setText(df6.format(pp.displacement/displacementScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editDisplacement.setText(df4.format(pp.displacement/displacementScale).replace(",", "."));
		    	    	}
		    	    	if ((pp.energy/energyScale<1000
		    	    			&&pp.energy/energyScale>0.001)||pp.energy/energyScale == 0){
		    	    		
                            editEnergy.setText(df6.format(pp.energy / energyScale).replace(",", "."));
		    	    	}
		    	    	else {
		    	    		editEnergy.setText(df4.format(pp.energy/energyScale).replace(",", "."));
		    	    	}
		    	    	

						}
		    	    }
		    	    } catch (NumberFormatException e) {
		    	    	// Reached when any field text is not a number, for example "-" or "1.2.3".
		    	    	// It shows its own message instead of fillInText.
		    	    	toast.setText("Input is not a number");
		    	    	toast.show();
		    	    }
			      }
		    });	
	    }
	    
	    /**
	     * Unit factors shared by the listener and the class. Each starts at 1 and is overwritten
	     * on every calculate click before it is used, so no factor from a previous click reaches
	     * the next calculation.
	     */
	    private double capacitanceScale = 1;
		private double distanceScale = 1;
		private double areaScale = 1;
		private double voltageScale = 1;
		private double chargeScale = 1;
		private double displacementScale = 1;
		private double electricFieldScale = 1;
        private double energyScale = 1;
	    
	    /**
	     * Puts "1" into area, distance, permittivity and voltage. loadPreferences writes the same
	     * fields right after this in onCreate, with "1" as its own fallback.
	     */
	    public void setDefaultValues(){
	    	editArea.setText("1");
			editDistance.setText("1");
			editPermittivity.setText("1");
			editVoltage.setText("1");
	    }
	    
	    /**
	     * Restores the last on-screen state from prefFileName. The keys
	     * must match savePreferences exactly. Missing input keys fall back to "1" and missing
	     * result keys to "". Area mode is checked when nothing is stored.
	     */
	    public void loadPreferences(){
	    	// The same file name is used by savePreferences, so both methods always work on one
	    	// file.
	    	SharedPreferences p = getSharedPreferences(prefFileName, MODE_PRIVATE);
	    	editArea.setText(p.getString("capacitor_plate_A", "1"));
	    	editCapacitance.setText(p.getString("capacitor_plate_C", "1"));
	    	editDistance.setText(p.getString("capacitor_plate_d", "1"));
	    	editPermittivity.setText(p.getString("capacitor_plate_Er", "1"));
	    	editVoltage.setText(p.getString("capacitor_plate_U", "1"));
	    	editElectricField.setText(p.getString("capacitor_plate_E", ""));
	    	editCharge.setText(p.getString("capacitor_plate_Q", ""));
		    editDisplacement.setText(p.getString("capacitor_plate_D", ""));
            editEnergy.setText(p.getString("capacitor_plate_W", ""));
		    // Spinner positions are stored as indices into the unit arrays, so reordering an array
		    // changes what an old stored index selects.
		    spinnerArea.setSelection(p.getInt("capacitor_plate_spinner_A", 0));
		    spinnerCapacitance.setSelection(p.getInt("capacitor_plate_spinner_C", 1));
		    spinnerDistance.setSelection(p.getInt("capacitor_plate_spinner_d", 0));
		    spinnerVoltage.setSelection(p.getInt("capacitor_plate_spinner_U", 2));
		    spinnerField.setSelection(p.getInt("capacitor_plate_spinner_E", 4));
	        spinnerCharge.setSelection(p.getInt("capacitor_plate_spinner_Q", 0));
            spinnerDisplacement.setSelection(p.getInt("capacitor_plate_spinner_D", 3));
            spinnerEnergy.setSelection(p.getInt("capacitor_plate_spinner_W", 0));
		    // Each radio is restored separately; with nothing stored, only area ends up checked.
		    radioCapacitance.setChecked(p.getBoolean("radio_capacitor_plate_C", false));
		    radioArea.setChecked(p.getBoolean("radio_capacitor_plate_A", true));
		    radioDistance.setChecked(p.getBoolean("radio_capacitor_plate_d", false));
		    // After the checks are restored, the matching hint and colour block is applied. This
		    // is the same code as in initViews and the radio listeners.
		    if(radioCapacitance.isChecked()){
				editCapacitance.setHint("");
				editArea.setHint("Input");
				editDistance.setHint("Input");
				labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text1));
				labelArea.setTextColor(getResources().getColor(R.color.gui_text2));
				labelDistance.setTextColor(getResources().getColor(R.color.gui_text2));
			}
			if(radioArea.isChecked()){	
				editCapacitance.setHint("Input");
				editArea.setHint("");
				editDistance.setHint("Input");
				labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text2));
				labelArea.setTextColor(getResources().getColor(R.color.gui_text1));
				labelDistance.setTextColor(getResources().getColor(R.color.gui_text2));
			}
			if(radioDistance.isChecked()){	
				editCapacitance.setHint("Input");
				editArea.setHint("Input");
				editDistance.setHint("");
				labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text2));
				labelArea.setTextColor(getResources().getColor(R.color.gui_text2));
				labelDistance.setTextColor(getResources().getColor(R.color.gui_text1));
				}
		    
	    }
	    /**
	     * Writes every text field, spinner position and radio state under the keys loadPreferences
	     * reads. commit writes synchronously, so the data is stored before onPause returns.
	     */
	    public void savePreferences(){
	    	SharedPreferences.Editor e = getSharedPreferences(prefFileName, MODE_PRIVATE).edit();
		    e.putString("capacitor_plate_A", editArea.getText().toString());
		    e.putString("capacitor_plate_C", editCapacitance.getText().toString());
		    e.putString("capacitor_plate_d", editDistance.getText().toString());
		    e.putString("capacitor_plate_Er", editPermittivity.getText().toString());
		    e.putString("capacitor_plate_U", editVoltage.getText().toString());
		    e.putString("capacitor_plate_E", editElectricField.getText().toString());
		    e.putString("capacitor_plate_d", editDistance.getText().toString());
		    e.putString("capacitor_plate_D", editDisplacement.getText().toString());
		    e.putString("capacitor_plate_W", editEnergy.getText().toString());
		    e.putString("capacitor_plate_Q", editCharge.getText().toString());
		    e.putInt("capacitor_plate_spinner_A", spinnerArea.getSelectedItemPosition());
		    e.putInt("capacitor_plate_spinner_C", spinnerCapacitance.getSelectedItemPosition());
		    e.putInt("capacitor_plate_spinner_d", spinnerDistance.getSelectedItemPosition());
		    e.putInt("capacitor_plate_spinner_U", spinnerVoltage.getSelectedItemPosition());
		    e.putInt("capacitor_plate_spinner_E", spinnerField.getSelectedItemPosition());
	        e.putInt("capacitor_plate_spinner_Q", spinnerCharge.getSelectedItemPosition());
            e.putInt("capacitor_plate_spinner_D", spinnerDisplacement.getSelectedItemPosition());
            e.putInt("capacitor_plate_spinner_W", spinnerEnergy.getSelectedItemPosition());
		    e.putBoolean("radio_capacitor_plate_C", radioCapacitance.isChecked());
		    e.putBoolean("radio_capacitor_plate_A", radioArea.isChecked());
		    e.putBoolean("radio_capacitor_plate_d", radioDistance.isChecked());
		    e.commit();
	    }
	    
	    /**
	     * Restores the inputs, units and mode from the defaults file and blanks the four derived
	     * outputs. It then blanks the field of whichever quantity is now the unknown, so no stale
	     * answer stays on screen. Missing keys use the same fallbacks as loadPreferences.
	     */
	    public void loadDefaults(){
	    	SharedPreferences p = getSharedPreferences(defaultFileName, MODE_PRIVATE);
	    	editArea.setText(p.getString("capacitor_plate_A", "1"));
	    	editDistance.setText(p.getString("capacitor_plate_d", "1"));
	    	editPermittivity.setText(p.getString("capacitor_plate_Er", "1"));
	    	editVoltage.setText(p.getString("capacitor_plate_U", "1"));
	    	
	    	editCapacitance.setText(p.getString("capacitor_plate_C", "1"));
    		editElectricField.setText("");
    		editCharge.setText("");
            editDisplacement.setText("");
    		editEnergy.setText("");
	    	
	    	spinnerArea.setSelection(p.getInt("capacitor_plate_spinner_A", 0));
		    spinnerCapacitance.setSelection(p.getInt("capacitor_plate_spinner_C", 1));
		    spinnerDistance.setSelection(p.getInt("capacitor_plate_spinner_d", 0));
		    spinnerVoltage.setSelection(p.getInt("capacitor_plate_spinner_U", 2));
		    spinnerField.setSelection(p.getInt("capacitor_plate_spinner_E", 4));
	        spinnerCharge.setSelection(p.getInt("capacitor_plate_spinner_Q", 0));
            spinnerDisplacement.setSelection(p.getInt("capacitor_plate_spinner_D", 3));
            spinnerEnergy.setSelection(p.getInt("capacitor_plate_spinner_W", 0));
		    radioCapacitance.setChecked(p.getBoolean("radio_capacitor_plate_C", false));
		    radioArea.setChecked(p.getBoolean("radio_capacitor_plate_A", true));
		    radioDistance.setChecked(p.getBoolean("radio_capacitor_plate_d", false));
		    // Unlike loadPreferences, this block also empties the output field's text, so the
		    // screen shows only inputs until calculate is pressed.
		    if(radioCapacitance.isChecked()){
		    	editCapacitance.setText("");
				editCapacitance.setHint("");
				editArea.setHint("Input");
				editDistance.setHint("Input");
				labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text1));
				labelArea.setTextColor(getResources().getColor(R.color.gui_text2));
				labelDistance.setTextColor(getResources().getColor(R.color.gui_text2));
				
			}
		    if(radioArea.isChecked()){	
		    	editArea.setText("");
		    	editCapacitance.setHint("Input");
				editArea.setHint("");
				editDistance.setHint("Input");
				labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text2));
				labelArea.setTextColor(getResources().getColor(R.color.gui_text1));
				labelDistance.setTextColor(getResources().getColor(R.color.gui_text2));
			}
		    if(radioDistance.isChecked()){	
		    	editDistance.setText("");
		    	editCapacitance.setHint("Input");
				editArea.setHint("Input");
				editDistance.setHint("");
				labelCapacitance.setTextColor(getResources().getColor(R.color.gui_text2));
				labelArea.setTextColor(getResources().getColor(R.color.gui_text2));
				labelDistance.setTextColor(getResources().getColor(R.color.gui_text1));
				}
	    }
	    
	    /**
	     * Stores the inputs, spinner positions and mode in the defaults file. The four derived
	     * outputs are not saved, which matches loadDefaults blanking them.
	     */
	    public void saveDefaults(){
	    	SharedPreferences.Editor e = getSharedPreferences(defaultFileName, MODE_PRIVATE).edit();
		    e.putString("capacitor_plate_A", editArea.getText().toString());
		    e.putString("capacitor_plate_C", editCapacitance.getText().toString());
		    e.putString("capacitor_plate_d", editDistance.getText().toString());
		    e.putString("capacitor_plate_Er", editPermittivity.getText().toString());
		    e.putString("capacitor_plate_U", editVoltage.getText().toString());
		    e.putString("capacitor_plate_C", editCapacitance.getText().toString());
		    e.putInt("capacitor_plate_spinner_A", spinnerArea.getSelectedItemPosition());
		    e.putInt("capacitor_plate_spinner_C", spinnerCapacitance.getSelectedItemPosition());
		    e.putInt("capacitor_plate_spinner_d", spinnerDistance.getSelectedItemPosition());
		    e.putInt("capacitor_plate_spinner_U", spinnerVoltage.getSelectedItemPosition());
		    e.putInt("capacitor_plate_spinner_E", spinnerField.getSelectedItemPosition());
	        e.putInt("capacitor_plate_spinner_Q", spinnerCharge.getSelectedItemPosition());
            e.putInt("capacitor_plate_spinner_D", spinnerDisplacement.getSelectedItemPosition());
            e.putInt("capacitor_plate_spinner_W", spinnerEnergy.getSelectedItemPosition());
			   e.putBoolean("radio_capacitor_plate_C", radioCapacitance.isChecked());
		    e.putBoolean("radio_capacitor_plate_A", radioArea.isChecked());
		    e.putBoolean("radio_capacitor_plate_d", radioDistance.isChecked());
		    e.commit();
	    }
	    
	    /**
	     * Empties all nine fields, permittivity included, so pressing calculate right afterwards
	     * shows fillInText until the mode's four inputs are filled in again.
	     */
	    public void clearFields(){
	    	editCapacitance.setText("");
	    	editArea.setText("");
	    	editDistance.setText("");
	    	editPermittivity.setText("");
	    	editVoltage.setText("");
	    	editElectricField.setText("");
	    	editCharge.setText("");
            editDisplacement.setText("");
	    	editEnergy.setText("");


	    }
	    /**
	     * adsEnabled is tested first, and the && short-circuits, so interstitialAd is never
	     * touched when it was never created.
	     */
	    public void showInterstitialAd() {
	 		// Show the interstitial ad if it is enabled and ready
	 		if (this.adsEnabled && interstitialAd.isLoaded()) {
	 			// Show the ad
	 			interstitialAd.show();
	 		}
	 	} 
	 	/**
	 	 * The default back handling runs first, then an ad is shown if one has finished loading.
	 	 */
	 	@Override
	 	public void onBackPressed() {
	 		super.onBackPressed();
	 		showInterstitialAd();
	 	}
	    
	    /**
	     * Inflates the menu with the clear, help and default items; returning true lets the menu
	     * be displayed.
	     */
	    @Override 												    
		    public boolean onCreateOptionsMenu(Menu menu) {
	    	super.onCreateOptionsMenu(menu);
	    	MenuInflater inflater = getMenuInflater();
	    	inflater.inflate(R.menu.clear_help_default_menu, menu);
	    return true;
	    }
	    
	  /**
	   * Menu actions: restore or save defaults, open the help screen, or finish for the up arrow.
	   * Any other id goes to the superclass.
	   */
	  @Override 
	    public boolean onOptionsItemSelected(MenuItem item) { 
	        switch (item.getItemId()) { 	  
	        case R.id.Reset_Default:
	        	loadDefaults();
	        return true;
	        case R.id.Save_Default:
	        	saveDefaults();
	        return true;
	        case R.id.help:
	        	Intent HelpActivity = new Intent(this, capacitor_plate_help.class);
	        	startActivity(HelpActivity);
	        	return true;

				 // The home id arrives from the up arrow, which onCreate enables only when
				 // hasActionBar is true.
				 case android.R.id.home:
					 finish();
					 return true;
	        default: 
	        	return super.onOptionsItemSelected(item); 	           
	            } 
	        }	
	  
	  
	    /**
	     * Saving on every pause means the next onCreate finds the latest screen state, however the
	     * activity was left.
	     */
	    @Override
	    protected void onPause() {
	    	super.onPause();
	    		    	savePreferences();
	    }

	}
