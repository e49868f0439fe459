/*
 * Declares a Checker Framework type qualifier that ranks below TypeNote and stays visible at run
 * time.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * TargetLocations lets the checker accept it only on explicitly written lower and upper bounds.
 */
@Target(value = { ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@SubtypeOf(value = TypeNote.class)
@TargetLocations(value = { TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND })
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeBounds {}
