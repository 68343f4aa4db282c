package org.ow2.jasmine.probe;

/**
 * Raised by the probe manager when it cannot do what it is asked.
 */
public class JasmineProbeException extends Exception {

    private static final long serialVersionUID = 1L;

    public JasmineProbeException(String message) {
        super(message);
    }
}
