package org.ow2.jasmine.probe;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

/**
 * Creates the probe manager from the settings file that the framework property
 * jasmine.probe.config names, and registers it as the JasmineProbeManager service.
 */
public class Activator implements BundleActivator {

    public static final String CONFIG = "jasmine.probe.config";

    public void start(BundleContext context) throws Exception {
        String path = context.getProperty(CONFIG);
        if (path == null) {
            throw new BundleException("the property " + CONFIG + " names no settings file");
        }
        Properties settings = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        context.registerService(JasmineProbeManager.class.getName(), new JasmineProbeManagerImpl(settings), null);
    }

    public void stop(BundleContext context) {
    }
}
