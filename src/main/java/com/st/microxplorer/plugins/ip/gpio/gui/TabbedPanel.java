/*
 * Shows GPIO parameter tables in a tabbed pane, with one tab per IP instance or, when "Group By
 * IP" is checked, one tab per IP, plus a row of buttons below. Both tab lists come from
 * GpioParamManager. For each mode the panel keeps a list of tab names in their current display
 * order, so switching modes rebuilds the tabs in that order and reselects the matching tab. The
 * checkbox state is read from the preference key gpio.grouped after the tabs are built, and it is
 * written back on Apply and Ok.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.maingui.ToolPreferences;
import com.st.microxplorer.plugins.ip.gpio.model.GpioParamManager;
import com.st.microxplorer.plugins.ip.gpio.model.IPTab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class TabbedPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private List<IPTab> ipTabs;
	private List<IPTab> ipInstanceTabs;
	private final DnDTabbedPane tab = new DnDTabbedPane();
	private Window parent;
	private GpioParamManager gpioParamManager;
	/**
	 * Title of the instance tab that was selected when grouping was switched on, so the same
	 * instance can be reselected when grouping is switched off.
	 */
	private String oldTabTitle = "";
	/**
	 * Tab names in display order for grouped mode; it starts in manager order and is refreshed
	 * from the pane each time grouping is switched off.
	 */
	private List<String> ipTabsCurrentOrder;
	private List<String> ipInstanceTabsCurrentOrder;
	private List<GpioTablePanel> gpioTablePanels = new ArrayList<>();
	private JCheckBox groupCheckBox;

	/**
	 * Builds tabs before the control panel exists, so setTabs finds groupCheckBox null and always
	 * starts with instance tabs.
	 */
	public TabbedPanel(Window parent,
			GpioParamManager gpioParamManager) {
		super(new BorderLayout());
		super.setPreferredSize(new Dimension(700, 600));
		super.setMinimumSize(new Dimension(450, 400));
		this.parent = parent;
		this.gpioParamManager = gpioParamManager;
		this.ipTabs = gpioParamManager.getIpTabs();
		this.ipTabsCurrentOrder = new ArrayList<String>(ipTabs.size());
		this.ipInstanceTabs = gpioParamManager.getIpInstanceTabs();
		this.ipInstanceTabsCurrentOrder = new ArrayList<String>(
				ipInstanceTabs.size());
		for (IPTab ipTab : ipTabs)
			ipTabsCurrentOrder.add(ipTab.getTabName());
		for (IPTab ipInstanceTab : ipInstanceTabs)
			ipInstanceTabsCurrentOrder.add(ipInstanceTab.getTabName());
		tab.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		tab.setTabPlacement(SwingConstants.TOP);
		setTabs();
		add(tab, BorderLayout.CENTER);
		createControlPanel();
		// If the stored preference is true, selecting the checkbox here fires its item listener,
		// which regroups the instance tabs just built into IP tabs.
		restorePrefs();
	}

	/**
	 * Rebuilds the panel for a new parent window from fresh manager data, and resets both orders
	 * to manager order.
	 */
	public void update(Window newParent) {
		this.parent = newParent;
		gpioTablePanels.clear();
		tab.removeAll();
		this.ipTabs = gpioParamManager.getIpTabs();
		this.ipTabsCurrentOrder.clear();
		this.ipInstanceTabs = gpioParamManager.getIpInstanceTabs();
		this.ipInstanceTabsCurrentOrder.clear();
		for (IPTab ipTab : ipTabs)
			ipTabsCurrentOrder.add(ipTab.getTabName());
		for (IPTab ipInstanceTab : ipInstanceTabs)
			ipInstanceTabsCurrentOrder.add(ipInstanceTab.getTabName());

		setTabs();
		// Runs after setTabs, which already used the checkbox's current state, so a change of
		// state here regroups through the listener.
		restorePrefs();
	}

	public void addTab(IPTab tabInfo) {
		GpioTablePanel gpioTablePanel = new GpioTablePanel(this, tabInfo);
		gpioTablePanel.setName(tabInfo.getTabName());
		this.gpioTablePanels.add(gpioTablePanel);
		tab.addTab(tabInfo.getTabName(), gpioTablePanel);
	}

	private void restorePrefs() {
		ToolPreferences prefs = STM32CubeMX.getPreferencesAccessor();
		groupCheckBox.setSelected(Boolean.parseBoolean(prefs.readString("gpio.grouped", "false")));
	}
	
	private void savePrefs() {
		ToolPreferences prefs = STM32CubeMX.getPreferencesAccessor();
		prefs.writeString("gpio.grouped",""+groupCheckBox.isSelected());
	}

	private void addTab(IPTab tabInfo, boolean sortedOnSignalColumn) {
		GpioTablePanel gpioTablePanel = new GpioTablePanel(this, tabInfo,
				sortedOnSignalColumn);
		gpioTablePanel.setName(tabInfo.getTabName());
		this.gpioTablePanels.add(gpioTablePanel);
		tab.addTab(tabInfo.getTabName(), gpioTablePanel);
	}

	/**
	 * Uses grouped IP tabs, sorted on the signal column, only when the checkbox exists and is
	 * selected; otherwise it uses unsorted instance tabs.
	 */
	private void setTabs() {
		if (groupCheckBox != null) {
			if (groupCheckBox.isSelected()) {
				for (IPTab tabInfo : ipTabs) {
					addTab(tabInfo, true);
				}
			} else {
				for (IPTab tabInfo : ipInstanceTabs) {
					addTab(tabInfo);
				}
			}
		} else {
			for (IPTab tabInfo : ipInstanceTabs) {
				addTab(tabInfo);
			}
		}
	}

	private void updateTabs(List<IPTab> tabs, boolean sortedOnSignalColumn,
			boolean fromInstanceTabsToIpTabs) {
		// The new index is computed before removeAll because it reads the titles of the tabs that
		// are about to be removed.
		int newIndex = getCorrespondingIndex(tab.getSelectedIndex(), fromInstanceTabsToIpTabs);
		tab.removeAll();
		restoreTabOrder(tabs, sortedOnSignalColumn, fromInstanceTabsToIpTabs);
		tab.setSelectedIndex(newIndex);
	}

	/**
	 * The outer loop runs over the saved names, so tabs follow the user's order, and any tab whose
	 * name is absent from that list is not added.
	 */
	private void restoreTabOrder(List<IPTab> tabs,
			boolean sortedOnSignalColumn, boolean fromInstanceTabsToIpTabs) {
		if (fromInstanceTabsToIpTabs) {
			for (String ipTab : ipTabsCurrentOrder) {
				for (IPTab ip : tabs) {
					if (ip.getTabName().equals(ipTab))
						this.addTab(ip, sortedOnSignalColumn);
				}
			}
		} else {
			for (String ipTab : ipInstanceTabsCurrentOrder) {
				for (IPTab ip : tabs) {
					if (ip.getTabName().equals(ipTab))
						this.addTab(ip, sortedOnSignalColumn);
				}
			}
		}
	}

	/**
	 * Maps a tab index from one mode to the other by name prefix, falling back to 0 when nothing
	 * matches or the index is -1.
	 */
	private int getCorrespondingIndex(int index, boolean fromInstanceTabsToIpTabs) {
		if (index != -1) {
			if (fromInstanceTabsToIpTabs) {
				String ipInstanceName = "";
				if (index < ipInstanceTabs.size())
					ipInstanceName = tab.getTitleAt(index);
				else
					System.out.println("index of the selected tab is wrong..");
				// Takes the first IP name that is a prefix of the instance title; for example,
				// "USART2" maps to the position of "USART".
				for (String ipTab : ipTabsCurrentOrder) {
					if (ipInstanceName.startsWith(ipTab))
						return ipTabsCurrentOrder.indexOf(ipTab);
				}
			} else {
				String ipName = "";
				if (index < ipTabs.size())
					ipName = tab.getTitleAt(index);
				else
					System.out.println("Index of the selected tab is wrong..");
				// prefer the instance tab that was selected before grouping
				if (oldTabTitle.contains(ipName)) {
					ipName = oldTabTitle;
					for (String ipInstanceTab : ipInstanceTabsCurrentOrder) {
						if (ipInstanceTab.equals(ipName))
							return ipInstanceTabsCurrentOrder.indexOf(ipInstanceTab);
					}
				}
				for (String ipInstanceTab : ipInstanceTabsCurrentOrder) {
					if (ipInstanceTab.startsWith(ipName))
						return ipInstanceTabsCurrentOrder.indexOf(ipInstanceTab);
				}
			}
		}
		return 0;
	}

	private void createControlPanel() {
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		final JButton applyBtn = new JButton("Apply");
		applyBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Apply calls copyInitialParameters, refreshes the diagram for the current IP
				// instance and saves the grouping preference, but leaves the window open.
				gpioParamManager.copyInitialParameters();
				gpioParamManager.getDiagram().updateDiagram(gpioParamManager.getIp().getInstanceName());
				savePrefs();
			}

		});
		JButton okBtn = new JButton("Ok");
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				gpioParamManager.getDiagram().updateDiagram(gpioParamManager.getIp().getInstanceName());
				savePrefs();
				parent.dispose();

			}
		});
		final JButton cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel calls restoreParameters and closes the window without saving the grouping
				// preference.
				gpioParamManager.restoreParameters();
				parent.dispose();
			}
		});
		
	
		groupCheckBox = new JCheckBox("Group By IP");
		groupCheckBox.setSelected(false);
		groupCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				if (e.getStateChange() == ItemEvent.SELECTED) {
					// The selected title and the current tab titles must be captured before
					// updateTabs clears the pane.
					oldTabTitle = tab.getTitleAt(tab.getSelectedIndex());
					ipInstanceTabsCurrentOrder = new ArrayList<String>(ipInstanceTabs.size());
					for (int index = 0; index < tab.getTabCount(); index++) {
						ipInstanceTabsCurrentOrder.add(tab.getTitleAt(index));
					}
					updateTabs(ipTabs, true, true);
				} else if (e.getStateChange() == ItemEvent.DESELECTED) {
					// Captures the grouped tabs' current order so that regrouping later keeps it.
					ipTabsCurrentOrder = new ArrayList<String>(ipTabs.size());
					for (int index = 0; index < tab.getTabCount(); index++) {
						ipTabsCurrentOrder.add(tab.getTitleAt(index));
					}
					updateTabs(ipInstanceTabs, false, false);
				}
				// The tab set changes while the pane is visible, so the panel is repainted and
				// revalidated.
				repaint();
				revalidate();
			}
		});
		JCheckBox freePinsCheckBox = new JCheckBox("Set all free pins as Analog");
		freePinsCheckBox.setSelected(false);
		// Apply and Ok take Cancel's preferred size so all three buttons match.
		applyBtn.setPreferredSize(cancelBtn.getPreferredSize());
		okBtn.setPreferredSize(cancelBtn.getPreferredSize());
		buttonPane.add(groupCheckBox);
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(applyBtn);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(okBtn);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(cancelBtn);

		add(buttonPane, BorderLayout.SOUTH);
	}
}
