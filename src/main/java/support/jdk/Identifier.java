package support.jdk;

import org.intellij.lang.annotations.Pattern;

/**
 * Marks a string that has to be a valid Java identifier.
 */
@Pattern(
		"\\" + "p{javaJavaIdentifierStart}" + "\\" + "p{javaJavaIdentifierPart}" + "*")
public @interface Identifier
{}
