package org.ow2.jasmine.probe;

import java.util.Map;

/**
 * A target that probes read their indicators from, with its settings.
 */
public class JasmineTarget extends JasmineNamedSettings {

    public JasmineTarget(String name, Map<String, String> settings) {
        super(name, settings);
    }
}
