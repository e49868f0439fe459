package support.jdk;

/**
 * Marks a string that has to be a valid Java identifier.
 */
@f_2(
		"\\" + "p{javaJavaIdentifierStart}" + "\\" + "p{javaJavaIdentifierPart}" + "*")
public @interface b_2
{}
