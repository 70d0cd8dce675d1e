package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the host application's MCU model: the current MCU and its pins, in the
 * order added.
 */
public class Mcu {
	private static final Mcu mcu = new Mcu();
	private final List<Pin> pins = new ArrayList<>();

	public static Mcu getMcu() {
		return mcu;
	}

	public Pin getPin(String name) {
		for (Pin pin : pins) {
			if (pin.getName().equals(name))
				return pin;
		}
		return null;
	}

	public List<Pin> getPins() {
		return pins;
	}

	public void addPin(Pin pin) {
		pins.add(pin);
	}
}
