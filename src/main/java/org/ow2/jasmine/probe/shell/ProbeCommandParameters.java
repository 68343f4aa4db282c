/*
 * Holds the -i, -o and -p options that JCommander fills from a probe command line, added to the
 * fields inherited from ProbeCommandsParams.
 */
package org.ow2.jasmine.probe.shell;

import com.beust.jcommander.Parameter;

public class ProbeCommandParameters extends ProbeCommandsParams {

	@Parameter(names = "-i", description = "Indicators")
	public String indicators;

	@Parameter(names = "-o", description = "Outputs")
	public String outputs;

	@Parameter(names = "-p", description = "Period")
	public int period;

	public String getIndicators() {
		return indicators;
	}

	public String getOutputs() {
		return outputs;
	}

	public int getPeriod() {
		return period;
	}

	/**
	 * Clears the inherited fields first, then these three, so that values from one line are not
	 * kept for the next; period goes back to 0.
	 */
	public void reset() {
		super.reset();
		indicators = null;
		outputs = null;
		period = 0;
	}

}
