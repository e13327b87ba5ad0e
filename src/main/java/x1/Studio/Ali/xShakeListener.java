/*
 * Listens to the accelerometer at game rate between start and stop. It reports a shake when the
 * change between kept readings, divided by the milliseconds between them and multiplied by 10000,
 * reaches SPEED_THRESHOLD.
 */
package x1.Studio.Ali;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇: reports a shake when the accelerometer's reading changes fast enough.
 */
public class xShakeListener implements SensorEventListener {
	public interface OnShakeListener {
		public void onShake();
	}

	private static final int SPEED_THRESHOLD = 3000;
	private static final int UPTATE_INTERVAL_TIME = 70;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	public xShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Devices without an accelerometer are left unregistered and never report.
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Readings under 70 ms after the last kept one are dropped without updating the last
		// values, so the next delta spans the whole gap.
		if (timeInterval < UPTATE_INTERVAL_TIME)
			return;
		lastUpdateTime = currentUpdateTime;
		// The first reading is compared with zeros over the time since the epoch, so its speed
		// comes out near zero.
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float deltaX = x - lastX, deltaY = y - lastY, deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// e.g. a change of (12,16,0) has length 20, and over 70 ms gives about 2857, no shake;
		// length 21 over 70 ms gives exactly 3000, a shake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null)
			onShakeListener.onShake();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
