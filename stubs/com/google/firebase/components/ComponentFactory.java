// Stand-in for Firebase's com.google.firebase.components.ComponentFactory (not served by Maven
// Central): creates a component's instance from its container.
package com.google.firebase.components;

public interface ComponentFactory<T> {

    T create(ComponentContainer container);
}
