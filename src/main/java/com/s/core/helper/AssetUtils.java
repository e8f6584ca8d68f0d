/*
 * Reads files bundled in the app's assets: openAsset opens one as a stream, returning null if it
 * cannot be opened, and readAsText joins its lines into one string.
 */
package com.s.core.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetUtils {
	public static String readAsText(Context context, String url) {
		InputStream is = openAsset(context, url);
		if (is != null) {
			String result = "";
			String line = "";
			InputStreamReader inputReader = new InputStreamReader(is);
			BufferedReader bufReader = new BufferedReader(inputReader);
			try {
				while ((line = bufReader.readLine()) != null) {
					// readLine drops line terminators and none are added back, so "a\nb" reads as
					// "ab".
					result += line;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		return null;
	}

	public static InputStream openAsset(Context context, String url) {
		try {
			return context.getAssets().open(url);
		} catch (IOException e) {
			return null;
		}
	}
}
