/*
 * Opens TabbedPanel in a JDialog over the shared Mcu, which holds six pins, each with GPIO_Speed
 * Low. Before opening, gpio.grouped is saved as false and System.out goes to a buffer. The helpers
 * find buttons and tables by walking the component tree, so tests press buttons and set text as a
 * user would. They then check tab titles, table cells, pin values, the saved grouping and the
 * diagram output. Each test opens a fresh dialog, but the Mcu and the preference node outlive a
 * test, which is why setup resets both.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.maingui.Diagram;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.plugins.ip.gpio.model.GpioParamManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TabbedPanelTest {
	static {
		// keeps the tests off the user's own saved preferences
		System.setProperty("java.util.prefs.userRoot", "target/prefs");
	}

	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private JDialog dialog;
	private TabbedPanel panel;
	private DnDTabbedPane tabs;

	@Before
	public void openWithPins() {
		// Saving false first keeps a previous test's saved true from opening IP tabs.
		grouped("false");
		// The Mcu is one shared instance, so pins left by earlier tests must go.
		Mcu.getMcu().getPins().clear();
		for (String pinAndSignal : new String[] { "PC13 GPIO_Output", "PA9 USART1_TX",
				"PA10 USART1_RX", "PA2 USART2_TX", "PA3 USART2_RX", "PB6 I2C1_SCL" }) {
			Pin pin = new Pin(pinAndSignal.split(" ")[0], pinAndSignal.split(" ")[1]);
			pin.setGPIOParameterValue("GPIO_Speed", "Low");
			Mcu.getMcu().addPin(pin);
		}
		// Redirected before opening, so that everything the panel prints lands in out; close puts
		// the real stream back.
		System.setOut(new PrintStream(out));
		open();
	}

	@After
	public void close() {
		System.setOut(stdout);
		dialog.dispose();
	}

	private void open() {
		dialog = new JDialog();
		panel = new TabbedPanel(dialog, new GpioParamManager(new IP("GPIO"), new Diagram()));
		dialog.add(panel);
		dialog.pack();
		// The panel's first child is expected to be the tab pane; the cast fails otherwise.
		tabs = (DnDTabbedPane) panel.getComponent(0);
	}

	private static String grouped(String value) {
		if (value != null)
			STM32CubeMX.getPreferencesAccessor().writeString("gpio.grouped", value);
		// Called with null it only reads back what is stored, giving null if nothing is.
		return STM32CubeMX.getPreferencesAccessor().readString("gpio.grouped", null);
	}

	/**
	 * Depth-first search that also returns matches nested inside other matches, since every Swing
	 * component is a Container.
	 */
	private static <T> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(all((Container) component, type));
		}
		return found;
	}

	private void click(String text) {
		// Clicks every button with that text, not just the first one found.
		for (AbstractButton button : all(panel, AbstractButton.class)) {
			if (button.getText().equals(text))
				button.doClick();
		}
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		for (int index = 0; index < tabs.getTabCount(); index++)
			titles.add(tabs.getTitleAt(index));
		return titles;
	}

	private JTable table() {
		// Takes the first JTable found in the selected tab.
		return all((Container) tabs.getSelectedComponent(), JTable.class).get(0);
	}

	private String speed(String pinName) {
		return Mcu.getMcu().getPin(pinName).getGPIOParameterValue("GPIO_Speed");
	}

	@Test
	public void opensOneTabPerInstanceWithItsPinsAndValues() {
		// One tab per instance, in the order of each instance's first pin: PC13's GPIO_Output
		// gives GPIO.
		assertEquals(Arrays.asList("GPIO", "USART1", "USART2", "I2C1"), titles());
		tabs.setSelectedIndex(1);
		JTable table = table();
		assertEquals(2, table.getRowCount());
		assertEquals(Arrays.asList("Pin Name", "Signal on Pin", "GPIO_Speed"), Arrays.asList(
				table.getColumnName(0), table.getColumnName(1), table.getColumnName(2)));
		// Instance tabs are not sorted, so row 1 is PA10, the second USART1 pin added.
		assertEquals(Arrays.asList("PA10", "USART1_RX", "Low"), Arrays.asList(
				table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2)));
	}

	@Test
	public void groupByIpSortsAndCarriesTheSelectionBothWays() {
		// Index 2 is USART2, whose IP tab is USART at index 1.
		tabs.setSelectedIndex(2);
		click("Group By IP");
		assertEquals(Arrays.asList("GPIO", "USART", "I2C"), titles());
		assertEquals(1, tabs.getSelectedIndex());
		List<Object> signals = new ArrayList<>();
		for (int row = 0; row < table().getRowCount(); row++)
			signals.add(table().getValueAt(row, 1));
		// Grouped tabs sort by signal, so RX rows come before TX rows of the same instance.
		assertEquals(Arrays.asList("USART1_RX", "USART1_TX", "USART2_RX", "USART2_TX"), signals);
		click("Group By IP");
		assertEquals(Arrays.asList("GPIO", "USART1", "USART2", "I2C1"), titles());
		// Ungrouping goes back to USART2, the instance that was grouped from, not to USART1.
		assertEquals("USART2", tabs.getTitleAt(tabs.getSelectedIndex()));
		// an IP other than the one grouped from falls back to its first instance
		click("Group By IP");
		// Index 2 of the grouped tabs is I2C, whose first instance is I2C1.
		tabs.setSelectedIndex(2);
		click("Group By IP");
		assertEquals("I2C1", tabs.getTitleAt(tabs.getSelectedIndex()));
	}

	@Test
	public void draggedTabKeepsItsPlaceThroughGrouping() {
		// The press lands on the centre of GPIO and the release on the centre of USART2.
		Rectangle from = tabs.getBoundsAt(0);
		Rectangle to = tabs.getBoundsAt(2);
		tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0, 0,
				(int) from.getCenterX(), (int) from.getCenterY(), 1, false, MouseEvent.BUTTON1));
		tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, 0, 0,
				(int) to.getCenterX(), (int) to.getCenterY(), 1, false, MouseEvent.BUTTON1));
		List<String> dragged = Arrays.asList("USART1", "USART2", "GPIO", "I2C1");
		assertEquals(dragged, titles());
		// The moved tab is selected at its new index.
		assertEquals(2, tabs.getSelectedIndex());
		click("Group By IP");
		click("Group By IP");
		// Grouping and ungrouping must keep the dragged order of the instance tabs.
		assertEquals(dragged, titles());
	}

	@Test
	public void typedValueReachesTheSelectedPins() {
		tabs.setSelectedIndex(1);
		JTable table = table();
		// Selecting PA9 builds one field per parameter of that pin, here only GPIO_Speed, so
		// get(0) is its field.
		table.setRowSelectionInterval(0, 0);
		// setText alone must reach the pin, with no Enter or focus change.
		all(panel, TextFieldParameterUI.class).get(0).textFieldParameterValue.setText("High");
		assertEquals("High", speed("PA9"));
		assertEquals("Low", speed("PA10"));
		// The table reads the pin live, so it shows High once repainted.
		assertEquals("High", table.getValueAt(0, 2));
		// With rows 0 and 1 selected, the new field writes both PA9 and PA10.
		table.setRowSelectionInterval(0, 1);
		all(panel, TextFieldParameterUI.class).get(0).textFieldParameterValue.setText("Medium");
		assertEquals("Medium", speed("PA9"));
		assertEquals("Medium", speed("PA10"));
		// emptied, left and entered again, then reset: the field still takes edits to the pins
		TextFieldParameterUI ui = all(panel, TextFieldParameterUI.class).get(0);
		ui.textFieldParameterValue.selectAll();
		ui.textFieldParameterValue.replaceSelection("");
		// Focus is simulated by calling the listeners directly rather than through real focus.
		for (FocusListener listener : ui.textFieldParameterValue.getFocusListeners())
			listener.focusGained(new FocusEvent(ui.textFieldParameterValue, FocusEvent.FOCUS_GAINED));
		ui.reset();
		ui.textFieldParameterValue.setText("Fast");
		assertEquals("Fast", speed("PA10"));
		// typed back to the value it opened with, the edit is still reported, so the table repaints
		final List<Object> reported = new ArrayList<>();
		ui.addParamChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				reported.add(evt.getNewValue());
			}
		});
		ui.textFieldParameterValue.setText("High");
		// Only the last reported new value is checked.
		assertEquals("High", reported.get(reported.size() - 1));
	}

	@Test
	public void applyRedrawsSavesAndMakesTheValuesCancelReturnsTo() {
		// Set before Apply, so High becomes the value Cancel later returns to.
		Mcu.getMcu().getPin("PA9").setGPIOParameterValue("GPIO_Speed", "High");
		click("Group By IP");
		click("Apply");
		// Diagram.updateDiagram prints this line with the IP's name, GPIO.
		assertTrue(out.toString().contains("Diagram updated for GPIO"));
		assertEquals("true", grouped(null));
		// Apply leaves the dialog open.
		assertTrue(dialog.isDisplayable());
		Mcu.getMcu().getPin("PA9").setGPIOParameterValue("GPIO_Speed", "Medium");
		click("Cancel");
		// Cancel returns to the snapshot taken by Apply, High, not to the opening Low.
		assertEquals("High", speed("PA9"));
	}

	@Test
	public void okRedrawsSavesAndCloses() {
		click("Group By IP");
		click("Ok");
		assertTrue(out.toString().contains("Diagram updated for GPIO"));
		assertEquals("true", grouped(null));
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void cancelRestoresTheOpeningValuesClosesAndSavesNothing() {
		Mcu.getMcu().getPin("PA9").setGPIOParameterValue("GPIO_Speed", "High");
		click("Group By IP");
		click("Cancel");
		// Without an Apply, Cancel restores the opening snapshot.
		assertEquals("Low", speed("PA9"));
		assertFalse(dialog.isDisplayable());
		// Cancel must not save the grouping that was chosen before it.
		assertEquals("false", grouped(null));
	}

	@Test
	public void savedGroupingIsRestoredOnOpen() {
		// Disposed here because close disposes only the last dialog opened.
		dialog.dispose();
		grouped("true");
		open();
		assertEquals(Arrays.asList("GPIO", "USART", "I2C"), titles());
	}

	@Test
	public void updateShowsPinsTheHostAddedSinceSortedWhenGrouped() {
		// PA0 is added after the dialog opened, so update must add an ADC1 tab at the end.
		Mcu.getMcu().addPin(new Pin("PA0", "ADC1_IN0"));
		panel.update(dialog);
		assertEquals(Arrays.asList("GPIO", "USART1", "USART2", "I2C1", "ADC1"), titles());
		click("Group By IP");
		click("Apply");
		panel.update(dialog);
		tabs.setSelectedIndex(1);
		// Still grouped after Apply, tab 1 is USART, and its first sorted row is USART1_RX.
		assertEquals("USART1_RX", table().getValueAt(0, 1));
	}
}
