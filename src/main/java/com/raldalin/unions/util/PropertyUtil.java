/*
 * Reads string settings from properties files in the app's assets, keeping each parsed file in a
 * concurrent map shared by all callers. The three-argument form reads joyad/default.properties.
 */
package com.raldalin.unions.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class PropertyUtil {
	/**
	 * Each file is loaded once, on its first successful read, and kept under its name.
	 */
	private static ConcurrentHashMap<String, Properties> propertiesByFile =
			new ConcurrentHashMap<String, Properties>();
	
	public static String getProperty(Context context,String key,String defaultValue) {
		return getProperty(context, key, defaultValue, "joyad/default.properties");
	}
	
	public static String getProperty(Context context,String key,String defaultValue,String fileName) {
		String value = defaultValue;
		Properties properties = propertiesByFile.get(fileName);
		// A failed load is not stored, so a missing file is retried, and logged, on every call.
		if(properties == null) {
			try {
				properties = new Properties();
				InputStream inputStream = context.getAssets().open(fileName);
				properties.load(inputStream);
				inputStream.close();
				propertiesByFile.put(fileName, properties);
			}catch(Exception e) {
				properties = null;
				Log.e("Joy-PropertiesUtil", "Exception:"+e.getMessage());
				e.printStackTrace();
			}
		}
		
		if(properties != null) {
			value = properties.getProperty(key, defaultValue);
		}
		// Both a found value and the default are trimmed before return.
		return value.trim();
	}
	
}
