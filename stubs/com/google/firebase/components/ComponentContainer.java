// Stand-in for Firebase's com.google.firebase.components.ComponentContainer (not served by Maven
// Central): hands a component factory the instances it depends on.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {

    <T> Set<T> setOf(Class<T> anInterface);
}
