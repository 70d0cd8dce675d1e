/*
 * Builds the dialog's tabs from the current Mcu's pins and keeps a snapshot of every pin's GPIO
 * parameters to write back on demand. The snapshot is taken in the constructor and again whenever
 * copyInitialParameters is called. restoreParameters puts the saved values back into the same
 * pins. No tab state is kept here: each call groups the pins anew, by instance or by IP.
 */
package com.st.microxplorer.plugins.ip.gpio.model;

import com.st.microxplorer.maingui.Diagram;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts the host's pins into tabs and keeps the GPIO parameter values that Cancel returns to.
 */
public class GpioParamManager {
	private final IP ip;
	private final Diagram diagram;
	private final Map<Pin, Map<String, String>> initialParameters = new HashMap<>();

	public GpioParamManager(IP ip, Diagram diagram) {
		this.ip = ip;
		this.diagram = diagram;
		copyInitialParameters();
	}

	public IP getIp() {
		return ip;
	}

	public Diagram getDiagram() {
		return diagram;
	}

	public List<IPTab> getIpInstanceTabs() {
		return getTabs(false);
	}

	public List<IPTab> getIpTabs() {
		return getTabs(true);
	}

	/**
	 * Worked out from the Mcu at each call, so that pins the host added since are shown. The
	 * instance is the signal up to its first '_' (USART2_TX gives USART2); the IP is the instance
	 * less its trailing digits (USART).
	 */
	private List<IPTab> getTabs(boolean byIp) {
		Map<String, IPTab> tabs = new LinkedHashMap<>();
		for (Pin pin : Mcu.getMcu().getPins()) {
			// A pin with an empty signal joins no tab.
			if (pin.getSignal().isEmpty())
				continue;
			String name = pin.getSignal().split("_")[0];
			// Only trailing digits go, so I2C1 gives I2C, and a name without digits, such as GPIO,
			// is kept.
			if (byIp)
				name = name.replaceAll("[0-9]+$", "");
			// LinkedHashMap keeps tabs in the order their first pin appears in the Mcu, and each
			// tab lists its pins in Mcu order.
			tabs.computeIfAbsent(name, IPTab::new).getPins().add(pin);
		}
		return new ArrayList<>(tabs.values());
	}

	public void copyInitialParameters() {
		initialParameters.clear();
		// Each map is copied, so later edits to a pin leave its snapshot as it was.
		for (Pin pin : Mcu.getMcu().getPins())
			initialParameters.put(pin, new LinkedHashMap<>(pin.getGPIOParameters()));
	}

	public void restoreParameters() {
		// Only saved keys are written back, so a parameter added since the snapshot keeps its
		// value and a pin added since is not touched.
		for (Map.Entry<Pin, Map<String, String>> copy : initialParameters.entrySet()) {
			for (Map.Entry<String, String> param : copy.getValue().entrySet())
				copy.getKey().setGPIOParameterValue(param.getKey(), param.getValue());
		}
	}
}
