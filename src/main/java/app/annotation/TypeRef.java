/*
 * Declares a polymorphic qualifier over the TypeNote hierarchy, with the default class-file
 * retention.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.PolymorphicQualifier;

@Target(value = { ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@PolymorphicQualifier(value = TypeNote.class)
public @interface TypeRef {}
