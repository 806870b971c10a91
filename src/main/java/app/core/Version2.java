/*
 * Holds a three-part version and renders it as major.minor.patch, so 1, 4, 2 becomes "1.4.2".
 */
package app.core;

import java.util.Locale;

public final class Version2 {
	public final int major;
	public final int minor;
	public final int patch;
	
	public Version2(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}
	
	@Override
	public final String toString() {
		Locale locale = Locale.US;
		return major + "." + minor + "." + patch;
	}
}
