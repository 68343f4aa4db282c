package org.ow2.jasmine.probe.shell;

/**
 * The parameters of the output commands: the name, read by getName(), is the output's name.
 */
public class OutputCommandParameters extends ProbeCommandsParams {
}
