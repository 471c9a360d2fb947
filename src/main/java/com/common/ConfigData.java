/*
 * Keeps app settings as lowercase keys mapped to strings, loaded once from appconfig.ini in the
 * app store directory and rewritten in full after each change. The private constructor reads
 * key=value lines into the map, or creates the file and seeds defaults when it is missing;
 * getInstance hands out one shared object, created on first call. setConfig and removeConfig
 * update the map and then call writeFile, which writes a temp file and renames it over the config
 * file.
 */
package com.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigData {

	private static String TAG = "ConfigData";
	private static ConfigData instance = null;
	private HashMap<String, String> configs = new HashMap<String, String>();
	public String configFileName = Util.getAppStoreDir() + File.separator
			+ "appconfig.ini";
	public String configTempFileName = Util.getAppStoreDir() + File.separator
			+ "appconfig.initemp";

	private ConfigData() {
		try {
			File configFile = new File(configFileName);
			if (configFile.exists()) {
				InputStream is = new FileInputStream(configFile);
				InputStreamReader inputStreamReader = new InputStreamReader(is);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String line = bufferedReader.readLine();
				while (line != null) {
					// Lines whose trimmed text starts with # are skipped and not stored, so the
					// next writeFile drops them from the file.
					if (line.trim().startsWith("#")) {
						line = bufferedReader.readLine();
						continue;
					}
					// A line counts only if = sits after the first character and before the last:
					// "=x" and "key=" are skipped, while "key= " is kept with an empty value.
					if (line.indexOf("=") > 0
							&& line.indexOf("=") < line.length() - 1) {
						// Only the first = splits the line, so "Version = a=b" stores key
						// "version" with value "a=b"; keys are lowercased to match the lookups.
						String configKey = line.substring(0, line.indexOf("="))
								.trim();
						if (configKey.length() > 0) {
							String configValue = line
									.substring(line.indexOf("=") + 1).trim();
							configs.put(configKey.toLowerCase(), configValue);
						}
					}
					line = bufferedReader.readLine();
				}
				bufferedReader.close();
				inputStreamReader.close();
				is.close();
			} else {
				// A missing file is created empty and then filled with defaults; an IOException
				// here is only logged and leaves the map empty.
				configFile.createNewFile();
				this.initFile();
			}
		} catch (IOException e) {
			android.util.Log.e(TAG, e.toString());
		}
	}

	public static ConfigData getInstance() {
		if (instance == null)
			instance = new ConfigData();
		return instance;
	}

	private void initFile() {
		// Each setConfig call already rewrites the file, so this final writeFile repeats the last
		// write.
		this.setConfig("version", "0.1");
		this.setConfig("serverurl", "http://server.example:8052");
		this.setConfig("apiprename", "/android.api?apicode=");
		this.writeFile();
	}

	public synchronized void setConfig(String key, String value) {
		if (key == null || key.trim().length() == 0)
			return;
		// A null value is stored as an empty string, so getConfig returns null only for absent
		// keys.
		if (value == null)
			this.configs.put(key.trim().toLowerCase(), "");
		else
			this.configs.put(key.trim().toLowerCase(), value);
		this.writeFile();
	}

	private synchronized void writeFile() {
		try {
			// Entries are written in HashMap order, one key=value per line, so the file's earlier
			// line order is not kept.
			File configTempFile = new File(this.configTempFileName);
			if (configTempFile.exists())
				configTempFile.delete();

			configTempFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(configTempFile);
			PrintWriter pw = new PrintWriter(fos, true);
			Iterator<Map.Entry<String, String>> it = configs.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String val = entry.getValue();
				pw.println(key + "=" + val);
			}
			pw.flush();
			pw.close();
			fos.close();
			// swap the freshly written temp file in place of the config file
			File configFile = new File(this.configFileName);
			// The old file is moved to a name prefixed with del- before the temp file is renamed
			// into place, and that moved copy is then deleted.
			File delFile = new File("del-" + this.configFileName);
			if (configFile.exists())
				configFile.renameTo(delFile);
			configTempFile.renameTo(configFile);
			delFile.delete();
		} catch (IOException e) {

			android.util.Log.e(TAG, e.toString());
		}
	}

	public boolean containsConfig(String key) {
		// Keys are trimmed and lowercased, so " Version " and "version" find the same entry; a
		// null or blank key is never found.
		if (key == null || key.trim().length() == 0)
			return false;
		return this.configs.containsKey(key.trim().toLowerCase());
	}

	public synchronized void removeConfig(String key) {
		if (key == null || key.trim().length() == 0)
			return;
		// The file is rewritten only when the key was actually present.
		if (this.configs.containsKey(key.trim().toLowerCase())) {
			this.configs.remove(key.trim().toLowerCase());
			this.writeFile();
		}
	}

	public String getConfig(String key) {
		// Returns null for a null, blank or absent key.
		if (key == null || key.trim().length() == 0)
			return null;
		if (this.configs.containsKey(key.trim().toLowerCase()))
			return this.configs.get(key.trim().toLowerCase());
		else
			return null;
	}
}
