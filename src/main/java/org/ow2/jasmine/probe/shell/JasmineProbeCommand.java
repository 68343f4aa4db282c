package org.ow2.jasmine.probe.shell;

import java.io.PrintStream;
import java.util.Arrays;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;

/**
 * Base of the shell commands: keeps the command's parameters and fills them from the typed line.
 */
public abstract class JasmineProbeCommand {

    private JasmineProbeCommandParams params;

    public JasmineProbeCommandParams getParams() {
        return params;
    }

    public void setParams(JasmineProbeCommandParams params) {
        this.params = params;
    }

    /**
     * Parses the line, command name first, into the parameters.
     * @return false, having said why on err, when the line does not parse; the parameters are then reset
     */
    protected boolean parseOptions(String line, PrintStream out, PrintStream err) {
        String[] words = line.trim().split("\\s+");
        try {
            JCommander.newBuilder().addObject(params).build().parse(Arrays.copyOfRange(words, 1, words.length));
            return true;
        } catch (ParameterException e) {
            params.reset();
            err.println(e.getMessage());
            return false;
        }
    }
}
