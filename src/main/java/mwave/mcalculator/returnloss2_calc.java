/*
 * Relates forward, reflected and load power to VSWR, return loss and mismatch loss on one Android
 * screen. The user checks exactly two of six fields and presses Calculate. The click handler reads
 * those two entries, converts any power to watts, stores the values on a fresh
 * PowerLossCalculator, calls the update method for that pair, and writes the other four fields
 * back as text in each field's chosen unit. onCreate must run initViews before setDefaultValues
 * and loadPreferences, because those methods only touch the view references that initViews looks
 * up. Field text, spinner positions and check states share one key set across a working preference
 * file, saved on every onPause, and a default file that only the menu reads and writes.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

// Return loss calculator: derives all remaining values from any two checked input quantities
public class returnloss2_calc extends Activity 
{
	private PowerLossCalculator calculator;
	/**
	 * Six entry fields that serve as both input and output: the two whose boxes are checked are
	 * read, and the matching branch overwrites the other four with computed text.
	 */
	private EditText editVswr ;
	private EditText editRl ;
	private EditText editPl ;
	private EditText editPf ;
	private EditText editIl ;
	private EditText editPr ;
	
	/**
	 * The Calculate handler counts how many of these six boxes are checked, and the checked pair
	 * selects which branch runs.
	 */
	private CheckBox checkVswr;
	private CheckBox checkRl ;
	private CheckBox checkIl ;
	private CheckBox checkPf ;
	private CheckBox checkPr ;
	private CheckBox checkPl ;
	
	/**
	 * Unit selectors for the three power fields. dBm and dBW are converted by formula; any other
	 * unit is converted by a factor looked up again at each click.
	 */
	private Spinner spinnerPr;
	private Spinner spinnerPf;
	private Spinner spinnerPl;
		
	private TextView labelVswr;
	private TextView labelRl ;
	private TextView labelIl ;
	private TextView labelPf ;
	private TextView labelPr ;
	private TextView labelPl ;

	/**
	 * Watts per one unit of the unit selected on the matching spinner, refreshed at the start of
	 * every Calculate click. An entry times its factor gives watts, and a result in watts divided
	 * by the factor gives the number shown in that unit.
	 */
	private double plUnitFactor;
	private double prUnitFactor;
	private double pfUnitFactor;

	private Toast toast;

	/**
	 * Created only in onCreate, in the same block that sets adsEnabled to true, so showAd tests
	 * adsEnabled first and never calls into a null ad object.
	 */
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	private String adUnitId;
	private String adTestId;
	private boolean adsEnabled = false;
	/**
	 * Set back to 0 and recounted over all six boxes on each click; only a count of exactly 2 lets
	 * any branch compute.
	 */
	private int checkedCount = 0;
	/**
	 * Both formats are built in initViews. plainFormat prints up to five decimals with no
	 * grouping, so 1.2345678 becomes 1.23457. scientificFormat keeps up to four mantissa decimals,
	 * so 0.00012345 becomes 1.2345E-4. Double.valueOf can read either form back later.
	 */
	DecimalFormat plainFormat;
	DecimalFormat scientificFormat;
	/**
	 * Loaded from string resources in initViews: the working and default preference file names,
	 * and the message shown when a checked field is blank.
	 */
	public String prefFileName;
	public String defaultFileName;
	public String fillInText;
	
	/**
	 * infinitySymbol is the default-locale text that DecimalFormat prints for an infinite value.
	 * The VSWR branches compare the field text against it, so a VSWR this screen printed as
	 * infinite can be entered again without Double.valueOf rejecting it.
	 */
	DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	String infinitySymbol = symbols.getInfinity();
	private boolean initialized = false;

	protected static int UNSET_INT = -1;
	protected static int INVALID_INT = -2;



	/**
	 * Looks up every view, fills the three unit spinners, installs their listeners, and wires the
	 * Clear and Calculate buttons. Every other method that touches a view field depends on this
	 * having run first.
	 */
	private void initViews() 
  {
		
		defaultFileName =  getResources().getString(R.string.DEFAULT_FILE_NAME);
		prefFileName =  getResources().getString(R.string.PREF_FILE_NAME);
		fillInText =  getResources().getString(R.string.FILL_IN_TEXT);
		plainFormat = new DecimalFormat("#.#####");
		scientificFormat = new DecimalFormat("#.####E0");
		
		toast = Toast.makeText(this, "Hello", Toast.LENGTH_LONG);

		editVswr =  (EditText) findViewById(R.id.returnloss2_VSWR);
		editRl =    (EditText) findViewById(R.id.returnloss2_RL);
		editPl =    (EditText) findViewById(R.id.returnloss2_Pl);
		editPf =    (EditText) findViewById(R.id.returnloss2_Pf);
		editIl =    (EditText) findViewById(R.id.returnloss2_IL);
		editPr =    (EditText) findViewById(R.id.returnloss2_Pr);
		
		checkVswr  = (CheckBox) findViewById(R.id.returnloss2_check_VSWR);
		checkRl    = (CheckBox) findViewById(R.id.returnloss2_check_RL);
		checkIl    = (CheckBox) findViewById(R.id.returnloss2_check_IL);
				
		spinnerPf   = (Spinner) findViewById(R.id.returnloss2_spinner_Pf);
		spinnerPr   = (Spinner) findViewById(R.id.returnloss2_spinner_Pr);
		spinnerPl   = (Spinner) findViewById(R.id.returnloss2_spinner_Pl);
		
    // Attach the power unit items to the spinners
    ArrayAdapter<CharSequence> adapterPf = ArrayAdapter.createFromResource(this, R.array.unit_dbm_watt, R.layout.spinnerlayout);
    // The closed spinner draws items with spinnerlayout, and its open list uses spinner_item.
    adapterPf.setDropDownViewResource(R.layout.spinner_item);
    spinnerPf.setAdapter(adapterPf);
    // Index 1 of unit_dbm_watt is the starting unit only until loadPreferences restores a saved
    // position, whose fallback is also index 1.
    spinnerPf.setSelection(1); 

    ArrayAdapter<CharSequence> adapterPr = ArrayAdapter.createFromResource(this, R.array.unit_dbm_watt, R.layout.spinnerlayout);
    adapterPr.setDropDownViewResource(R.layout.spinner_item);
    spinnerPr.setAdapter(adapterPr);
    spinnerPr.setSelection(1); 
    
    ArrayAdapter<CharSequence> adapterPl = ArrayAdapter.createFromResource(this, R.array.unit_dbm_watt, R.layout.spinnerlayout);
    adapterPl.setDropDownViewResource(R.layout.spinner_item);
    spinnerPl.setAdapter(adapterPl);
    spinnerPl.setSelection(1); 
		
		// Use the phone keypad for all input fields if enabled
		if(((global_var) getApplication()).usePhoneKeypad()) 
    {
      // setRawInputType changes only the keyboard shown. On the three power fields this choice
      // lasts only until loadPreferences or a spinner listener calls setInputType on them; VSWR,
      // RL and IL keep it.
      editPf.setRawInputType(InputType.TYPE_CLASS_PHONE);
      editPl.setRawInputType(InputType.TYPE_CLASS_PHONE);
      editPr.setRawInputType(InputType.TYPE_CLASS_PHONE);
      editIl.setRawInputType(InputType.TYPE_CLASS_PHONE);
      editVswr.setRawInputType(InputType.TYPE_CLASS_PHONE);
      editRl.setRawInputType(InputType.TYPE_CLASS_PHONE);
    }

		  labelVswr = (TextView) findViewById(R.id._returnloss2_VSWR);
			labelRl   = (TextView) findViewById(R.id._returnloss2_RL);
			labelIl   = (TextView) findViewById(R.id._returnloss2_IL);

			labelPr   = (TextView) findViewById(R.id._returnloss2_Pr);
			labelPl   = (TextView) findViewById(R.id._returnloss2_Pl);
			labelPf   = (TextView) findViewById(R.id._returnloss2_Pf);

			checkPr = (CheckBox) findViewById(R.id.returnloss2_check_Pr);
			
			checkPf = (CheckBox) findViewById(R.id.returnloss2_check_Pf);
			checkPl = (CheckBox) findViewById(R.id.returnloss2_check_Pl);

			spinnerPl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	    {
				@Override
	      public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
				{
		        // Decibel units allow signed entries because small powers are negative in dB: -30
		        // dBm is 10^(-3)/1000 = 1e-6 W.
		        if (spinnerPl.getSelectedItem().equals("dBm") || spinnerPl.getSelectedItem().equals("dBW")) 
		        {
		          editPl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		        } 
		        else 
		        {
		          // Linear units get an unsigned decimal type, so the number key listener accepts
		          // no minus sign in this field.
		          editPl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		        }
	      }
	      @Override
	      public void onNothingSelected(AdapterView<?> arg0) 
	      {
	      }
	    });

			// Forward power follows the same rule as load power: signed input for dBm or dBW,
			// unsigned for every other unit.
			spinnerPf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	    {
	      @Override
	      public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	      {
	        if (spinnerPf.getSelectedItem().equals("dBm") || spinnerPf.getSelectedItem().equals("dBW")) 
	        {
	          editPf.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        } 
	        else 
	        {
	          editPf.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        }
	      }
	      @Override
	      public void onNothingSelected(AdapterView<?> arg0) 
	      {
	      }
	    });
		  
			// Reflected power follows the same signed/unsigned rule as the other two power fields.
			spinnerPr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	    {
	      @Override
	      public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	      {
	        if (spinnerPr.getSelectedItem().equals("dBm") || spinnerPr.getSelectedItem().equals("dBW")) 
	        {
	          editPr.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        } 
	        else 
	        {
	          editPr.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        }
	      }
	      @Override
	      public void onNothingSelected(AdapterView<?> arg0) 
	      {
	      }
	    });

	// Clear empties all six fields through clearFields but leaves the check boxes and unit
	// spinners as they are.
	Button clearButton = (Button) findViewById(R.id.button_clear);
  clearButton.setOnClickListener
  (
  	new View.OnClickListener() 
  	{
  		public void onClick(View v) 
  		{
	  		clearFields();
	    }
  	}
  );

  // The Calculate Button (counts only the checked CheckBoxes to decide what to do):
	final Button button = (Button) findViewById(R.id.returnloss2_button);
	button.setOnClickListener(new View.OnClickListener() 
		{
			// Fetched once, when the listener is created, and reused on every click to hide the
			// keyboard.
			final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			
			public void onClick(View v) 
				{
				// A fresh centered toast is built for each click. Each message path calls setText
				// and then show on this one toast, so a click displays only the message of the
				// path it took.
				final Toast toast = Toast.makeText(returnloss2_calc.this, "Hello", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				
				// Closes the soft keyboard before results are written. Any view in this window
				// supplies a valid token, so editVswr serves for all six fields.
				inputMethodManager.hideSoftInputFromWindow(editVswr.getWindowToken(), 0); 
	          
				// A new calculator on every click, so no value set on an earlier click can reach
				// the update methods called below.
				PowerLossCalculator pl_calc = new PowerLossCalculator(); 
				
	      // Parallel arrays: entry i of unit_dbm_watt2 names a unit, and entry i of
	      // unit_dbm_watt2_d holds its factor as text. A spinner whose text matches no entry keeps
	      // its factor from the previous click, or 0.0 before the first. The dBm and dBW
	      // conversions never read the factor.
	      String unitArray[]= getResources().getStringArray(R.array.unit_dbm_watt2);
	      String factorArray[]=getResources().getStringArray(R.array.unit_dbm_watt2_d);
	  		for(int i=0; i< unitArray.length;i++)
	  		  {
	  		  if(spinnerPf.getSelectedItem().equals(unitArray[i])) pfUnitFactor = Double.parseDouble(factorArray[i]);
	  			if(spinnerPr.getSelectedItem().equals(unitArray[i])) prUnitFactor = Double.parseDouble(factorArray[i]);
	  			if(spinnerPl.getSelectedItem().equals(unitArray[i])) plUnitFactor = Double.parseDouble(factorArray[i]);
	  		  }
	  		checkedCount = 0;

				if (checkPr.isChecked()) checkedCount++;
				if (checkPf.isChecked()) checkedCount++;
				if (checkPl.isChecked()) checkedCount++;

				if (checkVswr.isChecked()) checkedCount++;
				if (checkRl.isChecked()) checkedCount++;
				if (checkIl.isChecked()) checkedCount++;
        
        // The message is shown, but control continues. Every branch below also requires
        // checkedCount == 2, so nothing is computed. Twelve branches follow, each pairing one
        // power field with another field. Since each branch names a distinct pair of boxes, at
        // most one branch matches per click.
        if(checkedCount != 2) 
	  		  {
	  			toast.setText("Check two input items.");
	  			toast.show();
	  			}
	
				// In every branch all parsing happens before any field is written, so an entry
				// that Double.valueOf rejects ends the click with the not-a-number toast and
				// leaves all six fields unchanged.
				try {
				// Forward and reflected power given. After the range check,
				// updateFromReflectedAndIncident fills the load power, VSWR, return loss and
				// mismatch loss that are read right after it.
				if(checkPf.isChecked() && checkPr.isChecked() && checkedCount==2) 
			    {
		        // Both fields must be non-empty before parsing. Double.valueOf throws
		        // NumberFormatException for text that is not a number, such as a lone "-" or ".",
		        // and the catch at the end of the click shows a toast for it.
		        if((editPf.getText().length() != 0) && !(editPf.getText().toString().equals(" ")) && ((editPr.getText().length() != 0) && !(editPr.getText().toString().equals(" ")))) 
		        {
		          double Pf = Double.valueOf(editPf.getText().toString());
			        double Pr = Double.valueOf(editPr.getText().toString());
		          // Both powers are converted to watts before they are compared. dBm
		          // uses 10^(P/10)/1000, so 10 dBm gives 0.01 W. dBW uses 10^(P/10), so 10
		          // dBW gives 10 W. Any other unit multiplies the entry by its unit factor.
		          pl_calc.incidentPower  = spinnerPf.getSelectedItem().equals("dBm")?Math.pow(10,Pf/10)/1000.:spinnerPf.getSelectedItem().equals("dBW")?Math.pow(10,Pf/10):pfUnitFactor*Pf;
		          pl_calc.reflectedPower   = spinnerPr.getSelectedItem().equals("dBm")?Math.pow(10,Pr/10)/1000.:spinnerPr.getSelectedItem().equals("dBW")?Math.pow(10,Pr/10):prUnitFactor*Pr;
		          // The comparison is made in watts, so units can differ. With forward 30 dBm
		          // (1000/1000 = 1 W) and reflected 2 W, the entry is refused. Equal powers, such
		          // as 1 W and 1 W, pass.
		          if(pl_calc.reflectedPower > pl_calc.incidentPower)
	        	  {
	          		toast.setText("Reflected power must be less or equal to forward power.");
	          		toast.show();
	        	  }
		          else
		          {
		        	    pl_calc.updateFromReflectedAndIncident();
		        	    // Each result is written in the unit its own spinner shows: the
		        	    // calculator's dBm or dBW value for those units, otherwise watts divided
		        	    // by the unit factor. replace turns a locale comma decimal into a dot, so
		        	    // a later click can parse the text with Double.valueOf.
		        	    if (spinnerPl.getSelectedItem().equals("dBm"))  editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbm).replace(",","."));
		        	    else if (spinnerPl.getSelectedItem().equals("dBW")) editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbW).replace(",","."));
		        	    else 			        	    
		        	    {
		        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
		        	    	editPl.setText(((pl_calc.transmittedPower/plUnitFactor<1000) && (pl_calc.transmittedPower/plUnitFactor>.001))||(pl_calc.transmittedPower/plUnitFactor==0.)?plainFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."):scientificFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."));
		        	    }
				    
		          	// VSWR, return loss and mismatch loss have no unit choice and are always
		          	// printed with plainFormat, so an infinite result shows as the infinity symbol
		          	// that the input branches accept.
		          	editVswr.setText(plainFormat.format(pl_calc.vswr).replace(",","."));
		          	editRl.setText(plainFormat.format(pl_calc.returnLossDb).replace(",","."));
		          	editIl.setText(plainFormat.format(pl_calc.mismatchLossDb).replace(",","."));
		          }
		        }
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }
			}				
	
				// Forward and load power given. The load part may not exceed the forward part, and
				// updateReflectedFromTransmitted then fills reflected power and the three ratios
				// read below.
				if(checkPf.isChecked() && checkPl.isChecked() &&  checkedCount==2) 
			    {
		        if((editPf.getText().length() != 0) && !(editPf.getText().toString().equals(" ")) && ((editPl.getText().length() != 0) && !(editPl.getText().toString().equals(" "))) ) 
		        {
		          double Pf = Double.valueOf(editPf.getText().toString());
			        double Pl = Double.valueOf(editPl.getText().toString());
		          // Forward and load power are both converted to watts before they are compared
		          // and before the calculator derives the rest.
		          pl_calc.incidentPower  = spinnerPf.getSelectedItem().equals("dBm")?Math.pow(10,Pf/10)/1000.:spinnerPf.getSelectedItem().equals("dBW")?Math.pow(10,Pf/10):pfUnitFactor*Pf;
		          pl_calc.transmittedPower = spinnerPl.getSelectedItem().equals("dBm")?Math.pow(10,Pl/10)/1000.:spinnerPl.getSelectedItem().equals("dBW")?Math.pow(10,Pl/10):plUnitFactor*Pl;
			        // Compared in watts. For example, 20 dBm forward is 100/1000 = 0.1 W, so a
			        // load of 0.2 W is refused, while 0.1 W passes.
			        if(pl_calc.transmittedPower > pl_calc.incidentPower) 
			        {
			      	  toast.setText("Load power must be less or equal to forward power.");
			      	  toast.show();
			        }
	
		       	  else
		       	  {
		              pl_calc.updateReflectedFromTransmitted();
		              
				        if(spinnerPr.getSelectedItem().equals("dBm"))  editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbm).replace(",","."));
				        else if (spinnerPr.getSelectedItem().equals("dBW")) editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbW).replace(",","."));
				        else 			        	    
		        	    {
		        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
		        			    editPr.setText(((pl_calc.reflectedPower/prUnitFactor<1000) && (pl_calc.reflectedPower/prUnitFactor>.001))||(pl_calc.reflectedPower/prUnitFactor==0.)?plainFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."):scientificFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."));
		        	    }
		        		
			          	editVswr.setText(plainFormat.format(pl_calc.vswr).replace(",","."));
			          	editRl.setText(plainFormat.format(pl_calc.returnLossDb).replace(",","."));
			          	editIl.setText(plainFormat.format(pl_calc.mismatchLossDb).replace(",","."));
		           }
		        }
		        else
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }
			}						
	
				// Reflected and load power given. Forward power is not entered;
				// updateIncidentFromReflectedAndTransmitted supplies it together with the three
				// ratios.
				if(checkPr.isChecked() && checkPl.isChecked() && checkedCount==2) 
			    {
		        if((editPr.getText().length() != 0) && !(editPr.getText().toString().equals(" ")) && ((editPl.getText().length() != 0) && !(editPl.getText().toString().equals(" "))) ) 
		        {
		          double Pr = Double.valueOf(editPr.getText().toString());
		          double Pl;
		          // A load this screen printed as infinite can be entered again. In dBm, -∞
		          // becomes 10^(-∞/10)/1000 = 0 W, and +∞ becomes infinite watts; Double.valueOf
		          // would reject either symbol.
		          if(editPl.getText().toString().equals("\u221E")) 
		          {
		            Pl = Double.POSITIVE_INFINITY;
		          } 
		          else if(editPl.getText().toString().equals("-\u221E")) 
		          {
		            Pl = Double.NEGATIVE_INFINITY;
		          } 
		          else 
		          {
		            Pl = Double.valueOf(editPl.getText().toString());
		          }
		          pl_calc.reflectedPower  = spinnerPr.getSelectedItem().equals("dBm")?Math.pow(10,Pr/10)/1000.:spinnerPr.getSelectedItem().equals("dBW")?Math.pow(10,Pr/10):prUnitFactor*Pr;
				      pl_calc.transmittedPower = spinnerPl.getSelectedItem().equals("dBm")?Math.pow(10,Pl/10)/1000.:spinnerPl.getSelectedItem().equals("dBW")?Math.pow(10,Pl/10):plUnitFactor*Pl;
			        // Forward power here is the sum of the other two, for example 1 W reflected
			        // plus 9 W load gives 10 W. Because reflected power is one of the addends, the
			        // check below trips only when the load converts to fewer than zero watts.
			        double Pf = pl_calc.reflectedPower + pl_calc.transmittedPower;		          
		          if(pl_calc.reflectedPower > Pf) 
		          {
		          	toast.setText("Refelected power must be less or equal to forward power.");
		          	toast.show();

		          } 
		          else 
		          {
			        	pl_calc.updateIncidentFromReflectedAndTransmitted();
			        	if(spinnerPf.getSelectedItem().equals("dBm"))  editPf.setText(plainFormat.format(pl_calc.incidentPowerDbm).replace(",","."));
				        else if (spinnerPf.getSelectedItem().equals("dBW")) editPf.setText(plainFormat.format(pl_calc.incidentPowerDbW).replace(",","."));
				        else 			        	    
		        	    {
		        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
		        	    	editPf.setText(((pl_calc.incidentPower/pfUnitFactor<1000) && (pl_calc.incidentPower/pfUnitFactor>.001))||(pl_calc.incidentPower/pfUnitFactor==0.)?plainFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."):scientificFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."));
		        	    }
			        	
				          editVswr.setText(plainFormat.format(pl_calc.vswr).replace(",","."));
				          editRl.setText(plainFormat.format(pl_calc.returnLossDb).replace(",","."));
				          editIl.setText(plainFormat.format(pl_calc.mismatchLossDb).replace(",","."));
			          }
		          }
		          else 
		          {
			          	toast.setText(fillInText);
			          	toast.show();
		          }
			     }

					
				// Forward power and VSWR given. updateFromVswr reads the vswr and incidentPower
				// set just below, and the calculator's load, reflected, return loss and mismatch
				// loss values are read after it.
				if(checkPf.isChecked()  && checkVswr.isChecked() && checkedCount == 2) 
			    {
		        if((editPf.getText().length() != 0) && !(editPf.getText().toString().equals(" ")) && ((editVswr.getText().length() != 0) && !(editVswr.getText().toString().equals(" "))) ) 
		        {
		          double Pf = Double.valueOf(editPf.getText().toString());
		          // The printed infinity symbol is read as 1e20 rather than parsed; any other text
		          // goes through Double.valueOf.
		          double vswr = infinitySymbol.equals(editVswr.getText().toString())?1e20:Double.valueOf(editVswr.getText().toString());
		          pl_calc.vswr = vswr;
		          pl_calc.incidentPower  = spinnerPf.getSelectedItem().equals("dBm")?Math.pow(10,Pf/10)/1000.:spinnerPf.getSelectedItem().equals("dBW")?Math.pow(10,Pf/10):pfUnitFactor * Pf;
		          // A negated comparison: 1, any larger value, and the 1e20 read for infinity go
		          // on; 0.5 is refused with the VSWR message, and no field is changed.
		          if(!(pl_calc.vswr < 1)) 
		          {
		            pl_calc.updateFromVswr();
		            if(spinnerPl.getSelectedItem().equals("dBm"))  editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbm).replace(",","."));
			        	else if (spinnerPl.getSelectedItem().equals("dBW")) editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbW).replace(",","."));
			        	else
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPl.setText(((pl_calc.transmittedPower/plUnitFactor<1000) && (pl_calc.transmittedPower/plUnitFactor>.001))||(pl_calc.transmittedPower/plUnitFactor==0.)?plainFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."):scientificFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."));
			        	}
			        			          
			          if(spinnerPr.getSelectedItem().equals("dBm"))  editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbm).replace(",","."));
			        	else if (spinnerPr.getSelectedItem().equals("dBW")) editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbW).replace(",","."));
			        	else		
			        	{		        	    
		        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPr.setText(((pl_calc.reflectedPower/prUnitFactor<1000) && (pl_calc.reflectedPower/prUnitFactor>.001))||(pl_calc.reflectedPower/prUnitFactor==0.)?plainFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."):scientificFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."));
			        	}
			        	
	          	editRl.setText(plainFormat.format(pl_calc.returnLossDb).replace(",","."));
	          	editIl.setText(plainFormat.format(pl_calc.mismatchLossDb).replace(",","."));
		          } 
		          else 
		          {
		          	toast.setText("VSWR must be equal or greater than 1.0");
		          	toast.show();
		          }
		        } 
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }
			    }

					
				// Reflected power and VSWR given. updateFromVswrAndReflected supplies load power,
				// forward power, return loss and mismatch loss, written below in the same way as
				// in the other branches.
				if(checkPr.isChecked()&& checkVswr.isChecked() && checkedCount == 2) 
			    {
		        if((editPr.getText().length() != 0) && !(editPr.getText().toString().equals(" ")) && ((editVswr.getText().length() != 0) && !(editVswr.getText().toString().equals(" "))) ) 
		        {
		          double Pr = Double.valueOf(editPr.getText().toString());
		          double vswr = infinitySymbol.equals(editVswr.getText().toString())?1e20:Double.valueOf(editVswr.getText().toString());
		          pl_calc.vswr = vswr;
		          pl_calc.reflectedPower  = spinnerPr.getSelectedItem().equals("dBm")?Math.pow(10,Pr/10)/1000.:spinnerPr.getSelectedItem().equals("dBW")?Math.pow(10,Pr/10):prUnitFactor * Pr;
		          // Same VSWR rule as the forward-power branch: values of 1 and above proceed,
		          // smaller ones show the VSWR message.
		          if(!(pl_calc.vswr < 1)) 
		          {
					       pl_calc.updateFromVswrAndReflected();
					       if(spinnerPl.getSelectedItem().equals("dBm"))  editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbm).replace(",","."));
					       else if (spinnerPl.getSelectedItem().equals("dBW")) editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbW).replace(",","."));
					       else
		        	   {
		        	     // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
					       editPl.setText(((pl_calc.transmittedPower/plUnitFactor<1000) && (pl_calc.transmittedPower/plUnitFactor>.001))||(pl_calc.transmittedPower/plUnitFactor==0.)?plainFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."):scientificFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."));
					       }
			           			          
		             if(spinnerPf.getSelectedItem().equals("dBm"))  editPf.setText(plainFormat.format(pl_calc.incidentPowerDbm).replace(",","."));
		             else if (spinnerPf.getSelectedItem().equals("dBW")) editPf.setText(plainFormat.format(pl_calc.incidentPowerDbW).replace(",","."));
			           else 			        	    
		             {
		        	     // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
				           editPf.setText(((pl_calc.incidentPower/pfUnitFactor<1000) && (pl_calc.incidentPower/pfUnitFactor>.001))||(pl_calc.incidentPower/pfUnitFactor==0.)?plainFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."):scientificFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."));
		             }
			        	
	          	editRl.setText(plainFormat.format(pl_calc.returnLossDb).replace(",","."));
	          	editIl.setText(plainFormat.format(pl_calc.mismatchLossDb).replace(",","."));
		          } 
		          else 
		          {
		          	toast.setText("VSWR must be equal or greater than 1.0");
		          	toast.show();
		          }
		        } 
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }
			    }
					
				// Load power and VSWR given. The load text may be the printed plus or minus
				// infinity symbol; otherwise it is parsed as a number.
				if(checkPl.isChecked() && checkVswr.isChecked() && checkedCount == 2) 
			    {
		        if((editPl.getText().length() != 0) && !(editPl.getText().toString().equals(" ")) && ((editVswr.getText().length() != 0) && !(editVswr.getText().toString().equals(" "))) ) 
		        {
		          double Pl;
		          if(editPl.getText().toString().equals("\u221E")) 
		          {
		            Pl = Double.POSITIVE_INFINITY;
		          } 
		          else if(editPl.getText().toString().equals("-\u221E")) 
		          {
		            Pl = Double.NEGATIVE_INFINITY;
		          } 
		          else 
		          {
		            Pl = Double.valueOf(editPl.getText().toString());
		          }		          
		          double vswr = infinitySymbol.equals(editVswr.getText().toString())?1e20:Double.valueOf(editVswr.getText().toString());
		          pl_calc.vswr = vswr;
		          // The load is converted to watts exactly as in the other branches; the
		          // multiplication order makes no difference.
		          pl_calc.transmittedPower = spinnerPl.getSelectedItem().equals("dBm")?Math.pow(10,Pl/10)/1000.:spinnerPl.getSelectedItem().equals("dBW")?Math.pow(10,Pl/10):Pl*plUnitFactor;
		          if(!(pl_calc.vswr < 1)) 
		          {
		            // updateFromVswrAndTransmitted works from the vswr and transmittedPower just
		            // set, and the forward and reflected results below come from it.
		            pl_calc.updateFromVswrAndTransmitted();
			          if(spinnerPf.getSelectedItem().equals("dBm"))  editPf.setText(plainFormat.format(pl_calc.incidentPowerDbm).replace(",","."));
			          else if (spinnerPf.getSelectedItem().equals("dBW")) editPf.setText(plainFormat.format(pl_calc.incidentPowerDbW).replace(",","."));
			          else 			        	    
		            {
		        	     // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
				          editPf.setText(((pl_calc.incidentPower/pfUnitFactor<1000) && (pl_calc.incidentPower/pfUnitFactor>.001))||(pl_calc.incidentPower/pfUnitFactor==0.)?plainFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."):scientificFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."));
		            }
			              
		            if(spinnerPr.getSelectedItem().equals("dBm"))  editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbm).replace(",","."));
		            else if (spinnerPr.getSelectedItem().equals("dBW")) editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbW).replace(",","."));
			          else 			        	    
		            {
		        	     // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
				          editPr.setText(((pl_calc.reflectedPower/prUnitFactor<1000) && (pl_calc.reflectedPower/prUnitFactor>.001))||(pl_calc.reflectedPower/prUnitFactor==0.)?plainFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."):scientificFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."));
		            }
			        	
	          	editRl.setText(plainFormat.format(pl_calc.returnLossDb).replace(",","."));
	          	editIl.setText(plainFormat.format(pl_calc.mismatchLossDb).replace(",","."));
		          } 
		          else 
		          {
		          	toast.setText("VSWR must be equal or greater than 1.0");
		          	toast.show();
		          }
		        } 
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }
			    }

				// Forward power and return loss given. A return loss of "∞" is read as positive
				// infinity; other text is parsed, and updateFromReturnLoss then fills load and
				// reflected power, VSWR and mismatch loss.
				if(checkPf.isChecked() && checkRl.isChecked() && checkedCount == 2) 
			    {
		        if((editPf.getText().length() != 0) && !(editPf.getText().toString().equals(" ")) && ((editRl.getText().length() != 0) && !(editRl.getText().toString().equals(" "))) ) 
		        {
			        double Pf = Double.valueOf(editPf.getText().toString());
		        	double Rl = editRl.getText().toString().equals("\u221E")?Double.POSITIVE_INFINITY:Double.valueOf(editRl.getText().toString());
			        pl_calc.returnLossDb = Rl;
			        pl_calc.incidentPower  = spinnerPf.getSelectedItem().equals("dBm")?Math.pow(10,Pf/10)/1000.:spinnerPf.getSelectedItem().equals("dBW")?Math.pow(10,Pf/10):pfUnitFactor * Pf;
			        
			        // Uses the returnLossDb and incidentPower set just above; both must be stored
			        // before this call.
			        pl_calc.updateFromReturnLoss();
			        
			        if(spinnerPl.getSelectedItem().equals("dBm"))  editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbm).replace(",","."));
		        	else if (spinnerPl.getSelectedItem().equals("dBW")) editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbW).replace(",","."));
	        	    else 			        	    
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPl.setText(((pl_calc.transmittedPower/plUnitFactor<1000) && (pl_calc.transmittedPower/plUnitFactor>.001))||(pl_calc.transmittedPower/plUnitFactor==0.)?plainFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."):scientificFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."));
	        	    }
			        
		            if(spinnerPr.getSelectedItem().equals("dBm"))  editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbm).replace(",","."));
		        	else if (spinnerPr.getSelectedItem().equals("dBW")) editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbW).replace(",","."));
	        	    else 			        	    
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPr.setText(((pl_calc.reflectedPower/prUnitFactor<1000) && (pl_calc.reflectedPower/prUnitFactor>.001))||(pl_calc.reflectedPower/prUnitFactor==0.)?plainFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."):scientificFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."));
	        	    }
		            
			          	editVswr.setText(plainFormat.format(pl_calc.vswr).replace(",","."));
			          	editIl.setText(plainFormat.format(pl_calc.mismatchLossDb).replace(",","."));
		        } 
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }
			    }

				// Reflected power and return loss given. updateFromReturnLossAndReflected supplies
				// load power, forward power, VSWR and mismatch loss.
				if(checkPr.isChecked() && checkRl.isChecked() && checkedCount == 2) 
			    {
		        if((editPr.getText().length() != 0) && !(editPr.getText().toString().equals(" ")) && ((editRl.getText().length() != 0) && !(editRl.getText().toString().equals(" "))) ) 
		        {
			        double Pr = Double.valueOf(editPr.getText().toString());
		        	double Rl = editRl.getText().toString().equals("\u221E")?Double.POSITIVE_INFINITY:Double.valueOf(editRl.getText().toString());
			        pl_calc.returnLossDb = Rl;
			        pl_calc.reflectedPower  = spinnerPr.getSelectedItem().equals("dBm")?Math.pow(10,Pr/10)/1000.:spinnerPr.getSelectedItem().equals("dBW")?Math.pow(10,Pr/10):prUnitFactor * Pr;
			        
			        // Uses the returnLossDb and reflectedPower stored just above.
			        pl_calc.updateFromReturnLossAndReflected();

			        if(spinnerPl.getSelectedItem().equals("dBm"))  editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbm).replace(",","."));
		        	else if (spinnerPl.getSelectedItem().equals("dBW")) editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbW).replace(",","."));
	        	    else 			        	    
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPl.setText(((pl_calc.transmittedPower/plUnitFactor<1000) && (pl_calc.transmittedPower/plUnitFactor>.001))||(pl_calc.transmittedPower/plUnitFactor==0.)?plainFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."):scientificFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."));
	        	    }
			        
		            if(spinnerPf.getSelectedItem().equals("dBm"))  editPf.setText(plainFormat.format(pl_calc.incidentPowerDbm).replace(",","."));
	        	    else if (spinnerPf.getSelectedItem().equals("dBW")) editPf.setText(plainFormat.format(pl_calc.incidentPowerDbW).replace(",","."));
        	    else 			        	    
        	    {
        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
		        	    editPf.setText(((pl_calc.incidentPower/pfUnitFactor<1000) && (pl_calc.incidentPower/pfUnitFactor>.001))||(pl_calc.incidentPower/pfUnitFactor==0.)?plainFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."):scientificFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."));
        	    }
		            
			          	editVswr.setText(plainFormat.format(pl_calc.vswr).replace(",","."));
			          	editIl.setText(plainFormat.format(pl_calc.mismatchLossDb).replace(",","."));
		        } 
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }

			    }


				// Load power and return loss given. Both accept the printed infinity symbol, and
				// the load also accepts its negative form.
				if(checkPl.isChecked() && checkRl.isChecked() && checkedCount == 2) 
			    {
		        if((editPl.getText().length() != 0) && !(editPl.getText().toString().equals(" ")) && ((editRl.getText().length() != 0) && !(editRl.getText().toString().equals(" "))) ) 
		        {
		          double Pl;
		          if(editPl.getText().toString().equals("\u221E")) 
		          {
		            Pl = Double.POSITIVE_INFINITY;
		          } 
		          else if(editPl.getText().toString().equals("-\u221E")) 
		          {
		            Pl = Double.NEGATIVE_INFINITY;
		          } 
		          else 
		          {
		            Pl = Double.valueOf(editPl.getText().toString());
		          }
		          double Rl = editRl.getText().toString().equals("\u221E")?Double.POSITIVE_INFINITY:Double.valueOf(editRl.getText().toString());
			        
		          pl_calc.returnLossDb = Rl;
		          // Same three-way conversion to watts as in the other branches, written as
		          // if/else. For example, 30 dBm gives 10^3/1000 = 1 W, and 0 dBW gives 10^0 = 1
		          // W.
		          if(spinnerPl.getSelectedItem().equals("dBm")) 
		          {
			          double pl = Math.pow(10., Pl/10.)/1000.;
			          pl_calc.transmittedPower = pl;
		          } 
		          else if(spinnerPl.getSelectedItem().equals("dBW")) 
		          {
		        	  double pl = Math.pow(10., Pl/10.);
		        	  pl_calc.transmittedPower = pl;
		          }
		          else 
		          {
		        	  pl_calc.transmittedPower  = plUnitFactor*Pl;
		          }
		          
		          // Uses the returnLossDb and transmittedPower set above; forward and reflected
		          // power and VSWR are read from the calculator after it.
		          pl_calc.updateFromReturnLossAndTransmitted();
		          
		          if(spinnerPf.getSelectedItem().equals("dBm"))  editPf.setText(plainFormat.format(pl_calc.incidentPowerDbm).replace(",","."));
		          else if (spinnerPf.getSelectedItem().equals("dBW")) editPf.setText(plainFormat.format(pl_calc.incidentPowerDbW).replace(",","."));
			          else 			        	    
			          {
			        	  // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
				          editPf.setText(((pl_calc.incidentPower/pfUnitFactor<1000) && (pl_calc.incidentPower/pfUnitFactor>.001))||(pl_calc.incidentPower/pfUnitFactor==0.)?plainFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."):scientificFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."));
			          }
		          
		          if(spinnerPr.getSelectedItem().equals("dBm"))  editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbm).replace(",","."));
		          else if (spinnerPr.getSelectedItem().equals("dBW")) editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbW).replace(",","."));
			          else 			        	    
			          {
			        	  // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
				          editPr.setText(((pl_calc.reflectedPower/prUnitFactor<1000) && (pl_calc.reflectedPower/prUnitFactor>.001))||(pl_calc.reflectedPower/prUnitFactor==0.)?plainFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."):scientificFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."));
			          }
		          
	          	editVswr.setText(plainFormat.format(pl_calc.vswr).replace(",","."));
	          	editIl.setText(plainFormat.format(pl_calc.mismatchLossDb).replace(",","."));
		        } 
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }
			   }

				// Forward power and mismatch loss given. A mismatch loss of "∞" becomes positive
				// infinity. updateFromIncidentPower then supplies load and reflected power, VSWR
				// and return loss.
				if(checkPf.isChecked() && checkIl.isChecked() && checkedCount == 2) 
				{
		        if((editPf.getText().length() != 0) && !(editPf.getText().toString().equals(" ")) && ((editIl.getText().length() != 0) && !(editIl.getText().toString().equals(" "))) ) 
		        {
			        double Pf = Double.valueOf(editPf.getText().toString());
		        	double Il = editIl.getText().toString().equals("\u221E")?Double.POSITIVE_INFINITY:Double.valueOf(editIl.getText().toString());
			        pl_calc.mismatchLossDb = Il;
			        pl_calc.incidentPower  = spinnerPf.getSelectedItem().equals("dBm")?Math.pow(10,Pf/10)/1000.:spinnerPf.getSelectedItem().equals("dBW")?Math.pow(10,Pf/10):pfUnitFactor * Pf;
			        
			        // Needs both mismatchLossDb and incidentPower to be stored first, as they are
			        // in the two assignments above.
			        pl_calc.updateFromIncidentPower();

			        if(spinnerPl.getSelectedItem().equals("dBm"))  editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbm).replace(",","."));
		        	else if (spinnerPl.getSelectedItem().equals("dBW")) editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbW).replace(",","."));
	        	    else
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
		        	    editPl.setText(((pl_calc.transmittedPower/plUnitFactor<1000) && (pl_calc.transmittedPower/plUnitFactor>.001))||(pl_calc.transmittedPower/plUnitFactor==0.)?plainFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."):scientificFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."));
	        	    }
			        
		            if(spinnerPr.getSelectedItem().equals("dBm"))  editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbm).replace(",","."));
		        	else if (spinnerPr.getSelectedItem().equals("dBW")) editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbW).replace(",","."));
	        	    else 			        	    
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPr.setText(((pl_calc.reflectedPower/prUnitFactor<1000) && (pl_calc.reflectedPower/prUnitFactor>.001))||(pl_calc.reflectedPower/prUnitFactor==0.)?plainFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."):scientificFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."));
	        	    }
		            
			          	editVswr.setText(plainFormat.format(pl_calc.vswr).replace(",","."));
			          	editRl.setText(plainFormat.format(pl_calc.returnLossDb).replace(",","."));
		        } 
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }
			    }

				// Reflected power and mismatch loss given. updateFromReflectedPower supplies load
				// power, forward power, VSWR and return loss.
				if(checkPr.isChecked() && checkIl.isChecked() && checkedCount == 2) 
			    {
		        if((editPr.getText().length() != 0) && !(editPr.getText().toString().equals(" ")) && ((editIl.getText().length() != 0) && !(editIl.getText().toString().equals(" "))) ) 
		        {
			        double Pr = Double.valueOf(editPr.getText().toString());
		        	double Il = editIl.getText().toString().equals("\u221E")?Double.POSITIVE_INFINITY:Double.valueOf(editIl.getText().toString());
			        pl_calc.mismatchLossDb = Il;
			        pl_calc.reflectedPower  = spinnerPr.getSelectedItem().equals("dBm")?Math.pow(10,Pr/10)/1000.:spinnerPr.getSelectedItem().equals("dBW")?Math.pow(10,Pr/10):prUnitFactor * Pr;
			        
			        // Reads the mismatchLossDb and reflectedPower stored just above.
			        pl_calc.updateFromReflectedPower();

			        if(spinnerPl.getSelectedItem().equals("dBm"))  editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbm).replace(",","."));
		        	else if (spinnerPl.getSelectedItem().equals("dBW")) editPl.setText(plainFormat.format(pl_calc.transmittedPowerDbW).replace(",","."));
	        	    else 			        	    
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPl.setText(((pl_calc.transmittedPower/plUnitFactor<1000) && (pl_calc.transmittedPower/plUnitFactor>.001))||(pl_calc.transmittedPower/plUnitFactor==0.)?plainFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."):scientificFormat.format(pl_calc.transmittedPower/plUnitFactor).replace(",","."));
	        	    }
			        
		            if(spinnerPf.getSelectedItem().equals("dBm"))  editPf.setText(plainFormat.format(pl_calc.incidentPowerDbm).replace(",","."));
		        	else if (spinnerPf.getSelectedItem().equals("dBW")) editPf.setText(plainFormat.format(pl_calc.incidentPowerDbW).replace(",","."));
	        	    else 			        	    
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPf.setText(((pl_calc.incidentPower/pfUnitFactor<1000) && (pl_calc.incidentPower/pfUnitFactor>.001))||(pl_calc.incidentPower/pfUnitFactor==0.)?plainFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."):scientificFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."));
	        	    }
		            
			          	editVswr.setText(plainFormat.format(pl_calc.vswr).replace(",","."));
			          	editRl.setText(plainFormat.format(pl_calc.returnLossDb).replace(",","."));
		        } 
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }
			    }

				// Load power and mismatch loss given. The load may be the printed infinity symbol
				// with or without a minus sign; mismatch loss accepts only the unsigned symbol.
				if(checkPl.isChecked() && checkIl.isChecked() && checkedCount == 2) 
			    {
		        if((editPl.getText().length() != 0) && !(editPl.getText().toString().equals(" ")) && ((editIl.getText().length() != 0) && !(editIl.getText().toString().equals(" "))) ) 
		        {
		          double Pl;
		          if(editPl.getText().toString().equals("\u221E")) 
		          {
		            Pl = Double.POSITIVE_INFINITY;
		          } 
		          else if(editPl.getText().toString().equals("-\u221E")) 
		          {
		            Pl = Double.NEGATIVE_INFINITY;
		          } 
		          else 
		          {
		            Pl = Double.valueOf(editPl.getText().toString());
		          }
		          double Il = editIl.getText().toString().equals("\u221E")?Double.POSITIVE_INFINITY:Double.valueOf(editIl.getText().toString());
		          pl_calc.mismatchLossDb = Il;
		          pl_calc.transmittedPower = spinnerPl.getSelectedItem().equals("dBm")?Math.pow(10,Pl/10)/1000.:spinnerPl.getSelectedItem().equals("dBW")?Math.pow(10,Pl/10):plUnitFactor * Pl;
		          // Works from mismatchLossDb and transmittedPower as set above, and fills forward
		          // and reflected power, VSWR and return loss for the writes below.
		          pl_calc.updateFromMismatchLoss();

			        if(spinnerPf.getSelectedItem().equals("dBm"))  editPf.setText(plainFormat.format(pl_calc.incidentPowerDbm).replace(",","."));
		        	else if (spinnerPf.getSelectedItem().equals("dBW")) editPf.setText(plainFormat.format(pl_calc.incidentPowerDbW).replace(",","."));
	        	    else 			        	    
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPf.setText(((pl_calc.incidentPower/pfUnitFactor<1000) && (pl_calc.incidentPower/pfUnitFactor>.001))||(pl_calc.incidentPower/pfUnitFactor==0.)?plainFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."):scientificFormat.format(pl_calc.incidentPower/pfUnitFactor).replace(",","."));
	        	    }
			        
		            if(spinnerPr.getSelectedItem().equals("dBm"))  editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbm).replace(",","."));
		        	else if (spinnerPr.getSelectedItem().equals("dBW")) editPr.setText(plainFormat.format(pl_calc.reflectedPowerDbW).replace(",","."));
	        	    else 			        	    
	        	    {
	        	      // Display the results in scientific format if they are very small or large (<0.001 or >1000 in the selected unit):
			        	    editPr.setText(((pl_calc.reflectedPower/prUnitFactor<1000) && (pl_calc.reflectedPower/prUnitFactor>.001))||(pl_calc.reflectedPower/prUnitFactor==0.)?plainFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."):scientificFormat.format(pl_calc.reflectedPower/prUnitFactor).replace(",","."));
	        	    }
		            
			          	editVswr.setText(plainFormat.format(pl_calc.vswr).replace(",","."));
			          	editRl.setText(plainFormat.format(pl_calc.returnLossDb).replace(",","."));

		        } 
		        else 
		        {
		        	toast.setText(fillInText);
		        	toast.show();
		        }

			  }
				} catch (NumberFormatException e) {
					toast.setText("Input is not a number");
					toast.show();
				}
		}
		});
	}

	/**
	 * Seeds the forward and reflected power fields. loadPreferences, called right after this in
	 * onCreate, overwrites both, falling back to these same texts when nothing is stored.
	 */
	public void setDefaultValues() 
	  {
		// Initial values for forward and reflected power
	  editPf.setText("10");
	  editPr.setText("1");
	  
  }
 		

	/**
	 * Restores the working state that savePreferences stored under the same keys. With an empty
	 * file the screen shows forward 10 and reflected 1 with both boxes checked, every other field
	 * blank, and every spinner at index 1.
	 */
	public void loadPreferences() 
		{
	  SharedPreferences sp = getSharedPreferences(prefFileName, MODE_PRIVATE);
	  
	  // Read last saved values from preferences and assign them to the editable fields
	  editVswr.setText(sp.getString("returnloss2_VSWR", ""));
	  editRl.setText(sp.getString("returnloss2_RL", ""));
	  editPl.setText(sp.getString("returnloss2_Pl", ""));
	  editPf.setText(sp.getString("returnloss2_Pf", "10"));
	  editIl.setText(sp.getString("returnloss2_IL", ""));
	  editPr.setText(sp.getString("returnloss2_Pr", "1"));

	  // Spinner positions are restored before the input types below are chosen, because those
	  // choices depend on the selected item text.
	  spinnerPf.setSelection(sp.getInt("returnloss2_spinner_Pf", 1));
	  spinnerPr.setSelection(sp.getInt("returnloss2_spinner_Pr", 1));
	  spinnerPl.setSelection(sp.getInt("returnloss2_spinner_Pl", 1));
	    
	  // Read also the last saved checkbox states from preferences
	  checkVswr.setChecked(sp.getBoolean("check_returnloss2_VSWR", false));
	  checkRl.setChecked(sp.getBoolean("check_returnloss2_RL", false));
	  checkIl.setChecked(sp.getBoolean("check_returnloss2_IL", false));

	  checkPr.setChecked(sp.getBoolean("check_returnloss2_Pr", false));
	  checkPf.setChecked(sp.getBoolean("check_returnloss2_Pf", true));
	  // The reflected-power box is read a second time; this later read, with a fallback of true,
	  // decides its state when no value is stored.
	  checkPr.setChecked(sp.getBoolean("check_returnloss2_Pr", true));
	  checkPl.setChecked(sp.getBoolean("check_returnloss2_Pl", false));
	

	    // Input types are set here directly, so the keyboards match the restored units as soon as
	    // this method returns. These calls also replace the phone raw type that initViews set on
	    // the three power fields.
	    if (spinnerPl.getSelectedItem().equals("dBm") || spinnerPl.getSelectedItem().equals("dBW")) 
	    {
	      editPl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    } 
	    else 
	    {
	      editPl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    }
	    
	    if (spinnerPf.getSelectedItem().equals("dBm") || spinnerPf.getSelectedItem().equals("dBW")) 
	        {
	          editPf.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        } 
	    else 
	        {
	          editPf.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        }

	    if (spinnerPr.getSelectedItem().equals("dBm") || spinnerPr.getSelectedItem().equals("dBW")) 
	        {
	          editPr.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        } 
	    else 
	        {
	          editPr.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        }
	   
  }

	/**
	 * Writes every field's text, each spinner position and each check state to the working file.
	 * onPause calls this, and loadPreferences reads the same keys back on the next create.
	 */
	public void savePreferences() 
  	{
		
  SharedPreferences sp = getSharedPreferences(prefFileName, MODE_PRIVATE);
  SharedPreferences.Editor editor = sp.edit();
  
  // Save the entered values from the editable fields to the preferences to be able to reload them later:
  editor.putString("returnloss2_VSWR", editVswr.getText().toString());
  editor.putString("returnloss2_RL",   editRl.getText().toString());
  editor.putString("returnloss2_Pl",    editPl.getText().toString());
  editor.putString("returnloss2_Pf",    editPf.getText().toString());
  editor.putString("returnloss2_IL",   editIl.getText().toString());
  editor.putString("returnloss2_Pr",    editPr.getText().toString());

  // Positions are stored rather than unit names, so a reload selects by index in the unit array.
  editor.putInt("returnloss2_spinner_Pf", spinnerPf.getSelectedItemPosition());
  editor.putInt("returnloss2_spinner_Pr", spinnerPr.getSelectedItemPosition());
  editor.putInt("returnloss2_spinner_Pl", spinnerPl.getSelectedItemPosition());

  
  // Also save the last status of the checkboxes:
  editor.putBoolean("check_returnloss2_VSWR", checkVswr.isChecked());
  editor.putBoolean("check_returnloss2_RL", checkRl.isChecked());
  editor.putBoolean("check_returnloss2_IL", checkIl.isChecked());
  editor.putBoolean("check_returnloss2_Pr", checkPr.isChecked());
  editor.putBoolean("check_returnloss2_Pf", checkPf.isChecked());
  editor.putBoolean("check_returnloss2_Pr", checkPr.isChecked());
  editor.putBoolean("check_returnloss2_Pl", checkPl.isChecked());
  
  // commit writes to storage synchronously before returning.
  editor.commit();
  }

	
	/**
	 * Performs the same restore as loadPreferences, but from the default file that only
	 * saveDefaultPreferences writes; the Reset_Default menu item calls it. Until a default is
	 * saved, it resets to forward 10 and reflected 1, both checked, with the other fields blank.
	 */
	public void loadDefaultPreferences() 
	  {
	  SharedPreferences sp = getSharedPreferences(defaultFileName, MODE_PRIVATE);
	  
	  // Read last saved values from preferences and assign them to the editable fields
	  editVswr.setText(sp.getString("returnloss2_VSWR", ""));
	  editRl.setText(sp.getString("returnloss2_RL", ""));
	  editPl.setText(sp.getString("returnloss2_Pl", ""));
	  editPf.setText(sp.getString("returnloss2_Pf", "10"));
	  editIl.setText(sp.getString("returnloss2_IL", ""));
	  editPr.setText(sp.getString("returnloss2_Pr", "1"));

	  spinnerPf.setSelection(sp.getInt("returnloss2_spinner_Pf", 1));
	  spinnerPr.setSelection(sp.getInt("returnloss2_spinner_Pr", 1));
	  spinnerPl.setSelection(sp.getInt("returnloss2_spinner_Pl", 1));
	      
	  // Read also the last saved checkbox states from preferences
	  checkVswr.setChecked(sp.getBoolean("check_returnloss2_VSWR", false));
	  checkRl.setChecked(sp.getBoolean("check_returnloss2_RL", false));
	  checkIl.setChecked(sp.getBoolean("check_returnloss2_IL", false));

	  checkPr.setChecked(sp.getBoolean("check_returnloss2_Pr", true));
	  checkPf.setChecked(sp.getBoolean("check_returnloss2_Pf", true));
	  checkPl.setChecked(sp.getBoolean("check_returnloss2_Pl", false));
	  

	   // Re-derives the three power input types from the restored units, as loadPreferences does.
	   if (spinnerPl.getSelectedItem().equals("dBm") || spinnerPl.getSelectedItem().equals("dBW")) 
	    {
	      editPl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    } 
	    else 
	    {
	      editPl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    }
	    
	    if (spinnerPf.getSelectedItem().equals("dBm") || spinnerPf.getSelectedItem().equals("dBW")) 
	        {
	          editPf.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        } 
	    else 
	        {
	          editPf.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        }

	    if (spinnerPr.getSelectedItem().equals("dBm") || spinnerPr.getSelectedItem().equals("dBW")) 
	        {
	          editPr.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        } 
	    else 
	        {
	          editPr.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        }
	  
 }

