/*
 * Tests a JasmineProbeManagerImpl built from an in-memory settings text. It checks probe creation,
 * start and stop, with the exact message of each JasmineProbeException, and how output and target
 * entries are read from the settings. JUnit builds a new instance for each test method, so each
 * test starts with a fresh manager.
 */
package org.ow2.jasmine.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class JasmineProbeManagerImplTest {

    private final JasmineProbeManagerImpl manager;

    public JasmineProbeManagerImplTest() throws Exception {
        Properties settings = new Properties();
        // Keys of the form output.<name>.<key> and target.<name>.<key> become named outputs and
        // targets; not.a-setting matches neither and must leave no trace.
        settings.load(new StringReader("output.file.type=file\noutput.file.path=out.csv\n"
                + "output.console.type=console\ntarget.server.url=service:jmx:rmi://host\nnot.a-setting=1\n"));
        manager = new JasmineProbeManagerImpl(settings);
    }

    private void create(String name) throws JasmineProbeException {
        JasmineProbe probe = new JasmineProbe();
        probe.setId(name);
        manager.createProbe(probe);
    }

    /**
     * Passes only when the action throws JasmineProbeException with exactly this message;
     * returning normally fails the test.
     */
    private void assertFails(String message, Action action) {
        try {
            action.run();
            fail("expected: " + message);
        } catch (JasmineProbeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    interface Action {
        void run() throws JasmineProbeException;
    }

    @Test
    public void duplicateProbeNameFailsAndProbesKeepTheirOrder() throws Exception {
        create("b");
        create("a");
        // The duplicate is refused, and the first b must stay as it was and where it was.
        assertFails("probe b already exists", () -> create("b"));
        List<String> names = new ArrayList<String>();
        for (JasmineProbe probe : manager.getProbes()) {
            names.add(probe.getId());
        }
        // Probes come back in creation order, not name order.
        assertEquals("[b, a]", names.toString());
    }

    @Test
    public void unknownNamesFail() {
        assertFails("no probe p", () -> manager.startProbe("p"));
        assertFails("no probe p", () -> manager.stopProbe("p"));
        assertFails("no output p", () -> manager.removeOutput("p"));
    }

    @Test
    public void startAndStopTwiceFail() throws Exception {
        create("p");
        // A newly created probe is not running, so stopping it fails.
        assertFails("probe p is not running", () -> manager.stopProbe("p"));
        manager.startProbe("p");
        assertFails("probe p is already running", () -> manager.startProbe("p"));
        manager.stopProbe("p");
        assertFails("probe p is not running", () -> manager.stopProbe("p"));
    }

    @Test
    public void settingsAreReadIntoOutputsAndTargets() throws Exception {
        // Outputs are expected in name order, console before file, and so are each output's keys,
        // path before type, whatever order the settings held.
        assertEquals("[JasmineOutput console {type=console}, JasmineOutput file {path=out.csv, type=file}]",
                manager.getOutputs().toString());
        assertEquals("[JasmineTarget server {url=service:jmx:rmi://host}]", manager.getTargets().toString());
        manager.removeOutput("console");
        assertEquals("[JasmineOutput file {path=out.csv, type=file}]", manager.getOutputs().toString());
    }
}
