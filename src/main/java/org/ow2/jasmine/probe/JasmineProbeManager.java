package org.ow2.jasmine.probe;

import java.util.Collection;

/**
 * The service that keeps the probes, the outputs and the targets.
 */
public interface JasmineProbeManager {

    void createProbe(JasmineProbe probe) throws JasmineProbeException;

    void startProbe(String name) throws JasmineProbeException;

    void stopProbe(String name) throws JasmineProbeException;

    Collection<JasmineProbe> getProbes();

    Collection<JasmineOutput> getOutputs();

    void removeOutput(String name) throws JasmineProbeException;

    Collection<JasmineTarget> getTargets();
}
