/* Stand-in for AndEngine GLES1's IAccelerometerListener; there are no sensors here. */
package org.anddev.andengine.sensor.accelerometer;

/**
 * Lacks AndEngine's onAccelerometerChanged.
 */
public interface IAccelerometerListener {
}
