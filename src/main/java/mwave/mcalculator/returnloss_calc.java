/*
 * Converts a load mismatch given in one form into all the other forms: VSWR, return loss,
 * insertion loss, reflected power, the reflection coefficient in polar or rectangular form, and
 * plain or normalized load impedance or admittance, against a reference Z0. initViews binds the
 * widgets and wires the mode buttons, Clear and Calculate. Calculate parses the checked mode's
 * inputs into a ReflectionCalculator, calls one set or update method, and writes its fields back
 * as text. Field texts and the checked mode are saved to one SharedPreferences store on pause and
 * restored on create, while a second store keeps defaults saved from the menu. An interstitial ad
 * may show on back after a calculation.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * One instance holds every bound widget, the shared mCalc and the flags below. The handlers that
 * read and write them are view listeners and lifecycle callbacks, which Android runs on the main
 * thread.
 */
public class returnloss_calc extends Activity {
	
    protected static int NOT_SET = -1;
    protected static int NOT_SET_ALT = -2;
    // VSWR Input
	private EditText editVswr;
	// Reflection coefficient Input
	private EditText editRc;
	/**
	 * Rectangular parts of the reflection coefficient, paired with gammaReal and gammaImag. They
	 * are inputs only in the rectangular mode and are filled as results in every other mode.
	 */
	private EditText editRcReal;
	private EditText editRcImag;
	/**
	 * Phase paired with gammaAngleDeg. The VSWR, return loss, insertion loss, magnitude and
	 * reflected power modes read it and treat blank as zero. The rectangular, impedance and
	 * admittance modes overwrite it with the computed phase.
	 */
	private EditText editRcPhi;
	// Reference impedance Z0
	private EditText editZ0;
	/**
	 * Return loss text paired with returnLossDb. When it is the input it accepts a number or the
	 * locale's infinity string.
	 */
	private EditText editReturnLoss;
	private EditText editB;
	private EditText editR;
	private EditText editX;
	private EditText editG;
	/**
	 * Paired with mismatchLossDb, both as input and as a result.
	 */
	private EditText editInsertionLoss;
	/**
	 * Percentage paired with reflectedPowerPercent. As an input it must be at most 100.
	 */
	private EditText editReflectedPower;
	/**
	 * Normalized admittance and impedance fields. Each pair is the input in its own mode and holds
	 * results in the others.
	 */
	private EditText editBn;
	private EditText editRn;
	private EditText editXn;
	private EditText editGn;
	/**
	 * Label colors mark the active input: the checked mode's own labels turn blue and the others
	 * black.
	 */
	private TextView labelVswr;
	// Reflection coefficient labels
	private TextView labelRc;
	private TextView labelRcReal;
	/**
	 * Each rectangular part has two labels, and every mode styling colors both labels of a pair
	 * the same way.
	 */
	private TextView labelRcRealAlt;
	private TextView labelRcImag;
	private TextView labelRcImagAlt;
	private TextView labelRcPhi;
	private TextView labelReturnLoss;
	private TextView labelB;
	private TextView labelR;
	private TextView labelX;
	private TextView labelG;
	private TextView labelInsertionLoss;
	private TextView labelReflectedPower;
	private TextView labelBn;
	private TextView labelRn;
	private TextView labelXn;
	private TextView labelGn;	
	// Default
	private String savedVswr;
	/**
	 * Ten mode buttons. The checked one decides which fields Calculate reads as input, and its
	 * click listener styles the screen to match.
	 */
	private RadioButton radioVswr;
	private RadioButton radioReturnLoss;
	private RadioButton radioRc;
	private RadioButton radioRcRi;
	/**
	 * Shared calculator reused by the VSWR, insertion loss, rectangular, impedance and admittance
	 * modes, so its fields keep their values between clicks. Each of those modes assigns its
	 * inputs and Z0 before calling its set or update method. The return loss, magnitude and
	 * reflected power modes build a fresh calculator on each click instead.
	 */
	ReflectionCalculator mCalc;
	private RadioButton radioZl;
	private RadioButton radioYl;
	private RadioButton radioZln;
	private RadioButton radioYln;
	private RadioButton radioInsertionLoss;
	private RadioButton radioReflectedPower;
	/**
	 * Names of the two SharedPreferences stores, read from string resources in initViews.
	 * prefFileName is written on every pause and read on create. defaultFileName is used only
	 * through the options menu.
	 */
	public String prefFileName;
	public String defaultFileName;
	/**
	 * Toast text shown when a required input or Z0 is blank.
	 */
	public String fillInText;
	/**
	 * These stay null unless onCreate finds the application initialized. showAd tests
	 * interstitialAd for null before using it.
	 */
	private String adUnitId;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	/**
	 * Set by Calculate and never reset in this class, so after any calculation showAd may show a
	 * loaded ad on back.
	 */
	private boolean calculated = false;
	/**
	 * Default-locale symbols created with the instance. infinitySymbol is the string DecimalFormat
	 * writes for an infinite result, so in the VSWR, return loss and insertion loss modes an
	 * infinite value left in the input field can be read back.
	 */
	DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	String infinitySymbol = symbols.getInfinity();
	/**
	 * Arms the second stage of Clear. Clear toggles it, and Calculate and the Reset Default menu
	 * item set it back to false.
	 */
	private boolean resetArmed = false;

