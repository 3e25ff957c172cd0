/*
 * Drives the microstrip screen. It reads substrate, conductor and geometry values from edit fields
 * and scales them by factors looked up from the unit spinners. It then either analyzes the line or
 * synthesizes its width and length through one of two MicrostripCalculator objects, and writes
 * formatted results back to the fields. Field contents and spinner positions go to a last-state
 * SharedPreferences file on pause and come back on create and resume. Named setups are picked in
 * separate save and load activities, and the loaded one arrives through a static field read in
 * onResume. Range warnings and input errors appear in a centered toast, and an interstitial ad may
 * be shown on leaving once a calculation was requested.
 */
package mwave.mcalculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * All views are bound in initViews, which onCreate calls before any load or save method, so those
 * methods must not run earlier or they would write into null view fields.
 */
public class mstrip_calc extends Activity {

    // Edit fields for the width, length etc.
    private EditText erEdit, widthEdit, heightEdit, thicknessEdit, lengthEdit, z0Edit, effectiveEr, loss, phaseDelay, frequency, tanD, phase, conductivity, lossLength, couplingLength;
    // The spinners for the width, length etc., with the associated unit
    private Spinner widthUnit, heightUnit, thicknessUnit, lengthUnit, frequencyUnit, conductivityUnit;
    // The spinners for the predefined substrate and conductor materials
    private Spinner substrate, conductorMaterial;
    // Indicate whether the calc button has been pressed at least once or not
    private boolean calcRequested = false, hasResult;
    /**
     * Built and used only in onCreate, and only when the application object reports itself
     * initialized.
     */
    private AdRequest adRequest;
    /**
     * Read from the application object in onCreate and handed to the interstitial before it is
     * requested.
     */
    private String adUnitId;
    
    // -- Constant width, height, length, conductance, thickness factor variables used to transform the input values to the basic metric values -- //
    // They're used as factors when calculating with the units cm, mm, etc, with refer to the string-arrays R.array.unit_d and R.array.unit_ohm_m_d
    private double widthFactor = 1.0, heightFactor = 1.0, thicknessFactor = 1.0, frequencyFactor = 1.0, lengthFactor = 1.0, conductivityFactor = 1.0;
    /**
     * Created with the default locale, so the infinity text compared against the conductivity
     * field follows the device language settings.
     */
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    /**
     * A conductivity field whose whole text equals this string is taken as infinite conductivity
     * by both buttons instead of being parsed as a number.
     */
    String infinitySymbol = symbols.getInfinity();

    // Always link to the object containing all the active data and operational functions
    MicrostripCalculator input, synthInput;
    // DecimalFormat  to print the numbers into the textedits
    private DecimalFormat decimalFormat = new DecimalFormat("#.####"), plainFormat = new DecimalFormat("#.####"), scientificFormat = new DecimalFormat("#.###E0");
    // Constants that switch between options
    protected int selectionNone = -1, selectionDefault = -2;
    
    // Names of the preference files and prefix parts of the setup name
    public String sharedPrefsName, setupTitlePrefix = "Microstrip line, setup: ", extraInfo = "", filePrefix = "mstrip_", subDir, fillInText, defaultFileName, prefFileName;
    
    /**
     * Armed by the first clear press. Calculate, synthesize, reset to default and load setup
     * disarm it, so only two clear presses in a row reach clearConditions.
     */
    private boolean clearArmed = false; // Latch: a second press of the clear button also clears the conditions
    /**
     * Stays null unless onCreate created it, which showInterstitial checks before showing
     * anything.
     */
    private InterstitialAd interstitialAd;

// Run some miscellaneous initialisation code    
   
