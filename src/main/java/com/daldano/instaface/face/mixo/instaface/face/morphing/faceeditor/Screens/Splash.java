/*
 * Asks for storage and camera permissions, then makes sure the frames are unpacked into the app
 * cache before opening HomeActivity. initPathForFrames compares the count of items under
 * cache/frames with the count stored in "frame_file_total_count". A mismatch, or both counts at
 * zero, starts COPYAZIP; otherwise HomeActivity opens after 700 ms. COPYAZIP copies the "frames"
 * assets into the cache in the background, then Folderextra unzips, stores the new count, deletes
 * the zip and opens HomeActivity.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Splash extends LocalActivity {

	private File framesDir;
	private String filename = "frames";
	private boolean counter = false;
	/**
	 * Stays -1 until initPathForFrames counts the frames.
	 */
	int TotalFileCount = -1;
	int TotalFileCountFromPref = 0;
	/**
	 * Shared by every getFileCount call, including the recursive ones, so a count includes
	 * whatever the list already held; only Folderextra empties it.
	 */
	ArrayList<File> fileList = new ArrayList<File>();
	String frameRootFolder;
	String UnZiproot, Ziproot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Only onGranted is handled, so the frame check and the move to HomeActivity happen only
		// after all three permissions are granted.
		Permissions.check(
				getActivity(),
				new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA},
				"Storage permissions are required because...",
				new Permissions.Options()
						.setSettingsDialogTitle("Warning!")
						.setRationaleDialogTitle("Info"), new PermissionHandler() {
					@Override
					public void onGranted() {
						try {
							initPathForFrames();
						} catch (Exception e) {
							Debug.PrintException(e);
						}
					}
				});
		
	}

	private void initPathForFrames() {

		// All three paths sit in the app cache dir: frames is what gets counted, the cache root is
		// where Folderextra unzips, and frames.zip is the archive it reads.
		frameRootFolder = getCacheDir().getPath() + "/"
				+ this.filename;
		UnZiproot=getCacheDir().getPath() + "/";
		Ziproot = getCacheDir().getPath() + "/"
				+ filename + ".zip";
		framesDir = new File(frameRootFolder);
		if (!framesDir.exists()) {
			framesDir.mkdirs();
			Debug.e(TAG, "framesDir Crated");
		}

		TotalFileCount = getFileCount(framesDir);
		// The current count is the default, so a missing pref matches the count. For example, on a
		// first run the new folder is empty, both values are 0 and COPYAZIP runs; a later run with
		// 120 items and a stored 120 skips the copy.
		TotalFileCountFromPref = Utils.getPref(this, "frame_file_total_count",
				TotalFileCount);
		Log.v(TAG, "TotalFileCount==>" + TotalFileCount);
		if (TotalFileCountFromPref != TotalFileCount
				|| (TotalFileCount == 0 && TotalFileCountFromPref == 0)) {
			COPYAZIP();
		} else {
			counter = false;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(getApplicationContext(),
							HomeActivity.class);
					startActivity(intent);
					finish();
				}
			}, 700);
		}
	}

	/**
	 * Walks dirPath recursively, adding each subdirectory and each file ending in ".data" to
	 * fileList, and returns the list size, so directories count too. For example, one subfolder
	 * holding 3 .data files gives 4.
	 */
	public int getFileCount(File dirPath) {
		File f[] = dirPath.listFiles();

		if (f != null) {
			if (f.length > 0) {

				for (int i = 0; i < f.length; i++) {
					if (f[i].isDirectory()) {
						fileList.add(f[i]);
						getFileCount(f[i]);
					} else {
						// only .data files are counted
						if (f[i].getName().endsWith(".data")) {
							fileList.add(f[i]);
						}
					}

				}
			}
		}
		return fileList.size();

	}

	private void COPYAZIP() {
		new AsyncTask<Void, String, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// File.delete removes a directory only if it is empty.
				framesDir.delete();

			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Exceptions are logged, and onPostExecute still runs Folderextra.
					CopyAssets();

				} catch (Exception e) {
					Debug.PrintException(e);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				Folderextra();

			}

			@Override
			protected void onProgressUpdate(String... values) {
				super.onProgressUpdate(values);

			}
		}.execute();
	}

	private void CopyAssets() {
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list("frames");

		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		for (String filename : files) {

			System.out.println("File name => " + filename);

			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open("frames/" + filename);
				Log.e(TAG, "assets Path : frames/" + filename);
				// Each asset is written directly into the cache root under its own name, not under
				// cache/frames.
				String outDir = getCacheDir().getPath() + "/"
						+ filename;
				out = new FileOutputStream(outDir);
				Log.e(TAG, "Storage Path: " + outDir);
				copyFile(in, out);
				in.close();
				out.flush();
				out.close();

			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				// A failed open or copy closes what it opened.
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException ex) {
					Debug.PrintException(ex);
				}
			}

		}

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; the caller closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public void Folderextra() {
		new AsyncTask<Void, String, Void>() {
			boolean unzipped = false;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					ZipArchive.unzip(Ziproot, UnZiproot, "");
					// unzipped becomes true only if unzip returns without an exception.
					unzipped = true;
				} catch (Exception e) {
					Debug.PrintException(e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// The count must be stored after unzipping, so that on the next launch it matches
				// the files on disk and the copy step is skipped; the list is emptied first, as the
				// count before the copy filled it. A failed copy or unzip stores 0, so the next
				// launch unpacks again.
				fileList.clear();
				Utils.setPref(getActivity(), "frame_file_total_count", unzipped ? getFileCount(framesDir) : 0);
				File file = new File(Ziproot);
				// If the plain delete leaves the zip, the canonical path is tried, then
				// Context.deleteFile with the bare name, which works in the app's private files
				// directory.
				file.delete();
				if (file.exists()) {
					try {
						file.getCanonicalFile().delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (file.exists()) {
						getApplicationContext().deleteFile(file.getName());
					}
				}
				Debug.e(TAG, "Copy Done");
				Intent intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			protected void onProgressUpdate(String... values) {

			}
		}.execute();

	}
}
