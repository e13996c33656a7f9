package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Host glue, not app code: the Robolectric runner the tests and the start command use. It starts the
 * stand-in server once per JVM, before any app class loads, and points the app's server settings
 * (ConstantValue.BASE_URL, ImageUtil's upload endpoint) at it. The package "standin" is kept out of
 * Robolectric's sandbox, so the app side and the test side see the same running server.
 */
public class StandInRunner extends RobolectricTestRunner {
    private static StandInServer server;

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("axy.base_url", server.baseUrl());
            // by host name: the OSS client sends no Host header to an IP endpoint
            System.setProperty("axy.oss_endpoint", server.baseUrl().replace("127.0.0.1", "localhost"));
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin")
                .build();
    }
}
