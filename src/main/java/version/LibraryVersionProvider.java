/*
 * Builds a description of libraries as name/version entries separated by single spaces. The
 * component factory gathers the Library set from the container and joins it once at construction,
 * while the versions registered in LibraryInfo are joined again on each getDescription call and
 * appended after a space.
 */
package version;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Describes the registered libraries as space-separated "name/version" entries.
 */
public class LibraryVersionProvider implements VersionProvider {
    private final String dependencies;
    private final LibraryInfo info;

    LibraryVersionProvider(Set<Library> libraries, LibraryInfo info) {
        dependencies = joinDependencies(libraries);
        this.info = info;
    }

    private static VersionProvider createInstance(ComponentContainer container) {
        Set<Library> libraries = container.setOf(Library.class);

        return new LibraryVersionProvider(libraries, LibraryInfo.getInstance());
    }

    public static Component<VersionProvider> createComponent() {
        // Declaring the set dependency lets the container supply every registered Library to the
        // factory through setOf.
        return Component.builder(VersionProvider.class)
                .add(Dependency.setOf(Library.class))
                .factory(container -> createInstance(container))
                .build();
    }

    @Override
    public String getDescription() {
        if (info.getRegisteredVersions().isEmpty()) {
            return dependencies;
        } else {
            return dependencies + ' ' + joinDependencies(info.getRegisteredVersions());
        }
    }

    /**
     * Entries follow the set's iteration order, and a separator is added only between entries:
     * libraries a 1.0 and b 2.0 give "a/1.0 b/2.0", and an empty set gives "".
     */
    private static String joinDependencies(Set<Library> dependencies) {
        StringBuilder sb = new StringBuilder();
        Iterator<Library> iter = dependencies.iterator();
        while (iter.hasNext()) {
            Library libraryVersion = iter.next();

            sb.append(libraryVersion.getLibraryName()).append('/').append(libraryVersion.getVersion());

            if (iter.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
