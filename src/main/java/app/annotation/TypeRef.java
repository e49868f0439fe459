package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import app.qualifiers.w_2;

@Target(value = { ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@w_2(value = TypeNote.class)
public @interface TypeRef {}
