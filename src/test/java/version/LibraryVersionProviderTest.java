/*
 * Checks the version description: each library becomes name/version, the component set comes first
 * and the registry's entries follow, all joined by single spaces.
 */
package version;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class LibraryVersionProviderTest {

    private static Library library(String name, String version) {
        return new Library() {
            @Override
            public String getLibraryName() {
                return name;
            }

            @Override
            public String getVersion() {
                return version;
            }
        };
    }

    private static Set<Library> set(Library... libraries) {
        // LinkedHashSet keeps the given order, so the expected strings can fix the order of the
        // entries.
        return new LinkedHashSet<>(Arrays.asList(libraries));
    }

    @Test
    public void describesComponentVersionsThenRegisteredOnes() {
        Set<Library> libraries = set(library("fire-core", "20.4.2"), library("kotlin", "1.6.21"));
        assertEquals("fire-core/20.4.2 kotlin/1.6.21",
                new LibraryVersionProvider(libraries, LibraryInfo.getInstance()).getDescription());

        // Overrides the package-private lookup, which the test can reach because it sits in the
        // same package, to feed in registered versions.
        LibraryInfo registry = new LibraryInfo() {
            @Override
            Set<Library> getRegisteredVersions() {
                return set(library("fire-android", "35"), library("device-name", "robolectric"));
            }
        };
        assertEquals("fire-core/20.4.2 kotlin/1.6.21 fire-android/35 device-name/robolectric",
                new LibraryVersionProvider(libraries, registry).getDescription());
        // With no component libraries the string still starts with the space that separates the
        // two groups.
        assertEquals(" fire-android/35 device-name/robolectric",
                new LibraryVersionProvider(Collections.emptySet(), registry).getDescription());
    }
}
