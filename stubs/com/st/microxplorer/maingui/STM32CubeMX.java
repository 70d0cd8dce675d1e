package com.st.microxplorer.maingui;

/**
 * Plain stand-in for the host application's main class: it only hands out the one shared
 * preferences accessor.
 */
public class STM32CubeMX {
	private static final ToolPreferences preferences = new ToolPreferences();

	public static ToolPreferences getPreferencesAccessor() {
		return preferences;
	}
}
