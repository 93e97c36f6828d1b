// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository): a plain one. The code reaches them only through R8 names of the kit's internals
// (lambda bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
// The sensor samples are plain values filled through their builders.
package com.huawei.riemann.gnsslocation.core.bean.sensor;

public class SensorGyroInput {
    private float gx;
    private float gy;
    private float gz;
    private long bootTime;

    public static final class Builder {
        private float gx;
        private float gy;
        private float gz;
        private long bootTime;

        public static Builder aSensorGyroInput() {
            return new Builder();
        }

        public Builder withGx(float gx) {
            this.gx = gx;
            return this;
        }

        public Builder withGy(float gy) {
            this.gy = gy;
            return this;
        }

        public Builder withGz(float gz) {
            this.gz = gz;
            return this;
        }

        public Builder withBootTime(long bootTime) {
            this.bootTime = bootTime;
            return this;
        }

        public SensorGyroInput build() {
            SensorGyroInput input = new SensorGyroInput();
            input.gx = gx;
            input.gy = gy;
            input.gz = gz;
            input.bootTime = bootTime;
            return input;
        }
    }
}
