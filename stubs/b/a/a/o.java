/*
 * Stand-in for the rate prompt library (package b.a.a), which no registry serves: package data.
 */
package b.a.a;

import android.content.pm.PackageManager;

import java.util.Date;

public final class o {

	/**
	 * The date the package was first installed; now, when the package is not known.
	 */
	public static Date a(PackageManager packageManager, String packageName) {
		try {
			return new Date(packageManager.getPackageInfo(packageName, 0).firstInstallTime);
		} catch (PackageManager.NameNotFoundException e) {
			return new Date();
		}
	}
}
