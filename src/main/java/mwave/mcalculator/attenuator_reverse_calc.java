/*
 * Takes two port impedances and three resistor values, runs them through a ReverseAttenuatorCalc
 * for either the balanced or the unbalanced scheme, and shows attenuation and input/output return
 * loss for the T and Pi forms. The isUnbalanced flag is shared state: the menu toggle, the load
 * methods and the Calculate button all read or write it, and it picks both the calculator methods
 * and the drawable shown. onCreate fills the fields, then overwrites them from the preference
 * file; onPause writes them back, so inputs and last results survive leaving the screen. A second
 * preference file holds user defaults, written and read only from menu items. An interstitial ad
 * is loaded at creation and shown after Back.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

public class attenuator_reverse_calc extends Activity{
	/**
	 * Set in onCreateOptionsMenu and read in onPrepareOptionsMenu, which the framework calls after
	 * the menu has been created.
	 */
	private MenuItem unbalancedItem;
	/**
	 * Starts true but is replaced by the stored value in loadValues before the user can interact.
	 */
	private boolean isUnbalanced = true;
	private String adUnitId;
	private String bannerAdUnitId;
	private EditText inputZ1;
	private EditText inputZ2;
	private EditText inputR1;
	private EditText inputR2;
	private EditText inputR3;
	private EditText outputTAtt;
	private EditText outputPiAtt;
	private EditText outputPiRlIn;
	private EditText outputPiRlOut;
	private EditText outputTRlIn;
	private EditText outputTRlOut;
	private InterstitialAd interstitialAd;
	public String prefFileName;
	public String defaultFileName;
	private ImageView schemeImage;
	private AdRequest adRequest;
	private Intent helpIntent;
	private TextView titleText;
	/**
	 * Kept in step with isUnbalanced and saved under "att_type_title", but the load methods
	 * rebuild it from the boolean rather than reading that key.
	 */
	private String attenuatorTitle = "UnBalanced Attenuator";
	
	protected static int sentinelNegOne = -1;
	protected static int sentinelNegTwo = -2;
	int unusedCount = 0;
	
    // This code is executed when Activity is first created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // The up arrow is enabled only with an action bar. Pressing it arrives as
        // android.R.id.home in onOptionsItemSelected, which closes this screen.
        if( ((global_var)this.getApplication()).hasActionBar() ){
        	getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must come before initViews, since every findViewById there looks in this layout.
        setContentView(R.layout.attenuator_reverse);
        
        if( !((global_var)this.getApplication()).isLargeTablet() ){
        	// The screen is held in portrait except on an xlarge tablet.
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
                
        // find UI elements and load values
        initViews();      
        // loadValues then replaces each input with its stored string, falling back to these same
        // numbers when a key is absent.
        setDefaultValues();
        loadValues();
                
        // setup AdMob
        bannerAdUnitId = ((global_var)this.getApplication()).getAdProvider();
        
        // AdMob interstitial ad
        adUnitId = ((global_var)this.getApplication()).getAdUnitId();
        
        // Without initialization interstitialAd stays null, which showInterstitialAd checks before
        // using it.
        if( ((global_var)this.getApplication()).getInitialized() ){
		    interstitialAd = new InterstitialAd(this);
		    interstitialAd.setAdUnitId(adUnitId);

		    adRequest = new AdRequest.Builder().build();
		    interstitialAd.loadAd(adRequest);
        }
    }
    
    /**
     * Also reads the two preference file names, so it must run before any load or save method uses
     * them.
     */
    private void initViews(){
    	// load preference and default file names from strings resources
		prefFileName = this.getResources().getString(R.string.PREF_FILE_NAME);
		defaultFileName = this.getResources().getString(R.string.DEFAULT_FILE_NAME);
		
		// find UI elements
        inputR1 = (EditText) findViewById(R.id.att_R1_rev);
        inputR2 = (EditText) findViewById(R.id.att_R2_rev);
        inputR3 = (EditText) findViewById(R.id.att_R3_rev);
        
        inputZ1 = (EditText) findViewById(R.id.att_Z1);
        inputZ2 = (EditText) findViewById(R.id.att_Z2);
        
        outputTAtt = (EditText) findViewById(R.id.att_T_att_rev);
        outputPiAtt = (EditText) findViewById(R.id.att_PI_att_rev);
        outputPiRlIn = (EditText) findViewById(R.id.att_PI_RLin_rev);
        outputPiRlOut = (EditText) findViewById(R.id.att_PI_RLout_rev);
        outputTRlIn = (EditText) findViewById(R.id.att_T_RLin_rev);
        outputTRlOut = (EditText) findViewById(R.id.att_T_RLout_rev);
        
        titleText = (TextView) findViewById(R.id.att_title);
        schemeImage = (ImageView) findViewById(R.id.att_img);
        
        // set listeners for the two buttons
        final Button buttonClear = (Button) findViewById(R.id.button_clear);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
     	       clearFields();
            }
        });
        
        final Button buttonCalculate = (Button) findViewById(R.id.att_calculate);
        buttonCalculate.setOnClickListener(new View.OnClickListener() {
        	// Fetched once, when the listener is built, and reused on every click.
        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            public void onClick(View v) {            	
		       //Create a new decimal formater
		       DecimalFormat decimalFormat1 = new DecimalFormat("#.##");
		       DecimalFormat decimalFormat2 = new DecimalFormat("#.####");
		       DecimalFormat decimalFormat3 = new DecimalFormat("#.##E0");
		       
		       // create a calculator object which does all the conversion
		       ReverseAttenuatorCalc rvac = new ReverseAttenuatorCalc();
		               		               	
		       // Like a callback hide the virtual keyboard  
		   	   imm.hideSoftInputFromWindow(inputR1.getWindowToken(), 0);
		            
		       // Sets the image and the stored title string for the current scheme before
		       // calculating; titleText itself is not changed here.
		       if( isUnbalanced ){
		    	   attenuatorTitle = "UnBalanced Attenuator";
		    	   schemeImage.setImageDrawable(getResources().getDrawable(R.drawable.piatt));
		       } else {
		    	   attenuatorTitle = "Balanced Attenuator";
		    	   schemeImage.setImageDrawable(getResources().getDrawable(R.drawable.balanced_piatt));
		       }
		       
		       // check that values are not missing
		       if ((inputR1.getText().length() != 0) && !(inputR1.getText().toString().equals(" ")) && (inputR2.getText().length() != 0) && !(inputR2.getText().toString().equals(" ")) &&
		    	   (inputR3.getText().length() != 0) && !(inputR3.getText().toString().equals(" ")) && (inputZ1.getText().length() != 0) && !(inputZ1.getText().toString().equals(" ")) && 
		    	   (inputZ2.getText().length() != 0) && !(inputZ2.getText().toString().equals(" "))){
		    	   
		    	   // load values in to the object; text that is not a number, such as a lone "-"
		    	   // or ".", is left alone like a missing value
		    	   try {
		    	   rvac.z1 = Double.valueOf(inputZ1.getText().toString());
		    	   rvac.z2 = Double.valueOf(inputZ2.getText().toString());
		    	   rvac.r1 = Double.valueOf(inputR1.getText().toString());
		    	   rvac.r2 = Double.valueOf(inputR2.getText().toString());
		    	   rvac.r3 = Double.valueOf(inputR3.getText().toString());
		    	   } catch (NumberFormatException e) {
		    		   // Leaves the result fields as they were; no message is shown.
		    		   return;
		    	   }
		    	   
		    	   // calculate resistors and RL
		    	   if( isUnbalanced ){
		    		   rvac.calculateUnbalancedAttenuation();
		    		   rvac.calculateUnbalancedReturnLoss();
		    	   } else {
		    		   rvac.calculateBalancedAttenuation();
		    		   rvac.calculateBalancedReturnLoss();
		    	   }
		    	   
		    	   // print output to edittext
		    	   if(rvac.tAttenuation == 0){
		    		   outputTAtt.setText( "NA" );
		    	   } else {
		    		   // DecimalFormat uses the device locale, so the decimal separator may be a
		    		   // comma, e.g. "6,02"; replacing it keeps the text in the same dot form the
		    		   // input fields parse.
		    		   outputTAtt.setText( decimalFormat1.format(rvac.tAttenuation).replace(",", ".") );
		    	   }
		    	   
		    	   if(rvac.piAttenuation == 0){
		    		   outputPiAtt.setText( "NA" );
		    	   } else {
		    		   outputPiAtt.setText( decimalFormat1.format(rvac.piAttenuation).replace(",", ".") );
		    	   }
		    	   
		    	   if(rvac.piReturnLossIn == 0){
		    		   outputPiRlIn.setText( "NA" );
		    	   } else {
		    		   outputPiRlIn.setText( decimalFormat1.format(rvac.piReturnLossIn).replace(",", ".") );
		    	   }
		    	   
		    	   if(rvac.piReturnLossOut == 0){
		    		   outputPiRlOut.setText( "NA" );
		    	   } else {
		    		   outputPiRlOut.setText( decimalFormat1.format(rvac.piReturnLossOut).replace(",", ".") );
		    	   }
	    		   
		    	   if(rvac.tReturnLossIn == 0){
		    		   outputTRlIn.setText( "NA" );
		    	   } else {
		    		   outputTRlIn.setText( decimalFormat1.format(rvac.tReturnLossIn).replace(",", ".") );
		    	   }
		    	   
		    	   if(rvac.tReturnLossOut == 0){
		    		   outputTRlOut.setText( "NA" );
		    	   } else {
		    		   outputTRlOut.setText( decimalFormat1.format(rvac.tReturnLossOut).replace(",", ".") );
		    	   }
		    	   
		       }// end of check not undefined values
                       
            }
        });	
    }
    
    // this function sets the default values of all of the views during the activity creation
    // used mainly if the values have never been set before
    public void setDefaultValues(){
    	inputZ1.setText("50");
	    inputZ2.setText("50");
	    inputR1.setText("200");
	    inputR2.setText("200");
	    inputR3.setText("20");
    }
    
    /**
     * Each field has its own key; inputs fall back to the same numbers setDefaultValues uses,
     * results to an empty string.
     */
    public void loadValues(){
    	// get the preferences
		SharedPreferences settings = getSharedPreferences(prefFileName, MODE_PRIVATE);

    	// load values
    	inputZ1.setText( settings.getString("att_Z1_rev", "50") );
	    inputZ2.setText( settings.getString("att_Z2_rev", "50") );
	    inputR1.setText( settings.getString("att_R1_rev", "200") );
	    inputR2.setText( settings.getString("att_R2_rev", "200") );
	    inputR3.setText( settings.getString("att_R3_rev", "20") );
	    
	    // load previous values
    	outputTAtt.setText( settings.getString("att_T_att_rev", "") );
    	outputPiAtt.setText( settings.getString("att_PI_att_rev", "") );	    
    	outputTRlIn.setText( settings.getString("att_T_RLin_rev", "") );
    	outputTRlOut.setText( settings.getString("att_T_RLout_rev", "") );
    	outputPiRlIn.setText( settings.getString("att_PI_RLin_rev", "") );
    	outputPiRlOut.setText( settings.getString("att_PI_RLout_rev", "") );
    	// Defaults to the unbalanced scheme when the key was never written.
    	isUnbalanced = settings.getBoolean("att_PIT_unbalanced", true);
    	
    	// load balanced/unbalanced scheme from preferences
        if( isUnbalanced ){
        	attenuatorTitle = "UnBalanced Attenuator";
        	schemeImage.setImageDrawable(getResources().getDrawable(R.drawable.piatt));
        } else {
        	attenuatorTitle = "Balanced Attenuator";
        	schemeImage.setImageDrawable(getResources().getDrawable(R.drawable.balanced_piatt));
        }
        // The title view is only updated here, in loadDefaultValues and in the menu toggle.
        titleText.setText(attenuatorTitle);  
    }
    
    /**
     * Called from onPause; writes the current text of every field plus the scheme flag to the
     * preference file read by loadValues.
     */
    public void saveValues(){
    	//create the preference file instance
		SharedPreferences settings = getSharedPreferences(prefFileName, MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();
    
        //save values
		prefEditor.putString("att_Z2_rev", inputZ2.getText().toString());
		prefEditor.putString("att_Z1_rev", inputZ1.getText().toString());
		
		prefEditor.putString("att_R3_rev", inputR3.getText().toString());
		prefEditor.putString("att_R1_rev", inputR1.getText().toString());
		prefEditor.putString("att_R2_rev", inputR2.getText().toString());
		
		//save previous values
		prefEditor.putString("att_T_att_rev", outputTAtt.getText().toString());
		prefEditor.putString("att_PI_att_rev", outputPiAtt.getText().toString());
        prefEditor.putString("att_type_title", attenuatorTitle);
        prefEditor.putString("att_T_RLin_rev", outputTRlIn.getText().toString());
        prefEditor.putString("att_T_RLout_rev", outputTRlOut.getText().toString());
        prefEditor.putString("att_PI_RLin_rev", outputPiRlIn.getText().toString());
        prefEditor.putString("att_PI_RLout_rev", outputPiRlOut.getText().toString());
        
        // save balanced/unbalanced preference
		prefEditor.putBoolean("att_PIT_unbalanced", isUnbalanced);
		
		// Commit changes
	    prefEditor.commit();
        
    }
    
    /**
     * Restores the inputs and scheme from the defaults file written by saveDefaultValues, then
     * updates the title and image to match.
     */
    public void loadDefaultValues(){
    	//create the default file instance
		SharedPreferences defaults = getSharedPreferences(defaultFileName, MODE_PRIVATE);
	  
        //load values
		inputZ1.setText( defaults.getString("att_Z1_rev", "50") );
	    inputZ2.setText( defaults.getString("att_Z2_rev", "50") );
	    
	    inputR1.setText( defaults.getString("att_R1_rev", "200") );
	    inputR2.setText( defaults.getString("att_R2_rev", "200") );
	    inputR3.setText( defaults.getString("att_R3_rev", "20") );
	    
	    //load balanced/unbalanced preference
	    isUnbalanced = defaults.getBoolean("att_PIT_unbalanced", true);
	    
	    //display the attenuator image matching the loaded scheme
        if( isUnbalanced ){
        	attenuatorTitle = "UnBalanced Attenuator";
        	schemeImage.setImageDrawable(getResources().getDrawable(R.drawable.piatt));
        } else {
        	attenuatorTitle = "Balanced Attenuator";
        	schemeImage.setImageDrawable(getResources().getDrawable(R.drawable.balanced_piatt));
        }
        titleText.setText(attenuatorTitle);
        
	    //delete previous values
    	outputTAtt.setText( "" );
    	outputTRlIn.setText( "" );
    	outputTRlOut.setText( "" );
    	outputPiAtt.setText( "" );
    	outputPiRlIn.setText( "" );
    	outputPiRlOut.setText( "" );
        
    }
    
    /**
     * Uses the same keys as saveValues but the defaults file, so the two stores never overwrite
     * each other.
     */
    public void saveDefaultValues(){
    	//create the default file instance
		SharedPreferences defaults = getSharedPreferences(defaultFileName, MODE_PRIVATE);
		SharedPreferences.Editor defaultEditor = defaults.edit();
	  
		//save default values
        defaultEditor.putString("att_Z2_rev", inputZ2.getText().toString());
        defaultEditor.putString("att_Z1_rev", inputZ1.getText().toString());
        
        defaultEditor.putString("att_R3_rev", inputR3.getText().toString());
        defaultEditor.putString("att_R1_rev", inputR1.getText().toString());
        defaultEditor.putString("att_R2_rev", inputR2.getText().toString());
        
        defaultEditor.putString("att_type_title", attenuatorTitle);
        
        //save previous values
        defaultEditor.putString("att_T_att_rev", outputTAtt.getText().toString());
        defaultEditor.putString("att_PI_att_rev", outputPiAtt.getText().toString());
        defaultEditor.putString("att_T_RLin_rev", outputTRlIn.getText().toString());
        defaultEditor.putString("att_T_RLout_rev", outputTRlOut.getText().toString());
        defaultEditor.putString("att_PI_RLin_rev", outputPiRlIn.getText().toString());
        defaultEditor.putString("att_PI_RLout_rev", outputPiRlOut.getText().toString());
        
        //save balanced/unbalanced preference
        defaultEditor.putBoolean("att_PIT_unbalanced", isUnbalanced);
		
		//commit the defaults
		defaultEditor.commit();
        
    }
    
    /**
     * Leaves the scheme flag, title and image unchanged; with empty inputs Calculate then does
     * nothing until all five fields are filled again.
     */
    public void clearFields(){
    	//delete values
    	inputZ1.setText( "" );
	    inputZ2.setText( "" );
	    inputR1.setText( "" );
	    inputR2.setText( "" );
	    inputR3.setText( "" );
	    
	    //delete previous values
    	outputTAtt.setText( "" );
        outputPiAtt.setText( "" );
        outputTRlIn.setText( "" );
        outputTRlOut.setText( "" );
        outputPiRlIn.setText( "" );
        outputPiRlOut.setText( "" );
    }
    
    public void showInterstitialAd(){
    	// Show the ad if it was created and is ready
    	if (interstitialAd != null && interstitialAd.isLoaded()) {
    	   interstitialAd.show();
    	}
    }
    
    @Override
    public void onBackPressed() {
    	// The default Back handling finishes this activity, and the ad is then shown over the
    	// screen that follows.
    	super.onBackPressed();
    	showInterstitialAd(); // display interstitial add
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	// Runs on every pause, including after finish from the menu, so saved values always
    	// reflect the last screen state.
    	saveValues();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.attenuator_reverse_menu, menu);
        // Kept so onPrepareOptionsMenu can set the check mark from isUnbalanced.
        unbalancedItem = (MenuItem)menu.findItem(R.id.unbalanced);
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
     // Handle item selection
        switch (item.getItemId()) {
	        case R.id.help:
	            helpIntent = new Intent(this, HelpActivity.class);
	            startActivity(helpIntent);
	            return true;
	        case R.id.Save_Default:
	            saveDefaultValues();
	           	return true;
	        case R.id.Reset_Default:
	        	loadDefaultValues();
	           	return true;
	        // Checked means unbalanced; each tap flips the item, the flag, the title and the
	        // image, e.g. tapping while checked switches to the balanced scheme. Shown results are
	        // not recalculated until Calculate is pressed.
	        case R.id.unbalanced:
	               if (item.isChecked()){ 
	            	   item.setChecked(false);
	            	   isUnbalanced = false;
	            	   attenuatorTitle = "Balanced Attenuator";
	            	   titleText.setText(attenuatorTitle);
	            	   schemeImage.setImageDrawable(getResources().getDrawable(R.drawable.balanced_piatt));
	               } else {
	                     item.setChecked(true);
	                     isUnbalanced = true;
	                     attenuatorTitle = "UnBalanced Attenuator";
	                     titleText.setText(attenuatorTitle);
	                     schemeImage.setImageDrawable(getResources().getDrawable(R.drawable.piatt));
	               }
	               return true;
	        // Closes the screen; onPause still saves the fields first.
	        case R.id.normal:
	        	this.finish();
	        	return true;
	        case android.R.id.home:
	        	this.finish();
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	        }
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Re-syncs the check mark each time the menu is shown, because the load methods can change
		// isUnbalanced without touching the menu item.
		if( isUnbalanced ){
			unbalancedItem.setChecked(true);
        } else {
        	unbalancedItem.setChecked(false);
        }
		
		return true;
	}
    
}// end of UI activity class
