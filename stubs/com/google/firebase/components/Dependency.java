// Stand-in for Firebase's com.google.firebase.components.Dependency (not served by Maven Central):
// a component's need for the set of all instances of an interface.
package com.google.firebase.components;

public final class Dependency {

    private final Class<?> anInterface;

    private Dependency(Class<?> anInterface) {
        this.anInterface = anInterface;
    }

    public static Dependency setOf(Class<?> anInterface) {
        return new Dependency(anInterface);
    }
}
