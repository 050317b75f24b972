/*
 * Downloads a file by HTTP GET into a MATSDRIVERAPP folder on external storage, then opens the
 * system package installer on it. Progress appears on AlertUtils' progress bar and label. The work
 * is blocking network I/O, so it must run off the main thread, and every UI update is posted
 * through runOnUiThread. The static counters are shared between the download loop and those posted
 * updates, and any failure shows a toast through showError.
 */
package ntl.rac.driverapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import ntl.rac.driverapp.RacApplication;

public class DownloadUtils {

	/**
	 * Shared with the posted UI runnables and reset at the start of each download.
	 */
	static int downloadedSize = 0;
	static int totalSize = 0;
	static float per = 0;

	public  static void downloadFile(final String str_Download_file_path,final Activity activity) {

		try {

			URL url = new URL(str_Download_file_path);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.connect();
            File SDCardRoot = Environment.getExternalStorageDirectory();
			File dir = new File(SDCardRoot + "/MATSDRIVERAPP");
			// The folder is deleted and recreated on every download. A failed mkdir is only
			// printed.
			DeleteRecursive(dir);
			try {
				if (dir.mkdir()) {
					System.out.println("Directory created");
				} else {
					System.out.println("Directory is not created");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
String APK_Name=str_Download_file_path;
			// The file name is the text after the last slash, so ".../app/driver.apk" gives
			// "driver.apk". When the last slash is at index 0 or 1, or there is none, the whole
			// string is used.
			int i = str_Download_file_path.lastIndexOf("/");
			Log.v("INDEX", i + "");
			if (i > 1) {

				String previous = str_Download_file_path.substring(0, i + 1);
				Log.v("PREVIOUS", previous);
			     APK_Name = str_Download_file_path.substring(i + 1);
				Log.v("SUBSTRING", APK_Name);

			}

			File file = new File(dir, '/' + APK_Name);
			if (file.exists()) {
				file.delete();
			}
			System.out.println("Root: " + file);
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = urlConnection.getInputStream();
			// The progress bar's maximum is the content length reported by the server, in bytes.
			totalSize = urlConnection.getContentLength();
			System.out.println("Size: " + totalSize);
		    activity.runOnUiThread(new Runnable() {
				public void run() {
					AlertUtils.pb.setMax(totalSize);
				}
			});

			downloadedSize = 0;
			per = 0;
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// Reads 1 KB chunks until read stops returning a positive count. Each posted runnable
			// reads downloadedSize when it runs, not when it was posted, so the label can show a
			// later count.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						AlertUtils.pb.setProgress(downloadedSize);
						// For example, 512000 of 1024000 bytes gives 50.
						per = ((float) downloadedSize / totalSize) * 100;

						AlertUtils.cur_val.setText("Downloaded "
								+ downloadedSize + "KB / " + totalSize + "KB ("
								+ (int) per + "%)");

					}
				});
			}
			fileOutput.close();

			activity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});

			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setDataAndType(
					Uri.fromFile(new File(
							Environment.getExternalStorageDirectory()
									+ "/MATSDRIVERAPP/" + APK_Name)),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Names the installer activity by its class instead of letting the system choose a
			// handler. If that activity is missing, the exception lands in the generic catch
			// below.
			intent.setClassName("com.android.packageinstaller",
					"com.android.packageinstaller.PackageInstallerActivity");
			activity.startActivity(intent);

		} catch (MalformedURLException e) {
			showError("Error : MalformedURLException " + e,activity);
			e.printStackTrace();
		} catch (IOException e) {
			showError("Error : IOException " + e,activity);
			e.printStackTrace();
		} catch (final Exception e) {
			showError("Error : Please check your internet connection " + e,activity);
		}
	}

	/**
	 * Deletes children before their parent, because File.delete only removes a directory once it
	 * is empty.
	 */
	static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
			}
		}
		fileOrDirectory.delete();
	}

	static void showError(final String err, final Activity activity){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Lets the user close the AlertUtils dialog by touching outside it after a
				// failure. The message is shown as a long toast.
				AlertUtils.my_dialog.setCanceledOnTouchOutside(true);
				Toast.makeText(RacApplication.getInstance(), err, Toast.LENGTH_LONG).show();
			}
		});
	}


}
