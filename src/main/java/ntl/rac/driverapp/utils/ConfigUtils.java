/*
 * Feature switches kept as compile-time constants, so changing one requires rebuilding the app.
 */
package ntl.rac.driverapp.utils;

public class ConfigUtils {

	public static final boolean CONFIG_MUSIC=true;//you can authorize to access music
	public static final boolean GOOGLE_NAVIGATION_CONFIG=true;
	public static final boolean GOOGLE_SEARCH_CONFIG=true;
	public static final boolean KM_CONFIG=true;
	public static final boolean TRIP_TYPE_CONFIG=false;
}
