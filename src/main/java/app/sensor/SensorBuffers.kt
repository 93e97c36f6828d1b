package app.sensor

import com.huawei.riemann.gnsslocation.core.bean.sensor.SensorAccInput
import com.huawei.riemann.gnsslocation.core.bean.sensor.SensorGyroInput
import com.huawei.riemann.gnsslocation.core.bean.sensor.SensorGyroUncalInput
import java.util.TreeMap

/**
 * The latest accelerometer and gyroscope samples, keyed by the elapsed-realtime nanos they were
 * received at (SensorSampleListener kind 1 fills them). Readers and writers lock [lock].
 */
class SensorBuffers {
    @JvmField
    val lock = Any()

    @JvmField
    val accSamples = TreeMap<Long, SensorAccInput>()

    @JvmField
    val gyroSamples = TreeMap<Long, SensorGyroInput>()

    @JvmField
    val gyroUncalSamples = TreeMap<Long, SensorGyroUncalInput>()
}
