package org.ow2.jasmine.probe.shell;

/**
 * The parameters of a command line, filled by JCommander in
 * {@link JasmineProbeCommand#parseOptions}.
 */
public abstract class JasmineProbeCommandParams {

	/**
	 * Clears what the last line set, so that the next line starts empty.
	 */
	public abstract void reset();

}