	/**
	 * Binds every widget of the inflated layout, styles the mode the layout checks, and installs
	 * the mode, Clear and Calculate listeners. It must run after setContentView and before
	 * loadSettings or loadDefaults, because those fill the fields bound here and click the
	 * listeners set here.
	 */
	private void initViews() {
		
		// Get application defined string
		defaultFileName = getResources().getString(R.string.DEFAULT_FILE_NAME);
		prefFileName = getResources().getString(R.string.PREF_FILE_NAME);
		fillInText = getResources().getString(R.string.FILL_IN_TEXT);
		// VSWR Input
		editVswr = (EditText) findViewById(R.id.returnloss_VSWR);
		// Return Loss Input
		editReturnLoss = (EditText) findViewById(R.id.returnloss_RL);
		// Reflection coefficient Re/Im
		editRcReal = (EditText) findViewById(R.id.returnloss_rc_r);
		editRcImag = (EditText) findViewById(R.id.returnloss_rc_i);
		// Reflection coefficient Magnitude/Phase
		editRc = (EditText) findViewById(R.id.returnloss_rc);
		editRcPhi = (EditText) findViewById(R.id.returnloss_rc_phi);
		// Insertion Loss Input
		editInsertionLoss = (EditText) findViewById(R.id.returnloss_IL);
		// Reflected Power Input		
		editReflectedPower = (EditText) findViewById(R.id.returnloss_refP);
		// G, B
		editG = (EditText) findViewById(R.id.returnloss_G);
		editB = (EditText) findViewById(R.id.returnloss_B);
		// R, X
		editR = (EditText) findViewById(R.id.returnloss_R);
		editX = (EditText) findViewById(R.id.returnloss_X);
		// Gn, Bn
		editGn = (EditText) findViewById(R.id.returnloss_Gn);
		editBn = (EditText) findViewById(R.id.returnloss_Bn);
		// Rn, Xn
		editRn = (EditText) findViewById(R.id.returnloss_Rn);
		editXn = (EditText) findViewById(R.id.returnloss_Xn);
		// Reference impedance
		editZ0 = (EditText) findViewById(R.id.returnloss_Z0);
		
		// Phone keypad on the fields that can take signed values
		if (((global_var) this.getApplication()).usePhoneKeypad() == true) {
			// setRawInputType only changes which keyboard appears. It does not filter the
			// characters the field accepts.
			editRcPhi.setRawInputType(InputType.TYPE_CLASS_PHONE);
			editRcReal.setRawInputType(InputType.TYPE_CLASS_PHONE);
			editRcImag.setRawInputType(InputType.TYPE_CLASS_PHONE);
			editB.setRawInputType(InputType.TYPE_CLASS_PHONE);
			editX.setRawInputType(InputType.TYPE_CLASS_PHONE);
		    
		}
		
		// Inizializzazione hint radio button selected

		// VSWR Input
		labelVswr = (TextView) findViewById(R.id._returnloss_VSWR);
		// Return Loss Input
		labelReturnLoss = (TextView) findViewById(R.id._returnloss_RL);
		// Insertion Loss Input
		labelInsertionLoss = (TextView) findViewById(R.id._returnloss_IL);
		// Reflected Power Input
		labelReflectedPower = (TextView) findViewById(R.id._returnloss_refP);
		// Reflection coefficient Re/Im
		labelRcReal = (TextView) findViewById(R.id._returnloss_rc_r);
		// The ids with two leading underscores are the second label of each rectangular part.
		labelRcRealAlt = (TextView) findViewById(R.id.__returnloss_rc_r);
		labelRcImag = (TextView) findViewById(R.id._returnloss_rc_i);
		labelRcImagAlt = (TextView) findViewById(R.id.__returnloss_rc_i);
		labelRc = (TextView) findViewById(R.id._returnloss_rc);
		labelRcPhi = (TextView) findViewById(R.id._returnloss_rc_phi);
		// R, X
		labelR = (TextView) findViewById(R.id._returnloss_R);
		labelX = (TextView) findViewById(R.id._returnloss_X);
		// G, B
		labelG = (TextView) findViewById(R.id._returnloss_G);
		labelB = (TextView) findViewById(R.id._returnloss_B);
		// Gn, Bn
		labelGn = (TextView) findViewById(R.id._returnloss_Gn);
		labelBn = (TextView) findViewById(R.id._returnloss_Bn);
		// Rn, Xn
		labelRn = (TextView) findViewById(R.id._returnloss_Rn);
		labelXn = (TextView) findViewById(R.id._returnloss_Xn);
		
		// VSWR Input
		radioVswr = (RadioButton) findViewById(R.id.returnloss_radio_VSWR);
		// Return Loss Input
		radioReturnLoss = (RadioButton) findViewById(R.id.returnloss_radio_RL);
		// Insertion Loss Input
		radioInsertionLoss = (RadioButton) findViewById(R.id.returnloss_radio_IL);
		// Reflected Power Input
		radioReflectedPower = (RadioButton) findViewById(R.id.returnloss_radio_refP);
		// Reflection coefficient
		radioRc = (RadioButton) findViewById(R.id.returnloss_radio_rc);
		radioRcRi = (RadioButton) findViewById(R.id.returnloss_radio_rc_ri);
		// Z Load
		radioZl = (RadioButton) findViewById(R.id.returnloss_radio_ZL);
		// Y Load
		radioYl = (RadioButton) findViewById(R.id.returnloss_radio_YL);
		// Zn Load
		radioZln = (RadioButton) findViewById(R.id.returnloss_radio_ZLn);
		// Yn Load
		radioYln = (RadioButton) findViewById(R.id.returnloss_radio_YLn);
			
		// The checked state seen here is the one from the layout. onCreate calls initViews before
		// loadSettings, whose setChecked calls do not run the click listeners below; it clicks
		// the restored mode at its end, as loadDefaults does, to style that mode.
		if (radioReturnLoss.isChecked()){
			// Output only

			editReturnLoss.setHint("Input");
			editVswr.setHint("");
			editRc.setHint("");
			editRcReal.setHint("");
			editRcImag.setHint("");
			editR.setHint("");
			editX.setHint("");
			editG.setHint("");
			editB.setHint("");
			editInsertionLoss.setHint("");
			editReflectedPower.setHint("");
			// Set labels color
			labelReturnLoss.setTextColor(Color.BLUE);
			labelVswr.setTextColor(Color.BLACK);
			labelRc.setTextColor(Color.BLACK);
			labelRcReal.setTextColor(Color.BLACK);
			labelRcRealAlt.setTextColor(Color.BLACK);
			labelRcImag.setTextColor(Color.BLACK);
			labelRcImagAlt.setTextColor(Color.BLACK);
			labelR.setTextColor(Color.BLACK);
			labelX.setTextColor(Color.BLACK);
			labelG.setTextColor(Color.BLACK);
			labelB.setTextColor(Color.BLACK);
			labelInsertionLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLACK);
			// Output only
			editRn.setHint("");
			editXn.setHint("");
			editGn.setHint("");
			editBn.setHint("");
			labelRn.setTextColor(Color.BLACK);
			labelXn.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLACK);
			labelBn.setTextColor(Color.BLACK);
			
		}
		// Applies the same styling on each click, whether from the user or from performClick.
		// Because loadSettings clicks the restored mode, the listeners, not the checks, set the
		// styling seen once onCreate finishes.
		radioReturnLoss.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	    			// Output

	    			editReturnLoss.setHint("Input");
	    			// Output only
	    			editVswr.setHint("");
	    			editRc.setHint("");
	    			editRcReal.setHint("");
	    			editRcImag.setHint("");
	    			editR.setHint("");
	    			editX.setHint("");
	    			editG.setHint("");
	    			editB.setHint("");
	    			editInsertionLoss.setHint("");
	    			editReflectedPower.setHint("");
	    			// Set labels color
	    			labelReturnLoss.setTextColor(Color.BLUE);
	    			labelVswr.setTextColor(Color.BLACK);
	    			labelRc.setTextColor(Color.BLACK);
	    			labelRcReal.setTextColor(Color.BLACK);
	    			labelRcRealAlt.setTextColor(Color.BLACK);
	    			labelRcImag.setTextColor(Color.BLACK);
	    			labelRcImagAlt.setTextColor(Color.BLACK);
	    			labelR.setTextColor(Color.BLACK);
	    			labelX.setTextColor(Color.BLACK);
	    			labelG.setTextColor(Color.BLACK);
	    			labelB.setTextColor(Color.BLACK);
	    			labelInsertionLoss.setTextColor(Color.BLACK);
	    			labelReflectedPower.setTextColor(Color.BLACK);
	    			// Output only
	    			editRn.setHint("");
	    			editXn.setHint("");
	    			editGn.setHint("");
	    			editBn.setHint("");
	    			labelRn.setTextColor(Color.BLACK);
	    			labelXn.setTextColor(Color.BLACK);
	    			labelGn.setTextColor(Color.BLACK);
	    			labelBn.setTextColor(Color.BLACK);
	            }
	        });
		// Styling for insertion loss as the input, laid out like the return loss case with the
		// blue label moved.
		if (radioInsertionLoss.isChecked()){
			// Output

			editInsertionLoss.setHint("Input");
			editVswr.setHint("");
			editRc.setHint("");
			editRcReal.setHint("");
			editRcImag.setHint("");
			editR.setHint("");
			editX.setHint("");
			editG.setHint("");
			editB.setHint("");

			editReturnLoss.setHint("");
			editReflectedPower.setHint("");
			// Set labels color
			labelInsertionLoss.setTextColor(Color.BLUE);
			labelVswr.setTextColor(Color.BLACK);
			labelRc.setTextColor(Color.BLACK);
			labelRcReal.setTextColor(Color.BLACK);
			labelRcRealAlt.setTextColor(Color.BLACK);
			labelRcImag.setTextColor(Color.BLACK);
			labelRcImagAlt.setTextColor(Color.BLACK);
			labelR.setTextColor(Color.BLACK);
			labelX.setTextColor(Color.BLACK);
			labelG.setTextColor(Color.BLACK);
			labelB.setTextColor(Color.BLACK);
			labelReturnLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLACK);
			// Output only
			editRn.setHint("");
			editXn.setHint("");
			editGn.setHint("");
			editBn.setHint("");
			labelRn.setTextColor(Color.BLACK);
			labelXn.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLACK);
			labelBn.setTextColor(Color.BLACK);
			
		}
		// Click form of the insertion loss styling. Keep it in step with the check above when
		// either changes.
		radioInsertionLoss.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
					editInsertionLoss.setHint("Input");
	    			editVswr.setHint("");
	    			editRc.setHint("");
	    			editRcReal.setHint("");
	    			editRcImag.setHint("");
	    			editR.setHint("");
	    			editX.setHint("");
	    			editG.setHint("");
	    			editB.setHint("");
					editReturnLoss.setHint("");
					editReflectedPower.setHint("");
					// Set labels color
					labelInsertionLoss.setTextColor(Color.BLUE);
	    			labelVswr.setTextColor(Color.BLACK);
	    			labelRc.setTextColor(Color.BLACK);
	    			labelRcReal.setTextColor(Color.BLACK);
	    			labelRcRealAlt.setTextColor(Color.BLACK);
	    			labelRcImag.setTextColor(Color.BLACK);
	    			labelRcImagAlt.setTextColor(Color.BLACK);
	    			labelR.setTextColor(Color.BLACK);
	    			labelX.setTextColor(Color.BLACK);
	    			labelG.setTextColor(Color.BLACK);
	    			labelB.setTextColor(Color.BLACK);
					labelReturnLoss.setTextColor(Color.BLACK);
					labelReflectedPower.setTextColor(Color.BLACK);
					// Output only
					editRn.setHint("");
					editXn.setHint("");
					editGn.setHint("");
					editBn.setHint("");
					labelRn.setTextColor(Color.BLACK);
					labelXn.setTextColor(Color.BLACK);
					labelGn.setTextColor(Color.BLACK);
					labelBn.setTextColor(Color.BLACK);
					
	            }
	        });
		// Styling for reflected power as the input: only editReflectedPower gets the hint and a
		// blue label.
		if (radioReflectedPower.isChecked()){
			// Output

			editInsertionLoss.setHint("");
			editVswr.setHint("");
			editRc.setHint("");
			editRcReal.setHint("");
			editRcImag.setHint("");
			editR.setHint("");
			editX.setHint("");
			editG.setHint("");
			editB.setHint("");
			editReturnLoss.setHint("");
			editReflectedPower.setHint("Input");
			// Set labels color
			labelInsertionLoss.setTextColor(Color.BLACK);
			labelVswr.setTextColor(Color.BLACK);
			labelRc.setTextColor(Color.BLACK);
			labelRcReal.setTextColor(Color.BLACK);
			labelRcRealAlt.setTextColor(Color.BLACK);
			labelRcImag.setTextColor(Color.BLACK);
			labelRcImagAlt.setTextColor(Color.BLACK);
			labelR.setTextColor(Color.BLACK);
			labelX.setTextColor(Color.BLACK);
			labelG.setTextColor(Color.BLACK);
			labelB.setTextColor(Color.BLACK);
			labelReturnLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLUE);
			// Output only
			editRn.setHint("");
			editXn.setHint("");
			editGn.setHint("");
			editBn.setHint("");
			labelRn.setTextColor(Color.BLACK);
			labelXn.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLACK);
			labelBn.setTextColor(Color.BLACK);
			
		}
		// Click form of the reflected power styling.
		radioReflectedPower.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
					editInsertionLoss.setHint("");
	    			editVswr.setHint("");
	    			editRc.setHint("");
	    			editRcReal.setHint("");
	    			editRcImag.setHint("");
	    			editR.setHint("");
	    			editX.setHint("");
	    			editG.setHint("");
	    			editB.setHint("");
					editReturnLoss.setHint("");
					editReflectedPower.setHint("Input");
					// Set labels color
					labelInsertionLoss.setTextColor(Color.BLACK);
	    			labelVswr.setTextColor(Color.BLACK);
	    			labelRc.setTextColor(Color.BLACK);
	    			labelRcReal.setTextColor(Color.BLACK);
	    			labelRcRealAlt.setTextColor(Color.BLACK);
	    			labelRcImag.setTextColor(Color.BLACK);
	    			labelRcImagAlt.setTextColor(Color.BLACK);
	    			labelR.setTextColor(Color.BLACK);
	    			labelX.setTextColor(Color.BLACK);
	    			labelG.setTextColor(Color.BLACK);
	    			labelB.setTextColor(Color.BLACK);
					labelReturnLoss.setTextColor(Color.BLACK);
					labelReflectedPower.setTextColor(Color.BLUE);
					// Output only
					editRn.setHint("");
					editXn.setHint("");
					editGn.setHint("");
					editBn.setHint("");
					labelRn.setTextColor(Color.BLACK);
					labelXn.setTextColor(Color.BLACK);
					labelGn.setTextColor(Color.BLACK);
					labelBn.setTextColor(Color.BLACK);
					
	            }
	        });
		// Styling for VSWR as the input. VSWR is also the mode loadSettings and loadDefaults fall
		// back to when nothing is stored.
		if (radioVswr.isChecked()){
			// Output only
			editReturnLoss.setHint("");
			editVswr.setHint("Input");
			editRc.setHint("");
			editRcReal.setHint("");
			editRcImag.setHint("");
			editR.setHint("");
			editX.setHint("");
			editG.setHint("");
			editB.setHint("");
			editInsertionLoss.setHint("");
			editReflectedPower.setHint("");
			// Set labels color
			labelReturnLoss.setTextColor(Color.BLACK);
			labelVswr.setTextColor(Color.BLUE);
			labelRc.setTextColor(Color.BLACK);
			labelRcReal.setTextColor(Color.BLACK);
			labelRcRealAlt.setTextColor(Color.BLACK);
			labelRcImag.setTextColor(Color.BLACK);
			labelRcImagAlt.setTextColor(Color.BLACK);
			labelR.setTextColor(Color.BLACK);
			labelX.setTextColor(Color.BLACK);
			labelG.setTextColor(Color.BLACK);
			labelB.setTextColor(Color.BLACK);
			labelInsertionLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLACK);
			// Output only
			editRn.setHint("");
			editXn.setHint("");
			editGn.setHint("");
			editBn.setHint("");
			labelXn.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLACK);
			labelBn.setTextColor(Color.BLACK);
			
		}
		// Click form of the VSWR styling.
		radioVswr.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	    			// Output only
					editReturnLoss.setHint("");
					editVswr.setHint("Input");
					editRc.setHint("");
					editRcReal.setHint("");
					editRcImag.setHint("");
					editR.setHint("");
					editX.setHint("");
					editG.setHint("");
					editB.setHint("");
					editInsertionLoss.setHint("");
					editReflectedPower.setHint("");
					// Set labels color
	    			labelReturnLoss.setTextColor(Color.BLACK);
	    			labelVswr.setTextColor(Color.BLUE);
	    			labelRc.setTextColor(Color.BLACK);
	    			labelRcReal.setTextColor(Color.BLACK);
	    			labelRcRealAlt.setTextColor(Color.BLACK);
	    			labelRcImag.setTextColor(Color.BLACK);
	    			labelRcImagAlt.setTextColor(Color.BLACK);
	    			labelR.setTextColor(Color.BLACK);
	    			labelX.setTextColor(Color.BLACK);
	    			labelG.setTextColor(Color.BLACK);
	    			labelB.setTextColor(Color.BLACK);
					labelInsertionLoss.setTextColor(Color.BLACK);
					labelReflectedPower.setTextColor(Color.BLACK);
					// Output only
					editRn.setHint("");
					editXn.setHint("");
					editGn.setHint("");
					editBn.setHint("");
					labelRn.setTextColor(Color.BLACK);
					labelXn.setTextColor(Color.BLACK);
					labelGn.setTextColor(Color.BLACK);
					labelBn.setTextColor(Color.BLACK);
					
	            }
	        });
				
		// Styling for the reflection coefficient magnitude as the input. Only editRc is marked,
		// yet this mode also reads the phase field when it is filled.
		if (radioRc.isChecked()){
			// Output only
			editReturnLoss.setHint("");
			editVswr.setHint("");
			editRc.setHint("Input");
			editRcReal.setHint("");
			editRcImag.setHint("");
			editR.setHint("");
			editX.setHint("");
			editG.setHint("");
			editB.setHint("");
			editInsertionLoss.setHint("");
			editReflectedPower.setHint("");
			// Set labels color
			labelReturnLoss.setTextColor(Color.BLACK);
			labelVswr.setTextColor(Color.BLACK);
			labelRc.setTextColor(Color.BLUE);
			labelRcReal.setTextColor(Color.BLACK);
			labelRcRealAlt.setTextColor(Color.BLACK);
			labelRcImag.setTextColor(Color.BLACK);
			labelRcImagAlt.setTextColor(Color.BLACK);
			labelR.setTextColor(Color.BLACK);
			labelX.setTextColor(Color.BLACK);
			labelG.setTextColor(Color.BLACK);
			labelB.setTextColor(Color.BLACK);
			labelInsertionLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLACK);
			// Output only
			editRn.setHint("");
			editXn.setHint("");
			editGn.setHint("");
			editBn.setHint("");
			labelRn.setTextColor(Color.BLACK);
			labelXn.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLACK);
			labelBn.setTextColor(Color.BLACK);
			
		}
		// Click form of the magnitude styling.
		radioRc.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	    			// Output only
					editReturnLoss.setHint("");
					editVswr.setHint("");
					editRc.setHint("Input");
					editRcReal.setHint("");
					editRcImag.setHint("");
					editR.setHint("");
					editX.setHint("");
					editG.setHint("");
					editB.setHint("");
					editInsertionLoss.setHint("");
					editReflectedPower.setHint("");
					// Set labels color
					labelReturnLoss.setTextColor(Color.BLACK);
	    			labelVswr.setTextColor(Color.BLACK);
	    			labelRc.setTextColor(Color.BLUE);
	    			labelRcReal.setTextColor(Color.BLACK);
	    			labelRcRealAlt.setTextColor(Color.BLACK);
	    			labelRcImag.setTextColor(Color.BLACK);
	    			labelRcImagAlt.setTextColor(Color.BLACK);
	    			labelR.setTextColor(Color.BLACK);
	    			labelX.setTextColor(Color.BLACK);
	    			labelG.setTextColor(Color.BLACK);
	    			labelB.setTextColor(Color.BLACK);
					labelInsertionLoss.setTextColor(Color.BLACK);
					labelReflectedPower.setTextColor(Color.BLACK);
					// Output only
					editRn.setHint("");
					editXn.setHint("");
					editGn.setHint("");
					editBn.setHint("");
					labelRn.setTextColor(Color.BLACK);
					labelXn.setTextColor(Color.BLACK);
					labelGn.setTextColor(Color.BLACK);
					labelBn.setTextColor(Color.BLACK);
					
	            }
	        });
		// Styling for the rectangular mode: both parts get the hint, and all four of their labels
		// turn blue.
		if (radioRcRi.isChecked()){
			// Output only
			editReturnLoss.setHint("");
			editVswr.setHint("");
			editRc.setHint("");
			editRcReal.setHint("Input");
			editRcImag.setHint("Input");
			editR.setHint("");
			editX.setHint("");
			editG.setHint("");
			editB.setHint("");
			editInsertionLoss.setHint("");
			editReflectedPower.setHint("");
			// Set labels color
			labelReturnLoss.setTextColor(Color.BLACK);
			labelVswr.setTextColor(Color.BLACK);
			labelRc.setTextColor(Color.BLACK);
			labelRcReal.setTextColor(Color.BLUE);
			labelRcRealAlt.setTextColor(Color.BLUE);
			labelRcImag.setTextColor(Color.BLUE);
			labelRcImagAlt.setTextColor(Color.BLUE);
			labelR.setTextColor(Color.BLACK);
			labelX.setTextColor(Color.BLACK);
			labelG.setTextColor(Color.BLACK);
			labelB.setTextColor(Color.BLACK);
			labelInsertionLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLACK);
			// Output only
			editRn.setHint("");
			editXn.setHint("");
			editGn.setHint("");
			editBn.setHint("");
			labelRn.setTextColor(Color.BLACK);
			labelXn.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLACK);
			labelBn.setTextColor(Color.BLACK);
			
		}
		// Click form of the rectangular styling.
		radioRcRi.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {	
	    			// Output only
					editReturnLoss.setHint("");
					editVswr.setHint("");
					editRc.setHint("");
					editRcReal.setHint("Input");
					editRcImag.setHint("Input");
					editR.setHint("");
					editX.setHint("");
					editG.setHint("");
					editB.setHint("");
					editInsertionLoss.setHint("");
					editReflectedPower.setHint("");
					// Set labels color
					labelReturnLoss.setTextColor(Color.BLACK);
					labelVswr.setTextColor(Color.BLACK);
					labelRc.setTextColor(Color.BLACK);
					labelRcReal.setTextColor(Color.BLUE);
					labelRcRealAlt.setTextColor(Color.BLUE);
					labelRcImag.setTextColor(Color.BLUE);
					labelRcImagAlt.setTextColor(Color.BLUE);
					labelR.setTextColor(Color.BLACK);
					labelX.setTextColor(Color.BLACK);
					labelG.setTextColor(Color.BLACK);
					labelB.setTextColor(Color.BLACK);
					labelInsertionLoss.setTextColor(Color.BLACK);
					labelReflectedPower.setTextColor(Color.BLACK);
					// Output only
					editRn.setHint("");
					editXn.setHint("");
					editGn.setHint("");
					editBn.setHint("");
					labelRn.setTextColor(Color.BLACK);
					labelXn.setTextColor(Color.BLACK);
					labelGn.setTextColor(Color.BLACK);
					labelBn.setTextColor(Color.BLACK);
					
	            }
	        });
		// Styling for load impedance: R and X are both marked as inputs.
		if (radioZl.isChecked()){
			// Output only
			editReturnLoss.setHint("");
			editVswr.setHint("");
			editRc.setHint("");
			editRcReal.setHint("");
			editRcImag.setHint("");
			editR.setHint("Input");
			editX.setHint("Input");
			editG.setHint("");
			editB.setHint("");
			editInsertionLoss.setHint("");
			editReflectedPower.setHint("");
			// Set labels color
			labelReturnLoss.setTextColor(Color.BLACK);
			labelVswr.setTextColor(Color.BLACK);
			labelRc.setTextColor(Color.BLACK);
			labelRcReal.setTextColor(Color.BLACK);
			labelRcRealAlt.setTextColor(Color.BLACK);
			labelRcImag.setTextColor(Color.BLACK);
			labelRcImagAlt.setTextColor(Color.BLACK);
			labelR.setTextColor(Color.BLUE);
			labelX.setTextColor(Color.BLUE);
			labelG.setTextColor(Color.BLACK);
			labelB.setTextColor(Color.BLACK);
			labelInsertionLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLACK);
			// Output only
			editRn.setHint("");
			editXn.setHint("");
			editGn.setHint("");
			editBn.setHint("");
			labelRn.setTextColor(Color.BLACK);
			labelXn.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLACK);
			labelBn.setTextColor(Color.BLACK);
			
		}
		// Click form of the impedance styling.
		radioZl.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
					// Output only
	    			editReturnLoss.setHint("");
	    			editVswr.setHint("");
	    			editRc.setHint("");
	    			editRcReal.setHint("");
	    			editRcImag.setHint("");
	    			editR.setHint("Input");
	    			editX.setHint("Input");
	    			editG.setHint("");
	    			editB.setHint("");
	    			editInsertionLoss.setHint("");
	    			editReflectedPower.setHint("");
	    			// Set labels color
	    			labelReturnLoss.setTextColor(Color.BLACK);
	    			labelVswr.setTextColor(Color.BLACK);
	    			labelRc.setTextColor(Color.BLACK);
	    			labelRcReal.setTextColor(Color.BLACK);
	    			labelRcRealAlt.setTextColor(Color.BLACK);
	    			labelRcImag.setTextColor(Color.BLACK);
	    			labelRcImagAlt.setTextColor(Color.BLACK);
	    			labelR.setTextColor(Color.BLUE);
	    			labelX.setTextColor(Color.BLUE);
	    			labelG.setTextColor(Color.BLACK);
	    			labelB.setTextColor(Color.BLACK);
	    			labelInsertionLoss.setTextColor(Color.BLACK);
	    			labelReflectedPower.setTextColor(Color.BLACK);
					// output only
					editRn.setHint("");
					editXn.setHint("");
					editGn.setHint("");
					editBn.setHint("");
					labelRn.setTextColor(Color.BLACK);
					labelXn.setTextColor(Color.BLACK);
					labelGn.setTextColor(Color.BLACK);
					labelBn.setTextColor(Color.BLACK);
					
	            }
	        });
		// Styling for load admittance: G and B are both marked as inputs.
		if (radioYl.isChecked()){
			// Output only
			editG.setHint("Input");
			editB.setHint("Input");
			editReturnLoss.setHint("");
			editVswr.setHint("");
			editRc.setHint("");
			editRcReal.setHint("");
			editRcImag.setHint("");
			editR.setHint("");
			editX.setHint("");
			editInsertionLoss.setHint("");
			editReflectedPower.setHint("");
			// Set labels color
			labelReturnLoss.setTextColor(Color.BLACK);
			labelVswr.setTextColor(Color.BLACK);
			labelRc.setTextColor(Color.BLACK);
			labelRcReal.setTextColor(Color.BLACK);
			labelRcRealAlt.setTextColor(Color.BLACK);
			labelRcImag.setTextColor(Color.BLACK);
			labelRcImagAlt.setTextColor(Color.BLACK);
			labelR.setTextColor(Color.BLACK);
			labelX.setTextColor(Color.BLACK);
			labelG.setTextColor(Color.BLUE);
			labelB.setTextColor(Color.BLUE);
			labelInsertionLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLACK);
			// Ouput only
			editRn.setHint("");
			editXn.setHint("");
			editGn.setHint("");
			editBn.setHint("");
			labelRn.setTextColor(Color.BLACK);
			labelXn.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLACK);
			labelBn.setTextColor(Color.BLACK);
			
		}		
		// Click form of the admittance styling.
		radioYl.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	    			// Output only
	    			editG.setHint("Input");
	    			editB.setHint("Input");
					editReturnLoss.setHint("");
					editVswr.setHint("");
					editRc.setHint("");
					editRcReal.setHint("");
					editRcImag.setHint("");
					editR.setHint("");
					editX.setHint("");
					editInsertionLoss.setHint("");
					editReflectedPower.setHint("");
					// Set labels color
					labelReturnLoss.setTextColor(Color.BLACK);
					labelVswr.setTextColor(Color.BLACK);
	    			labelRc.setTextColor(Color.BLACK);
	    			labelRcReal.setTextColor(Color.BLACK);
	    			labelRcRealAlt.setTextColor(Color.BLACK);
	    			labelRcImag.setTextColor(Color.BLACK);
	    			labelRcImagAlt.setTextColor(Color.BLACK);
	    			labelR.setTextColor(Color.BLACK);
	    			labelX.setTextColor(Color.BLACK);
					labelG.setTextColor(Color.BLUE);
					labelB.setTextColor(Color.BLUE);
					labelInsertionLoss.setTextColor(Color.BLACK);
					labelReflectedPower.setTextColor(Color.BLACK);
					// Output only
					editRn.setHint("");
					editXn.setHint("");
					editGn.setHint("");
					editBn.setHint("");
					labelRn.setTextColor(Color.BLACK);
					labelXn.setTextColor(Color.BLACK);
					labelGn.setTextColor(Color.BLACK);
					labelBn.setTextColor(Color.BLACK);
					
	            }
	        });
		// Styling for normalized impedance: Rn and Xn get the hint and blue labels, and the second
		// group below clears R, X, Gn and Bn.
		if (radioZln.isChecked()){
			// Output only
			editReturnLoss.setHint("");
			editVswr.setHint("");
			editRc.setHint("");
			editRcReal.setHint("");
			editRcImag.setHint("");
			editRn.setHint("Input");
			editXn.setHint("Input");
			editG.setHint("");
			editB.setHint("");
			editInsertionLoss.setHint("");
			editReflectedPower.setHint("");
			// Set labels color
			labelReturnLoss.setTextColor(Color.BLACK);
			labelVswr.setTextColor(Color.BLACK);
			labelRc.setTextColor(Color.BLACK);
			labelRcReal.setTextColor(Color.BLACK);
			labelRcRealAlt.setTextColor(Color.BLACK);
			labelRcImag.setTextColor(Color.BLACK);
			labelRcImagAlt.setTextColor(Color.BLACK);
			labelRn.setTextColor(Color.BLUE);
			labelXn.setTextColor(Color.BLUE);
			labelG.setTextColor(Color.BLACK);
			labelB.setTextColor(Color.BLACK);
			labelInsertionLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLACK);
			// Output only
			editR.setHint("");
			editX.setHint("");
			editGn.setHint("");
			editBn.setHint("");
			labelR.setTextColor(Color.BLACK);
			labelX.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLACK);
			labelBn.setTextColor(Color.BLACK);
			
		}
		// Click form of the normalized impedance styling.
		radioZln.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	    			// Output only
					editReturnLoss.setHint("");
	    			editVswr.setHint("");
	    			editRc.setHint("");
	    			editRcReal.setHint("");
	    			editRcImag.setHint("");
	    			editRn.setHint("Input");
	    			editXn.setHint("Input");
	    			editG.setHint("");
	    			editB.setHint("");
	    			editInsertionLoss.setHint("");
	    			editReflectedPower.setHint("");
	    			// Set labels color
	    			labelReturnLoss.setTextColor(Color.BLACK);
	    			labelVswr.setTextColor(Color.BLACK);
	    			labelRc.setTextColor(Color.BLACK);
	    			labelRcReal.setTextColor(Color.BLACK);
	    			labelRcRealAlt.setTextColor(Color.BLACK);
	    			labelRcImag.setTextColor(Color.BLACK);
	    			labelRcImagAlt.setTextColor(Color.BLACK);
	    			labelRn.setTextColor(Color.BLUE);
	    			labelXn.setTextColor(Color.BLUE);
	    			labelG.setTextColor(Color.BLACK);
	    			labelB.setTextColor(Color.BLACK);
	    			labelInsertionLoss.setTextColor(Color.BLACK);
	    			labelReflectedPower.setTextColor(Color.BLACK);
					// Output only
					editR.setHint("");
					editX.setHint("");
					editGn.setHint("");
					editBn.setHint("");
					labelR.setTextColor(Color.BLACK);
					labelX.setTextColor(Color.BLACK);
					labelGn.setTextColor(Color.BLACK);
					labelBn.setTextColor(Color.BLACK);
					
	            }
	        });
		// Styling for normalized admittance: Gn and Bn are marked, and the second group clears Rn,
		// Xn, G and B.
		if (radioYln.isChecked()){
			// Output only
			editGn.setHint("Input");
			editBn.setHint("Input");
			editReturnLoss.setHint("");
			editVswr.setHint("");
			editRc.setHint("");
			editRcReal.setHint("");
			editRcImag.setHint("");
			editR.setHint("");
			editX.setHint("");
			editInsertionLoss.setHint("");
			editReflectedPower.setHint("");
			// Set labels color
			labelReturnLoss.setTextColor(Color.BLACK);
			labelVswr.setTextColor(Color.BLACK);
			labelRc.setTextColor(Color.BLACK);
			labelRcReal.setTextColor(Color.BLACK);
			labelRcRealAlt.setTextColor(Color.BLACK);
			labelRcImag.setTextColor(Color.BLACK);
			labelRcImagAlt.setTextColor(Color.BLACK);
			labelR.setTextColor(Color.BLACK);
			labelX.setTextColor(Color.BLACK);
			labelInsertionLoss.setTextColor(Color.BLACK);
			labelReflectedPower.setTextColor(Color.BLACK);
			labelGn.setTextColor(Color.BLUE);
			labelBn.setTextColor(Color.BLUE);
			// Output only
			editRn.setHint("");
			editXn.setHint("");
			editG.setHint("");
			editB.setHint("");
			labelRn.setTextColor(Color.BLACK);
			labelXn.setTextColor(Color.BLACK);
			labelG.setTextColor(Color.BLACK);
			labelB.setTextColor(Color.BLACK);
			
		}
		// Click form of the normalized admittance styling.
		radioYln.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	    			// Output
	    			editGn.setHint("Input");
	    			editBn.setHint("Input");
					editReturnLoss.setHint("");
					editVswr.setHint("");
					editRc.setHint("");
					editRcReal.setHint("");
					editRcImag.setHint("");
					editR.setHint("");
					editX.setHint("");
					editInsertionLoss.setHint("");
					editReflectedPower.setHint("");
					// Set labels color
					labelReturnLoss.setTextColor(Color.BLACK);
					labelVswr.setTextColor(Color.BLACK);
	    			labelRc.setTextColor(Color.BLACK);
	    			labelRcReal.setTextColor(Color.BLACK);
	    			labelRcRealAlt.setTextColor(Color.BLACK);
	    			labelRcImag.setTextColor(Color.BLACK);
	    			labelRcImagAlt.setTextColor(Color.BLACK);
	    			labelR.setTextColor(Color.BLACK);
	    			labelX.setTextColor(Color.BLACK);
					labelInsertionLoss.setTextColor(Color.BLACK);
					labelReflectedPower.setTextColor(Color.BLACK);
					labelGn.setTextColor(Color.BLUE);
					labelBn.setTextColor(Color.BLUE);
					// Output only
					editRn.setHint("");
					editXn.setHint("");
					editG.setHint("");
					editB.setHint("");
					labelRn.setTextColor(Color.BLACK);
					labelXn.setTextColor(Color.BLACK);
					labelG.setTextColor(Color.BLACK);
					labelB.setTextColor(Color.BLACK);
					
	            }
	        });
		
		// -------------- BUTTON CLEAR -----------	
		Button buttonClear = (Button) findViewById(R.id.button_clear);

		// Clear works in two stages. Pressing Clear twice empties everything. Pressing Clear, then
		// Calculate, then Clear keeps Z0, because Calculate disarms the second stage.
		buttonClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		  		
				// clearInputs runs on every press, so the armed press empties the result fields
				// again before emptying Z0.
				clearInputs();
				// A second press in a row also clears Z0
				if (resetArmed == true) {
					clearZ0();
					resetArmed = false;
					}
				else {resetArmed = true; };
			}
		}); //end OnClickListener

		// -------------- BUTTON CALCULATE -----------
		Button button = (Button) findViewById(R.id.returnloss_button_VSWR);

		// Calculate tests each mode in a fixed order. For the checked mode it parses the inputs
		// and Z0, rejects impossible values with a toast, runs the calculator and writes the other
		// fields back.
		button.setOnClickListener(new View.OnClickListener() {

			// Fetched once when the listener object is created during initViews, then reused on
			// every click.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			@Override
			public void onClick(View v) {
		  		
				// Set before any parsing, so a click that ends in a toast still counts as a
				// calculation for showAd.
				calculated = true;
				// "Hello" is only a placeholder. Every path that shows this toast sets its text
				// first, and it is shown only for missing, out-of-range or non-numeric input.
				Toast toast = Toast.makeText(returnloss_calc.this,"Hello", Toast.LENGTH_LONG);
				// Centered both ways. Each message path below sets its own text on this one toast
				// object before calling show.
				toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
				// Calculate disarms Clear, so the next Clear starts again at its first stage and
				// keeps Z0.
				resetArmed = false;

				// df4 keeps up to five decimals and df44 up to four, with no grouping: 1.23456789
				// becomes "1.23457" and "1.2346". Each result then passes through replace(",",
				// "."), so in a decimal-comma locale the written text can still be parsed by new
				// Double on a later click. Infinite results come out as the locale's infinity
				// string.
				DecimalFormat df4  = new DecimalFormat("#.#####");
				DecimalFormat df44 = new DecimalFormat("#.####");
								
				// Closes the soft keyboard before any parsing. The token of any view in this
				// window works, and editVswr's is used.
				imm.hideSoftInputFromWindow(editVswr.getWindowToken(), 0);			
				// The mode blocks are independent ifs run in a fixed order, and each reads only
				// its own inputs plus Z0 and, for some modes, the phase. Any field that is read
				// must hold text Double can parse, or one of the infinity forms checked for; other
				// text throws NumberFormatException, which ends the click with a toast.
				try {
				// VSWR mode needs VSWR and Z0 and reads the phase, taking blank as zero. It
				// rejects a VSWR below 1 before Z0 or the phase is parsed.
				if (radioVswr.isChecked()) {
					
					// FASE IMPOSTATA A ZERO
					if (editRcPhi.getText().length() == 0 ||
						editRcPhi.getText().toString().equals(" ")) 
					{
						// A blank phase is set to zero in the calculator and also written back as
						// "0". The phase parse further down then reads "0" instead of failing on
						// empty text.
						mCalc.gammaAngleDeg = 0.0;
						editRcPhi.setText("0");
					}
					
					// SITUAZIONE: VSWR E Z0 SPECIFICATI
					// IL CONTROLLO SULLA FASE E' FATTO SOPRA
					if (editVswr.getText().length() != 0 &&
					    !editVswr.getText().toString().equals(" ") &&
					    editZ0.getText().length() != 0 &&
					    !editZ0.getText().toString().equals(" ")    
					   ) 
					{
						
						// Only the exact locale infinity string counts as infinite here. It is
						// stored as 1e20, a large finite number, not as infinity.
						if(infinitySymbol.equals(editVswr.getText().toString())){
							mCalc.vswr = 1e20;
						}
						else {
							  // Any other text goes to Double: "1.5" gives 1.5, while "abc" or
							  // "1,5" throws and ends the click with the not-a-number toast.
							  mCalc.vswr = new Double(editVswr.getText().toString());
						}
						
						
						// 1.0 passes. 0.9 shows this toast, and no result field changes because
						// nothing is written before this check.
						if (mCalc.vswr < 1.0) {
							String toastString = "VSWR must be equal or greater than 1.0"; 
							toast.setText(toastString);
							toast.show();
							
						} else {
						
						// Z0 and the phase are parsed only after the range check, so a VSWR below
						// 1 gets the range message even if Z0 is not a number.
						mCalc.referenceImpedance = new Double(editZ0.getText().toString());
						
						mCalc.gammaAngleDeg = new Double (editRcPhi.getText().toString());
						// setVswr runs after vswr, referenceImpedance and gammaAngleDeg are
						// assigned, and its results are read from the calculator's fields straight
						// after.
						mCalc.setVswr();
							
							// The VSWR and phase fields are left as typed, Z0 is untouched, and
							// every other field is overwritten with a result.
							editReturnLoss.setText(df44.format(mCalc.returnLossDb).replace(",", "."));
							editRc.setText(df4.format(mCalc.gammaMagnitude).replace(",", "."));
							
							editInsertionLoss.setText(df4.format(mCalc.mismatchLossDb).replace(",", "."));
							editReflectedPower.setText(df4.format(mCalc.reflectedPowerPercent).replace(",", "."));
							
							// The pairing of fields to calculator members is the same in every
							// mode, for both input and output. The G and B fields hold
							// admittanceReal and admittanceImag. R and X hold impedanceReal
							// and impedanceImag. Rn and Xn hold normImpedanceReal and
							// normImpedanceImag. Gn and Bn hold normAdmittanceReal and
							// normAdmittanceImag.
							// A new field or mode must follow the same pairing, or a value typed
							// in one mode comes back in a different field after another.
							editB.setText(df44.format(mCalc.admittanceImag).replace(",", "."));
							editG.setText(df44.format(mCalc.admittanceReal).replace(",", "."));
							
							editRcReal.setText(df4.format(mCalc.gammaReal).replace(",", "."));
							editRcImag.setText(df4.format(mCalc.gammaImag).replace(",", "."));
							
							editX.setText(df44.format(mCalc.impedanceImag).replace(",", "."));
							editR.setText(df44.format(mCalc.impedanceReal).replace(",", "."));
							
							editXn.setText(df44.format(mCalc.normImpedanceImag).replace(",", "."));
							editRn.setText(df44.format(mCalc.normImpedanceReal).replace(",", "."));
							
							editBn.setText(df44.format(mCalc.normAdmittanceImag).replace(",", "."));
							editGn.setText(df44.format(mCalc.normAdmittanceReal).replace(",", "."));
						} 
						
					// ERRORE: VSWR o Z0 NON SPECIFICATO
					} else {
						// Errore, entrambi richiesti per calcolare la return Loss

						String toastString = fillInText;
						// This path covers a VSWR or Z0 that is empty or a single space. Text such
						// as two spaces passes the check, fails in Double, and gives the
						// not-a-number toast.
						toast.setText(toastString);
						toast.show();

					}
				} // if radioVSWR.Checked
				
				// Return loss mode follows the VSWR mode, with two differences. The return loss
				// has no range check. The calculator is new on each click, so only the three
				// values set below come from the screen.
				if (radioReturnLoss.isChecked()) {
					
					ReflectionCalculator returnLoss2VswrCalc = new ReflectionCalculator();
					
					// FASE IMPOSTATA A ZERO
					if (editRcPhi.getText().length() == 0 ||
							editRcPhi.getText().toString().equals(" ")) 
						{
							returnLoss2VswrCalc.gammaAngleDeg = 0.0;
							editRcPhi.setText("0");
						}
					// SITUAZIONE: Return Loss E Z0 SPECIFICATI
					// IL CONTROLLO SULLA FASE E' FATTO SOPRA
					if (editReturnLoss.getText().length() != 0 &&
					    !editReturnLoss.getText().toString().equals(" ") &&
					    editZ0.getText().length() != 0 &&
					    !editZ0.getText().toString().equals(" ")    
					   ) {
						
						// Here the infinity string becomes POSITIVE_INFINITY itself, unlike the
						// 1e20 used for VSWR.
						if (infinitySymbol.equals(editReturnLoss.getText().toString())){
							returnLoss2VswrCalc.returnLossDb = Double.POSITIVE_INFINITY;
						}
						else {
							returnLoss2VswrCalc.returnLossDb = new Double(editReturnLoss.getText().toString());
						}
						returnLoss2VswrCalc.referenceImpedance = new Double(editZ0.getText().toString());
						returnLoss2VswrCalc.gammaAngleDeg = new Double (editRcPhi.getText().toString());
						// setReturnLoss runs with returnLossDb, referenceImpedance and
						// gammaAngleDeg assigned on this fresh calculator.
						returnLoss2VswrCalc.setReturnLoss();
						
						// Every field except return loss, the phase and Z0 is overwritten, VSWR
						// included.
						editVswr.setText(df44.format(returnLoss2VswrCalc.vswr).replace(",", "."));
						editRc.setText(df4.format(returnLoss2VswrCalc.gammaMagnitude).replace(",", "."));
						editRcReal.setText(df4.format(returnLoss2VswrCalc.gammaReal).replace(",", "."));
						editRcImag.setText(df4.format(returnLoss2VswrCalc.gammaImag).replace(",", "."));
						editR.setText(df44.format(returnLoss2VswrCalc.impedanceReal).replace(",", "."));
						editX.setText(df44.format(returnLoss2VswrCalc.impedanceImag).replace(",", "."));
						editInsertionLoss.setText(df4.format(returnLoss2VswrCalc.mismatchLossDb).replace(",", "."));
						editReflectedPower.setText(df4.format(returnLoss2VswrCalc.reflectedPowerPercent).replace(",", "."));
						editB.setText(df44.format(returnLoss2VswrCalc.admittanceImag).replace(",", "."));
						editG.setText(df44.format(returnLoss2VswrCalc.admittanceReal).replace(",", "."));
						editRn.setText(df44.format(returnLoss2VswrCalc.normImpedanceReal).replace(",", "."));
						editXn.setText(df44.format(returnLoss2VswrCalc.normImpedanceImag).replace(",", "."));
						editBn.setText(df44.format(returnLoss2VswrCalc.normAdmittanceImag).replace(",", "."));
						editGn.setText(df44.format(returnLoss2VswrCalc.normAdmittanceReal).replace(",", "."));
					
					// ERRORE: Return Loss o Z0 NON SPECIFICATO
					} else {
						// Errore, entrambi richiesti per calcolare la return Loss

						String toastString = fillInText;
						toast.setText(toastString);
						toast.show();

					}
				} // if radioRL.Checked
				
				// Insertion loss mode reads the field into mismatchLossDb on the shared mCalc,
				// with no range check, and otherwise runs like the VSWR mode.
				if (radioInsertionLoss.isChecked()) {
					
					// FASE IMPOSTATA A ZERO
					if (editRcPhi.getText().length() == 0 ||
						editRcPhi.getText().toString().equals(" ")) 
					{
						mCalc.gammaAngleDeg = 0.0;
						editRcPhi.setText("0");
					}
					
					// SITUAZIONE: Insertion LOSS E Z0 SPECIFICATI
					// IL CONTROLLO SULLA FASE E' FATTO SOPRA
					if (editInsertionLoss.getText().length() != 0 &&
					    !editInsertionLoss.getText().toString().equals(" ") &&
					    editZ0.getText().length() != 0 &&
					    !editZ0.getText().toString().equals(" ")    
					   ) {
					
						// The infinity string maps to POSITIVE_INFINITY, as in the return loss
						// mode.
						if (infinitySymbol.equals(editInsertionLoss.getText().toString())) {
							mCalc.mismatchLossDb = Double.POSITIVE_INFINITY;
						}
						else {
							mCalc.mismatchLossDb = new Double(editInsertionLoss.getText().toString());
						}
						mCalc.referenceImpedance = new Double(editZ0.getText().toString());
						mCalc.gammaAngleDeg = new Double (editRcPhi.getText().toString());
						// setMismatchLoss runs after its three inputs are assigned on the shared
						// mCalc.
						mCalc.setMismatchLoss();
						
						// Every field except insertion loss, the phase and Z0 is overwritten with
						// a result.
						editVswr.setText(df44.format(mCalc.vswr).replace(",", "."));
						editRc.setText(df4.format(mCalc.gammaMagnitude).replace(",", "."));
						
						editReflectedPower.setText(df4.format(mCalc.reflectedPowerPercent).replace(",", "."));
						
						editRcReal.setText(df4.format(mCalc.gammaReal).replace(",", "."));
						editRcImag.setText(df4.format(mCalc.gammaImag).replace(",", "."));
						
						editR.setText(df44.format(mCalc.impedanceReal).replace(",", "."));
						editX.setText(df44.format(mCalc.impedanceImag).replace(",", "."));

						editReturnLoss.setText(df44.format(mCalc.returnLossDb).replace(",", "."));
						
						editG.setText(df44.format(mCalc.admittanceReal).replace(",", "."));
						editB.setText(df44.format(mCalc.admittanceImag).replace(",", "."));

						editRn.setText(df44.format(mCalc.normImpedanceReal).replace(",", "."));
						editXn.setText(df44.format(mCalc.normImpedanceImag).replace(",", "."));

						editBn.setText(df44.format(mCalc.normAdmittanceImag).replace(",", "."));
						editGn.setText(df44.format(mCalc.normAdmittanceReal).replace(",", "."));
						
					
					// ERRORE: Insertion LOSS E Z0 NON SPECIFICATI
					} else {
						// Errore, entrambi richiesti per calcolare la Insertion Loss

						String toastString = fillInText;
						toast.setText(toastString);
						toast.show();

					}
				} // if radioIL.Checked
				
				// Magnitude mode reads the magnitude, an optional phase and Z0 into a fresh
				// calculator, and rejects magnitudes above 1.
				if (radioRc.isChecked()) {
					
					ReflectionCalculator rc2vswrCalc = new ReflectionCalculator();
					
					// SITUAZIONE: Rc ricevuto con Fase
					if (editRcPhi.getText().length() != 0 &&
					    !editRcPhi.getText().toString().equals(" ")) 
					{
						// A filled phase is parsed here, before the magnitude and Z0 checks, so a
						// non-numeric phase gives the not-a-number toast even when other inputs
						// are blank.
						rc2vswrCalc.gammaAngleDeg = new Double(editRcPhi.getText().toString());
					}
					else 
					 {
						// A blank phase counts as zero, but unlike the VSWR mode the field is left
						// blank.
						rc2vswrCalc.gammaAngleDeg = 0.0;
					 }
					
					// SITUAZIONE: Rc magnitude E Z0 SPECIFICATI
					// IL CONTROLLO SULLA FASE E' FATTO SOPRA
					if (editRc.getText().length() != 0 &&
				    !editRc.getText().toString().equals(" ") &&
				    editZ0.getText().length() != 0 &&
					!editZ0.getText().toString().equals(" ")    
					   ) 
					{
						
						// The magnitude has no infinity form. It and Z0 are both parsed before the
						// range check.
						rc2vswrCalc.gammaMagnitude = new Double(editRc.getText().toString());
						
						rc2vswrCalc.referenceImpedance = new Double(editZ0.getText().toString());
							    	
						// Exactly 1.0 passes. 1.2 shows this message and nothing is written.
						if (rc2vswrCalc.gammaMagnitude > 1.0) {
							String toastString = "The value off the reflection coefficient must be lower or equal to 1.";
							toast.setText(toastString);
							toast.show();
							// Value of RC not possible
						} else {
							// setGammaPolar works from gammaMagnitude, gammaAngleDeg and
							// referenceImpedance.
							rc2vswrCalc.setGammaPolar();
							
							// Every field except the magnitude, the phase and Z0 is overwritten. G
							// and B use the five-decimal df4 here, where the VSWR mode uses df44.
							editVswr.setText(df44.format(rc2vswrCalc.vswr).replace(",", "."));
							editReturnLoss.setText(df44.format(rc2vswrCalc.returnLossDb).replace(",", "."));
							
							editInsertionLoss.setText(df4.format(rc2vswrCalc.mismatchLossDb).replace(",", "."));
							editReflectedPower.setText(df4.format(rc2vswrCalc.reflectedPowerPercent).replace(",", "."));
							
							editG.setText(df4.format(rc2vswrCalc.admittanceReal).replace(",", "."));
							editB.setText(df4.format(rc2vswrCalc.admittanceImag).replace(",", "."));
							
							editRcReal.setText(df4.format(rc2vswrCalc.gammaReal).replace(",", "."));
							editRcImag.setText(df4.format(rc2vswrCalc.gammaImag).replace(",", "."));
							
							editR.setText(df44.format(rc2vswrCalc.impedanceReal).replace(",", "."));
							editX.setText(df44.format(rc2vswrCalc.impedanceImag).replace(",", "."));
							
							editRn.setText(df44.format(rc2vswrCalc.normImpedanceReal).replace(",", "."));
							editXn.setText(df44.format(rc2vswrCalc.normImpedanceImag).replace(",", "."));
							
							editBn.setText(df44.format(rc2vswrCalc.normAdmittanceImag).replace(",", "."));
							editGn.setText(df44.format(rc2vswrCalc.normAdmittanceReal).replace(",", "."));
						
						}
					} else {
						// Errore, modulo e Z0 richiesti per calcolare il VSWR

						String toastString = fillInText;
						toast.setText(toastString);
						toast.show();

					}
				} // if radioRc.Checked
				
				// Rectangular mode needs both parts and Z0. It does not read the phase field and
				// overwrites it with the computed phase.
				if (radioRcRi.isChecked()) {
					
					
					// SITUAZIONE: Rc real e img e Z0 SPECIFICATI. No phase
					if (editRcReal.getText().length() != 0 &&
					    !editRcReal.getText().toString().equals(" ") &&
					    editRcImag.getText().length() != 0 &&
						!editRcImag.getText().toString().equals(" ") &&
						editZ0.getText().length() != 0  &&
						!editZ0.getText().toString().equals(" ")  
					   ) 
					{						
				        
				        // The parts are stored on the shared mCalc before the magnitude check, so
				        // a rejected pair still remains there.
				        mCalc.gammaReal = new Double(editRcReal.getText().toString());
						mCalc.gammaImag = new Double(editRcImag.getText().toString());

						mCalc.referenceImpedance = new Double(editZ0.getText().toString());

						// Magnitude of reflection coefficient
						double gammaPow = Math.sqrt(mCalc.gammaReal*mCalc.gammaReal + mCalc.gammaImag*mCalc.gammaImag);
						// The check uses the magnitude of the pair. 0.3 and 0.4 give about 0.5 and
						// pass. 0.8 and 0.8 give about 1.131 and show this message.
						if(gammaPow > 1.0){
							String toastString = "The value off the reflection coefficient (Γ) must be lower or equal to 1. Please change (lower) the value of Γre and/or Γim.";
							toast.setText(toastString);
							toast.show();
							// Value not physically possible
						} else {
						
							//calcolo delle altre grandezze
							mCalc.setGammaRect();
					
							// After setGammaRect, every field except the two parts and Z0 is
							// overwritten, including the magnitude and the phase.
							editVswr.setText(df44.format(mCalc.vswr).replace(",", "."));
							editReturnLoss.setText(df44.format(mCalc.returnLossDb).replace(",", "."));
							
							editInsertionLoss.setText(df4.format(mCalc.mismatchLossDb).replace(",", "."));
							editReflectedPower.setText(df4.format(mCalc.reflectedPowerPercent).replace(",", "."));
							
							editG.setText(df4.format(mCalc.admittanceReal).replace(",", "."));
							editB.setText(df4.format(mCalc.admittanceImag).replace(",", "."));
							
							editRc.setText(df4.format(mCalc.gammaMagnitude).replace(",", "."));
							// The phase is written with df44, four decimals, as in every other
							// mode that outputs it.
							editRcPhi.setText(df44.format(mCalc.gammaAngleDeg).replace(",", "."));
							
							editR.setText(df44.format(mCalc.impedanceReal).replace(",", "."));
							editX.setText(df44.format(mCalc.impedanceImag).replace(",", "."));
							
							editRn.setText(df44.format(mCalc.normImpedanceReal).replace(",", "."));
							editXn.setText(df44.format(mCalc.normImpedanceImag).replace(",", "."));
							
							editBn.setText(df44.format(mCalc.normAdmittanceImag).replace(",", "."));
							editGn.setText(df44.format(mCalc.normAdmittanceReal).replace(",", "."));
						}
					// ERRORE: Z0 o parti reale e immaginaria NON SPECIFICATE
					} else {
						// Errore, tutti richiesti per calcolare il VSWR

						String toastString = fillInText;
						toast.setText(toastString);
						toast.show();

					}
				} // if radioRCRI.Checked
				
						
				// Impedance mode reads R and X, either of which may be infinite, plus Z0 into the
				// shared mCalc, then calls updateAllFromImpedance.
				if (radioZl.isChecked()) {
						// SITUAZIONE: R, X e Z0 SPECIFICATI
						if (editR.getText().length() != 0 &&
						    !editR.getText().toString().equals(" ") &&
						    editX.getText().length() != 0 &&
							!editX.getText().toString().equals(" ") &&
							editZ0.getText().length() != 0  &&
							!editZ0.getText().toString().equals(" ")  
						   ) 
						{
							
							// Infinity is matched against the literal ∞ character, not
							// infinitySymbol. R recognizes only the positive form, and any other
							// text, "-∞" included, goes to Double.
							if(editR.getText().toString().equals("\u221E")){
								mCalc.impedanceReal = Double.POSITIVE_INFINITY;
							}
							else {
								mCalc.impedanceReal = new Double(editR.getText().toString());
							}
							
							// X is signed, so both "∞" and "-∞" are recognized. Anything else,
							// such as "-25.5", is parsed as a number.
							if(editX.getText().toString().equals("\u221E")){
								mCalc.impedanceImag = Double.POSITIVE_INFINITY;
							}
							else {
								if(editX.getText().toString().equals("-\u221E")){
									mCalc.impedanceImag = Double.NEGATIVE_INFINITY;
								}
								else {
									mCalc.impedanceImag = new Double(editX.getText().toString());
								}
							}
							
							// Z0 is parsed last, so an unparsable R or X has already thrown before
							// Z0 is read.
							mCalc.referenceImpedance = new Double(editZ0.getText().toString());

							//calcolo delle altre grandezze
							mCalc.updateAllFromImpedance();
					
							// Every field except R, X and Z0 is overwritten, including the phase
							// and both normalized pairs.
							editVswr.setText(df44.format(mCalc.vswr).replace(",", "."));
							editReturnLoss.setText(df44.format(mCalc.returnLossDb).replace(",", "."));
							
							editInsertionLoss.setText(df4.format(mCalc.mismatchLossDb).replace(",", "."));
							editReflectedPower.setText(df4.format(mCalc.reflectedPowerPercent).replace(",", "."));
							
							editG.setText(df4.format(mCalc.admittanceReal).replace(",", "."));
							editB.setText(df4.format(mCalc.admittanceImag).replace(",", "."));
							
							editRcReal.setText(df4.format(mCalc.gammaReal).replace(",", "."));
							editRcImag.setText(df4.format(mCalc.gammaImag).replace(",", "."));
							editRc.setText(df4.format(mCalc.gammaMagnitude).replace(",", "."));
							
							editRcPhi.setText(df44.format(mCalc.gammaAngleDeg).replace(",", "."));
							
							editRn.setText(df44.format(mCalc.normImpedanceReal).replace(",", "."));
							editXn.setText(df44.format(mCalc.normImpedanceImag).replace(",", "."));
							
							editBn.setText(df44.format(mCalc.normAdmittanceImag).replace(",", "."));
							editGn.setText(df44.format(mCalc.normAdmittanceReal).replace(",", "."));
							
							
							
						// ERRORE: R o X o Z0 NON SPECIFICATI
						} else {
							// Errore, tutti richiesti per calcolare il VSWR

						String toastString = fillInText;
						toast.setText(toastString);
						toast.show();
						
						}
					} // if radioZLReal.Checked
				// Normalized impedance mode puts Rn, Xn and Z0 into the shared mCalc, then calls
				// setNormImpedance.
				if (radioZln.isChecked()) {
					// SITUAZIONE: Rn, Xn e Z0 SPECIFICATI
					if (editRn.getText().length() != 0 &&
					    !editRn.getText().toString().equals(" ") &&
					    editXn.getText().length() != 0 &&
						!editXn.getText().toString().equals(" ") &&
						editZ0.getText().length() != 0  &&
						!editZ0.getText().toString().equals(" ")  
					   ) 
					{
						
						// The same infinity handling as for R and X applies, here filling
						// normImpedanceReal and normImpedanceImag.
						if(editRn.getText().toString().equals("\u221E")){
							mCalc.normImpedanceReal = Double.POSITIVE_INFINITY;
						}
						else {
							mCalc.normImpedanceReal = new Double(editRn.getText().toString());
						}
						
						if(editXn.getText().toString().equals("\u221E")){
							mCalc.normImpedanceImag = Double.POSITIVE_INFINITY;
						}
						else {
							if(editXn.getText().toString().equals("-\u221E")){
								mCalc.normImpedanceImag = Double.NEGATIVE_INFINITY;
							}
							else {
								mCalc.normImpedanceImag = new Double(editXn.getText().toString());
							}
						}
						
						// Z0 is required even though the inputs are normalized. The check above
						// sends a blank Z0 to the fill-in toast before anything is parsed.
						mCalc.referenceImpedance = new Double(editZ0.getText().toString());
						
						//calcolo delle altre grandezze
						mCalc.setNormImpedance();
					
						// Every field except Rn, Xn and Z0 is overwritten, R and X among them.
						editVswr.setText(df44.format(mCalc.vswr).replace(",", "."));
						editReturnLoss.setText(df44.format(mCalc.returnLossDb).replace(",", "."));
							
						editInsertionLoss.setText(df4.format(mCalc.mismatchLossDb).replace(",", "."));
						editReflectedPower.setText(df4.format(mCalc.reflectedPowerPercent).replace(",", "."));
						
						editG.setText(df4.format(mCalc.admittanceReal).replace(",", "."));
						editB.setText(df4.format(mCalc.admittanceImag).replace(",", "."));
						
						editRcReal.setText(df4.format(mCalc.gammaReal).replace(",", "."));
						editRcImag.setText(df4.format(mCalc.gammaImag).replace(",", "."));
						editRc.setText(df4.format(mCalc.gammaMagnitude).replace(",", "."));
						
						editRcPhi.setText(df44.format(mCalc.gammaAngleDeg).replace(",", "."));
						
						editR.setText(df44.format(mCalc.impedanceReal).replace(",", "."));
						editX.setText(df44.format(mCalc.impedanceImag).replace(",", "."));
						
						editBn.setText(df44.format(mCalc.normAdmittanceImag).replace(",", "."));
						editGn.setText(df44.format(mCalc.normAdmittanceReal).replace(",", "."));
						
					// ERRORE: Rn o Xn o Z0 NON SPECIFICATI
					} else {
						// Errore, tutti richiesti per calcolare il VSWR

						String toastString = fillInText;
						toast.setText(toastString);
						toast.show();
					}
				} // if radioZLnReal.Checked
				
				// Normalized admittance mode feeds Gn, Bn and Z0 to setNormAdmittance on the
				// shared mCalc.
				if (radioYln.isChecked()) {
					// SITUAZIONE: YLn
					if (editGn.getText().length() != 0 &&
					    !editGn.getText().toString().equals(" ") &&
					    editBn.getText().length() != 0 &&
						!editBn.getText().toString().equals(" ") &&
						editZ0.getText().length() != 0  &&
						!editZ0.getText().toString().equals(" ")  
					   ) 
					{
						// Gn and Bn are read into normAdmittanceReal and normAdmittanceImag, and the
						// same infinity forms apply.
						if(editGn.getText().toString().equals("\u221E")){
							mCalc.normAdmittanceReal = Double.POSITIVE_INFINITY;
						}
						else {
							mCalc.normAdmittanceReal = new Double(editGn.getText().toString());
						}
						
						if(editBn.getText().toString().equals("\u221E")){
							mCalc.normAdmittanceImag = Double.POSITIVE_INFINITY;
						}
						else {
							if(editBn.getText().toString().equals("-\u221E")){
								mCalc.normAdmittanceImag = Double.NEGATIVE_INFINITY;
							}
							else {
								mCalc.normAdmittanceImag = new Double(editBn.getText().toString());
							}
						}
						
						mCalc.referenceImpedance = new Double(editZ0.getText().toString());
					
						//calcolo delle altre grandezze
						mCalc.setNormAdmittance();
					
						// Every field except Gn, Bn and Z0 is overwritten. R and X use the
						// five-decimal df4 here.
						editVswr.setText(df44.format(mCalc.vswr).replace(",", "."));
						editReturnLoss.setText(df44.format(mCalc.returnLossDb).replace(",", "."));
							
						editInsertionLoss.setText(df4.format(mCalc.mismatchLossDb).replace(",", "."));
						editReflectedPower.setText(df4.format(mCalc.reflectedPowerPercent).replace(",", "."));
						
						editR.setText(df4.format(mCalc.impedanceReal).replace(",", "."));
						editX.setText(df4.format(mCalc.impedanceImag).replace(",", "."));
						
						editRcReal.setText(df4.format(mCalc.gammaReal).replace(",", "."));
						editRcImag.setText(df4.format(mCalc.gammaImag).replace(",", "."));
						editRc.setText(df4.format(mCalc.gammaMagnitude).replace(",", "."));
						
						editRcPhi.setText(df44.format(mCalc.gammaAngleDeg).replace(",", "."));
						
						editRn.setText(df44.format(mCalc.normImpedanceReal).replace(",", "."));
						editXn.setText(df44.format(mCalc.normImpedanceImag).replace(",", "."));
						
						editB.setText(df44.format(mCalc.admittanceImag).replace(",", "."));
						editG.setText(df44.format(mCalc.admittanceReal).replace(",", "."));
						
					// ERRORE: Gn o Bn o Z0 NON SPECIFICATI
					}
					else {
						// Errore, tutti richiesti per calcolare il VSWR

						String toastString = fillInText;
						toast.setText(toastString);
						toast.show();
					}
				} // if radioYLnReal.Checked
				
				// Calculations with Norm Impedance Calculation
				if (radioYl.isChecked()) {
					// SITUAZIONE: G, B e Z0 SPECIFICATI
					if (editG.getText().length() != 0 &&
					    !editG.getText().toString().equals(" ") &&
					    editB.getText().length() != 0 &&
						!editB.getText().toString().equals(" ") &&
						editZ0.getText().length() != 0  &&
						!editZ0.getText().toString().equals(" ")  
					   ) 
					{
						
						// G and B are read into admittanceReal and admittanceImag, and the
						// same infinity forms apply.
						if(editG.getText().toString().equals("\u221E")){
							mCalc.admittanceReal = Double.POSITIVE_INFINITY;
						}
						else {
							mCalc.admittanceReal = new Double(editG.getText().toString());
						}
						
						if(editB.getText().toString().equals("\u221E")){
							mCalc.admittanceImag = Double.POSITIVE_INFINITY;
						}
						else {
							if(editB.getText().toString().equals("-\u221E")){
								mCalc.admittanceImag = Double.NEGATIVE_INFINITY;
							}
							else {
								mCalc.admittanceImag = new Double(editB.getText().toString());
							}
						}
						
						// Admittance mode parses G and B, either of which may be infinite in the
						// forms above, before Z0, then runs updateAllFromAdmittance on the shared
						// mCalc.
						mCalc.referenceImpedance = new Double(editZ0.getText().toString());

						//calcolo delle altre grandezze
						mCalc.updateAllFromAdmittance();
					
						// Every field except G, B and Z0 is overwritten with a result.
						editVswr.setText(df44.format(mCalc.vswr).replace(",", "."));
						editReturnLoss.setText(df44.format(mCalc.returnLossDb).replace(",", "."));
							
						editInsertionLoss.setText(df4.format(mCalc.mismatchLossDb).replace(",", "."));
						editReflectedPower.setText(df4.format(mCalc.reflectedPowerPercent).replace(",", "."));
						
						editR.setText(df4.format(mCalc.impedanceReal).replace(",", "."));
						editX.setText(df4.format(mCalc.impedanceImag).replace(",", "."));
						
						editRcReal.setText(df4.format(mCalc.gammaReal).replace(",", "."));
						editRcImag.setText(df4.format(mCalc.gammaImag).replace(",", "."));
						editRc.setText(df4.format(mCalc.gammaMagnitude).replace(",", "."));
						
						editRcPhi.setText(df44.format(mCalc.gammaAngleDeg).replace(",", "."));
						
						editRn.setText(df44.format(mCalc.normImpedanceReal).replace(",", "."));
						editXn.setText(df44.format(mCalc.normImpedanceImag).replace(",", "."));
						
						editBn.setText(df44.format(mCalc.normAdmittanceImag).replace(",", "."));
						editGn.setText(df44.format(mCalc.normAdmittanceReal).replace(",", "."));
						
						
					// ERRORE: G o B o Z0 NON SPECIFICATI
					} else {
						// Errore, tutti richiesti per calcolare il VSWR

						String toastString = fillInText;
						toast.setText(toastString);
						toast.show();
					}
				} // if radioYLReal.Checked
				
				// Reflected power mode reads a percentage, an optional phase and Z0 into a fresh
				// calculator, much like the magnitude mode.
				if (radioReflectedPower.isChecked()) {
					
					ReflectionCalculator reflectedPower2vswrCalc = new ReflectionCalculator();
					
					// SITUAZIONE: Rc ricevuto con Fase
					if (editRcPhi.getText().length() != 0 &&
					    !editRcPhi.getText().toString().equals(" ")) 
					{
						// A filled phase is parsed first, so a bad phase throws before the
						// blank-field check. A blank phase counts as zero and the field stays
						// blank.
						reflectedPower2vswrCalc.gammaAngleDeg = new Double(editRcPhi.getText().toString());
					}
					else 
					 {
						reflectedPower2vswrCalc.gammaAngleDeg = 0.0;
					 }
					
					// SITUAZIONE: Reflected Power E Z0 SPECIFICATI
					// IL CONTROLLO SULLA FASE E' FATTO SOPRA
					if (editReflectedPower.getText().length() != 0 &&
				    !editReflectedPower.getText().toString().equals(" ") &&
				    editZ0.getText().length() != 0 &&
					!editZ0.getText().toString().equals(" ")    
					   ) 
					{
						// The percentage has no infinity form. It and Z0 are parsed before the
						// range check.
						reflectedPower2vswrCalc.reflectedPowerPercent = new Double(editReflectedPower.getText().toString());
						reflectedPower2vswrCalc.referenceImpedance = new Double(editZ0.getText().toString());
							    	
						// 100 passes. 100.5 shows this message and nothing is written.
						if (reflectedPower2vswrCalc.reflectedPowerPercent > 100) {
							String toastString = "The value off the reflected power must be lower or equal to 100%";
							toast.setText(toastString);
							toast.show();
							// Value of Reflected Power not possible
						} else {
							// setReflectedPowerPercent works from reflectedPowerPercent,
							// gammaAngleDeg and referenceImpedance.
							reflectedPower2vswrCalc.setReflectedPowerPercent();
							
							// Every field except reflected power, the phase and Z0 is overwritten.
							// The magnitude uses df44 here, four decimals, where the other modes
							// write it with five.
							editRc.setText(df44.format(reflectedPower2vswrCalc.gammaMagnitude).replace(",", "."));
							editVswr.setText(df44.format(reflectedPower2vswrCalc.vswr).replace(",", "."));
							editReturnLoss.setText(df44.format(reflectedPower2vswrCalc.returnLossDb).replace(",", "."));
							
							editInsertionLoss.setText(df4.format(reflectedPower2vswrCalc.mismatchLossDb).replace(",", "."));
							
							editG.setText(df4.format(reflectedPower2vswrCalc.admittanceReal).replace(",", "."));
							editB.setText(df4.format(reflectedPower2vswrCalc.admittanceImag).replace(",", "."));
							
							editRcReal.setText(df4.format(reflectedPower2vswrCalc.gammaReal).replace(",", "."));
							editRcImag.setText(df4.format(reflectedPower2vswrCalc.gammaImag).replace(",", "."));
							
							editR.setText(df44.format(reflectedPower2vswrCalc.impedanceReal).replace(",", "."));
							editX.setText(df44.format(reflectedPower2vswrCalc.impedanceImag).replace(",", "."));
							
							editRn.setText(df44.format(reflectedPower2vswrCalc.normImpedanceReal).replace(",", "."));
							editXn.setText(df44.format(reflectedPower2vswrCalc.normImpedanceImag).replace(",", "."));
							
							editBn.setText(df44.format(reflectedPower2vswrCalc.normAdmittanceImag).replace(",", "."));
							editGn.setText(df44.format(reflectedPower2vswrCalc.normAdmittanceReal).replace(",", "."));
						}
					// Failed control (fields empty)
					} else {
						// Errore, potenza riflessa e Z0 richiesti per calcolare il VSWR

						String toastString = fillInText;
						toast.setText(toastString);
						toast.show();
					}
				} // if reflectedPower.Checked
				} catch (NumberFormatException e) {
					// Any parse failure in the block above lands here. Fields and calculator
					// members already written keep their new values, and the rest of the click is
					// skipped.
					toast.setText("Input is not a number");
					toast.show();
				}
			} // onClick
		}); //end OnClickListener
	}  // initViews
	
	/**
	 * Writes a VSWR of 2, a Z0 of 50 and a phase of 0. The VSWR and Z0 match the fallbacks
	 * loadSettings and loadDefaults use.
	 */
	public void setDefaults(){
		// Set the default text fields
		// enables VSWR
		editVswr.setText("2");
	    editZ0.setText("50");
	    editRcPhi.setText("0");
	}
	
