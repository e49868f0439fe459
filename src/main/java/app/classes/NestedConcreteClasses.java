/*
 * Passes the class, its context and the class's public member classes, minus any that carry the
 * abstract modifier, to NestedClassesBase.
 */
package app.classes;

import java.lang.reflect.Modifier;
import java.util.ArrayList;

import base.NestedClassesBase;

import context.ClassContext;

public class NestedConcreteClasses extends NestedClassesBase {


    public NestedConcreteClasses(Class<?> clazz, ClassContext classContext) throws Throwable {
        super(classContext, clazz, filterConcrete(clazz.getClasses()));
    }

    /**
     * Keeps input order. Interfaces also report the abstract modifier, so they are dropped too,
     * and an empty input gives an empty array.
     */
    public static Class<?>[] filterConcrete(Class<?>[] all) {
        ArrayList<Class<?>> filtered = new ArrayList<Class<?>>(all.length);
        for (Class<?> clazz : all) {
            if (!Modifier.isAbstract(clazz.getModifiers())) {
                filtered.add(clazz);
            }
        }
        return filtered.toArray(new Class<?>[filtered.size()]);
    }

}
