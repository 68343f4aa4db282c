/*
 * Shell command output-show reads an output name from the typed line and prints the text form of
 * each output the probe manager holds under that name. A name that matches none prints nothing and
 * reports no error. The parameters object is set once in the constructor and reused, so each call
 * reads the name and then resets it. Fields are read and written through accessor pairs that use
 * either the plain field or the instance manager's onGet and onSet, as a per-field flag decides.
 * Public methods call their do-prefixed bodies directly, or wrap them in onEntry, onExit and
 * onError, as a per-method flag decides.
 */
package org.ow2.jasmine.probe.shell;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Set;

import org.apache.felix.ipojo.ComponentInstance;
import org.apache.felix.ipojo.InstanceManager;
import org.apache.felix.ipojo.Pojo;
import org.apache.felix.ipojo.annotations.Component;
import org.apache.felix.ipojo.annotations.Provides;
import org.apache.felix.ipojo.annotations.Requires;
import org.apache.felix.shell.Command;
import org.ow2.jasmine.probe.JasmineOutput;
import org.ow2.jasmine.probe.JasmineProbeManager;

@Component(name = "OutputShowCommand")
@Provides
public class OutputShowCommand extends JasmineProbeCommand implements Command, Pojo {
    /**
     * Null unless a manager is given; all the flags then stay false, so no accessor or wrapper
     * calls it.
     */
    private InstanceManager instanceManager;

    /*Managed access to the name field*/
    private boolean nameManaged;
    /**
     * When nameManaged is true, reads go to onGet and the private name field is ignored.
     */
    String getNameField() {
        if (!nameManaged) return name;
        return (String) instanceManager.onGet(this, "name");
    }
    /**
     * With the flag true, the value goes to onSet and the field keeps its old value.
     */
    void setNameField(String param) {
        if (!nameManaged)
            name = param;
        else
            instanceManager.onSet(this, "name", param);
    }
    private String name;

    /*Managed access to the usage field*/
    private boolean usageManaged;
    String getUsageField() {
        if (!usageManaged) return usage;
        return (String) instanceManager.onGet(this, "usage");
    }
    void setUsageField(String param) {
        if (!usageManaged)
            usage = param;
        else
            instanceManager.onSet(this, "usage", param);
    }
    private String usage;

    /*Managed access to the description field*/
    private boolean descriptionManaged;
    String getDescriptionField() {
        if (!descriptionManaged) return description;
        return (String) instanceManager.onGet(this, "description");
    }
    void setDescriptionField(String param) {
        if (!descriptionManaged)
            description = param;
        else
            instanceManager.onSet(this, "description", param);
    }
    private String description;

    /**
     * doExecute reaches this only through getProbeManagerField, which returns what onGet supplies
     * when the field is registered.
     */
    @Requires
    JasmineProbeManager probeManager;
    private boolean probeManagerManaged;
    JasmineProbeManager getProbeManagerField() {
        if (!probeManagerManaged) return probeManager;
        return (JasmineProbeManager) instanceManager.onGet(this, "probeManager");
    }
    void setProbeManagerField(JasmineProbeManager param) {
        if (!probeManagerManaged)
            probeManager = param;
        else
            instanceManager.onSet(this, "probeManager", param);
    }

    /**
     * A null manager keeps every field and method on the direct path.
     */
    public OutputShowCommand() {
        this(null);
    }

    /**
     * _setInstanceManager runs before the setters, so registered fields get their first values
     * through onSet.
     */
    private OutputShowCommand(InstanceManager manager) {
        _setInstanceManager(manager);
        setNameField("output-show");
        // Built from the name read back, so usage is output-show <outputName>.
        setUsageField(getNameField() + " <outputName>");
        setDescriptionField("show a JasmineProbe output");
        setProbeManagerField(null);
        // The single parameters object that parseOptions fills and doExecute resets for every
        // line.
        setParams(new OutputCommandParameters());
    }

    @Override
    public String getName() {
        // onExit runs only on a normal return; any Throwable is passed to onError and rethrown
        // unchanged.
        if (!getNameIntercepted) return doGetName();
        try {
            instanceManager.onEntry(this, "getName", new Object[]{});
            String result = doGetName();
            instanceManager.onExit(this, "getName", result);
            return result;
        } catch (Throwable throwable) {
            instanceManager.onError(this, "getName", throwable);
            throw throwable;
        }
    }

