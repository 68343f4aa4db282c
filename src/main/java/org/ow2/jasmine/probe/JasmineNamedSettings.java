package org.ow2.jasmine.probe;

import java.util.Map;

/**
 * A name and its settings, as the probe manager reads them: the base of outputs and targets.
 */
public abstract class JasmineNamedSettings {

    private final String name;
    private final Map<String, String> settings;

    protected JasmineNamedSettings(String name, Map<String, String> settings) {
        this.name = name;
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + name + " " + settings;
    }
}
