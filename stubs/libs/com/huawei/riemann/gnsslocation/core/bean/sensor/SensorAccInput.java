// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository): a plain one. The code reaches them only through R8 names of the kit's internals
// (lambda bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
// The sensor samples are plain values filled through their builders.
package com.huawei.riemann.gnsslocation.core.bean.sensor;

public class SensorAccInput {
    private float ax;
    private float ay;
    private float az;
    private long bootTime;

    public static final class Builder {
        private float ax;
        private float ay;
        private float az;
        private long bootTime;

        public static Builder aSensorAccInput() {
            return new Builder();
        }

        public Builder withAx(float ax) {
            this.ax = ax;
            return this;
        }

        public Builder withAy(float ay) {
            this.ay = ay;
            return this;
        }

        public Builder withAz(float az) {
            this.az = az;
            return this;
        }

        public Builder withBootTime(long bootTime) {
            this.bootTime = bootTime;
            return this;
        }

        public SensorAccInput build() {
            SensorAccInput input = new SensorAccInput();
            input.ax = ax;
            input.ay = ay;
            input.az = az;
            input.bootTime = bootTime;
            return input;
        }
    }
}
