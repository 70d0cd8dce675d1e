/*
 * Base for a panel that edits one parameter in a single left-to-right row. The constructor stores
 * the parameter's name, comment, possible values, their comments and the value it opens with,
 * which starts as both strDefaultValue and currentValue. Listeners added through
 * addParamChangeListener hear the events that subclasses fire on paramBoundSupport. Subclasses
 * also supply the widgets, reset, the modification check and cleanup.
 */
package com.st.microxplorer.plugins.ip.gpio.gui;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row that edits one parameter; subclasses add the row's widgets and report each new value
 * through paramBoundSupport.
 */
abstract class ParameterUI extends JPanel {
	private static final long serialVersionUID = 1L;

	protected String strParamName;
	protected String strParamComment;
	protected List<String> possibleValues;
	protected String strDefaultValue;
	protected String currentValue;
	protected List<String> comments;
	protected boolean bParamModifEnabled;
	/** The pin edited, or several pin names joined with '#'. */
	protected String pinName;
	protected JLabel picture = new JLabel();
	/**
	 * Events fired here name this panel as their source.
	 */
	protected PropertyChangeSupport paramBoundSupport = new PropertyChangeSupport(this);

	public ParameterUI(String _strParamName, String _strParamComment,
			List<String> _possibleValues, String _defaultValue, List<String> _comments,
			boolean _enableModif) {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		strParamName = _strParamName;
		strParamComment = _strParamComment;
		possibleValues = _possibleValues;
		strDefaultValue = _defaultValue;
		currentValue = _defaultValue;
		comments = _comments;
		bParamModifEnabled = _enableModif;
	}

	public void updateDiagnosticPicture(String resourceName) {
		// getResource resolves a name without a leading '/' against this class's package.
		picture.setIcon(new ImageIcon(ParameterUI.class.getResource(resourceName)));
	}

	public void addParamChangeListener(PropertyChangeListener listener) {
		paramBoundSupport.addPropertyChangeListener(listener);
	}

	public abstract void cleanUp();

	public abstract void reset();

	public abstract void updateParameterValue();

	public abstract boolean isModified();

	public abstract JLabel getLabel();

	public abstract Component getUIComponent();
}
