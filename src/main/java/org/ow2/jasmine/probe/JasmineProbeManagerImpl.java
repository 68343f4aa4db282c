/*
 * Holds the probe manager's state in four maps, read and changed under the instance lock after
 * construction: probes by id in creation order, the names of running probes, and outputs and
 * targets by name in sorted order. The constructor builds outputs and targets once from the
 * settings through settingsOf. After that only removeOutput changes them, while createProbe,
 * startProbe and stopProbe change the probe side. Each getter hands back a new list, so a caller
 * can walk it while other calls change the maps.
 */
package org.ow2.jasmine.probe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps the probes, in the order created, and which of them run; the outputs and the targets come
 * from the settings, where a line output.NAME.KEY=VALUE (or target.NAME.KEY=VALUE) gives output
 * (or target) NAME that setting.
 */
public class JasmineProbeManagerImpl implements JasmineProbeManager {

    /**
     * Insertion order makes getProbes list probes in the order createProbe accepted them.
     */
    private final Map<String, JasmineProbe> probes = new LinkedHashMap<String, JasmineProbe>();
    /**
     * startProbe and stopProbe use the boolean returned by add and remove to reject a second
     * start, or a stop of a probe that is not running.
     */
    private final Set<String> running = new HashSet<String>();
    /**
     * Sorted by name, so getOutputs lists outputs alphabetically; targets below are kept the same
     * way.
     */
    private final Map<String, JasmineOutput> outputs = new TreeMap<String, JasmineOutput>();
    private final Map<String, JasmineTarget> targets = new TreeMap<String, JasmineTarget>();

    public JasmineProbeManagerImpl(Properties settings) {
        // Example: the lines output.file.path=a and output.file.period=5 become one output named
        // file with settings {path=a, period=5}.
        Map<String, Map<String, String>> outputSettings = settingsOf("output", settings);
        for (Map.Entry<String, Map<String, String>> output : outputSettings.entrySet()) {
            outputs.put(output.getKey(), new JasmineOutput(output.getKey(), output.getValue()));
        }
        Map<String, Map<String, String>> targetSettings = settingsOf("target", settings);
        for (Map.Entry<String, Map<String, String>> target : targetSettings.entrySet()) {
            targets.put(target.getKey(), new JasmineTarget(target.getKey(), target.getValue()));
        }
    }

    /**
     * @return the settings of each NAME given by the lines kind.NAME.KEY=VALUE, by NAME, then KEY
     */
    private static Map<String, Map<String, String>> settingsOf(String kind, Properties settings) {
        Map<String, Map<String, String>> byName = new TreeMap<String, Map<String, String>>();
        for (String key : settings.stringPropertyNames()) {
            // The limit of 3 keeps later dots inside KEY, so output.file.log.dir gives kind
            // output, NAME file and KEY log.dir. A key such as output.file has only two parts and
            // is skipped by the test below.
            String[] parts = key.split("\\.", 3);
            if (parts.length == 3 && parts[0].equals(kind)) {
                // The first key seen for a NAME creates its sorted map, and later keys for that
                // NAME add to it, so each NAME's settings come out sorted by KEY.
                if (!byName.containsKey(parts[1])) {
                    byName.put(parts[1], new TreeMap<String, String>());
                }
                byName.get(parts[1]).put(parts[2], settings.getProperty(key));
            }
        }
        return byName;
    }

    public synchronized void createProbe(JasmineProbe probe) throws JasmineProbeException {
        // A repeated id is rejected, so an existing probe is never replaced.
        if (probes.containsKey(probe.getId())) {
            throw new JasmineProbeException("probe " + probe.getId() + " already exists");
        }
        probes.put(probe.getId(), probe);
    }

    public synchronized void startProbe(String name) throws JasmineProbeException {
        // An unknown name fails here and is never added to running.
        checkExists(name);
        if (!running.add(name)) {
            throw new JasmineProbeException("probe " + name + " is already running");
        }
    }

    public synchronized void stopProbe(String name) throws JasmineProbeException {
        checkExists(name);
        if (!running.remove(name)) {
            throw new JasmineProbeException("probe " + name + " is not running");
        }
    }

    /**
     * Both callers are synchronized, so this reads probes under the same lock.
     */
    private void checkExists(String name) throws JasmineProbeException {
        if (!probes.containsKey(name)) {
            throw new JasmineProbeException("no probe " + name);
        }
    }

    public synchronized Collection<JasmineProbe> getProbes() {
        return new ArrayList<JasmineProbe>(probes.values());
    }

    public synchronized Collection<JasmineOutput> getOutputs() {
        return new ArrayList<JasmineOutput>(outputs.values());
    }

    public synchronized void removeOutput(String name) throws JasmineProbeException {
        // remove returns null for a name that is not held, and that becomes the error.
        if (outputs.remove(name) == null) {
            throw new JasmineProbeException("no output " + name);
        }
    }

    public synchronized Collection<JasmineTarget> getTargets() {
        return new ArrayList<JasmineTarget>(targets.values());
    }
}