/**
 * The Save_Default menu item uses this to store the current screen in the default file. It uses
 * the same keys as savePreferences, so loadDefaultPreferences restores it exactly.
 */
public void saveDefaultPreferences() 
	  {
	  SharedPreferences sp = getSharedPreferences(defaultFileName, MODE_PRIVATE);
	  SharedPreferences.Editor editor = sp.edit();
	  
	  // Save the entered values from the editable fields to the preferences to be able to reload them later:
	  editor.putString("returnloss2_VSWR", editVswr.getText().toString());
	  editor.putString("returnloss2_RL",   editRl.getText().toString());
	  editor.putString("returnloss2_Pl",    editPl.getText().toString());
	  editor.putString("returnloss2_Pf",    editPf.getText().toString());
	  editor.putString("returnloss2_IL",   editIl.getText().toString());
	  editor.putString("returnloss2_Pr",    editPr.getText().toString());

	  editor.putInt("returnloss2_spinner_Pf", spinnerPf.getSelectedItemPosition());
	  editor.putInt("returnloss2_spinner_Pr", spinnerPr.getSelectedItemPosition());
	  editor.putInt("returnloss2_spinner_Pl", spinnerPl.getSelectedItemPosition());

	  
	  // Also save the last status of the checkboxes:
	  editor.putBoolean("check_returnloss2_VSWR", checkVswr.isChecked());
	  editor.putBoolean("check_returnloss2_RL", checkRl.isChecked());
	  editor.putBoolean("check_returnloss2_IL", checkIl.isChecked());
	  editor.putBoolean("check_returnloss2_Pr", checkPr.isChecked());
	  editor.putBoolean("check_returnloss2_Pf", checkPf.isChecked());
	  editor.putBoolean("check_returnloss2_Pr", checkPr.isChecked());
	  editor.putBoolean("check_returnloss2_Pl", checkPl.isChecked());
	  
	  // Synchronous write, so a Reset_Default chosen right afterwards reads the new values.
	  editor.commit();
	  }
	  
	/**
	 * Only text is cleared. Check boxes stay set, so a Calculate click right afterwards reaches a
	 * branch with blank fields and shows the fill-in message.
	 */
	public void clearFields() 
  {
  // Simply clear all editable fields:
  editVswr.setText("");
  editRl.setText("");
  editPl.setText("");
  editPf.setText("");
  editIl.setText("");
  editPr.setText("");
  }

	/**
	 * The flag is tested first so that isLoaded is called only on an ad object created in
	 * onCreate; an ad that has not finished loading is skipped.
	 */
	public void showAd() 
  {
    if (adsEnabled && interstitialAd.isLoaded()) 
    {
      interstitialAd.show();
    }
  }
  
  @Override
  public void onBackPressed() 
  {
  	// The parent call starts finishing this screen, and the ad, if ready, is shown afterwards.
  	super.onBackPressed();
    showAd();
  }
  
  
	/**
	 * Builds the screen in a fixed order: layout and orientation, then views and listeners, then
	 * default text, then saved state, then the optional ad.
	 */
	@Override
  public void onCreate(Bundle savedInstanceState) 
  {
  	
    super.onCreate(savedInstanceState);
    setContentView(R.layout.returnloss2);
    // show up button at the action bar if we are running on android 4 or later
    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
    {
      getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    getResources(); 
    calculator = new PowerLossCalculator(); 
    // Portrait is locked unless the application object reports a large tablet; in that case
    // orientation follows the device.
    if(!((global_var) getApplication()).isLargeTablet()) 
    {
      // Lock portrait mode unless rotation is enabled
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // The order matters: initViews creates the references, setDefaultValues seeds two fields, and
    // loadPreferences then overrides them with any saved state.
    initViews();
    setDefaultValues();
    loadPreferences();
    // Load an interstitial ad if ads are enabled:
  	if (((global_var) getApplication()).getInitialized()) 
  	{
  		// adsEnabled becomes true only after the ad object exists and has started loading, which
  		// is what makes the null-free check in showAd hold.
  		adTestId = ((global_var) getApplication()).getAdTestId();
  		adUnitId = ((global_var) getApplication()).getAdUnitId();
  		
  		interstitialAd = new InterstitialAd(this);
  		interstitialAd.setAdUnitId(adUnitId);
  		adRequest = new AdRequest.Builder().build();
  		interstitialAd.loadAd(adRequest);
  		adsEnabled = true;
  	}
  }

	@Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {
    // Adds returnloss2_menu to the options menu; returning true makes the menu show.
    super.onCreateOptionsMenu(menu);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.returnloss2_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) 
  {
    // Handle item selection
    switch (item.getItemId()) 
    {
    // The home button and the normal item both just finish the screen. onPause then saves the
    // working state, as it does for any exit.
    case android.R.id.home:
      finish();
      return true;
    // Both default items use the separate default file and do not touch the working file that
    // onPause writes.
    case R.id.Reset_Default:
	    loadDefaultPreferences();
      return true;
    case R.id.Save_Default:
	    saveDefaultPreferences();
      return true;
    case R.id.help:
      startActivity(new Intent(this, returnloss2_help.class));
      return true;
    case R.id.normal:
      finish();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onPause() 
  {
  	// Saving here covers every way of leaving the screen, including back, home, and the finish
  	// calls from the menu, so loadPreferences finds the last state on the next create.
  	super.onPause();
    savePreferences();
  }

}