/**
 * Restores the automatic store: every field text and the checked mode, then clicks the checked
 * button so its styling applies. Missing keys give "2" for VSWR, "50" for Z0, blank for the other
 * fields, and VSWR as the mode.
 */
public void loadSettings() {

		// MODE_PRIVATE limits the store to this app.
		SharedPreferences settings = getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

		// Restore preferences
		editVswr.setText(settings.getString("returnloss_VSWR", "2"));
	    editReturnLoss.setText(settings.getString("returnloss_RL", ""));
		editRcReal.setText(settings.getString("returnloss_rc_r", ""));
		editRcImag.setText(settings.getString("returnloss_rc_i", ""));
		editRc.setText(settings.getString("returnloss_rc", ""));
		editRcPhi.setText(settings.getString("returnloss_rc_phi", ""));
		editInsertionLoss.setText(settings.getString("returnloss_IL", ""));
		editReflectedPower.setText(settings.getString("returnloss_refP", ""));
	    editZ0.setText(settings.getString("returnloss_Z0", "50"));
        editB.setText(settings.getString("returnloss_B", ""));
        editR.setText(settings.getString("returnloss_R", ""));
        editX.setText(settings.getString("returnloss_X", ""));
        editG.setText(settings.getString("returnloss_G", ""));
        editBn.setText(settings.getString("returnloss_Bn", ""));
        editRn.setText(settings.getString("returnloss_Rn", ""));
        editXn.setText(settings.getString("returnloss_Xn", ""));
        editGn.setText(settings.getString("returnloss_Gn", ""));

		// The buttons are set in a fixed order, VSWR first. Within one RadioGroup, checking a
		// later button unchecks the earlier one, so the stored true value wins. For example, a
		// store with VSWR false and return loss true ends on return loss.
		radioVswr.setChecked(settings.getBoolean("radio_returnloss_VSWR", true));
		radioReturnLoss.setChecked(settings.getBoolean("radio_returnloss_RL", false));
		radioInsertionLoss.setChecked(settings.getBoolean("radio_returnloss_IL", false));
		radioReflectedPower.setChecked(settings.getBoolean("radio_returnloss_refP", false));
		radioRc.setChecked(settings.getBoolean("radio_returnloss_rc", false));
		radioRcRi.setChecked(settings.getBoolean("radio_returnloss_rc_ri", false));
		radioZl.setChecked(settings.getBoolean("radio_returnloss_ZL", false));
		radioYl.setChecked(settings.getBoolean("radio_returnloss_YL", false));
		radioZln.setChecked(settings.getBoolean("radio_returnloss_ZLn", false));
		radioYln.setChecked(settings.getBoolean("radio_returnloss_YLn", false));
		// The restored mode's click listener sets its hints and label colors.
		findViewById(((RadioGroup) radioVswr.getParent()).getCheckedRadioButtonId()).performClick();
	}
	