    private void initViews() {

        // These resource strings name the defaults file and the last-state preference file; the
        // text read at the next lookups is the fill-in text and the subdirectory passed on in
        // onStop.
        defaultFileName = getResources().getString(R.string.DEFAULT_FILE_NAME);
        prefFileName = getResources().getString(R.string.PREF_FILE_NAME);
            
        fillInText = getResources().getString(R.string.FILL_IN_TEXT);
        
        // Absolute path of the app's shared-preferences folder, which onStop hands to the file
        // copy together with the subdirectory name.
        sharedPrefsName = getApplicationInfo().dataDir + "/shared_prefs/";
        
        subDir = getResources().getString(R.string.SUB_DIR);
           
        // Every lookup here depends on setContentView having run first in onCreate; otherwise
        // findViewById returns null and later setText calls fail.
        erEdit = (EditText) findViewById(R.id.mstrip_Er);
        widthEdit = (EditText) findViewById(R.id.mstrip_W);
        heightEdit = (EditText) findViewById(R.id.mstrip_H); 
        thicknessEdit = (EditText) findViewById(R.id.mstrip_T);
        lengthEdit = (EditText) findViewById(R.id.mstrip_L);
        z0Edit = (EditText) findViewById(R.id.mstrip_Z0);
        effectiveEr = (EditText) findViewById(R.id.mstrip_Ee);
        loss = (EditText) findViewById(R.id.mstrip_loss);
        phaseDelay = (EditText) findViewById(R.id.mstrip_Pt);
        frequency = (EditText) findViewById(R.id.mstrip_F);
        tanD = (EditText) findViewById(R.id.mstrip_tand);
        phase = (EditText) findViewById(R.id.mstrip_phase);
        conductivity = (EditText) findViewById(R.id.mstrip_Cond);
        lossLength = (EditText) findViewById(R.id.mstrip_Lo);
        couplingLength = (EditText) findViewById(R.id.mstrip_Co);

        widthUnit = (Spinner) findViewById(R.id.mstrip_SpinnerW);
        heightUnit = (Spinner) findViewById(R.id.mstrip_SpinnerH);        
        thicknessUnit = (Spinner) findViewById(R.id.mstrip_SpinnerT);
        lengthUnit = (Spinner) findViewById(R.id.mstrip_SpinnerL);
        frequencyUnit = (Spinner) findViewById(R.id.mstrip_SpinnerF);
        conductivityUnit = (Spinner) findViewById(R.id.mstrip_SpinnerCond);
        
        substrate = (Spinner) findViewById(R.id.mstrip_Spinner_sub);
        conductorMaterial = (Spinner) findViewById(R.id.mstrip_Spinner_cond_mat);

        // The four length spinners share R.array.unit, and updateUnitFactors depends on that
        // shared order to find the matching factor at the same index in R.array.unit_d.
        ArrayAdapter<CharSequence> spinnerWAdapter = ArrayAdapter.createFromResource(this, R.array.unit, R.layout.spinnerlayout);
        spinnerWAdapter.setDropDownViewResource(R.layout.spinner_item);
        widthUnit.setAdapter(spinnerWAdapter);
        ArrayAdapter<CharSequence> spinnerHAdapter = ArrayAdapter.createFromResource(this, R.array.unit, R.layout.spinnerlayout);
        spinnerHAdapter.setDropDownViewResource(R.layout.spinner_item);
        heightUnit.setAdapter(spinnerHAdapter);
        // Height, frequency and conductivity start on entry 2, the same fallback indices the
        // preference loaders use, while the other unit spinners stay on entry 0.
        heightUnit.setSelection(2);
        ArrayAdapter<CharSequence> spinnerTAdapter = ArrayAdapter.createFromResource(this, R.array.unit, R.layout.spinnerlayout);
        spinnerTAdapter.setDropDownViewResource(R.layout.spinner_item);
        thicknessUnit.setAdapter(spinnerTAdapter);
        ArrayAdapter<CharSequence> frequencyAdapter = ArrayAdapter.createFromResource(this, R.array.freq, R.layout.spinnerlayout);
        frequencyAdapter.setDropDownViewResource(R.layout.spinner_item);
        frequencyUnit.setAdapter(frequencyAdapter);
        frequencyUnit.setSelection(2);
        ArrayAdapter<CharSequence> spinnerLAdapter = ArrayAdapter.createFromResource(this, R.array.unit, R.layout.spinnerlayout);
        spinnerLAdapter.setDropDownViewResource(R.layout.spinner_item);
        lengthUnit.setAdapter(spinnerLAdapter);
        ArrayAdapter<CharSequence> spinnerCondAdapter = ArrayAdapter.createFromResource(this, R.array.unit_ohm_m, R.layout.spinnerlayout);
        spinnerCondAdapter.setDropDownViewResource(R.layout.spinner_item);
        conductivityUnit.setAdapter(spinnerCondAdapter);
        conductivityUnit.setSelection(2);

// Load the arrays used to link the substrate name to the values Er and tanD   
        ArrayAdapter<CharSequence> substrateAdapter = ArrayAdapter.createFromResource(this, R.array.substrate_material_name, R.layout.spinnerlayout_small);
        substrateAdapter.setDropDownViewResource(R.layout.spinner_item);
        substrate.setAdapter(substrateAdapter);
        substrate.setSelection(0);
        substrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                // For an ArrayAdapter the item id equals the position, so it indexes the parallel
                // Er and TanD arrays directly; entry 0 is the choice that leaves both fields
                // editable.
                int position = Math.round(id);

                if (Math.round(id) > 0) {
                    String[] materialNameEr =
                        getResources().getStringArray(R.array.substrate_material_name_Er);
                    String[] materialNameTand =
                        getResources().getStringArray(R.array.substrate_material_name_Tand);

                    // The Er and TanD arrays need at least as many entries as the substrate name
                    // array, or this index throws for the last names.
                    erEdit.setText(materialNameEr[position]);
                    tanD.setText(materialNameTand[position]);
                    // Grey out the edit-texts
                    erEdit.setFocusableInTouchMode(false);
                    erEdit.setTextColor(Color.GRAY);
                    tanD.setFocusableInTouchMode(false);
                    tanD.setTextColor(Color.GRAY);
                } else {
                    erEdit.setFocusableInTouchMode(true);
                    erEdit.setTextColor(Color.BLACK);
                    tanD.setFocusableInTouchMode(true);
                    tanD.setTextColor(Color.BLACK);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<CharSequence> conductorMaterialAdapter = ArrayAdapter.createFromResource(this, R.array.material3, R.layout.spinnerlayout_small);
        conductorMaterialAdapter.setDropDownViewResource(R.layout.spinner_item);
        conductorMaterial.setAdapter(conductorMaterialAdapter);
        conductorMaterial.setSelection(0);
        
        conductorMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                // Same id-to-position rule as for the substrate: any entry above 0 copies the
                // value at that index of R.array.material3_rho into the conductivity field.
                int position = Math.round(id);

                if (Math.round(id) > 0) {
                    String[] materialCond =
                        getResources().getStringArray(R.array.material3_rho);
                    conductivity.setText(materialCond[position]);
                    // Grey out the edit-text
                    conductivity.setFocusableInTouchMode(false);
                    conductivity.setTextColor(Color.GRAY);
                    // Moving the unit spinner to entry 2 makes the next updateUnitFactors scale
                    // the copied material value with that entry's factor, whatever unit was chosen
                    // before.
                    conductivityUnit.setSelection(2);
                } else {
                    conductivity.setFocusableInTouchMode(true);
                    conductivity.setTextColor(Color.BLACK);
                }
                // Lock the unit spinner while a predefined material is selected
                conductivityUnit.setClickable(position > 0 ? false : true);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });      

