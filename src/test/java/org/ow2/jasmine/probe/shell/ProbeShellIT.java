/*
 * Runs each shell command of the probe bundles end to end. startFelix boots one Felix framework
 * for the whole class, with a fresh cache and the packaged settings file, and installs and starts
 * the bundles from target/felix/bundle. It then reaches the shell service and its executeCommand
 * method by reflection. Each test sends lines through run and checks the printed text. Created
 * probes and removed outputs carry over between tests, so each test uses its own probe names.
 */
package org.ow2.jasmine.probe.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * Each job as the prompt drives it: the packaged bundles of target/felix in Felix, and each line
 * handed to the shell service.
 */
public class ProbeShellIT {

    /**
     * Every name the help listing must show, each one checked as a whole line.
     */
    private static final String[] COMMANDS = {"probe-create", "probe-list", "probe-start", "probe-stop",
        "output-list", "output-list-show", "output-show", "output-remove", "target-list"};

    private static Framework framework;
    private static Object shell;
    private static Method executeCommand;

    @BeforeClass
    public static void startFelix() throws Exception {
        Map<String, String> config = new HashMap<String, String>();
        // Cleaning the storage on first init keeps bundles cached by an earlier run from being
        // loaded again.
        config.put(Constants.FRAMEWORK_STORAGE, "target/it-felix-cache");
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // Framework property naming the settings file; the file output and server target expected
        // below come from it.
        config.put("jasmine.probe.config", "target/felix/conf/jasmine-probe.properties");
        framework = new FrameworkFactory().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        List<Bundle> bundles = new ArrayList<Bundle>();
        // All bundles are installed before any is started, so each one's imports can resolve
        // against the rest whatever order the directory lists them in.
        for (File jar : new File("target/felix/bundle").listFiles()) {
            // The text prompt would read this process's standard input.
            if (!jar.getName().contains("shell.tui")) {
                bundles.add(context.installBundle(jar.toURI().toString()));
            }
        }
        for (Bundle bundle : bundles) {
            bundle.start();
        }
        // Not getServiceReference: this class path has its own copy of the shell's classes.
        ServiceReference<?> reference = context.getAllServiceReferences("org.apache.felix.shell.ShellService", null)[0];
        shell = context.getService(reference);
        // The method is looked up through the shell bundle's own class, since the interface on
        // this test's class path is a different class and would not match the service object.
        executeCommand = reference.getBundle().loadClass("org.apache.felix.shell.ShellService")
                .getMethod("executeCommand", String.class, PrintStream.class, PrintStream.class);
        // iPOJO registers the commands in the background.
        for (int wait = 0; wait < 200 && !run("help").contains("target-list"); wait++) {
            // Up to 200 waits of 50 ms, about 10 seconds in all; after that the tests run anyway
            // and fail on the missing commands.
            Thread.sleep(50);
        }
    }

    @AfterClass
    public static void stopFelix() throws Exception {
        framework.stop();
        // Waits at most 10000 ms for the framework to finish stopping.
        framework.waitForStop(10000);
    }

    /** @return what the line prints on out, then on err */
    private static String run(String line) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream print = new PrintStream(bytes, true);
        // Both streams write to one buffer, so the result holds out and err text in the order it
        // was written.
        executeCommand.invoke(shell, line, print, print);
        return bytes.toString();
    }

    @Test
    public void probeCreate() throws Exception {
        // probe-create also starts the new probe, hence the second line.
        assertEquals("probe-create create1 was successfull\nStarting create1 was successfull\n",
                run("probe-create create1 -i heap -o console -p 10"));
    }

    @Test
    public void probeList() throws Exception {
        run("probe-create list1 -p 10");
        run("probe-create list2 -p 10");
        // Only the relative order of list1 and list2 is checked, because probes made by other
        // tests may appear too.
        assertTrue(run("probe-list").contains("list1\nlist2\n"));
    }

    @Test
    public void probeStart() throws Exception {
        run("probe-create start1 -p 10");
        // The probe is stopped first because probe-create leaves it running, and starting a
        // running probe fails.
        run("probe-stop start1");
        assertEquals("probe-start start1 was successfull\n", run("probe-start start1"));
    }

    @Test
    public void probeStop() throws Exception {
        run("probe-create stop1 -p 10");
        assertEquals("probe-stop stop1 was successfull\n", run("probe-stop stop1"));
    }

    @Test
    public void outputList() throws Exception {
        // file comes from the settings file and no test removes it, unlike console.
        assertTrue(run("output-list").contains("file\n"));
    }

    @Test
    public void outputListShow() throws Exception {
        assertTrue(run("output-list-show").contains("JasmineOutput file {path=probe-results.csv, type=file}\n"));
    }

    @Test
    public void outputShow() throws Exception {
        assertEquals("JasmineOutput file {path=probe-results.csv, type=file}\n", run("output-show file"));
    }

    @Test
    public void outputRemove() throws Exception {
        assertEquals("output-remove console was successfull\n", run("output-remove console"));
        // The removal is checked through output-list as well as through the reply.
        assertFalse(run("output-list").contains("console"));
    }

    @Test
    public void targetList() throws Exception {
        assertEquals("server\n", run("target-list"));
    }

    @Test
    public void help() throws Exception {
        String help = run("help");
        for (String command : COMMANDS) {
            assertTrue(command, help.contains(command + "\n"));
        }
        assertEquals("Command     : probe-create\nUsage       : probe-create probeName -i indicators -o outputs -p period\n"
                + "Description : create a JASMINe probe\n", run("help probe-create"));
    }

    @Test
    public void failuresAndBadLinesAreReportedAndDoNothing() throws Exception {
        // A manager failure prints the command's failed line, then the exception itself.
        assertEquals("probe-start none failed\norg.ow2.jasmine.probe.JasmineProbeException: no probe none\n",
                run("probe-start none"));
        // A bad option value prints only the parser's reason, and the next line checks that no
        // probe named bad was created.
        assertEquals("\"-p\": couldn't convert \"abc\" to an integer\n", run("probe-create bad -p abc"));
        assertFalse(run("probe-list").contains("bad"));
    }
}
