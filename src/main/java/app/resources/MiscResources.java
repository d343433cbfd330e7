/*
 * Holds integer identifiers as static constants for a preference editor and standalone badge
 * settings, read by other code through these field names.
 */
package app.resources;

public final class MiscResources {
	public static final int preference_editor;
	public static final int standalone_badge = 2132082691;
	public static final int standalone_badge_gravity_bottom_end = 2132082692;
	public static final int standalone_badge_gravity_bottom_start = 2132082693;
	public static final int standalone_badge_gravity_top_start = 2132082694;
	public static final int standalone_badge_offset = 2132082695;

	static {
		// Because this field is assigned in the static initializer, it is not a compile-time
		// constant, so callers read it at runtime instead of inlining the value.
		preference_editor = 2132082689;
	}
}
