/*
 * Lets the user pick a folder. It lists the subfolders of a directory and stores the chosen path
 * in app settings. Each row is backed by a map that holds a name, an icon resource and a path.
 * showDirectory rebuilds fileList and the adapter together, and onListItemClick reads the same
 * list by position, so the two must stay in step. Browsing starts at /mnt.
 */
package com.brivolio.apheadset.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.util.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileBrowserActivity extends ListActivity implements
		View.OnClickListener {
	/**
	 * Raw list of row maps whose positions match the adapter rows, because showDirectory rebuilds
	 * both together.
	 */
	private List fileList;
	private String currentPath;
	private TextView pathView;

	private void showDirectory(String path) {
		pathView.setText(path);
		currentPath = path;
		File f = new File(path);
		// listFiles returns null when the path is not a readable directory; the null check below
		// then leaves only the navigation rows.
		File[] files = f.listFiles();
		fileList = new ArrayList();
		String rootPath = Environment.getExternalStorageDirectory().getPath();

		// Any directory other than the storage root gets two navigation rows first, one to the
		// root and one to the parent, so folder rows start at position 2.
		if (!path.equals(rootPath)) {
			HashMap<String, Object> btnR = new HashMap<String, Object>();
			btnR.put("name", "/");
			btnR.put("icon", R.drawable.back01);
			btnR.put("path", rootPath);
			fileList.add(btnR);

			HashMap<String, Object> btnP = new HashMap<String, Object>();
			btnP.put("name", "..");
			btnP.put("icon", R.drawable.back02);
			btnP.put("path", f.getParent());
			fileList.add(btnP);
		}

		// Only directories are listed, in the order listFiles returns them; plain files are
		// skipped.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					HashMap<String, Object> dir = new HashMap<String, Object>();
					dir.put("name", files[i].getName());
					dir.put("path", files[i].getPath());
					dir.put("icon", R.drawable.folder);
					fileList.add(dir);
				}
			}
		}

		// Only the icon and name keys are bound to views; path stays in the map for click
		// handling.
		SimpleAdapter fileListAdapter = new SimpleAdapter(this, fileList,
				R.layout.file_row, new String[] { "icon", "name" }, new int[] {
						R.id.icon, R.id.text });
		setListAdapter(fileListAdapter);
	}

	// ----------------------------------------
	// -------------[ override ]---------------
	// ----------------------------------------

	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileselect);
		pathView = (TextView) this.findViewById(R.id.mPath);
		Bundle bundle = this.getIntent().getExtras();

		// Browsing starts at this fixed path rather than at the storage root, so the root and
		// parent rows show on the first screen unless the two paths are equal.
		String path = "/mnt";
		showDirectory(path);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (fileList != null) {
			// The position indexes fileList directly, which holds because the adapter was built
			// from this same list.
			HashMap<String, Object> entry = (HashMap<String, Object>) fileList.get(position);
			String file = (String) entry.get("path");
			// The root and parent entries open their folder; a folder is picked.
			if (file != null && (Integer) entry.get("icon") != R.drawable.folder) {
				showDirectory(file);
			} else if (file != null && file.length() > 0) {
				// A folder row ends browsing: its path is saved as the store path and the browser
				// closes, so choosing a folder never opens it.
				AppSettings.setStorePath(this, file);
				finish();
			}
		}
	}
}
