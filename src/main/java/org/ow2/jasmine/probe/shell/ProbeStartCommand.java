/*
 * Provides the probe-start shell command. `execute` parses the command line into a
 * `ProbeCommandsParams` object and takes the probe name from it. It then asks the
 * `JasmineProbeManager` to start that probe and reports the outcome on `out` or `err`. Each public
 * `Command` method either runs its private body directly or, when the instance manager has
 * registered it, wraps that body in `onEntry`, `onExit` and `onError` callbacks. The name, usage,
 * description and `probeManager` values are only touched through read/write accessor pairs. Each
 * pair goes either to the plain field or to the instance manager's `onGet` and `onSet`, depending
 * on flags that `bindInstanceManager` sets once.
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
 *Start Managed component .
 */
@Component(name="ProbeStartCommand")
@Provides
public class  ProbeStartCommand extends JasmineProbeCommand implements  Command ,Pojo {


    
    
    /**
     * Gets the name through `resolveName`. When `getNameIntercepted` is false, no callbacks run.
     * Otherwise `onEntry` receives an empty argument array and `onExit` receives the returned
     * name. Any `Throwable` goes to `onError` and is then rethrown unchanged, so callers still see
     * the original failure.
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
     * Follows the same wrapping as `getName`. With the public constructor and no manager, the
     * result is "probe-start probeName".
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
    
    public void execute(String line, PrintStream out, PrintStream err)
    {
        if (!this.executeIntercepted)
        {
            executeCommand(line, out, err);
            return;
        }
    
    
        try
        {
            // The method key spells out the parameter types and must equal the string tested in
            // `bindInstanceManager`, or this branch is never taken. The three arguments are passed
            // in call order, and `onExit` gets null because `execute` returns nothing.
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
        // When `parseOptions` returns false, no probe is started and this method prints no success
        // or failure line of its own.
        if (validOptions==false)
        {      
            return;
        }
        
        ProbeCommandsParams params=(ProbeCommandsParams)this.getParams();  
        String probeName=params.getName();  
        // The name is copied out before `reset` because the same params object is read again on
        // later calls. `reset` runs before `startProbe`, so it happens whether or not the start
        // succeeds.
        params.reset();

        // Start the probe
        try
        {
            readProbeManager().startProbe(probeName);
        }
        catch (JasmineProbeException e)
        {
            // Only `JasmineProbeException` is handled here. For probe "p1" it prints "probe-start
            // p1 failed" and then the exception's `toString` to `err`, and skips the success line.
            // Any other exception propagates out through `execute`.
            err.println(readName() + " " + probeName + " failed");
            err.println(e);
            return;
        }

        out.println(readName() + " " + probeName + " was successfull");
    }
    
    // = = = = = = = = = = = = = = = = = iPOJO MANAGED FIELDS ACCESSORS BLOCK = = = = = = = = = = = = = =


    
    
    private InstanceManager instanceManager;


    
    
    /**
     * Each managed value has a flag. Once `bindInstanceManager` sets the flag, reads and writes of
     * that value go to the instance manager instead of the field.
     */
    private boolean nameFromManager;
    private String name;

        
    /**
     * Returns the plain field while `nameFromManager` is false; otherwise returns whatever `onGet`
     * yields for "name", cast to `String`.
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
     * With no manager, `bindInstanceManager` returns at once and every flag stays false. All
     * accessors then use plain fields, and `getComponentInstance` returns null.
     */
    public ProbeStartCommand()
    {
        this(null);
    }
    
    private ProbeStartCommand(InstanceManager manager)
    {
        // Binding must come first because each write below checks its `FromManager` flag. If
        // binding came after, values would sit in plain fields that later reads would bypass in
        // favour of `onGet`.
        bindInstanceManager(manager);
        
        writeName("probe-start");
        // Usage is built from the name just written: "probe-start" plus " probeName".
        writeUsage(readName()+" probeName");
        writeDescription("start a JASMINe probe");
        writeProbeManager(null);
        
        //the parameter for the command line
        setParams(new ProbeCommandsParams());
        
    }
    // = = = = = = = = = = = = = = = REGISTRED METHOD INTERCEPTOR MANAGEMENT BLOCK = = = = = = = = = = = = = =

    private boolean getNameIntercepted;
    private boolean getUsageIntercepted;
    private boolean getShortDescriptionIntercepted;
    private boolean executeIntercepted;
    // = = = = = = = = = = = = = = = = = INSTANCE MANAGER BINDING BLOCK = = = = = = = = = = = = = =
    private void bindInstanceManager(InstanceManager manager)
    {
        // A null manager leaves `instanceManager` null and all flags false, which is the state the
        // public constructor depends on.
        if (manager == null) {
            return;
        }
        this.instanceManager = manager;
    
    
        // A null set leaves the matching flags false. Names are compared as exact strings, so they
        // must equal the keys passed to `onGet`, `onSet` and `onEntry` elsewhere in the class.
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
     * Returns the bound manager as this object's component instance, or null when none was bound.
     */
    public ComponentInstance getComponentInstance()
    {
        return this.instanceManager;
    }

    
    // = = = = = = = = = = = = = = =  iPOJO BLOCK END = = = = = = = = = = = = = =

}
