/*
 * Saves the current settings as a named setup by copying the preference file named by
 * PREF_FILE_NAME to prefix + name + "_setup.xml" in the same directory. onCreate builds the same
 * sorted list of existing setups as the load screen. Tapping a row copies its name into the text
 * field, and a long press offers deletion. OK checks the entered name, asks before overwriting an
 * existing setup, and finishes only when the store reports a successful copy; otherwise a toast
 * explains. pendingFileName carries the target name from the OK handler into the overwrite
 * dialog's callback.
 */
package mwave.mcalculator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class setup_save_trace extends Activity {
	public static String selectedSetupFile;
	public static String selectedSetupName;
	public String[] setupNames;
	public String filePrefix;
	public String sharedPrefsDir;
	private StorageActivity store;
	File[] setupFiles;
	private String prefFileName;
	private String subDir;
	/**
	 * The overwrite dialog's Yes callback reads this field, using the value set by the most recent
	 * OK press.
	 */
	private String pendingFileName = "";
	/**
	 * Made once in onCreate and reused; its text is replaced before each show().
	 */
	private Toast toast;
	private EditText nameInput;
	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_save_list_main);

		// enable the home button
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		toast = Toast.makeText(this, "Hello", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);

		Bundle extras = getIntent().getExtras();
		filePrefix = extras.getString("FILE_PREFIX");
		// The source preference file; ".xml" is appended when saving, so the extra holds the bare
		// preference name.
		prefFileName = extras.getString("PREF_FILE_NAME");
		sharedPrefsDir = getApplicationInfo().dataDir + "/shared_prefs/"; // get the proper directory for the shared prefs files

		nameInput = (EditText) findViewById(R.id.setup_name);

		subDir = getResources().getString(R.string.SUB_DIR);
		store = new StorageActivity();

		// button cancel
		final Button button_Cancel = (Button) findViewById(R.id.button_cancel);
		button_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// button ok
		final Button button_ok = (Button) findViewById(R.id.button_ok);

		button_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FileFilter fileFilter = new FileFilter() {
					public boolean accept(File file) {
						// Unlike the listing filter further down, this one matches the file name
						// only, with the prefix at its start.
						return file.getName().matches(
								filePrefix + ".*_setup\\.xml");
					}
				};
				File folder = new File(sharedPrefsDir);
				// Read again on each OK press, so the existence check sees files deleted on this
				// screen.
				File[] files = folder.listFiles(fileFilter);

				// Rejects an empty name and a name of exactly one space.
				if (nameInput.getText().toString().length() != 0
						&& !nameInput.getText().toString().equals(" ")) {

					// E.g. prefix "trace_" and name "lab1" give "trace_lab1_setup.xml", which the
					// list then shows as "lab1".
					pendingFileName = filePrefix + nameInput.getText().toString() + "_setup.xml";

					// Check if setup already exists
					Boolean isFound = false;
					// Exact, case-sensitive comparison of the target name against each existing
					// setup file.
					for (int i = 0; i < (files.length); i++) {
						if (files[i].getName().toString()
								.equals(pendingFileName)) {
							isFound = true;
						}
					}
					if (isFound) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								setup_save_trace.this);
						// Not cancelable, so the user must answer Yes or No before anything is
						// written.
						alertDialog
								.setTitle("")
								.setMessage("Setup name already exists! Overwrite?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// Copies the live preference file over the existing
												// setup; the screen closes only when copyRecursive
												// returns true, so on failure the user stays here
												// with the entered name.
												if (store.copyRecursive(sharedPrefsDir
														+ prefFileName + ".xml",
														sharedPrefsDir
																+ pendingFileName))
													finish();
												else {
													toast.setText("Setup could not be saved!");
													toast.show();
												}
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						AlertDialog alert = alertDialog.create();
						alert.show();

					} else {
						// The same copy as the overwrite branch, run at once because no setup of
						// that name exists yet.
						if (store.copyRecursive(sharedPrefsDir + prefFileName
								+ ".xml", sharedPrefsDir + pendingFileName))
							finish();
						else {
							toast.setText("Setup could not be saved!");
							toast.show();
						}
					}
				} else {
					toast.setText("No setup name entered!");
					toast.show();
				}

			}
		});

		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File file) {
				return file.getAbsolutePath().matches(
						".*/" + filePrefix + ".*_setup\\.xml");

			}
		};

		File folder = new File(sharedPrefsDir);

		// make dummy setup if needed
		if (!folder.exists()) {

			// Committing a throwaway preference makes Android create the shared_prefs directory,
			// and commit() is synchronous, so listFiles below finds a directory.
			SharedPreferences settings = getSharedPreferences("dummy", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			editor.putString("dummy", "dummy");
			editor.commit();
		}

		setupFiles = folder.listFiles(fileFilter);

		// File compares by path, and all entries share one directory, so rows appear in file-name
		// order.
		Arrays.sort(setupFiles);

		setupNames = new String[setupFiles.length];

		for (int i = 0; i < setupFiles.length; i++) {
			// Strips the prefix and "_setup.xml", so "trace_lab1_setup.xml" shows as "lab1"; the
			// OK handler adds both back.
			setupNames[i] = setupFiles[i].getName().toString()
					.substring(filePrefix.length());
			setupNames[i] = setupNames[i].replace("_setup.xml", "");
		}

		 listView = (ListView) findViewById(R.id.ListView01);
		SaveSetupAdapter demoAdapter = new SaveSetupAdapter(
				setup_save_trace.this);

		listView.setAdapter(demoAdapter);

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v,
					final int position, long id) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						setup_save_trace.this);
				alertDialog.setTitle("").setMessage("Delete Setup File?")
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// position was fixed when the dialog opened, and setupFiles is
								// replaced only after this index is used, so the same entry is
								// deleted and then named.
								setupFiles[position].delete();

								// refresh file list
								File folder = new File(sharedPrefsDir);
								// getName() works on the path alone, so it still returns the name
								// after deletion.
								String fileName = setupFiles[position].getName().toString();
								store.deleteFile(subDir, fileName);
								setupFiles = folder.listFiles(fileFilter);
								Arrays.sort(setupFiles);
								setupNames = new String[setupFiles.length];

								// make list of names
								for (int i = 0; i < setupFiles.length; i++) {
									setupNames[i] = setupFiles[i].getName()
											.toString()
											.substring(filePrefix.length());
									setupNames[i] = setupNames[i]
											.replace("_setup.xml", "");
								}

								ListView lv = (ListView) findViewById(R.id.ListView01);
								SaveSetupAdapter demoAdapter = new SaveSetupAdapter(
										setup_save_trace.this);
								// A new adapter is set because getCount and getView read the
								// replaced setupNames array.
								listView.setAdapter(demoAdapter);
							}
						}).setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = alertDialog.create();
				alert.show();
				// Returning true consumes the long press, so the tap listener does not also run.
				return true;

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			// select setup file and put its name into the input
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				// Static, so these stay readable after the activity closes; the file name lacks
				// ".xml", as getSharedPreferences expects.
				selectedSetupFile = filePrefix + setupNames[position] + "_setup";
				selectedSetupName = setupNames[position];

				// Only fills the text field; nothing is written until OK, and OK then finds the
				// name taken and asks before overwriting.
				nameInput.setText(setupNames[position]);
			}
		});
	}

	// create adapter
	@SuppressWarnings("rawtypes")
	private class SaveSetupAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public SaveSetupAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {

			// Counts non-null names; the loops in onCreate fill every slot, so this equals
			// setupNames.length.
			int length = 0;
			for (int i = 0; i < setupNames.length; i++) {
				if (setupNames[i] != null)
					length++;
			}
			return length;
		}

		public Object getItem(int i) {
			// The row index serves as both item and id; the listeners use position directly.
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.setup_save_load_list,
						null);
				holder = new ViewHolder();

				holder.label = (TextView) convertView
						.findViewById(R.id.TextView01);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.label.setText(setupNames[position]);

			return convertView;
		}

		class ViewHolder {
			TextView label;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// The Up button discards any typed name and returns without saving, the same as
			// Cancel.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
