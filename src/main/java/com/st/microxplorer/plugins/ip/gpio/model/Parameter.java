/*
 * Holds one parameter's name, comment, possible values, current value and comments for the
 * possible values, all fixed at construction. The lists are kept as passed, not copied, so a
 * caller that changes them afterwards changes them here too.
 */
package com.st.microxplorer.plugins.ip.gpio.model;

import java.util.List;

/**
 * One GPIO parameter as a ParameterUI shows it.
 */
public class Parameter {
	private final String name;
	private final String comment;
	private final List<String> possibleValues;
	/**
	 * This is the value when the object was built; later edits to the pin do not reach it.
	 */
	private final String currentValue;
	private final List<String> possibleValuesComments;

	public Parameter(String name, String comment, List<String> possibleValues,
			String currentValue, List<String> possibleValuesComments) {
		this.name = name;
		this.comment = comment;
		this.possibleValues = possibleValues;
		this.currentValue = currentValue;
		this.possibleValuesComments = possibleValuesComments;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public List<String> getPossibleValues() {
		return possibleValues;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public List<String> getPossibleValuesComments() {
		return possibleValuesComments;
	}
}
