/*
 * Shows one tab's pins in a table, with editors below it for the parameters of the selected rows.
 * The constructor copies the tab's pins, sorts them by signal when asked, and gathers the union of
 * their GPIO parameter names. The table model has no cache of its own: it reads names, signals and
 * values from the pins on each call. Selecting rows rebuilds the editor panel. Each editor's
 * change event only repaints the table, which then shows the pin's new value.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.plugins.ip.gpio.model.IPTab;
import com.st.microxplorer.plugins.ip.gpio.model.Parameter;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * One tab: a table of its pins and their GPIO parameters, and under it a field for each
 * parameter of the selected pins.
 */
public class GpioTablePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final List<Pin> pins;
	private final List<String> paramNames = new ArrayList<>();
	private final JTable table;
	private final JPanel paramPanel = new JPanel();
	private final List<ParameterUI> parameterUIs = new ArrayList<>();

	public GpioTablePanel(TabbedPanel tabbedPanel, IPTab ipTab) {
		this(tabbedPanel, ipTab, false);
	}

	public GpioTablePanel(TabbedPanel tabbedPanel, IPTab ipTab, boolean sortedOnSignalColumn) {
		super(new BorderLayout());
		// A copy, so sorting never reorders the IPTab's own list.
		pins = new ArrayList<>(ipTab.getPins());
		// Signals sort in string order, so USART2_TX, USART1_RX, USART1_TX become USART1_RX,
		// USART1_TX, USART2_TX.
		if (sortedOnSignalColumn)
			pins.sort(Comparator.comparing(Pin::getSignal));
		// Columns follow the order in which each name is first met across the pins, and a name
		// shared by several pins makes one column.
		for (Pin pin : pins) {
			for (String name : pin.getGPIOParameters().keySet()) {
				if (!paramNames.contains(name))
					paramNames.add(name);
			}
		}
		// Values are read live from the pins, so a repaint shows an edit.
		table = new JTable(new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount() {
				return pins.size();
			}

			public int getColumnCount() {
				// The two fixed columns come first, so column 2 shows paramNames index 0.
				return paramNames.size() + 2;
			}

			@Override
			public String getColumnName(int column) {
				if (column == 0)
					return "Pin Name";
				if (column == 1)
					return "Signal on Pin";
				return paramNames.get(column - 2);
			}

			public Object getValueAt(int row, int column) {
				Pin pin = pins.get(row);
				if (column == 0)
					return pin.getName();
				if (column == 1)
					return pin.getSignal();
				return pin.getGPIOParameterValue(paramNames.get(column - 2));
			}
		});
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				showSelectedParameters();
			}
		});
		paramPanel.setLayout(new BoxLayout(paramPanel, BoxLayout.PAGE_AXIS));
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(paramPanel, BorderLayout.SOUTH);
	}

	/**
	 * Shows a field for each parameter of the first selected pin; what is typed in it goes to
	 * every selected pin.
	 */
	private void showSelectedParameters() {
		// Each old editor gets cleanUp before it is dropped from the list and from the panel.
		for (ParameterUI parameterUI : parameterUIs)
			parameterUI.cleanUp();
		parameterUIs.clear();
		paramPanel.removeAll();
		// These are view indices, but no row sorter is set on the table, so they index pins
		// directly.
		int[] rows = table.getSelectedRows();
		// With nothing selected the panel is left empty.
		if (rows.length > 0) {
			List<String> pinNames = new ArrayList<>();
			// The names are joined below with '#', so rows 0 and 1 of the USART1 tab give PA9#PA10
			// and one editor targets every selected pin.
			for (int row : rows)
				pinNames.add(pins.get(row).getName());
			// Fields come from the first selected pin only, so a parameter found only on another
			// selected pin gets no field.
			for (Map.Entry<String, String> param : pins.get(rows[0]).getGPIOParameters()
					.entrySet()) {
				// The name doubles as the comment, and the lists of possible values and their
				// comments are empty. The pin's current value is the start value, and true allows
				// editing.
				ParameterUI parameterUI = new TextFieldParameterUI(new Parameter(param.getKey(),
						param.getKey(), new ArrayList<String>(), param.getValue(),
						new ArrayList<String>()), true, String.join("#", pinNames));
				// A repaint, not a data change, so the selection and the field's focus stay.
				parameterUI.addParamChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						table.repaint();
					}
				});
				parameterUIs.add(parameterUI);
				paramPanel.add(parameterUI);
			}
		}
		// revalidate lays out the new editors after removeAll, and repaint clears the area the old
		// ones left.
		paramPanel.revalidate();
		paramPanel.repaint();
	}
}
