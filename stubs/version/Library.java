// Stand-in for Firebase's platform-info LibraryVersion (not served by Maven Central): the name and
// version of one library.
package version;

public abstract class Library {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
