/*
 * Lists saved setup files from the app's shared-preferences directory so the user can tap one to
 * load it or long-press one to delete it. onCreate reads the file prefix from the intent extras
 * and lists files named prefix + anything + "_setup.xml". It sorts them and strips prefix and
 * suffix into setupNames, which the adapter shows. A tap stores the chosen file and display name
 * in the static fields and closes the activity. A confirmed delete removes the file, calls the
 * store with the same name, then rebuilds both arrays and resets the adapter.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class setup_save_load_trace extends Activity {
	/**
	 * Static, so the choice stays readable after finish(); it holds the preference name without
	 * ".xml", e.g. "trace_lab1_setup".
	 */
	public static String selectedSetupFile;
	public static String selectedSetupName;
	/**
	 * Parallel to setupFiles: entry i is the display name of setupFiles[i], and the adapter reads
	 * this field directly.
	 */
	public String[] setupNames;
	public String filePrefix;
	public String sharedPrefsDir;
	private File[] setupFiles;
	private String subDir;
	private StorageActivity store;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_save_load_list_main);

		// enable the home button
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras() returns null when it has none.
		filePrefix = extras.getString("FILE_PREFIX");

		sharedPrefsDir = getApplicationInfo().dataDir + "/shared_prefs/";
		subDir = getResources().getString(R.string.SUB_DIR);
		store = new StorageActivity();

		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File file) {
				return file.getAbsolutePath().matches(
						".*/" + filePrefix + ".*_setup\\.xml");

			}
		};

		File folder = new File(sharedPrefsDir);

		// make dummy setup if needed
		if (!folder.exists()) {

			// Committing any value to a throwaway preference file makes Android create the
			// shared_prefs directory, so listFiles below has a directory to read; commit() writes
			// synchronously, so it exists before the listing.
			SharedPreferences settings = getSharedPreferences("dummy", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			editor.putString("dummy", "dummy");
			editor.commit();
		}

		setupFiles = folder.listFiles(fileFilter);

		// File compares by path, and all entries share one directory, so the list comes out in
		// file-name order.
		Arrays.sort(setupFiles);

		setupNames = new String[setupFiles.length];

		for (int i = 0; i < setupFiles.length; i++) {
			// With prefix "trace_", "trace_lab1_setup.xml" first becomes "lab1_setup.xml", then
			// loses the suffix to become "lab1".
			setupNames[i] = setupFiles[i].getName().toString()
					.substring(filePrefix.length());
			setupNames[i] = setupNames[i].replace("_setup.xml", "");
		}

		ListView listView = (ListView) findViewById(R.id.ListView01);
		listView.setAdapter(new LoadSetupAdapter(setup_save_load_trace.this));

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v,
					final int position, long id) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						setup_save_load_trace.this);
				// Not cancelable, so the dialog closes only through Yes or No.
				alertDialog.setTitle("")
						.setMessage("Delete Setup File?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// position was fixed when the dialog opened, and
										// setupFiles is replaced only after this index is used, so
										// the same entry is deleted and then named.
										setupFiles[position].delete();

										// refresh file list
										File folder = new File(sharedPrefsDir);
										// getName() works on the path alone, so it still returns
										// the name after the file is gone.
										String fileName = setupFiles[position]
												.getName().toString();
										store.deleteFile(subDir, fileName);
										setupFiles = folder.listFiles(fileFilter);
										Arrays.sort(setupFiles);
										setupNames = new String[setupFiles.length];

										// make list of names
										for (int i = 0; i < setupFiles.length; i++) {
											setupNames[i] = setupFiles[i]
													.getName().toString()
													.substring(filePrefix.length());
											setupNames[i] = setupNames[i]
													.replace("_setup.xml", "");
										}

										ListView lv = (ListView) findViewById(R.id.ListView01);
										LoadSetupAdapter demoAdapter = new LoadSetupAdapter(
												setup_save_load_trace.this);
										// A new adapter is set because getCount and getView read
										// the replaced setupNames array.
										lv.setAdapter(demoAdapter);
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = alertDialog.create();
				alert.show();
				// Returning true consumes the long press, so the item-click listener does not also
				// fire.
				return true;

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			// select setup file and close
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				// Rebuilds the name without ".xml": "trace_" + "lab1" + "_setup" gives
				// "trace_lab1_setup", the form getSharedPreferences takes.
				selectedSetupFile = filePrefix + setupNames[position] + "_setup";
				selectedSetupName = setupNames[position];

				finish();
			}
		});
	}

	// create adapter
	@SuppressWarnings("rawtypes")
	private class LoadSetupAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public LoadSetupAdapter(Context c) {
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
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
