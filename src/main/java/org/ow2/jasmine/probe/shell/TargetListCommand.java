/*
 * Provides the target-list shell command, which prints the name of every target known to the
 * `JasmineProbeManager`, one per line on `out`. The command line is not parsed, and this command
 * sets no params object. The public `Command` methods run their private bodies either directly or
 * between the instance manager's `onEntry` and `onExit` callbacks, with `onError` followed by a
 * rethrow on failure. The name, usage, description and `probeManager` values are read and written
 * only through accessors that pick between the field and `onGet`/`onSet`. The flags for this are
 * set once by `bindInstanceManager`, which the constructor calls before any write.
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
import org.ow2.jasmine.probe.JasmineProbeManager;
import org.ow2.jasmine.probe.JasmineTarget;

/**
 * 
 *List Managed component.
 */
@Component(name="TargetListCommand")
@Provides
public class TargetListCommand extends JasmineProbeCommand implements Command ,Pojo
{

    /**
     * Interception flags for the four public methods. Only `bindInstanceManager` sets them to
     * true; otherwise they stay false and the methods run without callbacks.
     */
    private boolean getNameIntercepted;
    private boolean getUsageIntercepted;
    private boolean getShortDescriptionIntercepted;
    private boolean executeIntercepted;


    /**
     * Returns `resolveName()`, wrapped by the `onEntry`/`onExit`/`onError` callbacks only when
     * `getNameIntercepted` is true. A failure is rethrown after `onError`.
     */
    @Override
    public String getName()
    {
        if (!this.getNameIntercepted) {
            return resolveName();
        }

        try
        {
            this.instanceManager.onEntry(this, "getName", new Object[0]);
        
            String res = resolveName();
        
            this.instanceManager.onExit(this, "getName", res);
        
            return res;
        }
        catch (Throwable throwable)
        {
            this.instanceManager.onError(this, "getName", throwable);
            throw throwable;
        }
    }
    
    private String resolveName() {
            return readName();
        }
    
    /**
     * Same wrapping as `getName`. Without a manager this returns "target-list", because usage is
     * set equal to the name.
     */
    public String getUsage()
    {
        if (!this.getUsageIntercepted) {
            return resolveUsage();
        }
    
    
        try
        {
            this.instanceManager.onEntry(this, "getUsage", new Object[0]);
        
            String res = resolveUsage();
        
            this.instanceManager.onExit(this, "getUsage", res);
        
            return res;
        }
        catch (Throwable throwable)
        {
            this.instanceManager.onError(this, "getUsage", throwable);
            throw throwable;
        }
    }
    
    private String resolveUsage() {
            return readUsage();
        }
    
    /**
     * Returns the description through the same wrapping. Without a manager this is "list
     * JasmineProbe targets".
     */
    public String getShortDescription()
    {
        if (!this.getShortDescriptionIntercepted) {
            return resolveShortDescription();
        }
    
    
        try
        {
            this.instanceManager.onEntry(this, "getShortDescription", new Object[0]);
        
            String res = resolveShortDescription();
        
            this.instanceManager.onExit(this, "getShortDescription", res);
        
            return res;
        }
        catch (Throwable throwable)
        {
            this.instanceManager.onError(this, "getShortDescription", throwable);
            throw throwable;
        }
    }
    
    private String resolveShortDescription() {
            return readDescription();
        }
    
    public void execute(String line, PrintStream out, PrintStream err)
    {
        if (!this.executeIntercepted)
        {
            executeCommand(line, out, err);
            return;
        }
    
    
        try
        {
            // The key must match the string checked in `bindInstanceManager`. `onExit` receives
            // null because `execute` returns nothing.
            this.instanceManager.onEntry(this, "execute$java_lang_String$java_io_PrintStream$java_io_PrintStream", new Object[] { line, out, err });
        
            executeCommand(line, out, err);
        
            this.instanceManager.onExit(this, "execute$java_lang_String$java_io_PrintStream$java_io_PrintStream", null);
        
            return;
        }
        catch (Throwable throwable)
        {
            this.instanceManager.onError(this, "execute$java_lang_String$java_io_PrintStream$java_io_PrintStream", throwable);
            throw throwable;
        }
    }
    
    /**
     * `cmdLine` and `err` are not used. Any arguments are ignored, and failures from `getTargets`
     * propagate out of `execute`.
     */
    private void executeCommand(String cmdLine, PrintStream out, PrintStream err)
    {
        // Retrieve JASMINe probe targets
        Collection<JasmineTarget> targets = readProbeManager().getTargets();


        // Prints each target's name on its own line in the collection's iteration order. An empty
        // collection prints nothing at all.
        for (JasmineTarget target : targets)
        {
            String targetName = target.getName();

            out.println(targetName);
        }
    }
    
    // = = = = = = = = = = = = = = = = = iPOJO MANAGED FIELDS ACCESSORS BLOCK = = = = = = = = = = = = = =
    
