/*
 * Lets the user reorder tabs with the mouse. A press records the index of the tab under the
 * pointer, and a release over a different tab moves the pressed tab to that index and selects it.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs the user reorders by dragging one over another tab's place.
 */
public class DnDTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 1L;
	private int dragIndex = -1;

	public DnDTabbedPane() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragIndex = indexAtLocation(e.getX(), e.getY());
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				int dropIndex = indexAtLocation(e.getX(), e.getY());
				if (dragIndex != -1 && dropIndex != -1 && dropIndex != dragIndex)
					moveTab(dragIndex, dropIndex);
				dragIndex = -1;
			}
		});
	}

	private void moveTab(int from, int to) {
		String title = getTitleAt(from);
		Component component = getComponentAt(from);
		String toolTip = getToolTipTextAt(from);
		// Removing first shifts later tabs left, so moving 0 to 2 in GPIO, USART1, USART2, I2C1
		// gives USART1, USART2, GPIO, I2C1.
		remove(from);
		insertTab(title, null, component, toolTip, to);
		setSelectedIndex(to);
	}
}
