// Stand-in for Firebase's platform-info UserAgentPublisher (not served by Maven Central).
package version;

public interface VersionProvider {

    /** The registered libraries as "name/version" entries. */
    String getDescription();
}
