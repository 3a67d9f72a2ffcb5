// Stand-in for Firebase's platform-info GlobalLibraryVersionRegistrar (not served by Maven
// Central): the library versions registered outside the components; nothing here registers one.
package version;

import java.util.Collections;
import java.util.Set;

public class LibraryInfo {

    private static final LibraryInfo INSTANCE = new LibraryInfo();

    public static LibraryInfo getInstance() {
        return INSTANCE;
    }

    Set<Library> getRegisteredVersions() {
        return Collections.emptySet();
    }
}