    private InstanceManager instanceManager;
    /**
     * Flag and field for the name. Once the flag is true, reads and writes go through the instance
     * manager.
     */
    private boolean nameFromManager;
    private String name;

    
    
    /**
     * Returns the field unless `nameFromManager` is set, then the `onGet` result for "name" cast
     * to `String`.
     */
    String readName()
    {
        if (!this.nameFromManager) {
            return this.name;
        }
        return (String)this.instanceManager.onGet(this, "name");
    }
    
    void writeName(String newName)
    {
        if (!this.nameFromManager)
        {
            this.name = newName;
            return;
        }
        this.instanceManager.onSet(this, "name", newName);
    }
    
    private boolean usageFromManager;
    private String usage;

        
    String readUsage()
    {
        if (!this.usageFromManager) {
            return this.usage;
        }
        return (String)this.instanceManager.onGet(this, "usage");
    }
    
    /**
     * Stores into the field or forwards to `onSet` under the same flag, keeping `writeUsage` and
     * `readUsage` consistent.
     */
    void writeUsage(String newUsage)
    {
        if (!this.usageFromManager)
        {
            this.usage = newUsage;
            return;
        }
        this.instanceManager.onSet(this, "usage", newUsage);
    }
    
    private boolean descriptionFromManager;
    private String description;

        
    String readDescription()
    {
        if (!this.descriptionFromManager) {
            return this.description;
        }
        return (String)this.instanceManager.onGet(this, "description");
    }
    
    void writeDescription(String newDescription)
    {
        if (!this.descriptionFromManager)
        {
            this.description = newDescription;
            return;
        }
        this.instanceManager.onSet(this, "description", newDescription);
    }
    
    private boolean probeManagerFromManager;
        /**
         * The required probe manager service, read through `readProbeManager` so a
         * manager-registered value is fetched via `onGet`.
         */
        @Requires
    JasmineProbeManager probeManager;

        
    JasmineProbeManager readProbeManager()
    {
        if (!this.probeManagerFromManager) {
            return this.probeManager;
        }
        return (JasmineProbeManager)this.instanceManager.onGet(this, "probeManager");
    }
    
    void writeProbeManager(JasmineProbeManager newProbeManager)
    {
        if (!this.probeManagerFromManager)
        {
            this.probeManager = newProbeManager;
            return;
        }
        this.instanceManager.onSet(this, "probeManager", newProbeManager);
    }
    
    /**
     * Passes a null manager, so all flags stay false, values live in plain fields and
     * `getComponentInstance` returns null.
     */
    public TargetListCommand()
    {
        this(null);
    }
    
    private TargetListCommand(InstanceManager manager)
    {
        // Binding comes first so that the writes below already know whether to use the field or
        // `onSet`.
        bindInstanceManager(manager);
        
        writeName("target-list");
        // Usage is exactly the name, "target-list", since the command takes no arguments.
        writeUsage(readName());
        writeDescription("list JasmineProbe targets");
        // Starts the dependency as null through the accessor, which reaches `onSet` when
        // `probeManager` is registered.
        writeProbeManager(null);
    }
    // = = = = = = = = = = = = = = = = = INSTANCE MANAGER BINDING BLOCK = = = = = = = = = = = = = =

    private void bindInstanceManager(InstanceManager manager)
    {
        // With a null manager nothing is bound and every flag keeps its default false value.
        if (manager == null) {
            return;
        }
        this.instanceManager = manager;
    
    
        // Each flag is turned on only when its exact name appears. A null set skips that whole
        // group, leaving those members unmanaged.
        Set registeredFields = this.instanceManager.getRegistredFields();
        if (registeredFields != null)
        {
            if (registeredFields.contains("probeManager")) {
                this.probeManagerFromManager = true;
            }
            if (registeredFields.contains("description")) {
                this.descriptionFromManager = true;
            }
            if (registeredFields.contains("name")) {
                this.nameFromManager = true;
            }
            if (registeredFields.contains("usage")) {
                this.usageFromManager = true;
            }
        }
        Set registeredMethods = this.instanceManager.getRegistredMethods();
        if (registeredMethods != null)
        {
            if (registeredMethods.contains("getName")) {
                this.getNameIntercepted = true;
            }
            if (registeredMethods.contains("getUsage")) {
                this.getUsageIntercepted = true;
            }
            if (registeredMethods.contains("getShortDescription")) {
                this.getShortDescriptionIntercepted = true;
            }
            if (registeredMethods.contains("execute$java_lang_String$java_io_PrintStream$java_io_PrintStream")) {
                this.executeIntercepted = true;
            }
        }
    }
        
    /**
     * Exposes the bound manager as this object's component instance, or null when none was bound.
     */
    public ComponentInstance getComponentInstance()
    {
        return this.instanceManager;
    }  
    
    // = = = = = = = = = = = = = = =  iPOJO BLOCK END = = = = = = = = = = = = = =

}
