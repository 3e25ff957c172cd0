/*
 * Exercises the microstrip calculator: analysis from width and length to impedance, phase and
 * loss, and synthesis back to width and length. It also covers material spinners that fill and
 * lock the material fields, named setups that are saved, listed, loaded and deleted, defaults, and
 * the copy of preference files. Each test gets a freshly set-up screen held through its
 * controller, so tests can pause, resume or stop it to act out leaving for another screen and
 * coming back. A static field on the load screen keeps the chosen setup between screens and is
 * cleared after each test.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MicrostripTest {
    private ActivityController<mstrip_calc> controller;
    private mstrip_calc activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(mstrip_calc.class).setup();
        activity = controller.get();
        // Drains messages posted during setup, such as spinner selection callbacks, before a test
        // types into fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The selected setup is static and outlives the activity, so clearing it keeps one test's
        // choice from reaching the next.
        setup_save_load_trace.selectedSetupFile = null;
    }

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    private double value(int id) {
        return Double.parseDouble(edit(id).getText().toString());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void analyzeDefaultsGivesFiftyOhmQuarterWave() {
        // setDefaultValues fills in the default inputs whose results are asserted below.
        activity.setDefaultValues();
        click(R.id.button_calc_mstrip);
        assertEquals(50, value(R.id.mstrip_Z0), 1.5);
        assertEquals(90, value(R.id.mstrip_phase), 2.5);
        double ee = value(R.id.mstrip_Ee);
        assertTrue(ee > 6 && ee < 7.5);
        double c = 299792458.0;
        // Worked from the default length of 2925, scaled by 1e-6 to metres: with Ee = 6.7, Pt =
        // 2925e-6 * 2.588 / c = 25.25 ps. Lo = Z0 sqrt(Ee) / c and Co = sqrt(Ee) / (Z0 c) are the
        // per-metre inductance and capacitance, scaled to nH and pF.
        assertEquals(2925e-6 * Math.sqrt(ee) / c * 1e12, value(R.id.mstrip_Pt), 0.01);
        double z0 = value(R.id.mstrip_Z0);
        assertEquals(z0 * Math.sqrt(ee) / c * 1e9, value(R.id.mstrip_Lo), 0.01);
        assertEquals(Math.sqrt(ee) / (z0 * c) * 1e12, value(R.id.mstrip_Co), 0.01);
        assertTrue(value(R.id.mstrip_loss) > 0);
    }

    @Test
    public void lossHasConductorAndDielectricParts() {
        click(R.id.button_calc_mstrip);
        double both = value(R.id.mstrip_loss);
        // An infinite conductivity removes the conductor part and leaves the dielectric loss,
        // which must be smaller than the total but above zero. A tanD of 0 then removes that part
        // too. The screen takes the "∞" text as a number.
        edit(R.id.mstrip_Cond).setText("∞");
        click(R.id.button_calc_mstrip);
        double dielectric = value(R.id.mstrip_loss);
        assertTrue(dielectric > 0 && dielectric < both);
        edit(R.id.mstrip_tand).setText("0");
        click(R.id.button_calc_mstrip);
        assertEquals(0, value(R.id.mstrip_loss), 0);
    }

    @Test
    public void emptyInputGivesToastAndNoResult() {
        edit(R.id.mstrip_W).setText("");
        click(R.id.button_calc_mstrip);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("One or more"));
        // Z0 stays empty, so nothing is written when an input is missing.
        assertEquals("", edit(R.id.mstrip_Z0).getText().toString());
    }

    @Test
    public void synthGivesBackWidthAndLength() {
        activity.setDefaultValues();
        click(R.id.button_calc_mstrip);
        // Analysis first fills Z0 and phase from the defaults; blanking W and L then lets
        // synthesis recover the default 600 and 2925.
        edit(R.id.mstrip_W).setText("");
        edit(R.id.mstrip_L).setText("");
        click(R.id.button_synth_mstrip);
        assertEquals(600, value(R.id.mstrip_W), 0.5);
        assertEquals(2925, value(R.id.mstrip_L), 0.5);
    }

    @Test
    public void synthChecksThisPressTanDAndImpossibleImpedance() {
        edit(R.id.mstrip_Z0).setText("50");
        edit(R.id.mstrip_phase).setText("90");
        // A tanD of 2 is refused. With tanD corrected, a 5000 ohm target is outside the range
        // synthesis accepts, and W keeps its typed 123, so a refused synthesis writes nothing
        // back.
        edit(R.id.mstrip_tand).setText("2");
        click(R.id.button_synth_mstrip);
        assertEquals("TanD must be smaller than 1, for example 0.02", ShadowToast.getTextOfLatestToast());
        edit(R.id.mstrip_tand).setText("0.002");
        edit(R.id.mstrip_Z0).setText("5000");
        edit(R.id.mstrip_W).setText("123");
        click(R.id.button_synth_mstrip);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Z0 must lie between"));
        assertEquals("123", edit(R.id.mstrip_W).getText().toString());
    }

    @Test
    public void materialSpinnersFillAndLock() {
        ((Spinner) activity.findViewById(R.id.mstrip_Spinner_sub)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.mstrip_Spinner_cond_mat)).setSelection(1);
        // Selections reach the screen through posted callbacks, so the looper is drained before
        // the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] er = activity.getResources().getStringArray(R.array.substrate_material_name_Er);
        String[] tand = activity.getResources().getStringArray(R.array.substrate_material_name_Tand);
        String[] cond = activity.getResources().getStringArray(R.array.material3_rho);
        // Each field takes the entry at the chosen index of its array. The fields are then locked
        // against typing, and the conductor spinner stops taking clicks.
        assertEquals(er[2], edit(R.id.mstrip_Er).getText().toString());
        assertEquals(tand[2], edit(R.id.mstrip_tand).getText().toString());
        assertEquals(cond[1], edit(R.id.mstrip_Cond).getText().toString());
        assertFalse(edit(R.id.mstrip_Er).isFocusableInTouchMode());
        assertFalse(edit(R.id.mstrip_tand).isFocusableInTouchMode());
        assertFalse(edit(R.id.mstrip_Cond).isFocusableInTouchMode());
        assertFalse(activity.findViewById(R.id.mstrip_SpinnerCond).isClickable());
    }

    private <T extends android.app.Activity> T open(int menuId, Class<T> type) {
        shadowOf(activity).clickMenuItem(menuId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Pausing the calculator acts out its leaving the foreground; tests call
        // controller.resume() after the new screen finishes, and that is when the calculator shows
        // loaded values.
        controller.pause();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void confirm() {
        // Takes the dialog raised last, presses its positive button and drains the looper, so the
        // button's action has run before the test checks.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setupsAreSavedListedLoadedAndDeleted() {
        // Each named setup is stored as its own preferences file in the app's shared_prefs folder,
        // named from the prefix and the setup name.
        File setup = new File(activity.getApplicationInfo().dataDir + "/shared_prefs/mstrip_foo_setup.xml");
        edit(R.id.mstrip_W).setText("500");
        setup_save_trace save = open(R.id.Save_Setup, setup_save_trace.class);
        ((EditText) save.findViewById(R.id.setup_name)).setText("foo");
        save.findViewById(R.id.button_ok).performClick();
        assertTrue(save.isFinishing());
        assertTrue(setup.exists());
        controller.resume();

        // the name is listed, and saving under it again asks first
        setup_save_trace again = open(R.id.Save_Setup, setup_save_trace.class);
        ListView names = again.findViewById(R.id.ListView01);
        assertEquals(1, names.getAdapter().getCount());
        TextView row = (TextView) names.getAdapter().getView(0, null, names);
        assertEquals("foo", row.getText().toString());
        ((EditText) again.findViewById(R.id.setup_name)).setText("foo");
        again.findViewById(R.id.button_ok).performClick();
        // Reusing an existing name does not finish the screen; it waits on a dialog, and only
        // confirming that dialog finishes it.
        assertFalse(again.isFinishing());
        confirm();
        assertTrue(again.isFinishing());
        controller.resume();

        edit(R.id.mstrip_W).setText("700");
        setup_save_load_trace load = open(R.id.Load_Setup, setup_save_load_trace.class);
        ListView list = load.findViewById(R.id.ListView01);
        // Clicking the first row loads it; once the calculator resumes, W goes back from 700 to
        // the saved 500.
        list.performItemClick(null, 0, 0);
        assertTrue(load.isFinishing());
        controller.resume();
        assertEquals("500", edit(R.id.mstrip_W).getText().toString());

        setup_save_load_trace delete = open(R.id.Load_Setup, setup_save_load_trace.class);
        ListView deleteList = delete.findViewById(R.id.ListView01);
        // A long click on a row asks to delete it; confirming removes both the file and the row.
        deleteList.getOnItemLongClickListener().onItemLongClick(deleteList, null, 0, 0);
        confirm();
        assertFalse(setup.exists());
        assertEquals(0, deleteList.getAdapter().getCount());
    }

    @Test
    public void directoryCopyKeepsEachFile() throws IOException {
        File from = new File(activity.getFilesDir(), "from"), to = new File(activity.getFilesDir(), "to");
        from.mkdirs();
        for (String name : new String[] {"a.xml", "b.xml"}) {
            Files.write(new File(from, name).toPath(), name.getBytes());
        }
        // copyRecursive must return true, and each file must arrive under the same name with its
        // contents unchanged.
        assertTrue(StorageActivity.copyRecursive(from.getPath(), to.getPath()));
        assertEquals("a.xml", new String(Files.readAllBytes(new File(to, "a.xml").toPath())));
        assertEquals("b.xml", new String(Files.readAllBytes(new File(to, "b.xml").toPath())));
    }

    @Test
    public void defaultsAndReopeningKeepInputs() {
        edit(R.id.mstrip_H).setText("10");
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        edit(R.id.mstrip_H).setText("20");
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        assertEquals("10", edit(R.id.mstrip_H).getText().toString());
        edit(R.id.mstrip_H).setText("30");
        // Current inputs outlive destroy: a new screen shows 30, the last typed value, and not the
        // saved default of 10.
        controller.pause().stop().destroy();
        mstrip_calc again = Robolectric.buildActivity(mstrip_calc.class).setup().get();
        assertEquals("30", ((EditText) again.findViewById(R.id.mstrip_H)).getText().toString());
    }

    @Test
    public void stopCopiesPreferenceFilesToExternalStorage() {
        // External storage is reported as mounted; stopping the screen then writes the copy under
        // SUB_DIR with the PREF_FILE_NAME name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller.pause().stop();
        File copy = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.SUB_DIR) + "/" + activity.getString(R.string.PREF_FILE_NAME) + ".xml");
        assertTrue(copy.exists());
    }

    @Test
    public void helpOpensItsPage() {
        Pages.assertHelp(activity, mstrip_help.class, "mstrip_help.html");
    }
}
