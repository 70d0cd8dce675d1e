/*
 * Checks that getErrorMessage adds the cause's message after a newline when a cause is given,
 * while getMessage keeps only the given text. Without a cause, getErrorMessage is the text alone.
 */
package com.st.microxplorer.plugins.ip.gpio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParamConfigExceptionTest {
	@Test
	public void errorMessageAddsTheCauseAfterANewline() {
		ParamConfigException exception = new ParamConfigException(new Exception("cause"), "msg");
		assertEquals("msg", exception.getMessage());
		assertEquals("msg\ncause", exception.getErrorMessage());
		assertEquals("msg", new ParamConfigException("msg").getErrorMessage());
	}
}