        Button clearButton = (Button) findViewById(R.id.button_clear);

// Set an OnClickListener to the button to clear all your text fields ------------------------------
        clearButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Every press clears geometry, Z0, phase and all computed outputs; Er, TanD and
                // Cond survive the first press and are cleared only when the latch is already
                // armed.
                clearFields();
                // If the button is pressed again with the latch armed then clear the conditions
                if (clearArmed) {

                    clearConditions();
                    clearArmed = false;
                } else {
                    clearArmed = true;
                }
            }
        });

// Set focus to a certain field
        widthEdit.requestFocus();

// Set an OnClickListener to the 'Analyze' button -------------------------------------------------
        Button btnCalc = (Button) findViewById(R.id.button_calc_mstrip);
        // Held in a final local so both button listeners below can hide the soft keyboard with it.
        final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        btnCalc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Make sure that the keyboard is hidden when the button is pressed

                inputMgr.hideSoftInputFromWindow(widthEdit.getWindowToken(), 0);
                // Any calculation disarms the clear latch and marks that the interstitial may be
                // shown when the user leaves the screen.
                clearArmed = false;
                calcRequested = true;

                // One toast object carries all messages of this press, and each later setText
                // replaces the earlier text on that same toast.
                Toast toast = Toast.makeText(mstrip_calc.this, "Hello", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);

                // Convert the value's to base metric units
                updateUnitFactors();

                // First check if there is indeed some text in every EditText apart from the output EditTexts
                if (erEdit.getText().length() == 0 || erEdit.getText().toString().equals(" ")
                    || widthEdit.getText().length() == 0 || widthEdit.getText().toString().equals(" ")
                    || heightEdit.getText().length() == 0 || heightEdit.getText().toString().equals(" ")
                    || thicknessEdit.getText().length() == 0 || thicknessEdit.getText().toString().equals(" ")
                    || lengthEdit.getText().length() == 0 || lengthEdit.getText().toString().equals(" ")
                    || conductivity.getText().length() == 0 || conductivity.getText().toString().equals(" ")
                    || frequency.getText().length() == 0 || frequency.getText().toString().equals(" ")
                    || tanD.getText().length() == 0 || tanD.getText().toString().equals(" ")) {
                    // Reached when any of the eight analysis inputs is empty or exactly one space;
                    // the hints then mark length and width as inputs and clear the hints on Z0 and
                    // phase.
                    toast.setText("One or more of the following value's are not set;\n Er, TanD, Cond, W, H,L, T, F");
                    toast.show();

                    lengthEdit.setHint("Input");
                    widthEdit.setHint("Input");
                    z0Edit.setHint("");
                    phase.setHint("");

                } else {
                    // Otherwise proceed with from the screen collected values
                    try {
                        // The infinity text is tested before parsing because parseDouble does not
                        // accept the locale's infinity sign; any other text is parsed and
                        // multiplied by the selected unit's factor.
                        if (infinitySymbol.equals(conductivity.getText().toString())) {
                            input.conductivity = Double.POSITIVE_INFINITY;
                        } else {
                            // Exponent notation parses, so the default 4.1e7 becomes 41000000
                            // before the factor is applied.
                            input.conductivity = Double.parseDouble(conductivity.getText().toString()) * conductivityFactor;
                        }
                        // Er and TanD are dimensionless and take no factor; height, thickness,
                        // width, length and frequency use the factors updateUnitFactors refreshed
                        // at the start of this press.
                        input.relativePermittivity = Double.valueOf(erEdit.getText().toString());
                        input.height = Double.valueOf(heightEdit.getText().toString()) * heightFactor;
                        input.thickness = Double.valueOf(thicknessEdit.getText().toString()) * thicknessFactor;
                        input.width = Double.valueOf(widthEdit.getText().toString()) * widthFactor;
                        input.length = Double.valueOf(lengthEdit.getText().toString()) * lengthFactor;
                        input.frequency = Double.valueOf(frequency.getText().toString()) * frequencyFactor;
                        input.tanD = Double.valueOf(tanD.getText().toString());
                        // A notice only: the analysis still runs with the given TanD, and a later
                        // warning set on the same toast replaces this text.
                        if (input.tanD > 1) {
                            toast.setText("TanD must be smaller than 1, for example 0.02");
                            toast.show();
                        }
                        // Finally calculate
                        input.analyze();
                        // Display warnings if any
                        String msg = buildWarnings(input.width, input.height, input.thickness, input.frequency, input.relativePermittivity, input.conductivity);
                        // buildWarnings returns an empty string when every range check passes, so
                        // the toast is shown only if at least one check failed.
                        if (!msg.equals(" ") && msg.length() != 0) {
                            toast.setText(msg);
                            toast.show();
                        }
                        // Set values in textfields
                        z0Edit.setText(decimalFormat.format(input.impedance).replace(",", "."));
                        phaseDelay.setText(plainFormat.format(input.phaseDelay).replace(",", "."));
                        loss.setText(plainFormat.format(input.loss).replace(",", "."));
                        effectiveEr.setText(decimalFormat.format(input.effectiveEr).replace(",", "."));
                        phase.setText(decimalFormat.format(input.phase).replace(",", "."));
                        lossLength.setText(decimalFormat.format(input.lossLength).replace(",", "."));
                        couplingLength.setText(decimalFormat.format(input.couplingLength).replace(",", "."));
                        
                    } catch (NumberFormatException e) {
                        // Display a warning message
                        toast.setText("Cond is not a number");
                        toast.show();
                    }
                }
            }
        });
        
        
        // Set an OnClickListener to the button 'Synth' ------------------------------------------------
        Button btnSynth = (Button) findViewById(R.id.button_synth_mstrip);
        // Synthesis reuses the analysis flow but reads Z0 and phase as inputs and writes width and
        // length as results, on its own calculator object.
        btnSynth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Make sure that the keyboard is hidden when the button is pressed
                calcRequested = true;
                inputMgr.hideSoftInputFromWindow(widthEdit.getWindowToken(), 0);
                clearArmed = false;

                Toast toast = Toast.makeText(mstrip_calc.this, "Hello", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);

                // Convert the value's to base metric units
                updateUnitFactors();

                // First check if there is indeed some text in every EditText apart from the output EditTexts
                if (erEdit.getText().length() == 0 || erEdit.getText().toString().equals(" ")
                    || z0Edit.getText().length() == 0 || z0Edit.getText().toString().equals(" ")
                    || heightEdit.getText().length() == 0 || heightEdit.getText().toString().equals(" ")
                    || thicknessEdit.getText().length() == 0 || thicknessEdit.getText().toString().equals(" ")
                    || conductivity.getText().length() == 0 || conductivity.getText().toString().equals(" ")
                    || frequency.getText().length() == 0 || frequency.getText().toString().equals(" ")
                    || tanD.getText().length() == 0 || tanD.getText().toString().equals(" ")
                    || phase.getText().length() == 0 || phase.getText().toString().equals(" ")) {
                    // Synthesis needs Z0 and phase instead of W and L, which it produces; the
                    // hints flip to ask for Z0 and phase and clear those on length and width.
                    toast.setText("One or more of the following value's are not set;\n Er, TanD, Cond, H, F, Z0, Phase");
                    toast.show();

                    lengthEdit.setHint("");
                    widthEdit.setHint("");
                    z0Edit.setHint("Input");
                    phase.setHint("Input");
                } else {
                    // Otherwise proceed with from the screen collected values and synthesize
                    try {
                        if (infinitySymbol.equals(conductivity.getText().toString())) {
                            synthInput.conductivity = Double.POSITIVE_INFINITY;
                        } else {
                            synthInput.conductivity = Double.parseDouble(conductivity.getText().toString()) * conductivityFactor;
                        }
                        synthInput.relativePermittivity = Double.valueOf(erEdit.getText().toString());
                        synthInput.height = Double.valueOf(heightEdit.getText().toString()) * heightFactor;
                        synthInput.thickness = Double.valueOf(thicknessEdit.getText().toString()) * thicknessFactor;
                        synthInput.frequency = Double.valueOf(frequency.getText().toString()) * frequencyFactor;
                        // Z0 and phase are passed to the calculator as typed, with no unit factor
                        // applied.
                        synthInput.impedance = Double.valueOf(z0Edit.getText().toString());
                        synthInput.phase = Double.valueOf(phase.getText().toString());
                        synthInput.tanD = Double.valueOf(tanD.getText().toString());
                        // If synth button is pressed then check if TanD is not larger than 1
                        if (synthInput.tanD > 1) {
                            toast.setText("TanD must be smaller than 1, for example 0.02");
                            toast.show();
                        }
                        if (tanD.getText().length() == 0 || tanD.getText().toString().equals(" ")) {
                            loss.setText("0");
                        }
                        // Finally synthesize
                        hasResult = false;
                        // A return of 0 means synthesis converged and the outputs are filled in;
                        // any other value leaves the output fields as they were.
                        int result = synthInput.synthesize();
                        // Display warnings if any
                        String msg = buildWarnings(synthInput.width, synthInput.height, synthInput.thickness, synthInput.frequency, synthInput.relativePermittivity, synthInput.conductivity) + synthInput.extraInfo;
                        if (!msg.equals(" ") && msg.length() != 0) {
                            toast.setText(msg);
                            toast.show();
                            // Setting hasResult keeps the non-convergence message below from
                            // replacing the warning text on the shared toast.
                            hasResult = true;
                        }

                        // Set values in textfields if synthesis converged
                        if (result ==0) {
                            // Width and length come back in base units and are divided by the
                            // factors, so they display in the units the spinners show; with a
                            // factor of 0.001, 0.0006 shows as 0.6.
                            widthEdit.setText(decimalFormat.format(synthInput.width /widthFactor).replace(",", "."));
                            effectiveEr.setText(decimalFormat.format(synthInput.effectiveEr).replace(",", "."));

                            lengthEdit.setText(decimalFormat.format(synthInput.length /lengthFactor).replace(",", "."));

                            loss.setText(plainFormat.format(synthInput.loss).replace(",", "."));
                            phaseDelay.setText(plainFormat.format(synthInput.phaseDelay).replace(",", "."));

                            lossLength.setText(decimalFormat.format(synthInput.lossLength).replace(",", "."));
                            couplingLength.setText(decimalFormat.format(synthInput.couplingLength).replace(",", "."));

                            // Show the phaseDelay differently if too large/small
                            if ((synthInput.phaseDelay < 1000 & synthInput.phaseDelay > 0.001) | (synthInput.phaseDelay == 0)) {

                                phaseDelay.setText(decimalFormat.format(synthInput.phaseDelay).replace(",", "."));
                            } else {
                                String s = scientificFormat.format(synthInput.phaseDelay);

                                phaseDelay.setText(s.replace(",", "."));
                            }

                        } else if (!hasResult) {
                            toast.setText("Synthesis failed to converge!\n Try changing the input values.");
                            toast.show();
                        }

                    } catch (NumberFormatException e) {
                        // Display a warning message
                        toast.setText("Cond is not a number");
                        toast.show();
                    }
                }
            }
        });
    }
    
    // This function builds an error message to be shown when one or more of the (micro-)strip parameters are outside their range of validity
    public String buildWarnings(double w, double h, double t, double f, double er, double cond) {
        
        // Each failed check sets the shared header and its own line. The result is the header
        // followed by the failed lines in the fixed order F, W/H, Er, T, or an empty string when
        // none fails.
        String warning = "";
        String warningF = "";
        String warningWH = "";
        String warningEr = "";
        String warningT = "";
            
        // Both ratios divide by inputs that may be zero, which gives infinity or NaN for doubles
        // rather than an exception; NaN fails every comparison below and raises no warning.
        double wH = w / h, tW = t / w;

        // Frequency times height, divided by 1000000, must stay at or below 25; e.g. f = 1e10 and
        // h = 0.003 give 30 and add the F line.
        if ((f * h) / 1000000 > 25) {
            warning = "Warning: \n";
            warningF = "- F is outside the range\n";
        }

        // Ratios of zero or below skip this check; e.g. W = 2 and H = 25 give 0.08, which is below
        // 0.1 and adds the W/H line.
        if (wH > 0 && (wH < 0.1 || wH > 10)) {
            warning = "Warning:\n";
            warningWH = "- W/H is outside the range\n  For best accuracy 0.1 < W/H < 10\n\n";
        }

        // Only values below 1 or above 18 warn, so Er of exactly 1 or exactly 18 passes.
        if (er < 1 || er > 18) {
            warning = "Warning: \n";
            warningEr = "- Er is outside the range\n  For best accuracy 1.0 < Er < 18\n\n";
        }

        // E.g. T = 5 and W = 8 give 0.625 and add the T line, while T equal to exactly W/2 passes.
        if (tW > 0.5) {
            warning = "Warning: \n";
            warningT = "- T is outside the range\n  For best accuracy T < W/2\n\n";
        }
        
        return warning + warningF + warningWH + warningEr + warningT;
    }
    
    
