// Stand-in for Firebase's com.google.firebase.components.Component (not served by Maven Central):
// what a component provides, the dependencies it declares and the factory that creates it.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class Component<T> {

    private final Class<T> providedInterface;
    private final List<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Builder<T> builder) {
        providedInterface = builder.providedInterface;
        dependencies = new ArrayList<>(builder.dependencies);
        factory = builder.factory;
    }

    public static <T> Builder<T> builder(Class<T> providedInterface) {
        return new Builder<>(providedInterface);
    }

    public static final class Builder<T> {

        private final Class<T> providedInterface;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> providedInterface) {
            this.providedInterface = providedInterface;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            return new Component<>(this);
        }
    }
}
