package mwave.mcalculator;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageActivity extends Activity {
	/** Base activity that reads the shared preferences name
	 * and offers external storage helpers.
	 */
	public String sharedPrefsName;
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stays null until onCreate has run.
        sharedPrefsName = this.getResources().getString(R.string.SHARED_PREFS);
    }
    
    // Unbinds the resources held by the views in a hierarchy and call the GC.
    public static void removeDrawables(View view) {
        recycleViewTree(view);
        System.gc();
    }
    
    private static void recycleViewTree(View view) {
        if (view.getBackground() != null) {
            // Clearing the callback drops the drawable's reference back to the view, so a drawable
            // that outlives the view does not keep it alive.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // The children are visited before removeAllViews empties the group.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StorageActivity.recycleViewTree(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
    
    public static void copyFile(File src, File dst) throws IOException {
        // Both streams are closed when the copy ends, also when opening or copying fails.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream. The destination is created or truncated when it
            // is opened.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /** Returns false when any part of the copy failed. */
    public static boolean copyRecursive(String src, String dst) {

        try {
            File sourceLocation = new File(src);
            File targetLocation = new File(dst);

            if (sourceLocation.isDirectory()) {
                // Recurse to handle sub-directory: each child goes into the target directory.
                targetLocation.mkdirs();
                String[] children = sourceLocation.list();
                boolean copied = true;
                for (String child : children) {
                    copied &= copyRecursive(new File(sourceLocation, child).getPath(),
                                new File(targetLocation, child).getPath());
                }
                return copied;

            } else {
                // Clean out old dest file, in case directory already existed.
                 if (targetLocation.exists()) {
                    targetLocation.delete();
                 }

                 // Copy file using the copyFile util.
                StorageActivity.copyFile(sourceLocation, targetLocation);
                return true;
            }
        } catch (Exception e) {
            // Every failure, including an unreadable directory, is printed and reported as false.
            e.printStackTrace();
            return false;
        }
    }
    
    public boolean copyXmlFiles(final String prefix, String src, String dst){
    	boolean status = true;
    	boolean result = false;
    	FileFilter filter = new FileFilter() {
    		public boolean accept(File file) {
    			// prefix is part of a regular expression, and "." matches any character. With
    			// prefix "calc", both "calc_1.xml" and "calcXxml" match.
    			return file.getName().matches(prefix+".*.xml");
    		}
    	};
    	String state = Environment.getExternalStorageState();

      	boolean mExternalStorageWriteable = false;
        // Only MEDIA_MOUNTED counts as writable, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        }
    	      
        if (mExternalStorageWriteable){
        	// dst is relative to the external storage root, and mkdir creates only the last
        	// directory level.
        	File directory = new File(Environment.getExternalStorageDirectory()+"/"+dst);
        	if (!directory.exists()) directory.mkdir();
    	
    		File sourceLocation = new File(src);
    		if (sourceLocation.exists()){
    			File[] children = sourceLocation.listFiles(filter);
    			for (int j=0; j<children.length; j++) {
    				File targetLocation = new File(directory+"/" + children[j].getName());
    				// disclaimer.xml is never copied.
    				if (!"disclaimer.xml".equals(targetLocation.getName())) {
	    				try {
							StorageActivity.copyFile(children[j], targetLocation);
						} catch (IOException e) {
							status = false;
							e.printStackTrace();
						}
    				}
    			}
    			// This is true only if storage is mounted, src exists and every copy succeeded. It
    			// is also true when no file matches.
    			result = status;
    		}
        }
    	return result;
    }
    
    public boolean deleteFile(String dir, String file){
        String state = Environment.getExternalStorageState();
      	boolean mExternalStorageWriteable = false;
      	boolean status = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        }
        if (mExternalStorageWriteable){
	    	File targetLocation = new File(Environment.getExternalStorageDirectory() + "/" +
	    			dir + "/" + file);
	    	// status reports that the file existed, whatever delete() returns.
	    	if (targetLocation.exists()) {
	    		targetLocation.delete();
	    		status = true;
	    	}
        }
    	return status;
    }

}
