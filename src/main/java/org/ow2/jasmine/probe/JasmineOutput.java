package org.ow2.jasmine.probe;

import java.util.Map;

/**
 * An output that probes send their results to, with its settings.
 */
public class JasmineOutput extends JasmineNamedSettings {

    public JasmineOutput(String name, Map<String, String> settings) {
        super(name, settings);
    }
}