/**
 * Writes every field text, Z0 included, and every mode flag under the keys loadSettings reads. A
 * renamed key must change in both methods, and in the default pair too.
 */
public void saveSettings() {

		SharedPreferences settings = getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Save preferences
		editor.putString("returnloss_VSWR", editVswr.getText().toString());
		editor.putString("returnloss_RL", editReturnLoss.getText().toString());
		editor.putString("returnloss_rc_r", editRcReal.getText().toString());
		editor.putString("returnloss_rc_i", editRcImag.getText().toString());
		editor.putString("returnloss_rc", editRc.getText().toString());
		editor.putString("returnloss_rc_phi", editRcPhi.getText().toString());
		editor.putString("returnloss_IL", editInsertionLoss.getText().toString());
		editor.putString("returnloss_refP", editReflectedPower.getText().toString());
		editor.putString("returnloss_Z0", editZ0.getText().toString());
        editor.putString("returnloss_B", editB.getText().toString());
        editor.putString("returnloss_R", editR.getText().toString());
        editor.putString("returnloss_X", editX.getText().toString());
        editor.putString("returnloss_G", editG.getText().toString());
        editor.putString("returnloss_Bn", editBn.getText().toString());
        editor.putString("returnloss_Rn", editRn.getText().toString());
        editor.putString("returnloss_Xn", editXn.getText().toString());
        editor.putString("returnloss_Gn", editGn.getText().toString());
		
		// radio buttons
		editor.putBoolean("radio_returnloss_VSWR", radioVswr.isChecked());
		editor.putBoolean("radio_returnloss_RL", radioReturnLoss.isChecked());
		editor.putBoolean("radio_returnloss_IL", radioInsertionLoss.isChecked());
		editor.putBoolean("radio_returnloss_refP", radioReflectedPower.isChecked());
		editor.putBoolean("radio_returnloss_rc", radioRc.isChecked());
		editor.putBoolean("radio_returnloss_rc_ri", radioRcRi.isChecked());
		editor.putBoolean("radio_returnloss_ZL", radioZl.isChecked());
		editor.putBoolean("radio_returnloss_YL", radioYl.isChecked());
		editor.putBoolean("radio_returnloss_ZLn", radioZln.isChecked());
		editor.putBoolean("radio_returnloss_YLn", radioYln.isChecked());
		// commit writes the store synchronously before onPause returns.
		editor.commit(); // Apply the edits!
		
	}
	
