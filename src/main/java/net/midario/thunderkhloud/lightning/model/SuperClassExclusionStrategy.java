package net.midario.thunderkhloud.lightning.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Skips a field that a superclass already declares under the same name, so an entity that
 * re-declares a base field does not make Gson fail with "multiple JSON fields named ..."; the
 * superclass field is the one read and written.
 */
public class SuperClassExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes attributes) {
        for (Class<?> c = attributes.getDeclaringClass().getSuperclass(); c != null; c = c.getSuperclass()) {
            try {
                c.getDeclaredField(attributes.getName());
                return true;
            } catch (NoSuchFieldException e) {
                // not declared here, look further up
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
