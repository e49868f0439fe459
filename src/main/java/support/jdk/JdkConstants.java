/*
 * Groups seventeen empty nested annotation types in a final, deprecated class that cannot be
 * instantiated.
 */
package support.jdk;

/**
 * Container of JDK related annotation types.
 */
@Deprecated
public final class JdkConstants
{
	/**
	 * Throws AssertionError on every call, so no instance is ever created, even through
	 * reflection.
	 */
	public JdkConstants()
	{
		throw new AssertionError("JdkConstants should not be instantiated");
	}

	public @interface l_2
	{}

	public @interface m_2
	{}

	public @interface o_2
	{}

	public @interface n_2
	{}

	public @interface f_2
	{}

	public @interface p_2
	{}

	public @interface j_2
	{}

	public @interface b_2
	{}

	public @interface k_2
	{}

	public @interface c_3
	{}

	public @interface h_2
	{}

	public @interface q_2
	{}

	public @interface a_2
	{}

	public @interface i_2
	{}

	public @interface d_2
	{}

	public @interface e_2
	{}

	public @interface g_2
	{}
}
