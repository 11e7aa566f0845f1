/*
 * A caller registers one listener and then calls start, which subscribes to the default
 * accelerometer at game rate; stop unsubscribes. Each reading's vector length is compared with the
 * threshold, so a phone lying still at about 1 g never fires.
 */
package com.quarolor.taxi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇: calls onShake when the accelerometer reads more than twice gravity.
 */
public class ShakeSensor implements SensorEventListener {
	/**
	 * 2 × 9.80665 ≈ 19.6 m/s².
	 */
	private static final float SHAKE_THRESHOLD = 2 * SensorManager.GRAVITY_EARTH;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeSensor(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void registerOnShakeListener(OnShakeListener listener) {
		// Replaces any earlier listener; with null, readings are still taken but nothing is
		// called.
		onShakeListener = listener;
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer, start registers nothing and no shake is ever
		// reported.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Example: (25, 5, 9.8) gives √746.04 ≈ 27.3 > 19.6, so it fires; every reading above the
		// threshold fires again, so one shake may call onShake several times.
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
