/*
 * Checked exception that prints its message and a stack trace when built, and keeps a message copy
 * in a public field.
 */
package com.st.microxplorer.plugins.ip.gpio.util;

public class ParamConfigException extends Exception {

    public ParamConfigException(String msg) {
        super(msg);
        System.out.print(msg);
        printStackTrace();
        setErrorMessage(msg);
    }

    public ParamConfigException(Exception e, String msg) {
        super(msg);
        // The stored message gains the cause's text, so getErrorMessage() can differ from
        // getMessage(): "bad pin" with cause "x" stores "bad pin\nx".
        msg += "\n" + e.getMessage();
        System.out.println(msg + "\n");
        e.printStackTrace();
        setErrorMessage(msg);
    }

    public String ErrorMessage;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

}
