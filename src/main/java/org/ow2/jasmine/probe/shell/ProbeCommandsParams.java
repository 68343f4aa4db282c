/*
 * Holds the positional probe-name arguments that JCommander collects for a probe shell command.
 */
package org.ow2.jasmine.probe.shell;

import com.beust.jcommander.Parameter;

import java.util.ArrayList;
import java.util.List;

public class ProbeCommandsParams extends JasmineProbeCommandParams{

	@Parameter(description = "Probe name")
	public List<String> name = new ArrayList<String>();
	
	public String getName() {
		// Returns only the first name; if no name was parsed, get(0) throws
		// IndexOutOfBoundsException.
		return name.get(0);
	}
	
	public void reset() {
		name = new ArrayList<String>();
	}
		
}
