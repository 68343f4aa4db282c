/*
 * Checks that Activator.start refuses to run without its settings. With no configured path it
 * throws a BundleException naming the Activator.CONFIG key. With a path to a missing file, the
 * FileNotFoundException passes through.
 */
package org.ow2.jasmine.probe;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public class ActivatorTest {

    private static BundleContext contextWithConfig(final String path) {
        // Only a call whose first argument equals Activator.CONFIG gets path back; every other
        // call on the proxy returns null.
        return (BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
                new Class<?>[] {BundleContext.class},
                (proxy, method, args) -> Activator.CONFIG.equals(args[0]) ? path : null);
    }

    @Test
    public void missingSettingsStopTheStartWithTheReason() throws Exception {
        try {
            new Activator().start(contextWithConfig(null));
            fail();
        } catch (BundleException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(Activator.CONFIG));
        }
        try {
            new Activator().start(contextWithConfig("target/no-such-settings.properties"));
            fail();
        } catch (FileNotFoundException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no-such-settings.properties"));
        }
    }
}