/**
 * Restores the user defaults with the same keys and fallbacks as loadSettings and clicks the
 * restored mode for its styling. It then sets the VSWR field once more.
 */
public void loadDefaults() {

	// defaultFileName names a store separate from the automatic one, so pausing never overwrites
	// the user defaults.
	SharedPreferences settings = getSharedPreferences(defaultFileName, Context.MODE_PRIVATE);

	// Restore preferences
	editVswr.setText(settings.getString("returnloss_VSWR", "2"));
    editReturnLoss.setText(settings.getString("returnloss_RL", ""));
	editRcReal.setText(settings.getString("returnloss_rc_r", ""));
	editRcImag.setText(settings.getString("returnloss_rc_i", ""));
	editRc.setText(settings.getString("returnloss_rc", ""));
	editRcPhi.setText(settings.getString("returnloss_rc_phi", ""));
	editZ0.setText(settings.getString("returnloss_Z0", "50"));
	editInsertionLoss.setText(settings.getString("returnloss_IL", ""));
	editReflectedPower.setText(settings.getString("returnloss_refP", ""));
	editG.setText(settings.getString("returnloss_G", ""));
	editB.setText(settings.getString("returnloss_B", ""));
	editR.setText(settings.getString("returnloss_R", ""));
	editX.setText(settings.getString("returnloss_X", ""));
	editBn.setText(settings.getString("returnloss_Bn", ""));
	editRn.setText(settings.getString("returnloss_Rn", ""));
	editXn.setText(settings.getString("returnloss_Xn", ""));
	editGn.setText(settings.getString("returnloss_Gn", ""));

		radioVswr.setChecked(settings.getBoolean("radio_returnloss_VSWR", true));
		radioReturnLoss.setChecked(settings.getBoolean("radio_returnloss_RL", false));
		radioInsertionLoss.setChecked(settings.getBoolean("radio_returnloss_IL", false));
		radioReflectedPower.setChecked(settings.getBoolean("radio_returnloss_refP", false));
		radioRc.setChecked(settings.getBoolean("radio_returnloss_rc", false));
		radioRcRi.setChecked(settings.getBoolean("radio_returnloss_rc_ri", false));
		radioZl.setChecked(settings.getBoolean("radio_returnloss_ZL", false));
		radioYl.setChecked(settings.getBoolean("radio_returnloss_YL", false));
		radioZln.setChecked(settings.getBoolean("radio_returnloss_ZLn", false));
		radioYln.setChecked(settings.getBoolean("radio_returnloss_YLn", false));
		findViewById(((RadioGroup) radioVswr.getParent()).getCheckedRadioButtonId()).performClick();
	
	// If the stored VSWR text is empty, the field shows "2" instead. Any other stored text is
	// shown as is, and a missing key already falls back to "2". For example, a stored "" gives "2"
	// and a stored "1.5" gives "1.5".
	savedVswr = settings.getString("returnloss_VSWR", "2");
	// An empty saved VSWR falls back to 2
	if ("".equals(settings.getString("returnloss_VSWR", "2"))) {
		editVswr.setText("2");
	} else {
		editVswr.setText(savedVswr);
	}
	
}
	
