/*
 * Downloads a file over HTTP when the service is started. onStartCommand reads the "name" and
 * "url" extras and starts one thread for each start. That thread creates the folder, streams the
 * response into the file and then stops the service for that start.
 */
package com.teldetro.gamesdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载游戏: fetches the "url" extra on a background thread into
 * &lt;external storage&gt;/JiuyiwuDownload/&lt;name&gt;.apk, then stops.
 */
public class NofDownLoadGameService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String name = intent.getStringExtra("name");
		final String url = intent.getStringExtra("url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), Constants.JIUYIWU_DOWNLOAD);
					// The result is ignored, so an existing folder is fine; if the folder cannot
					// be made, opening the file fails instead.
					dir.mkdirs();
					File file = new File(dir, name + ".apk");
					download(url, file);
					Log.i("nof", "download finished: " + file);
				} catch (Exception e) {
					// Failures are only logged; the service is stopped in either case.
					Log.i("nof", "download failed: " + e);
				}
				// stopSelf(startId) stops the service only if no later start has come in, so one
				// finished download does not stop another that is still running.
				stopSelf(startId);
			}
		}).start();
		// The system will not restart the service after killing it, so an interrupted download is
		// not resumed.
		return START_NOT_STICKY;
	}

	private void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
