package com.ixlevia.util.xmltools.gestalt;

public class WMSWizardException extends java.lang.Exception {
    /**
     * Creates a new instance of <code>WMSWizardException</code> without detail message.
     */
    public WMSWizardException() {
    }


    /**
     * Constructs an instance of <code>WMSWizardException</code> with the specified detail message.
     * @param msg the detail message.
     */
    public WMSWizardException(String msg) {
        super(msg);
    }
}
