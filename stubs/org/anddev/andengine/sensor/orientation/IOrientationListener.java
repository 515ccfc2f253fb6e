/* Stand-in for AndEngine GLES1's IOrientationListener; there are no sensors here. */
package org.anddev.andengine.sensor.orientation;

/**
 * Lacks AndEngine's onOrientationChanged.
 */
public interface IOrientationListener {
}
