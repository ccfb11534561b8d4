/*
 * Holds a permission name string as a constant for code to reference.
 */
package my.com.ixnomex;

public final class Manifest
{
	public static final class permission
	{
		public static final String MAPS_RECEIVE = "com.etoff.kdk.permission.MAPS_RECEIVE";
	}
}
