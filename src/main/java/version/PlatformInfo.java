package version;

/**
 * Reports the version of an optional runtime library, or null when it is not on the classpath.
 */
public final class PlatformInfo {
    public static String getVersion() {
        // If the class is missing at runtime, touching it throws NoClassDefFoundError, and this
        // method returns null instead.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
