/*
 * Drives ProbeCreateCommand's option parsing directly. It checks that a good line fills the
 * ProbeCommandParameters and that reset clears it. It also checks that a rejected line reports why
 * on err and leaves the parameters empty for the next parse.
 */
package org.ow2.jasmine.probe.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class JasmineProbeCommandTest {

    private final ProbeCreateCommand command = new ProbeCreateCommand();
    /**
     * The same parameters object is read after every parse below.
     */
    private final ProbeCommandParameters params = (ProbeCommandParameters) command.getParams();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();

    private boolean parse(String line) {
        return command.parseOptions(line, System.out, new PrintStream(err, true));
    }

    @Test
    public void goodLineFillsParamsAndResetClearsThemAll() {
        assertTrue(parse("probe-create p1 -i heap -o console -p 10"));
        assertEquals("p1", params.getName());
        assertEquals("heap", params.getIndicators());
        assertEquals("console", params.getOutputs());
        assertEquals(10, params.getPeriod());

        params.reset();
        assertTrue(parse("probe-create p2"));
        // The name field is a list that parsing appends to, so a size of 1 shows that p1 was not
        // kept.
        assertEquals(1, params.name.size());
        assertEquals("p2", params.getName());
        assertNull(params.getIndicators());
        assertNull(params.getOutputs());
        assertEquals(0, params.getPeriod());
    }

    @Test
    public void badLineSaysWhyAndLeavesNothingForTheNextLine() {
        // -p takes an int, so abc makes the parse fail.
        assertFalse(parse("probe-create p1 -i heap -p abc"));
        assertTrue(err.toString(), err.toString().contains("abc"));
        // Even the name and the -i value parsed before the bad option are gone.
        assertTrue(params.name.isEmpty());
        assertNull(params.getIndicators());

        assertTrue(parse("probe-create p2 -o console"));
        assertEquals(1, params.name.size());
        assertEquals("p2", params.getName());
        assertNull(params.getIndicators());
    }
}
