package com.st.microxplorer.mcu;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the host application's pin: its name, the signal on it and its GPIO
 * parameter values.
 */
public class Pin {
	private final String name;
	private final String signal;
	private final Map<String, String> gpioParameters = new LinkedHashMap<>();

	public Pin(String name, String signal) {
		this.name = name;
		this.signal = signal;
	}

	public String getName() {
		return name;
	}

	public String getSignal() {
		return signal;
	}

	public void setGPIOParameterValue(String name, String value) {
		gpioParameters.put(name, value);
	}

	public String getGPIOParameterValue(String name) {
		return gpioParameters.get(name);
	}

	public Map<String, String> getGPIOParameters() {
		return gpioParameters;
	}

	@Override
	public String toString() {
		return name + " " + signal + " " + gpioParameters;
	}
}
