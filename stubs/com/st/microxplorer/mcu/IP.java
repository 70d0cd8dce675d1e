package com.st.microxplorer.mcu;

/**
 * Plain stand-in for the host application's IP: only its instance name.
 */
public class IP {
	private final String instanceName;

	public IP(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getInstanceName() {
		return instanceName;
	}
}