// -- Code to load and save set-up files -------------------------------------------------------------    

    public void openSetupLoad() {
        // The load activity gets only the file prefix; the file the user picks comes back through
        // setup_save_load_trace.selectedSetupFile, which onResume reads.
        Bundle bundle = new Bundle();
        bundle.putString("FILE_PREFIX", filePrefix);
        
        Intent intent = new Intent(this, setup_save_load_trace.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Loads a named setup into inputs, Z0, phase and spinners; unlike loadPrefFile it blanks the
     * computed outputs instead of restoring them.
     */
    public void loadPreferences(String pref){

        // An unknown file name yields an empty set of preferences, so each missing key falls back
        // to the default given with it.
        SharedPreferences settings = getSharedPreferences(pref, MODE_PRIVATE);
        // Read the tne text value's from the string prefs
        erEdit.setText(settings.getString("mstrip_Er", "9.8"));
        lengthEdit.setText(settings.getString("mstrip_L", "3120"));
        widthEdit.setText(settings.getString("mstrip_W", "435"));
        thicknessEdit.setText(settings.getString("mstrip_T", "5"));
        tanD.setText(settings.getString("mstrip_tand", "0.002"));
        heightEdit.setText(settings.getString("mstrip_H", "25"));
        frequency.setText(settings.getString("mstrip_F", "10"));
        conductivity.setText(settings.getString("mstrip_Cond","4.1e7"));
        z0Edit.setText(settings.getString("mstrip_Z0", ""));
        phase.setText(settings.getString("mstrip_phase", ""));
        

        // Put the output EditTexts to empty strings
        effectiveEr.setText("");
        loss.setText("");
        phaseDelay.setText("");
        lossLength.setText("");
        couplingLength.setText("");


        // Spinner positions are restored last; a non-zero substrate or conductor selection makes
        // its listener refill Er, TanD and Cond from the material arrays.
        lengthUnit.setSelection(settings.getInt("mstrip_spinnerL_unit", 0));
        widthUnit.setSelection(settings.getInt("mstrip_spinnerW_unit", 0));
        thicknessUnit.setSelection(settings.getInt("mstrip_spinnerT_unit", 0));
        heightUnit.setSelection(settings.getInt("mstrip_spinnerH_unit", 2));
        frequencyUnit.setSelection(settings.getInt("mstrip_spinnerF_unit", 2));
        conductivityUnit.setSelection(settings.getInt("mstrip_SpinnerCond", 2));
        conductorMaterial.setSelection(settings.getInt("mstrip_Spinner_cond_mat", 0));
        substrate.setSelection(settings.getInt("mstrip_Spinner_sub", 0));
        
    }
    
    /**
     * Besides the prefix, the save activity receives the name of the last-state preference file.
     */
    public void openSetupSave() {
        Bundle bundle = new Bundle();
        bundle.putString("FILE_PREFIX", filePrefix);
        bundle.putString("PREF_FILE_NAME", prefFileName);
        
        Intent intent = new Intent(this, setup_save_trace.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * Writes inputs, Z0, phase and all eight spinner positions under the same keys loadPreferences
     * reads; computed outputs are not stored in a named setup.
     */
    public void savePreferences(String pref){

        SharedPreferences appState = getSharedPreferences(pref, MODE_PRIVATE);
        SharedPreferences.Editor savePrefs = appState.edit();
        savePrefs.putString("mstrip_Er",erEdit.getText().toString());
        savePrefs.putString("mstrip_L",lengthEdit.getText().toString());
        savePrefs.putString("mstrip_W",widthEdit.getText().toString());
        savePrefs.putString("mstrip_T",thicknessEdit.getText().toString());
        savePrefs.putString("mstrip_tand",tanD.getText().toString());
        savePrefs.putString("mstrip_H",heightEdit.getText().toString());
        savePrefs.putString("mstrip_F",frequency.getText().toString());
        savePrefs.putString("mstrip_Cond",conductivity.getText().toString());

        savePrefs.putString("mstrip_Z0",z0Edit.getText().toString());
        savePrefs.putString("mstrip_phase",phase.getText().toString());

        savePrefs.putInt("mstrip_spinnerL_unit", lengthUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_spinnerW_unit", widthUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_spinnerT_unit", thicknessUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_spinnerH_unit", heightUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_spinnerF_unit", frequencyUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_SpinnerCond", conductivityUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_Spinner_sub", substrate.getSelectedItemPosition());
        savePrefs.putInt("mstrip_Spinner_cond_mat", conductorMaterial.getSelectedItemPosition());


        // commit writes the file before returning, so the setup exists as soon as this method
        // ends.
        savePrefs.commit();
    }

    
    /**
     * Sets only the eight condition and geometry inputs; Z0, phase, outputs and spinners keep
     * their current state.
     */
    public void setDefaultValues() {
        
        erEdit.setText("9.8");
        lengthEdit.setText("2925");
        widthEdit.setText("600");
        thicknessEdit.setText("5");
        tanD.setText("0.002");
        heightEdit.setText("25");
        frequency.setText("10");
        conductivity.setText("4.1e7");        
    }
  

// Load previously stored data and display it in the corresponding views ---------------------
    public void loadPrefFile() {
        // Unlike loadPreferences, this also restores the computed output fields, so the screen
        // reappears as it was left.
        SharedPreferences settings = getSharedPreferences(prefFileName, MODE_PRIVATE);
        // Read the tne text value's from the string prefs
        erEdit.setText(settings.getString("mstrip_Er", "9.8"));
        lengthEdit.setText(settings.getString("mstrip_L", "3120"));
        widthEdit.setText(settings.getString("mstrip_W", "435"));
        thicknessEdit.setText(settings.getString("mstrip_T", "5"));
        tanD.setText(settings.getString("mstrip_tand", "0.002"));
        heightEdit.setText(settings.getString("mstrip_H", "25"));
        frequency.setText(settings.getString("mstrip_F", "10"));
        conductivity.setText(settings.getString("mstrip_Cond","4.1e7"));
        z0Edit.setText(settings.getString("mstrip_Z0", ""));
        phase.setText(settings.getString("mstrip_phase", ""));
        loss.setText(settings.getString("mstrip_loss", ""));
        effectiveEr.setText(settings.getString("mstrip_Ee", ""));
        phaseDelay.setText(settings.getString("mstrip_Pt", ""));
        lossLength.setText(settings.getString("mstrip_Lo", ""));
        couplingLength.setText(settings.getString("mstrip_Co", ""));

        lengthUnit.setSelection(settings.getInt("mstrip_spinnerL_unit", 0));
        widthUnit.setSelection(settings.getInt("mstrip_spinnerW_unit", 0));
        thicknessUnit.setSelection(settings.getInt("mstrip_spinnerT_unit", 0));
        heightUnit.setSelection(settings.getInt("mstrip_spinnerH_unit", 2));
        frequencyUnit.setSelection(settings.getInt("mstrip_spinnerF_unit", 2));
        conductivityUnit.setSelection(settings.getInt("mstrip_SpinnerCond", 2));
        conductorMaterial.setSelection(settings.getInt("mstrip_Spinner_cond_mat", 0));
        substrate.setSelection(settings.getInt("mstrip_Spinner_sub", 0));
        
    }

// Save the last active configuration in the settings file ------------------
    public void savePrefFile() {
        // Mirrors loadPrefFile key for key, outputs included; onPause calls it so the state
        // survives leaving the screen.
        SharedPreferences appState = getSharedPreferences(prefFileName, MODE_PRIVATE);
        SharedPreferences.Editor savePrefs = appState.edit();
        savePrefs.putString("mstrip_Er", erEdit.getText().toString());
        savePrefs.putString("mstrip_L", lengthEdit.getText().toString());
        savePrefs.putString("mstrip_W", widthEdit.getText().toString());
        savePrefs.putString("mstrip_T", thicknessEdit.getText().toString());
        savePrefs.putString("mstrip_tand", tanD.getText().toString());
        savePrefs.putString("mstrip_H", heightEdit.getText().toString());
        savePrefs.putString("mstrip_F", frequency.getText().toString());
        savePrefs.putString("mstrip_Cond", conductivity.getText().toString());
        savePrefs.putString("mstrip_Z0", z0Edit.getText().toString());

        savePrefs.putString("mstrip_phase", phase.getText().toString());
        savePrefs.putString("mstrip_loss", loss.getText().toString());
        savePrefs.putString("mstrip_Ee", effectiveEr.getText().toString());
        savePrefs.putString("mstrip_Pt", phaseDelay.getText().toString());
        savePrefs.putString("mstrip_Lo", lossLength.getText().toString());
        savePrefs.putString("mstrip_Co", couplingLength.getText().toString());


                    
        savePrefs.putInt("mstrip_spinnerL_unit", lengthUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_spinnerW_unit", widthUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_spinnerT_unit", thicknessUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_spinnerH_unit", heightUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_spinnerF_unit", frequencyUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_SpinnerCond", conductivityUnit.getSelectedItemPosition());
        savePrefs.putInt("mstrip_Spinner_sub", substrate.getSelectedItemPosition());
        savePrefs.putInt("mstrip_Spinner_cond_mat", conductorMaterial.getSelectedItemPosition());

        savePrefs.commit();
    }

// Clear the condition fields Er, TanD and Cond
    public void clearConditions(){
        
        // Only the material conditions are cleared, and only on the second clear press in a row.
        erEdit.setText("");
        tanD.setText("");
        conductivity.setText("");
    }

    public void clearFields(){
        
        // Leaves Er, TanD, Cond and every spinner position unchanged.
        z0Edit.setText("");
        lengthEdit.setText("");
        widthEdit.setText("");
        thicknessEdit.setText("");
        phase.setText("");
        heightEdit.setText("");
        frequency.setText("");
        effectiveEr.setText("");
        loss.setText("");
        phaseDelay.setText("");
        lossLength.setText("");
        couplingLength.setText("");

    }

    /**
     * Finds each spinner's selected label in a name array and takes the number at the same index
     * of the parallel factor array. If no label matches, the factor keeps its previous value, 1.0
     * at first. Both buttons call this before scaling inputs, because the factor fields are
     * shared.
     */
    void updateUnitFactors() {

        String[] unit, unit_d;
    // Update the translation factor to xm,  by looking up the selected values and convert them to base metric values
        unit = getResources().getStringArray(R.array.unit);
        unit_d = getResources().getStringArray(R.array.unit_d);

        // There is no break, so if a label appears twice the last matching index sets the factor.
        for (int i = 0; i < unit.length; i++) {
            if (widthUnit.getSelectedItem().equals(unit[i])) {
                widthFactor = Double.parseDouble(unit_d[i]);
            }
        }
        for (int i = 0; i < unit.length; i++) {
            if (heightUnit.getSelectedItem().equals(unit[i])) {
                heightFactor = Double.parseDouble(unit_d[i]);
            }
        }
        for (int i = 0; i < unit.length; i++) {
            if (thicknessUnit.getSelectedItem().equals(unit[i])) {
                thicknessFactor = Double.parseDouble(unit_d[i]);
            }
        }
        for (int i = 0; i < unit.length; i++) {
            if (lengthUnit.getSelectedItem().equals(unit[i])) {
                lengthFactor = Double.parseDouble(unit_d[i]);
            }
        }
        // Conductivity and frequency use their own name and factor arrays instead of the length
        // ones.
        unit = getResources().getStringArray(R.array.unit_ohm_m);
        unit_d = getResources().getStringArray(R.array.unit_ohm_m_d);
        for (int i = 0; i < unit.length; i++) {
            if (conductivityUnit.getSelectedItem().equals(unit[i])) {
                conductivityFactor = Double.parseDouble(unit_d[i]);
            }
        }
        unit = getResources().getStringArray(R.array.freq);
        unit_d = getResources().getStringArray(R.array.freq_d);
        for (int i = 0; i < unit.length; i++) {
            if (frequencyUnit.getSelectedItem().equals(unit[i])) {
                frequencyFactor = Double.parseDouble(unit_d[i]);
            }
        }
    }
    
    /**
     * calcRequested is set only by the two calculation buttons and stays true for this activity's
     * life, so later exits may show the ad if it has loaded.
     */
    public void showInterstitial() {
        // Show the interstitial if the calculate button has been pressed and an interstitial is loaded
        if (calcRequested && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    
        // Show the ad on back press
    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity before the interstitial is shown.
        super.onBackPressed();
        showInterstitial();  
    }
    
    
    
    // ==================================================================================================================================
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Open the view (.xml) for this Activity
        setContentView(R.layout.mstrip);

        // Up navigation on the action bar is enabled from API 14 on; the home item it produces is
        // handled in onOptionsItemSelected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Analysis and synthesis keep separate calculators, so one button's stored results never
        // overwrite the other's.
        input = new MicrostripCalculator();
        synthInput = new MicrostripCalculator();
        
                // Ad unit id for the interstitial
        adUnitId = ((global_var)getApplication()).getAdUnitId();
        
        // Lock the screen to portrait orientation
        if (!((global_var)getApplication()).isLargeTablet()) {
            // Only devices that the application does not report as large tablets are locked to
            // portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // initViews must run before the preference calls below, which write into the views it
        // binds.
        initViews();
        
        // loadPrefFile then overwrites every field set here with a stored value or its own
        // fallback, and savePrefFile writes the result back so the last-state file holds every
        // key.
        setDefaultValues();
        loadPrefFile();
        savePrefFile();
        
        
        // The interstitial is created and requested only when the application reports itself
        // initialized; otherwise it stays null and is never shown.
        if(((global_var)getApplication()).getInitialized()) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adUnitId);

            adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mstrip_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Handle item selection
            switch (item.getItemId()) {
                // Default save and reset both use the file named by DEFAULT_FILE_NAME; reset
                // blanks the outputs and disarms the clear latch.
                case R.id.Save_Default:
                    savePreferences(defaultFileName);
                    return true;
                case R.id.Reset_Default:
                    loadPreferences(defaultFileName);
                    clearArmed = false;
                    return true;

                // Opening either setup screen pauses this activity, so onPause saves the last
                // state first and onResume applies any picked setup on return.
                case R.id.Save_Setup:
                    openSetupSave();
                    return true;
                case R.id.Load_Setup:
                    openSetupLoad();
                    clearArmed = false;
                    return true;

                case R.id.help:
                    startActivity(new Intent(this, mstrip_help.class));
                    return true;
                // The action bar up arrow shows the ad if allowed and then closes the screen.
                case android.R.id.home:
                    showInterstitial();
                    finish();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }

    
    
    /**
     * Saving here keeps the last-state file current before another activity, such as the setup
     * screens, takes over.
     */
    protected void onPause() { // Save preferences
        super.onPause();

        savePrefFile();
    }

    
    protected void onResume() {

        super.onResume();

        // After the last state is restored, a setup picked in the load activity is applied on top,
        // and the static field is reset to an empty string so it loads only once.
        loadPrefFile();

        if (setup_save_load_trace.selectedSetupFile != null && setup_save_load_trace.selectedSetupFile != "") {
            loadPreferences(setup_save_load_trace.selectedSetupFile);
            setup_save_load_trace.selectedSetupFile = "";
        }
    }
    
    protected void onStop() {
        // Each time the screen stops, StorageActivity.copyXmlFiles receives an empty first
        // argument, the shared-preferences folder path and the subdirectory name.
        super.onStop();
        
        // Save copy of setup files on standard storage location
        new StorageActivity().copyXmlFiles("", sharedPrefsName, subDir);
    }
}
