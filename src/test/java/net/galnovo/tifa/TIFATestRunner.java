/*
 * Robolectric runner that changes only the class loader setup. It leaves the org.apache.http.
 * package uninstrumented, so the classes for it come from the test classpath instead of the
 * Android jar.
 */
package net.galnovo.tifa;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Keeps httpclient's org.apache.http classes ahead of android-all's old copies in the sandbox.
 */
public class TIFATestRunner extends RobolectricTestRunner {

    public TIFATestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration, so all other packages are still acquired as
        // usual.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
