/*
 * Provides the probe-stop shell command, the counterpart of probe-start. `execute` parses the
 * command line into `ProbeCommandsParams` and reads the probe name. It resets the params and calls
 * `stopProbe` on the `JasmineProbeManager`, writing one success line to `out` or two failure lines
 * to `err`. Every public `Command` method runs its private body either directly or between the
 * instance manager's `onEntry` and `onExit` calls, with `onError` before a rethrow. The managed
 * values are read and written only through accessors that choose between the plain field and
 * `onGet`/`onSet`, so the flags must be settled before the constructor's first write.
 */
package org.ow2.jasmine.probe.shell;

import java.io.PrintStream;
import java.util.Set;

import org.apache.felix.ipojo.ComponentInstance;
import org.apache.felix.ipojo.InstanceManager;
import org.apache.felix.ipojo.Pojo;
import org.apache.felix.ipojo.annotations.Component;
import org.apache.felix.ipojo.annotations.Provides;
import org.apache.felix.ipojo.annotations.Requires;
import org.apache.felix.shell.Command;
import org.ow2.jasmine.probe.JasmineProbeException;
import org.ow2.jasmine.probe.JasmineProbeManager;

/**
 * 
 *Stop Managed component.
 */
@Component(name="ProbeStopCommand")
@Provides
public class ProbeStopCommand extends JasmineProbeCommand implements Command ,Pojo {

    
    /**
     * Without interception this returns `readName()` directly. With it, the same value is passed
     * to `onExit`, and a failure is handed to `onError` and rethrown.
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
     * Wraps `resolveUsage` in the same way. Without a manager the result is "probe-stop
     * probeName".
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
    
    /**
     * `executeIntercepted` decides whether `executeCommand` runs bare or between `onEntry` and
     * `onExit`. In both paths the output lines come only from `executeCommand`.
     */
    public void execute(String line, PrintStream out, PrintStream err)
    {
        if (!this.executeIntercepted)
        {
            executeCommand(line, out, err);
            return;
        }
    
    
        try
        {
            // This key has to match the one in `bindInstanceManager` exactly. The argument array
            // holds `line`, `out` and `err` in that order.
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
    
    private void executeCommand(String cmdLine, PrintStream out, PrintStream err)
    {
        // Parse the command line into the ProbeCommandsParams
        
        boolean validOptions= parseOptions (cmdLine, out, err);
        // A false result from `parseOptions` ends the command before any probe is stopped, and
        // prints nothing further here.
        if (validOptions==false)
        {      
            return;
        }
        
        ProbeCommandsParams params=(ProbeCommandsParams)this.getParams();  
        String probeName=params.getName();  
        // The name is read before `reset`, and `reset` precedes `stopProbe`, so the params are
        // reset even when stopping fails.
        params.reset();

        // Stop the probe
        try
        {
            readProbeManager().stopProbe(probeName);
        }
        catch (JasmineProbeException e)
        {
            // For probe "p1" this prints "probe-stop p1 failed" followed by the exception text.
            // The return skips the success line. Exceptions other than `JasmineProbeException` are
            // not caught here.
            err.println(readName() + " " + probeName + " failed");
            err.println(e);
            return;
        }
        
        out.println(readName() + " " + probeName + " was successfull");
    }
    
    // = = = = = = = = = = = = = = = = = iPOJO MANAGED FIELDS ACCESSORS BLOCK = = = = = = = = = = = = = =
  
    
    
    private InstanceManager instanceManager;
    /**
     * The name value and the flag that sends its reads and writes to the instance manager once
     * `bindInstanceManager` finds "name" registered.
     */
    private boolean nameFromManager;
    private String name;

    
    
    
        /**
         * Reads the plain field unless `nameFromManager` is set; in that case the value comes from
         * `onGet` and is cast to `String`.
         */
        String readName()
    {
        if (!this.nameFromManager) {
            return this.name;
        }
        return (String)this.instanceManager.onGet(this, "name");
    }
    
    /**
     * Stores into the field or forwards to `onSet`, using the same flag as `readName`, so a value
     * written here is what `readName` returns.
     */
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
         * The required probe manager service. `executeCommand` reaches it only via
         * `readProbeManager`, which respects `probeManagerFromManager`.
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
     * Delegates with a null manager, so every flag stays false and all state lives in plain
     * fields.
     */
    public ProbeStopCommand()
    {
        this(null);
    }
    
    private ProbeStopCommand(InstanceManager manager)
    {
        // Must run before the writes below. Otherwise those writes would land in plain fields
        // while reads made after binding would go to `onGet`.
        bindInstanceManager(manager);
        
        writeName("probe-stop");
        // Usage is derived from the name already written, giving "probe-stop probeName".
        writeUsage(readName()+" probeName");
        writeDescription("stop a JASMINe probe");
        // Writes null through the accessor. With a registered `probeManager` this reaches `onSet`
        // instead of the field.
        writeProbeManager(null);
        
        //the parameter for the command line
        setParams(new ProbeCommandsParams());
        
    }

    private boolean getNameIntercepted;
    private boolean getUsageIntercepted;
    private boolean getShortDescriptionIntercepted;
    private boolean executeIntercepted;
    
    private void bindInstanceManager(InstanceManager manager)
    {
        // Returning here keeps `instanceManager` null, which is why every accessor checks its flag
        // before touching the manager.
        if (manager == null) {
            return;
        }
        this.instanceManager = manager;
    

    
        // Only names present in the returned set turn on a flag. A null set leaves every flag of
        // that kind false.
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
     * Returns the bound instance manager, or null when the object was built through the public
     * constructor.
     */
    public ComponentInstance getComponentInstance()
    {
        return this.instanceManager;
    }


}
