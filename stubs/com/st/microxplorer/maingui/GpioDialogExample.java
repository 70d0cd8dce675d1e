package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.plugins.ip.gpio.gui.TabbedPanel;
import com.st.microxplorer.plugins.ip.gpio.model.GpioParamManager;

import javax.swing.JDialog;

/**
 * Plain stand-in for the host application's start: it fills the MCU with a few pins and opens the
 * plug-in's dialog, as the host would.
 */
public class GpioDialogExample {
	public static void main(String[] args) {
		String[][] pins = { { "PC13", "GPIO_Output" }, { "PA5", "GPIO_Output" },
				{ "PA9", "USART1_TX" }, { "PA10", "USART1_RX" }, { "PA2", "USART2_TX" },
				{ "PA3", "USART2_RX" }, { "PB6", "I2C1_SCL" }, { "PB7", "I2C1_SDA" } };
		for (String[] nameAndSignal : pins) {
			Pin pin = new Pin(nameAndSignal[0], nameAndSignal[1]);
			pin.setGPIOParameterValue("GPIO_Label", "");
			pin.setGPIOParameterValue("GPIO_Speed", "Low");
			Mcu.getMcu().addPin(pin);
		}
		GpioParamManager manager = new GpioParamManager(new IP("GPIO"), new Diagram());
		JDialog dialog = new JDialog((JDialog) null, "Pin Configuration", true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.add(new TabbedPanel(dialog, manager));
		dialog.pack();
		// Modal: returns once Ok, Cancel or the close box has disposed the dialog.
		dialog.setVisible(true);
		for (Pin pin : Mcu.getMcu().getPins())
			System.out.println(pin);
	}
}