    private String doGetName() {
        return getNameField();
    }
    /**
     * The flags are declared after the methods that read them; that is harmless, since each starts
     * false until _setInstanceManager sets it.
     */
    private boolean getNameIntercepted;

    public String getUsage() {
        if (!getUsageIntercepted) return doGetUsage();
        try {
            instanceManager.onEntry(this, "getUsage", new Object[]{});
            String result = doGetUsage();
            instanceManager.onExit(this, "getUsage", result);
            return result;
        } catch (Throwable throwable) {
            instanceManager.onError(this, "getUsage", throwable);
            throw throwable;
        }
    }

    private String doGetUsage() {
        return getUsageField();
    }
    private boolean getUsageIntercepted;

    public String getShortDescription() {
        if (!getShortDescriptionIntercepted) return doGetShortDescription();
        try {
            instanceManager.onEntry(this, "getShortDescription", new Object[]{});
            String result = doGetShortDescription();
            instanceManager.onExit(this, "getShortDescription", result);
            return result;
        } catch (Throwable throwable) {
            instanceManager.onError(this, "getShortDescription", throwable);
            throw throwable;
        }
    }

    private String doGetShortDescription() {
        return getDescriptionField();
    }
    private boolean getShortDescriptionIntercepted;

    public void execute(String line, PrintStream out, PrintStream err) {
        // The key string given to the instance manager spells out execute's parameter types,
        // matching the one checked in _setInstanceManager.
        if (!executeIntercepted) {
            doExecute(line, out, err);
            return;
        }
        try {
            instanceManager.onEntry(this, "execute$java_lang_String$java_io_PrintStream$java_io_PrintStream", new Object[]{line, out, err});
            doExecute(line, out, err);
            instanceManager.onExit(this, "execute$java_lang_String$java_io_PrintStream$java_io_PrintStream", null);
        } catch (Throwable throwable) {
            instanceManager.onError(this, "execute$java_lang_String$java_io_PrintStream$java_io_PrintStream", throwable);
            throw throwable;
        }
    }

    private void doExecute(String line, PrintStream out, PrintStream err) {
        // For output-show file, parseOptions drops the first word and parses file. On failure it
        // has already reset the parameters and written to err.
        boolean validOptions = parseOptions(line, out, err);
        if (! validOptions) return;
        OutputCommandParameters params = (OutputCommandParameters) getParams();
        // The name is read before reset clears the shared parameters for the next line.
        String outputName = params.getName();
        params.reset();

        Collection<JasmineOutput> outputs = getProbeManagerField().getOutputs();
        for (JasmineOutput jasmineOutput: outputs) {
            // Each output whose name equals the given one prints a line such as JasmineOutput file
            // {path=a}. JasmineProbeManagerImpl keys outputs by name, so from it at most one line
            // prints.
            if (outputName.equals(jasmineOutput.getName())) {
                out.println(jasmineOutput.toString());
            }
        }

    }
    private boolean executeIntercepted;

    /**
     * Returns early on null, leaving instanceManager null and all eight flags false.
     */
    private void _setInstanceManager(InstanceManager manager) {
        if (manager == null) return;
        instanceManager = manager;
        Set registredFields = instanceManager.getRegistredFields();
        if (registredFields != null) {
            if (registredFields.contains("probeManager")) {
                probeManagerManaged = true;
            }
            if (registredFields.contains("description")) {
                descriptionManaged = true;
            }
            if (registredFields.contains("name")) {
                nameManaged = true;
            }
            if (registredFields.contains("usage")) {
                usageManaged = true;
            }
        }

        // Method flags are set only for names found in the registered set; a null set leaves all
        // four false.
        Set registredMethods = instanceManager.getRegistredMethods();
        if (registredMethods != null) {
            if (registredMethods.contains("getName")) {
                getNameIntercepted = true;
            }
            if (registredMethods.contains("getUsage")) {
                getUsageIntercepted = true;
            }
            if (registredMethods.contains("getShortDescription")) {
                getShortDescriptionIntercepted = true;
            }
            if (registredMethods.contains("execute$java_lang_String$java_io_PrintStream$java_io_PrintStream")) {
                executeIntercepted = true;
            }
        }
    }

    /**
     * Returns the manager given to the constructor, or null when none was given.
     */
    public ComponentInstance getComponentInstance() {
        return instanceManager;
    }
}