/**
 * Writes the current screen into the defaults store, replacing the previous defaults. Reset
 * Default reads it back through loadDefaults.
 */
public void saveDefaults() {

	SharedPreferences settings = getSharedPreferences(defaultFileName, Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();

	// Save preferences
	editor.putString("returnloss_VSWR", editVswr.getText().toString());
	editor.putString("returnloss_RL", editReturnLoss.getText().toString());
	editor.putString("returnloss_rc_r", editRcReal.getText().toString());
	editor.putString("returnloss_rc_i", editRcImag.getText().toString());
	editor.putString("returnloss_rc", editRc.getText().toString());
	editor.putString("returnloss_IL", editInsertionLoss.getText().toString());
	editor.putString("returnloss_refP", editReflectedPower.getText().toString());
	editor.putString("returnloss_rc_phi", editRcPhi.getText().toString());
	editor.putString("returnloss_R", editR.getText().toString());
	editor.putString("returnloss_X", editX.getText().toString());
	editor.putString("returnloss_G", editG.getText().toString());
	editor.putString("returnloss_B", editB.getText().toString());
	editor.putString("returnloss_Bn", editBn.getText().toString());
	editor.putString("returnloss_Rn", editRn.getText().toString());
	editor.putString("returnloss_Xn", editXn.getText().toString());
	editor.putString("returnloss_Gn", editGn.getText().toString());
	editor.putString("returnloss_Z0", editZ0.getText().toString());
	
	// radio buttons
	editor.putBoolean("radio_returnloss_VSWR", radioVswr.isChecked());
	editor.putBoolean("radio_returnloss_RL", radioReturnLoss.isChecked());
	editor.putBoolean("radio_returnloss_IL", radioInsertionLoss.isChecked());
	editor.putBoolean("radio_returnloss_refP", radioReflectedPower.isChecked());
	editor.putBoolean("radio_returnloss_rc", radioRc.isChecked());
	editor.putBoolean("radio_returnloss_rc_ri", radioRcRi.isChecked());
	editor.putBoolean("radio_returnloss_ZL", radioZl.isChecked());
	editor.putBoolean("radio_returnloss_YL", radioYl.isChecked());
	editor.putBoolean("radio_returnloss_ZLn", radioZln.isChecked());
	editor.putBoolean("radio_returnloss_YLn", radioYln.isChecked());
	editor.commit(); // Apply the edits!
	
	} 	
		
	/**
	 * Empties every value field except Z0. The checked mode and its styling stay as they are.
	 */
	public void clearInputs(){
		
	editVswr.setText("");
    editReturnLoss.setText("");
	editRcReal.setText("");
	editRcImag.setText("");
	editRc.setText("");
	editRcPhi.setText("");
	editInsertionLoss.setText("");
	editReflectedPower.setText("");
    editB.setText("");
    editR.setText("");
    editX.setText("");
    editG.setText("");
    editBn.setText("");
    editRn.setText("");
    editXn.setText("");
    editGn.setText("");
	}
	
	/**
	 * Empties Z0 only. The armed second Clear press is the only caller here.
	 */
	public void clearZ0() {
		editZ0.setText("");
				}
	
	/**
	 * Shows the interstitial only if Calculate has run in this activity instance, the ad object
	 * exists and it has finished loading. Otherwise it does nothing.
	 */
	public void showAd() {
		if ((calculated == true) && (interstitialAd != null) && (interstitialAd.isLoaded() == true))
		{
			interstitialAd.show();
		}
	
	}
	
		//-----------------------  ON BACK PRESSED  --------------------------------------------
		@Override
		public void onBackPressed() {
			// The activity starts finishing first, then showAd may put the ad over the screen
			// being left.
			super.onBackPressed();
			showAd();		
		} // eof OnBackPressed
	
		//-----------------------  ON CREATE  --------------------------------------------
		@Override
		public void onCreate(Bundle savedInstanceState) {
		
			// Order matters here. The layout is set before any lookup, the views are wired before
			// defaults and settings fill them, and loadSettings comes last so stored values win.
			super.onCreate(savedInstanceState);
			
			// Inflate your view
			setContentView(R.layout.returnloss);
			
			// On API 14 and later the action bar's home icon acts as up. Its press reaches
			// onOptionsItemSelected as android.R.id.home.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				getActionBar().setDisplayHomeAsUpEnabled(true);
	
			Resources res = this.getResources();
			// mCalc is created before initViews, so it is already set by the time any click
			// listener uses it.
			mCalc = new ReflectionCalculator();	
			
			// The screen is locked to portrait whenever isLargeTablet returns false.
			if (((global_var) this.getApplication()).isLargeTablet() == false){
				// The cast needs the application object to be a global_var, or it throws. The same
				// cast is used for the ad check below.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			// get Id of the View Objects
		    initViews();
		    setDefaults();
		    // loadSettings also clicks the stored mode, so its styling replaces whatever the
		    // layout-checked block in initViews applied.
		    loadSettings();
		  
		    // Ads are set up only when the application reports it is initialized. Otherwise
		    // interstitialAd stays null and showAd does nothing.
		    if (((global_var) this.getApplication()).getInitialized() ==true){
		    	/*
		    * The ad unit ID for the interstitial ad.
		    */
	            adUnitId = ((global_var) this.getApplication()).getAdUnitId();
	            // Create interstitial ad.
	            interstitialAd = new InterstitialAd(this);
	            // The ad is requested once per creation. showAd checks isLoaded before showing it.
	            interstitialAd.setAdUnitId(adUnitId);
	            adRequest = new AdRequest.Builder().build();
	            interstitialAd.loadAd(adRequest);
		   }
					
		} // eof OnCreate
		
	    /**
	     * Inflates returnloss_menu. Returning true makes the menu show.
	     */
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        super.onCreateOptionsMenu(menu);
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.returnloss_menu, menu);
	        return true;
	    }
	    
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {
	        
	    		// Up finishes the activity directly, without the ad the back button may show.
	    		case android.R.id.home:	//Action bar icon selected
	    			// onUpSelected
	    			finish();	    			    
	    		    return true; 
	    		// Opens the help screen. This screen's state is saved by onPause as it goes to the
	    		// background.
	    		case R.id.help:
	    			// help option selected
	    			Intent i = new Intent(this, returnloss_help.class);
	  			    startActivity(i);
	    			return true;
	    		// Reset Default loads the user defaults and disarms Clear, so the next Clear is
	    		// again a first press.
	    		case R.id.Reset_Default:
	    			loadDefaults();
	    			resetArmed = false;
	    			return true;
	    		// Save Default stores the whole current screen, Z0 and mode included, as the user
	    		// defaults.
	    		case R.id.Save_Default:
	    			saveDefaults();
	    			return true;
	    		// Opens returnloss2_calc. Its back stack returns here with fields restored from
	    		// the still-living views.
	    		case R.id.vswr_power:
	    			Intent j = new Intent (this, returnloss2_calc.class);
	    			startActivity(j);
	    			return true;
	    		default:
	    			return super.onOptionsItemSelected(item);
	    	}
	    } // eof onOptionsItemSelected
		
		@Override
		protected void onPause() {
			// super.onPause must be called, and here it runs before the save.
			super.onPause();
			// Saving on every pause lets the next create restore the last screen, including after
			// a visit to help or the other calculator.
			saveSettings();		

		}

	} // eof der class
