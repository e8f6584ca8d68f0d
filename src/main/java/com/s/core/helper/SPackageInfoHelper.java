package com.s.core.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class SPackageInfoHelper {

	private PackageInfo packageInfo;
	private Context context;

	public SPackageInfoHelper(Context context) {

		this.context = context;
		// If the lookup fails, packageInfo stays null and the getters return 0 or null.
		try {
			this.packageInfo = this.context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public int getVersionCode() {
		if (this.packageInfo != null) {
			return this.packageInfo.versionCode;
		}
		return 0;
	}

	public String getVersionName() {
		if (this.packageInfo != null) {
			return this.packageInfo.versionName;
		}
		return null;
	}

	public String getPackageName() {
		if (this.packageInfo != null) {
			return this.packageInfo.packageName;
		}
		return null;
	}

	public String getAppLabel() {
		if (this.packageInfo != null) {
			return this.packageInfo.applicationInfo
					.loadLabel(this.context.getPackageManager()).toString();
		}
		return null;
	}

	// Reads the channel from a "META-INF/channel..." entry in the APK; with at
	// least two '-' separators, returns the part after the second one.
	public String getChannelName() {
		String ret = null;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(
					context.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();

			// The first matching entry in archive order wins.
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().startsWith("META-INF/channel")) {
					ret = entry.getName();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipfile != null) {
					zipfile.close();
				}
			} catch (Exception closeException) {
				closeException.printStackTrace();
			}
		}

		// Example: "META-INF/channel-a-b-c" splits into four parts; skipping 16 + 1 + 2 characters
		// leaves "b-c". With fewer than three parts the whole entry name is returned. The '-' of
		// "META-INF" is not a separator, so it is swapped for a character of the same length.
		if (ret != null) {
			String[] strArray = ret.replaceFirst("META-INF", "META_INF").split("-");
			if (strArray.length >= 3) {
				ret = ret.substring(strArray[0].length() + strArray[1].length()
						+ 2);
			}
		}

		return ret;
	}
}
