/*
 * getAPK fetches /sztv.apk from the server that TaxiRestClient.url names, and the response handler
 * writes it into the app's files directory. On success the package is opened with the system
 * installer's MIME type; on failure a short toast is shown. delFile removes a file by path only if
 * it exists.
 */
package com.quarolor.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

/**
 * Downloads the newest app package into the files directory as sztv.apk and opens the installer
 * on it.
 */
public class CheckVersionUpdateUtils {
	private Context context;

	public CheckVersionUpdateUtils(Context context, int flag) {
		this.context = context;
	}

	/**
	 * 删除文件
	 */
	public void delFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 下载新版本并安装
	 */
	public void getAPK() {
		File apk = new File(context.getFilesDir(), "sztv.apk");
		new AsyncHttpClient().get(TaxiRestClient.url("/sztv.apk"), new FileAsyncHttpResponseHandler(apk) {
			@Override
			public void onSuccess(File file) {
				// the installer runs as another user
				file.setReadable(true, false);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// The context may not be an Activity, and starting an activity from a non-Activity
				// context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

			@Override
			public void onFailure(Throwable e, File file) {
				Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
