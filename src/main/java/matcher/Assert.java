/*
 * Checks a value against a matcher and, on failure, throws an AssertionError whose message holds
 * the reason, the expected text and the mismatch text. assertTrue is the plain boolean form and
 * uses the reason alone as its message.
 */
package matcher;

public class Assert {
	public static <T> void assertThat(T object, Matcher2<? super T> matcher) {
		assertThatWithReason("", object, matcher);
	}

	public static <T> void assertThatWithReason(String reason, T object, Matcher2<? super T> matcher) {
		if (matcher.matches(object)) {
			return;
		}

		StringDescription description = new StringDescription();
		description.appendString(reason);
		description.appendString("\nExpected: ");
		matcher.describeTo(description);
		// The five-space pad makes "but:" line up under "Expected:", since both prefixes are ten
		// characters long.
		description.appendString("\n     but: ");
		matcher.describeMismatch(object, description);

		throw new AssertionError(description.out.toString());
	}

	public static void assertTrue(String reason, boolean condition){
		if (!condition){
			throw new AssertionError(reason);
		}
	}
}
