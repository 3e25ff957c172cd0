/*
 * Runs a mismatch calculator screen. The user picks either a VSWR pair or a return-loss pair with
 * two radio buttons and enters two values. FilterParams turns them into amplitude and phase error,
 * minimum and maximum return loss and VSWR, and the other form of each input. onCreate calls
 * initViews, then setDefaultValues, then loadPreferences, so text stored from the last session
 * replaces the built-in values, and onPause writes every field back. A second preferences file
 * holds user-saved defaults, reached through the options menu. An interstitial ad is loaded only
 * when the application reports it is initialized, and it is shown on back press once loaded.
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class mismatch_calc extends Activity
{
      protected static int unsetValue = -1;
      protected static int invalidValue = -2;
   

	  /**
	   * All three are read from string resources in initViews: defaultFileName names the
	   * preferences file used by saveDefaults and restoreDefaults, prefsFileName the one used by
	   * savePreferences and loadPreferences, and fillInText is the toast shown when an input is
	   * empty.
	   */
	  public String defaultFileName;
	  public String prefsFileName;
	  public String fillInText;
	  private EditText vswr1Input;
      private EditText vswr2Input;
      private EditText rl1Input;
      private EditText rl2Input;
      private EditText rlMaxOutput;
      private EditText rlMinOutput;
      private EditText vswrMaxOutput;
      private EditText vswrMinOutput;
      private EditText phaseErrorOutput;
      private EditText ampErrorOutput;
      private TextView vswr1Label;
      private TextView vswr2Label;
      private TextView rl1Label;
      private TextView rl2Label;
      private RadioButton radioVswr;
      private RadioButton radioRl;

      private String adUnitId ;
	  private InterstitialAd interstitialAd;
	  private AdRequest adRequest;
	  /**
	   * Set true only in onCreate after interstitialAd is created and loadAd is issued, so showAd
	   * never touches interstitialAd when it was never built.
	   */
	  private boolean adReady=false;

  	  // loading culture settings
      DecimalFormatSymbols symbols = new DecimalFormatSymbols();
      /**
       * Taken from the default locale when the activity object is constructed; an input whose text
       * equals this symbol is treated as an infinite value instead of being parsed.
       */
      String infinitySymbol = symbols.getInfinity();
      
      /**
       * Must run after setContentView, because every findViewById here needs the inflated layout;
       * it also installs the radio, clear and compute listeners.
       */
      private void initViews(){
       
    	//getting text
    	defaultFileName =  getResources().getString(R.string.DEFAULT_FILE_NAME);
    	prefsFileName =  getResources().getString(R.string.PREF_FILE_NAME);
    	fillInText = getResources().getString(R.string.FILL_IN_TEXT);
    	//getting views
        vswr1Input = (EditText)findViewById(R.id.mismatch_VSWR1);
        vswr2Input = (EditText)findViewById(R.id.mismatch_VSWR2);
        rl1Input =  (EditText)findViewById(R.id.mismatch_RL1);
        rl2Input =  (EditText)findViewById(R.id.mismatch_RL2);
        rlMaxOutput = (EditText)findViewById(R.id.mismatch_RLmax);
        rlMinOutput = (EditText)findViewById(R.id.mismatch_RLmin);
        vswrMaxOutput = (EditText)findViewById(R.id.mismatch_VSWRmax);
        vswrMinOutput = (EditText)findViewById(R.id.mismatch_VSWRmin);
        ampErrorOutput = (EditText)findViewById(R.id.mismatch_AmpError);
        phaseErrorOutput = (EditText)findViewById(R.id.mismatch_PhaseError);
        vswr1Label=(TextView)findViewById(R.id._mismatch_VSWR1);
        vswr2Label=(TextView)findViewById(R.id._mismatch_VSWR2);
        rl1Label=(TextView)findViewById(R.id._mismatch_RL1);
        rl2Label=(TextView)findViewById(R.id._mismatch_RL2);
        radioVswr = (RadioButton) findViewById(R.id.radio_mismatch_VSWR1);
        radioRl = (RadioButton) findViewById(R.id.radio_mismatch_RL1);
        //adapting hints and selection radiobuttons VSWR/RL
         if(radioRl.isChecked()){
        	rl1Input.setHint("   ");
         	rl2Input.setHint("   ");
      	    vswr1Label.setTextColor(getResources().getColor(R.color.gui_text1));
        	vswr2Label.setTextColor(getResources().getColor(R.color.gui_text1));
        	rl1Label.setTextColor(getResources().getColor(R.color.gui_text2));
        	rl2Label.setTextColor(getResources().getColor(R.color.gui_text2)); 
       }
       // Clicking the RL button moves the three-space hint and the gui_text2 color to the RL pair
       // and clears the VSWR hints; the VSWR button below does the reverse.
       radioRl.setOnClickListener(new OnClickListener() {
    	   public void onClick(View v) {
    		   rl1Input.setHint("   ");
    		   rl2Input.setHint("   ");
    		   vswr1Input.setHint("");
    		   vswr2Input.setHint("");
    	   	   vswr1Label.setTextColor(getResources().getColor(R.color.gui_text1));
        	   vswr2Label.setTextColor(getResources().getColor(R.color.gui_text1));
        	   rl1Label.setTextColor(getResources().getColor(R.color.gui_text2));
        	   rl2Label.setTextColor(getResources().getColor(R.color.gui_text2)); 
    	   }
    	});     
       if(radioVswr.isChecked()){
    		vswr1Input.setHint("   ");
       	    vswr2Input.setHint("   ");
       	    vswr1Label.setTextColor(getResources().getColor(R.color.gui_text2));
     	    vswr2Label.setTextColor(getResources().getColor(R.color.gui_text2));
     	    rl1Label.setTextColor(getResources().getColor(R.color.gui_text1));
     	    rl2Label.setTextColor(getResources().getColor(R.color.gui_text1));
        }   
       radioVswr.setOnClickListener(new OnClickListener() {
    	   public void onClick(View v) {
    		   vswr1Input.setHint("   ");
    		   vswr2Input.setHint("   ");
    		   rl1Input.setHint("");
    		   rl2Input.setHint("");
    	  	   vswr1Label.setTextColor(getResources().getColor(R.color.gui_text2));
        	   vswr2Label.setTextColor(getResources().getColor(R.color.gui_text2));
        	   rl1Label.setTextColor(getResources().getColor(R.color.gui_text1));
        	   rl2Label.setTextColor(getResources().getColor(R.color.gui_text1));
    	   }
    	});
                 
        // The same variable is first bound to the clear button, then reused for the compute
        // button.
        Button calcButton = (Button)findViewById(R.id.button_clear);
        calcButton.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) {
			
			clearFields();
			}
        });
     	
     	calcButton = (Button)findViewById(R.id.button_mismatch);
        
        calcButton.setOnClickListener(new OnClickListener() {
         // Obtained once, when the listener object is built inside initViews, and reused on every
         // click.
         InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 public void onClick(View v) {
         // form keeps up to two decimals for the amplitude error and form2 up to three for
         // everything else; each result then gets replace(",", ".") so locales that use a comma as
         // decimal separator still show a dot.
         DecimalFormat form = new DecimalFormat("#.##");
         DecimalFormat form2 = new DecimalFormat("#.###");
   	  	 // The placeholder text is always replaced by setText before the toast is shown.
   	  	 Toast helperToast = Toast.makeText(mismatch_calc.this ,"Hello", Toast.LENGTH_LONG);
   	  	 helperToast.setGravity(Gravity.CENTER, 0, 0); 
         FilterParams filterParams= new FilterParams();
         inputManager.hideSoftInputFromWindow(rl1Input.getWindowToken(), 0);

         try {
        	 if  (radioRl.isChecked()){
        		 // An input counts as empty only when it has no characters or is exactly one
        		 // space; other blank text reaches Double.valueOf and ends in the "Input is not a
        		 // number" toast.
        		 if((rl1Input.getText().length()==0 || rl1Input.getText().toString().equals(" ")) || (rl2Input.getText().length()==0 || rl2Input.getText().toString().equals(" ")) ) {
        			 helperToast.setText(fillInText);
        			 helperToast.show();
        		 }else
        			 {if(infinitySymbol.equals(rl1Input.getText().toString())) filterParams.returnLoss1Db =250;
		        	 else  filterParams.returnLoss1Db = Double.valueOf(rl1Input.getText().toString());
        			 
        	    	 // As with the first RL field just above, text equal to the infinity symbol
        	    	 // becomes 250 dB instead of being parsed.
        	    	 if(infinitySymbol.equals(rl2Input.getText().toString())) filterParams.returnLoss2Db =250;
		        	 else  filterParams.returnLoss2Db = Double.valueOf(rl2Input.getText().toString());

	        		 // Besides the result fields, this fills vswr1 and vswr2, which are written
	        		 // into the VSWR inputs below so both pairs show the same mismatch.
	        		 filterParams.computeFromReturnLoss();
        	
	        		 // Shown as "low/+high"; for example a low error of -0.51 and a high error of
	        		 // 0.45 display as "-0.51/+0.45".
	        		 ampErrorOutput.setText(form.format(filterParams.amplitudeErrorLowDb).replace(",", ".")+"/+"+form.format(filterParams.amplitudeErrorHighDb).replace(",", "."));
	        		 phaseErrorOutput.setText("+/-"+form2.format(filterParams.phaseErrorDegrees).replace(",", "."));
		        	 rlMaxOutput.setText(form2.format(filterParams.returnLossMaxDb).replace(",", "."));
		        	 rlMinOutput.setText(form2.format(filterParams.returnLossMinDb).replace(",", "."));
		        	 vswr1Input.setText(form2.format(filterParams.vswr1).replace(",", "."));
		        	 vswr2Input.setText(form2.format(filterParams.vswr2).replace(",", "."));
		        	 vswrMaxOutput.setText(form2.format(filterParams.vswrMax).replace(",", "."));
		        	 vswrMinOutput.setText(form2.format(filterParams.vswrMin).replace(",", "."));
        	 }
       }else if(vswr1Input.getText().length()==0 || vswr1Input.getText().toString().equals(" ") || vswr2Input.getText().length()==0 || vswr2Input.getText().toString().equals(" "))
        		 {helperToast.setText(fillInText);
        		helperToast.show();
         }
        
         else{
        	 if(infinitySymbol.equals(vswr1Input.getText().toString())) filterParams.vswr1 = 1.e20;
        	 else  filterParams.vswr1 = Double.valueOf(vswr1Input.getText().toString());
        	 if(infinitySymbol.equals(vswr2Input.getText().toString())) filterParams.vswr2 = 1.e20;
        	 else  filterParams.vswr2 = Double.valueOf(vswr2Input.getText().toString());
        	  
        	 // VSWR below 1 is rejected before computing; the return leaves onClick with all
        	 // outputs unchanged. The RL branch has no such range check.
        	 if (filterParams.vswr1<1 || filterParams.vswr2<1 )
			 {helperToast.setText("VSWR must be equal or greater than 1.0");
    		 helperToast.show();
        	 return;}
        	 filterParams.computeFromVswr();
             ampErrorOutput.setText(form.format(filterParams.amplitudeErrorLowDb).replace(",", ".")+"/+"+form.format(filterParams.amplitudeErrorHighDb).replace(",", "."));
        	 phaseErrorOutput.setText("+/-"+form2.format(filterParams.phaseErrorDegrees).replace(",", "."));
        	 rlMaxOutput.setText(form2.format(filterParams.returnLossMaxDb).replace(",", "."));
        	 rlMinOutput.setText(form2.format(filterParams.returnLossMinDb).replace(",", "."));
        	 vswrMaxOutput.setText(form2.format(filterParams.vswrMax).replace(",", "."));
        	 vswrMinOutput.setText(form2.format(filterParams.vswrMin).replace(",", "."));
        		
        	 rlMinOutput.setText(form2.format(filterParams.returnLossMinDb).replace(",", "."));
        	 // The VSWR branch writes the converted return losses into the RL inputs, mirroring
        	 // how the RL branch fills the VSWR inputs.
        	 rl1Input.setText(form2.format(filterParams.returnLoss1Db).replace(",", "."));
     	 	 rl2Input.setText(form2.format(filterParams.returnLoss2Db).replace(",", "."));
         }  
         } catch (NumberFormatException e) {
         	helperToast.setText("Input is not a number");
         	helperToast.show();
         }
     }});   
  }
    
     
    /**
     * Built-in starting pair, 2 and 2.2; in onCreate it is overwritten at once by loadPreferences,
     * whose fallbacks are the same two values.
     */
    public void setDefaultValues(){
  	    vswr1Input.setText("2");
    	vswr2Input.setText("2.2");
    	}
    
    /**
     * Restores the last session from prefsFileName. On first run, VSWR falls back to 2 and 2.2,
     * everything else to empty, and the VSWR radio to checked.
     */
    public void loadPreferences(){
  	    SharedPreferences mySharedPreferences = 
  		getSharedPreferences(prefsFileName, Activity.MODE_PRIVATE);

  	    vswr1Input.setText(mySharedPreferences.getString("mismatch_VSWR1", "2"));
  	    vswr2Input.setText(mySharedPreferences.getString("mismatch_VSWR2", "2.2"));
  	    rl1Input.setText(mySharedPreferences.getString("mismatch_RL1", ""));
  	    rl2Input.setText(mySharedPreferences.getString("mismatch_RL2", ""));
  	  
  	    rlMaxOutput.setText(mySharedPreferences.getString("mismatch_RLmax", ""));
  	    rlMinOutput.setText(mySharedPreferences.getString("mismatch_RLmin", ""));
  	    vswrMaxOutput.setText(mySharedPreferences.getString("mismatch_VSWRmax", ""));
  	    vswrMinOutput.setText(mySharedPreferences.getString("mismatch_VSWRmin", ""));
  	    phaseErrorOutput.setText(mySharedPreferences.getString("mismatch_PhaseError", ""));
  	    ampErrorOutput.setText(mySharedPreferences.getString("mismatch_AmpError", ""));
  	   
  	    radioVswr.setChecked(mySharedPreferences.getBoolean("radio_mismatch_VSWR1" , true));
  	    radioRl.setChecked(mySharedPreferences.getBoolean("radio_mismatch_RL1" , false));
        // setChecked does not fire the OnClickListeners set in initViews, so the hints and label
        // colors for the restored mode are applied here by hand.
        if(radioVswr.isChecked()) {
        	vswr1Input.setHint("   ");
     	    vswr2Input.setHint("   ");
     	    rl1Input.setHint("");
     	    rl2Input.setHint("");
           	vswr1Label.setTextColor(getResources().getColor(R.color.gui_text2));
         	vswr2Label.setTextColor(getResources().getColor(R.color.gui_text2));
         	rl1Label.setTextColor(getResources().getColor(R.color.gui_text1));
         	rl2Label.setTextColor(getResources().getColor(R.color.gui_text1));
     
        }
        if (radioRl.isChecked()){
        	vswr1Input.setHint("");
     	    vswr2Input.setHint("");
     	    rl1Input.setHint("   ");
     	    rl2Input.setHint("   ");
            vswr1Label.setTextColor(getResources().getColor(R.color.gui_text1));
          	vswr2Label.setTextColor(getResources().getColor(R.color.gui_text1));
          	rl1Label.setTextColor(getResources().getColor(R.color.gui_text2));
          	rl2Label.setTextColor(getResources().getColor(R.color.gui_text2));
        	
     
        }        
    }
    
    /**
     * Saves all ten text fields and both radio states to prefsFileName; commit writes
     * synchronously before onPause returns.
     */
    public void savePreferences(){
  	    SharedPreferences mySharedPreferences = 
  		getSharedPreferences(prefsFileName, Activity.MODE_PRIVATE);
  	    
  	    SharedPreferences.Editor editor = mySharedPreferences.edit();

  	    editor.putString("mismatch_VSWR1", vswr1Input.getText().toString());
  	    editor.putString("mismatch_VSWR2", vswr2Input.getText().toString());
  	    editor.putString("mismatch_VSWRmax", vswrMaxOutput.getText().toString());
  	    editor.putString("mismatch_VSWRmin", vswrMinOutput.getText().toString());
  	    
  	    editor.putString("mismatch_RL1", rl1Input.getText().toString());
  	    editor.putString("mismatch_RL2", rl2Input.getText().toString());
  	    editor.putString("mismatch_RLmax", rlMaxOutput.getText().toString());
  	    editor.putString("mismatch_RLmin", rlMinOutput.getText().toString());
  	    
  	    editor.putString("mismatch_PhaseError", phaseErrorOutput.getText().toString());
  	    editor.putString("mismatch_AmpError", ampErrorOutput.getText().toString());
  	    editor.putBoolean("radio_mismatch_VSWR1", radioVswr.isChecked());
  	    editor.putBoolean("radio_mismatch_RL1", radioRl.isChecked());
  	    editor.commit();
    }

    /**
     * Reads back only the four inputs and the radio states from defaultFileName, using the same
     * fallbacks as loadPreferences, and blanks every output. The input pair of the mode that is
     * not selected is then emptied, so only the chosen mode's values remain.
     */
    public void restoreDefaults(){
    	SharedPreferences mySharedPreferences = 
    		getSharedPreferences(defaultFileName, Activity.MODE_PRIVATE);
    
    	vswr1Input.setText(mySharedPreferences.getString("mismatch_VSWR1", "2"));
    	vswr2Input.setText(mySharedPreferences.getString("mismatch_VSWR2", "2.2"));
    	rl1Input.setText(mySharedPreferences.getString("mismatch_RL1", ""));
    	rl2Input.setText(mySharedPreferences.getString("mismatch_RL2", ""));
    	vswrMinOutput.setText("");
    	vswrMaxOutput.setText("");
    	rlMinOutput.setText("");
    	rlMaxOutput.setText("");
    	phaseErrorOutput.setText("");
    	ampErrorOutput.setText("");
    	radioVswr.setChecked(mySharedPreferences.getBoolean("radio_mismatch_VSWR1" , true));
        radioRl.setChecked(mySharedPreferences.getBoolean("radio_mismatch_RL1" , false));
        if(radioVswr.isChecked()) {
        	vswr1Input.setHint("   ");
     	    vswr2Input.setHint("   ");
     	    rl1Input.setHint("");
     	    rl2Input.setHint("");
     	   rl1Input.setText("");
 	       rl2Input.setText("");
           	vswr1Label.setTextColor(getResources().getColor(R.color.gui_text2));
         	vswr2Label.setTextColor(getResources().getColor(R.color.gui_text2));
         	rl1Label.setTextColor(getResources().getColor(R.color.gui_text1));
         	rl2Label.setTextColor(getResources().getColor(R.color.gui_text1));

         	
     
        }
        if (radioRl.isChecked()){
        	vswr1Input.setText("");
         	vswr2Input.setText("");
        	vswr1Input.setHint("");
     	    vswr2Input.setHint("");
     	    rl1Input.setHint("   ");
     	    rl2Input.setHint("   ");
            vswr1Label.setTextColor(getResources().getColor(R.color.gui_text1));
          	vswr2Label.setTextColor(getResources().getColor(R.color.gui_text1));
          	rl1Label.setTextColor(getResources().getColor(R.color.gui_text2));
          	rl2Label.setTextColor(getResources().getColor(R.color.gui_text2));
               
        }  
      }
    
    /**
     * Writes the current inputs, return-loss outputs, phase and amplitude errors, and radio states
     * to defaultFileName; restoreDefaults uses only the inputs and radios from it.
     */
    public void saveDefaults(){
  	    SharedPreferences mySharedPreferences = 
  		getSharedPreferences(defaultFileName, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        
  	    editor.putString("mismatch_VSWR1", vswr1Input.getText().toString());
  	    editor.putString("mismatch_VSWR2", vswr2Input.getText().toString());
  	    editor.putString("mismatch_RL1", rl1Input.getText().toString());
  	    editor.putString("mismatch_RL2", rl2Input.getText().toString());

  	    editor.putString("mismatch_RLmax", rlMaxOutput.getText().toString());
  	    editor.putString("mismatch_RLmin", rlMinOutput.getText().toString());
  	    editor.putString("mismatch_PhaseError", phaseErrorOutput.getText().toString());
  	    editor.putString("mismatch_AmpError", ampErrorOutput.getText().toString());
  	    
  	    editor.putBoolean("radio_mismatch_VSWR1", radioVswr.isChecked());
  	    editor.putBoolean("radio_mismatch_RL1", radioRl.isChecked());
  	    
  	    editor.commit();

      }
    /**
     * Bound to the clear button; it empties all ten text fields but leaves the selected mode,
     * hints and label colors as they are.
     */
    public void clearFields(){
        vswr1Input.setText("");
        vswr2Input.setText("");
        vswrMinOutput.setText("");
        vswrMaxOutput.setText("");
        rl1Input.setText("");
        rl2Input.setText("");
        rlMinOutput.setText("");
        rlMaxOutput.setText("");
        phaseErrorOutput.setText("");
        ampErrorOutput.setText("");
    } 
      
    /**
     * Does nothing unless the ad object was created in onCreate and has finished loading.
     */
    public void showAd() {
	
    	if (adReady) {
	    	if (interstitialAd.isLoaded()) {
		    	interstitialAd.show();
		    	   }
    	}
    }

    
    @Override
    public void onBackPressed(){
    	// The activity finishes first, and the interstitial, if ready, is then shown over the
    	// screen the user returns to.
    	super.onBackPressed();
    	showAd();
    }
	     
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasActionBar gates getActionBar, and the home item enabled here is handled in
        // onOptionsItemSelected.
        if (((global_var) this.getApplication()).hasActionBar()){
			getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.mismatch);
        adUnitId  = ((global_var) this.getApplication()).getAdUnitId(); 
        // The screen is locked to portrait unless the application reports a large tablet.
        if(!((global_var) this.getApplication()).isLargeTablet()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);           
        
        // Order matters: views must exist before defaults are set, and loadPreferences runs last
        // so saved values win.
        initViews();
        setDefaultValues();
        loadPreferences();
        // The ad is only requested when getInitialized returns true; otherwise adReady stays false
        // and showAd is a no-op.
        if (((global_var) this.getApplication()).getInitialized()){ 
             interstitialAd = new InterstitialAd(mismatch_calc.this);
  	         interstitialAd.setAdUnitId(adUnitId);
  	         adRequest = new AdRequest.Builder().build();		                           
 	         interstitialAd.loadAd(adRequest);
 	         adReady = true;        }
     }
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.clear_help_default_menu, menu);
        return true;
    }

	/**
	 * Handles the menu: Reset_Default calls restoreDefaults, Save_Default calls saveDefaults, home
	 * closes the screen, help opens mismatch_help, and any other item goes to the superclass.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.Reset_Default:
            	restoreDefaults();
            	return true;
            case R.id.Save_Default:
            	saveDefaults();
            	return true;
            case android.R.id.home:
            	finish();
               	return true;        
            case R.id.help:
          	    Intent helpIntent = new Intent( this, mismatch_help.class); 
                startActivity(helpIntent);         
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
	@Override
    protected  void onPause()
	  {
		super.onPause();
	    // Runs each time the screen leaves the foreground, so loadPreferences in the next onCreate
	    // sees the latest fields.
	    savePreferences();
	  }
}
