/*
 * Defines one permission name as a string constant in a nested class.
 */
package com.JalviRio.Engine;

public final class Manifest {
	
    public static final class permission {

		public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }

}
