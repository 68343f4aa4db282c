/*
 * Shell command output-list-show prints each output the probe manager holds as its full text form,
 * one line per output, in the order getOutputs returns them. Reads and writes of name, usage,
 * description and probeManager go through accessor pairs. Each pair either touches the plain field
 * or calls the instance manager's onGet and onSet, as a flag set in _setInstanceManager decides.
 * The public methods are wrapped the same way: a per-method flag chooses between calling the
 * private body directly and surrounding it with onEntry, onExit and onError. The flags are set
 * once, before the constructor's first write.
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

@Component(name = "OutputListShowCommand")
@Provides
public class OutputListShowCommand extends JasmineProbeCommand implements
        Command, Pojo {
    /**
     * Null unless a manager reaches the private constructor; the flags then stay false, so no
     * accessor or wrapper uses it.
     */
    private InstanceManager __IM;
    /**
     * Field flag: when true, __setname and __getname go through onSet and onGet, and the name
     * field itself is left untouched.
     */
    private boolean __Fname;
    private String name;
    private boolean __Fusage;
    private String usage;
    private boolean __Fdescription;
    private String description;
    private boolean __FprobeManager;
    /**
     * Read only through __getprobeManager; with the field registered, that read returns what
     * __IM.onGet supplies rather than this field.
     */
    @Requires
    JasmineProbeManager probeManager;
    /**
     * When set by _setInstanceManager, getName surrounds __getName with onEntry and onExit, or
     * onError on a failure.
     */
    private boolean __MgetName;
    private boolean __MgetUsage;
    private boolean __MgetShortDescription;
    /**
     * The flag's name carries execute's parameter types, the same key used in _setInstanceManager
     * and in the three calls inside execute.
     */
    private boolean __Mexecute$java_lang_String$java_io_PrintStream$java_io_PrintStream;

    // Field accessors: delegate to the instance manager when the field is managed by iPOJO.
    String __getname() {
        if (!__Fname) {
            return name;
        }
        return (String) __IM.onGet(this, "name");
    }

    void __setname(String name) {
        if (!__Fname) {
            this.name = name;
            return;
        }
        __IM.onSet(this, "name", name);
    }

    String __getusage() {
        if (!__Fusage) {
            return usage;
        }
        return (String) __IM.onGet(this, "usage");
    }

    void __setusage(String usage) {
        if (!__Fusage) {
            this.usage = usage;
            return;
        }
        __IM.onSet(this, "usage", usage);
    }

    String __getdescription() {
        if (!__Fdescription) {
            return description;
        }
        return (String) __IM.onGet(this, "description");
    }

    void __setdescription(String description) {
        if (!__Fdescription) {
            this.description = description;
            return;
        }
        __IM.onSet(this, "description", description);
    }

    JasmineProbeManager __getprobeManager() {
        if (!__FprobeManager) {
            return probeManager;
        }
        return (JasmineProbeManager) __IM.onGet(this, "probeManager");
    }

    void __setprobeManager(JasmineProbeManager probeManager) {
        if (!__FprobeManager) {
            this.probeManager = probeManager;
            return;
        }
        __IM.onSet(this, "probeManager", probeManager);
    }

    /**
     * With a null manager the object keeps its own values for every field.
     */
    public OutputListShowCommand() {
        this(null);
    }

    /**
     * _setInstanceManager comes first so that the setters below already route registered fields to
     * onSet.
     */
    private OutputListShowCommand(InstanceManager __im) {
        _setInstanceManager(__im);
        __setname("output-list-show");
        // usage is taken from name through the accessor, so here it is output-list-show.
        __setusage(__getname());
        __setdescription("list and show JasmineProbe outputs");
        // Starts the service field at null, or passes null to onSet when the field is registered.
        __setprobeManager(null);
    }

    // Returns the instance name.
    @Override
    public String getName() {
        if (!__MgetName) {
            return __getName();
        }
        // onExit is reached only when __getName returns; any Throwable is passed to onError and
        // rethrown unchanged.
        try {
            __IM.onEntry(this, "getName", new Object[]{});
            String result = __getName();
            __IM.onExit(this, "getName", result);
            return result;
        } catch (Throwable t) {
            __IM.onError(this, "getName", t);
            throw t;
        }
    }

    private String __getName() {
        return __getname();
    }

    // Returns the instance usage.
    public String getUsage() {
        if (!__MgetUsage) {
            return __getUsage();
        }
        try {
            __IM.onEntry(this, "getUsage", new Object[]{});
            String result = __getUsage();
            __IM.onExit(this, "getUsage", result);
            return result;
        } catch (Throwable t) {
            __IM.onError(this, "getUsage", t);
            throw t;
        }
    }

    private String __getUsage() {
        return __getusage();
    }

    // Returns the instance short description.
    public String getShortDescription() {
        if (!__MgetShortDescription) {
            return __getShortDescription();
        }
        try {
            __IM.onEntry(this, "getShortDescription", new Object[]{});
            String result = __getShortDescription();
            __IM.onExit(this, "getShortDescription", result);
            return result;
        } catch (Throwable t) {
            __IM.onError(this, "getShortDescription", t);
            throw t;
        }
    }

    private String __getShortDescription() {
        return __getdescription();
    }

    // Executes the command.
    public void execute(String line, PrintStream out, PrintStream err) {
        // Without the flag the body runs directly; with it, the line and both streams are handed
        // to onEntry before the body runs.
        if (!__Mexecute$java_lang_String$java_io_PrintStream$java_io_PrintStream) {
            __execute(line, out, err);
            return;
        }
        try {
            __IM.onEntry(this, "execute$java_lang_String$java_io_PrintStream$java_io_PrintStream", new Object[]{
                    line, out, err});
            __execute(line, out, err);
            __IM.onExit(this, "execute$java_lang_String$java_io_PrintStream$java_io_PrintStream", null);
        } catch (Throwable t) {
            __IM.onError(this, "execute$java_lang_String$java_io_PrintStream$java_io_PrintStream", t);
            throw t;
        }
    }

    /**
     * Each line is JasmineNamedSettings.toString: simple class name, name, then the settings map.
     * From JasmineProbeManagerImpl, an output file with settings path=a and period=5 prints
     * JasmineOutput file {path=a, period=5}, its keys in sorted order. No outputs prints nothing.
     */
    private void __execute(String str, PrintStream out, PrintStream err) {
        Collection<JasmineOutput> outputs = __getprobeManager().getOutputs();
        for (JasmineOutput output : outputs) {
            String outputString = output.toString();
            out.println(outputString);
        }
    }

    /**
     * Initialize the iPOJO Managers.
     *
     * @param im the instance manager.
     */
    private void _setInstanceManager(InstanceManager im) {
        // Returns early on null, so __IM stays null and all eight flags stay false.
        if (im == null) {
            return;
        }
        __IM = im;
        // A field flag is set only for a name present in the registered set; a null set leaves
        // every field flag false.
        Set _fields = __IM.getRegistredFields();
        if (_fields != null) {
            if (_fields.contains("probeManager")) {
                __FprobeManager = true;
            }
            if (_fields.contains("description")) {
                __Fdescription = true;
            }
            if (_fields.contains("name")) {
                __Fname = true;
            }
            if (_fields.contains("usage")) {
                __Fusage = true;
            }
        }
        // The same check for methods, matched on the names the wrappers report.
        Set _methods_with_metadata = __IM.getRegistredMethods();
        if (_methods_with_metadata != null) {
            if (_methods_with_metadata.contains("getName")) {
                __MgetName = true;
            }
            if (_methods_with_metadata.contains("getUsage")) {
                __MgetUsage = true;
            }
            if (_methods_with_metadata.contains("getShortDescription")) {
                __MgetShortDescription = true;
            }
            if (_methods_with_metadata.contains("execute$java_lang_String$java_io_PrintStream$java_io_PrintStream")) {
                __Mexecute$java_lang_String$java_io_PrintStream$java_io_PrintStream = true;
            }
        }
    }

    /**
     * Returns the manager given to the constructor, or null when none was given.
     */
    public ComponentInstance getComponentInstance() {
        return __IM;
    }

}
