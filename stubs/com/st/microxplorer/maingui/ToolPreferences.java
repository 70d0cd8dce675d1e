package com.st.microxplorer.maingui;

import java.util.prefs.Preferences;

/**
 * Plain stand-in for the host application's preferences, kept in one java.util.prefs user node
 * so that they survive a restart.
 */
public class ToolPreferences {
	private final Preferences node = Preferences.userNodeForPackage(ToolPreferences.class);

	public String readString(String key, String defaultValue) {
		return node.get(key, defaultValue);
	}

	public void writeString(String key, String value) {
		node.put(key, value);
	}
}
