package com.st.microxplorer.plugins.ip.gpio.gui;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.plugins.ip.gpio.model.Parameter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextFieldParameterUI extends ParameterUI {
	private static final long serialVersionUID = 1L;

	protected JTextField textFieldParameterValue;

	protected JLabel labelParameterName;

	private DocumentListener doclistener;
	/**
	 * -1 means no caret position has been recorded, so focusGained leaves the caret where it is.
	 */
	private int caret = -1;

	public TextFieldParameterUI(Parameter param, boolean _enableModif,String pinName) {
		this(param.getName(), param.getComment(), param.getPossibleValues(),
				param.getCurrentValue(), param.getPossibleValuesComments(),
						_enableModif);
		this.pinName=pinName;
	}

	public TextFieldParameterUI(String _strParamName,
			String _strParamComment, List<String> _possibleValues,
			String _defaultValue, List<String> _comments, boolean _enableModif) {
		super(_strParamName, _strParamComment, _possibleValues, _defaultValue,
				_comments, _enableModif);

		updateDiagnosticPicture("tick_16.png");

		add(this.picture);
		add(Box.createRigidArea(new Dimension(3, 0)));

		labelParameterName = new JLabel(strParamComment);
		textFieldParameterValue = new JTextField();
		labelParameterName.setOpaque(true);
		labelParameterName.setToolTipText(strParamComment);

		add(labelParameterName);
		add(Box.createRigidArea(new Dimension(10, 0)));
		textFieldParameterValue.setText(currentValue);
		textFieldParameterValue.setEnabled(bParamModifEnabled);
		textFieldParameterValue.setFocusable(true);

		doclistener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// Stored as the end of the inserted text, and restored the next time the field gains
				// focus.
				caret = e.getOffset() + e.getLength();
				updateParameterValue();
			}

			public void removeUpdate(DocumentEvent e) {
				// Stored as the start of the removed text.
				caret = e.getOffset();
				updateParameterValue();
			}

			public void changedUpdate(DocumentEvent e) {
				updateParameterValue();
			}
		};

		textFieldParameterValue.getDocument().addDocumentListener(doclistener);
		textFieldParameterValue.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				if (caret != -1)
					textFieldParameterValue.setCaretPosition(caret);

			}

			@Override
			public void focusLost(FocusEvent e) {
			}
		});

		add(textFieldParameterValue);
	}
	
	public int getCaret() {
		return caret;
	}

	public void setCaret(int pos) {
		caret = pos;
	}


	public TextFieldParameterUI(String _strParamName, String _strParamComment,
			List<String> _possibleValues, String _defaultValue,
			String _currentValue, List<String> _comments, boolean _enableModif) {
		this(_strParamName, _strParamComment, _possibleValues, _defaultValue,
				_comments, _enableModif);

		// Assigned after the delegated constructor has already filled the text field. It therefore
		// changes only the isModified baseline, not the text shown.
		currentValue = _currentValue;
	}

	@Override
	public void cleanUp() {
		textFieldParameterValue.getDocument().removeDocumentListener(
				doclistener);
	}

	@Override
	public void reset() {
		// The listener stays attached, so the default text and later edits reach the pins.
		textFieldParameterValue.setText(strDefaultValue);
	}

	@Override
	public void updateParameterValue() {
	  // A name that matches a single pin updates just that pin. Otherwise the name is treated as a
	  // '#'-joined list, and names with no matching pin are skipped.
	  Pin pin=Mcu.getMcu().getPin(pinName);
	  if(pin!=null) {
		  pin.setGPIOParameterValue(strParamName,textFieldParameterValue.getText());
	  }
	  else{
		  // several pins selected: names are joined with '#'
		  String[] selectedPins = pinName.split("#");
		  for(int i=0;i<selectedPins.length;i++) {
			  pin=Mcu.getMcu().getPin(selectedPins[i]);
			  if(pin!=null) {
				  pin.setGPIOParameterValue(strParamName,textFieldParameterValue.getText());
			  }
		  }
	  }
		  // The old value is not known (the pins may have held different ones), so null: an event
		  // with equal old and new values would be dropped.
		  paramBoundSupport.firePropertyChange(strParamName, null,
				textFieldParameterValue.getText());

	}

	@Override
	public boolean isModified() {
		// Compares against the value held since construction, not the last value that was
		// propagated.
		return !this.currentValue.equals(textFieldParameterValue.getText());
	}

	@Override
	public JLabel getLabel() {
		return labelParameterName;
	}

	@Override
	public Component getUIComponent() {
		return textFieldParameterValue;
	}
}
