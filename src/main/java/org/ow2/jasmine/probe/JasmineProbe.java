package org.ow2.jasmine.probe;

import java.util.List;

/**
 * A probe: its name, the indicators it reads, the outputs it writes to and its period.
 */
public class JasmineProbe {

    private String id;
    private List<String> indicatorList;
    private List<String> outputList;
    private int period;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndicatorList(List<String> indicatorList) {
        this.indicatorList = indicatorList;
    }

    public void setOutputList(List<String> outputList) {
        this.outputList = outputList;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
