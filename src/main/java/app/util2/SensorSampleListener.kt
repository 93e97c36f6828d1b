/*
 * Turns sensor callbacks into one of two actions chosen at construction: shake detection for a
 * listener held in target, or timestamped accelerometer and gyroscope samples kept in shared
 * SensorBuffers. The no-argument constructor selects shake mode and leaves target null, so a shake
 * listener has to be assigned afterwards. The SensorBuffers constructor selects sampling mode,
 * where every write happens under the buffers' lock so other code synchronizing on that lock sees
 * consistent maps.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.SystemClock
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import app.sensor.SensorBuffers
import com.huawei.riemann.gnsslocation.core.bean.sensor.SensorAccInput
import com.huawei.riemann.gnsslocation.core.bean.sensor.SensorGyroInput
import com.huawei.riemann.gnsslocation.core.bean.sensor.SensorGyroUncalInput
import java.util.concurrent.TimeUnit

/**
 * Kind 0 reports a shake to [target] when acceleration exceeds 2.3 g;
 * kind 1 stores accelerometer and gyroscope samples in the [SensorBuffers] held by [target].
 */
class SensorSampleListener : SensorEventListener {
    /**
     * Fixed at construction; 0 runs the shake path, and any other value takes the sampling path in
     * onSensorChanged and does nothing in onAccuracyChanged.
     */
    @JvmField
    val kind: Int

    /**
     * Holds a shake listener for kind 0 or a SensorBuffers for kind 1; each path casts it, so its
     * type must match the kind.
     */
    @JvmField
    var target: Any? = null

    constructor() {
        kind = 0
    }

    constructor(buffers: SensorBuffers?) {
        kind = 1
        target = buffers
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        when (kind) {
            // Kind 0 only dereferences sensor here, so a null sensor is reported through CrashShieldHandler
            // and nothing else happens.
            0 -> if (!CrashShieldHandler.isObjectCrashing(this)) {
                try {
                    sensor!!
                } catch (t: Throwable) {
                    CrashShieldHandler.handleThrowable(t, this)
                }
            }
            else -> {
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        when (kind) {
            // Once CrashShieldHandler marks this object as crashing, shake events are ignored; any
            // throwable inside the block, including one from a null event, goes to handleThrowable
            // instead of out of the callback.
            0 -> if (!CrashShieldHandler.isObjectCrashing(this)) {
                try {
                    event!!
                    // While this is null, events are still read but no shake is ever reported.
                    val shakeListener = target as ViewIndexingTrigger.OnShakeListener?
                    if (shakeListener != null) {
                        val values = event.values
                        val x = values[0]
                        val y = values[1]
                        val z = values[2]
                        // Acceleration in units of standard gravity.
                        val gX = (x / 9.80665f).toDouble()
                        val gY = (y / 9.80665f).toDouble()
                        val gZ = (z / 9.80665f).toDouble()
                        // The magnitude of the whole vector is compared, not any single axis. For
                        // example, (20, 10, 5) m/s² gives sqrt(525) ≈ 22.91 m/s² ≈ 2.34 g, which
                        // is above 2.3, so onShake() is called. The threshold is about 22.56 m/s².
                        if (Math.sqrt(gZ * gZ + (gY * gY + gX * gX)) > 2.3) {
                            shakeListener.onShake()
                        }
                    }
                } catch (t: Throwable) {
                    CrashShieldHandler.handleThrowable(t, this)
                }
            }
            else -> {
                val buffers = target as SensorBuffers
                // The size check, removal and put must not interleave with other writers of the
                // same buffer, so they run under the shared lock.
                synchronized(buffers.lock) {
                    val type = event!!.sensor.type
                    val values = event.values
                    // Samples are keyed by the time this callback runs, not event.timestamp; two
                    // events handled in the same nanosecond share a key, and the later put
                    // replaces the earlier sample.
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    // Each buffer drops its oldest sample once it holds more than 1000.
                    if (type != Sensor.TYPE_ACCELEROMETER) {
                        if (type != Sensor.TYPE_GYROSCOPE) {
                            // Six values are needed here: three rates followed by three bias
                            // values. Shorter arrays and other sensor types store nothing.
                            if (type == Sensor.TYPE_GYROSCOPE_UNCALIBRATED && values.size >= 6) {
                                if (buffers.gyroUncalSamples.size > 1000) {
                                    val samples = buffers.gyroUncalSamples
                                    // firstKey is the smallest timestamp, so the oldest sample
                                    // goes. Removal runs before put: a buffer at 1000 grows to
                                    // 1001, and one at 1001 drops to 1000 then returns to 1001, so
                                    // 1001 is the most it holds.
                                    samples.remove(samples.firstKey())
                                }
                                // The stored time is the same clock in milliseconds, truncated;
                                // for example 5,250,700,000 ns becomes 5250 ms.
                                buffers.gyroUncalSamples.put(
                                    elapsedRealtimeNanos,
                                    SensorGyroUncalInput.Builder.aSensorGyroUncalInput().withUgx(values[0])
                                        .withUgy(values[1]).withUgz(values[2]).withBiasx(values[3])
                                        .withBiasy(values[4]).withBiasz(values[5])
                                        .withBt(TimeUnit.NANOSECONDS.toMillis(elapsedRealtimeNanos)).build()
                                )
                            }
                        } else if (values.size >= 3) {
                            if (buffers.gyroSamples.size > 1000) {
                                val samples = buffers.gyroSamples
                                samples.remove(samples.firstKey())
                            }
                            buffers.gyroSamples.put(
                                elapsedRealtimeNanos,
                                SensorGyroInput.Builder.aSensorGyroInput().withGx(values[0]).withGy(values[1])
                                    .withGz(values[2])
                                    .withBootTime(TimeUnit.NANOSECONDS.toMillis(elapsedRealtimeNanos)).build()
                            )
                        }
                    } else if (values.size >= 3) {
                        if (buffers.accSamples.size > 1000) {
                            val samples = buffers.accSamples
                            samples.remove(samples.firstKey())
                        }
                        buffers.accSamples.put(
                            elapsedRealtimeNanos,
                            SensorAccInput.Builder.aSensorAccInput().withAx(values[0]).withAy(values[1])
                                .withAz(values[2]).withBootTime(TimeUnit.NANOSECONDS.toMillis(elapsedRealtimeNanos))
                                .build()
                        )
                    }
                }
            }
        }
    }
}
