package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;

/**
 * Plain stand-in for the host application's pinout diagram: instead of redrawing, it prints the
 * pins as they stand.
 */
public class Diagram {
	public void updateDiagram(String ipInstanceName) {
		System.out.println("Diagram updated for " + ipInstanceName);
		for (Pin pin : Mcu.getMcu().getPins())
			System.out.println(pin);
	}
}
