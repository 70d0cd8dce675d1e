/*
 * Holds a tab's name and the pins on it. The list starts empty and is filled by callers through
 * getPins, which returns the list itself rather than a copy.
 */
package com.st.microxplorer.plugins.ip.gpio.model;

import com.st.microxplorer.mcu.Pin;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the dialog: an IP instance, or a whole IP when grouped, and the host pins on it.
 */
public class IPTab {
	private final String tabName;
	private final List<Pin> pins = new ArrayList<>();

	public IPTab(String tabName) {
		this.tabName = tabName;
	}

	public String getTabName() {
		return tabName;
	}

	public List<Pin> getPins() {
		return pins;
	}
}
