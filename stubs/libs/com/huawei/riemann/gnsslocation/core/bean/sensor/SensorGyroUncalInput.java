// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository): a plain one. The code reaches them only through R8 names of the kit's internals
// (lambda bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
// The sensor samples are plain values filled through their builders.
package com.huawei.riemann.gnsslocation.core.bean.sensor;

public class SensorGyroUncalInput {
    private float ugx;
    private float ugy;
    private float ugz;
    private float biasx;
    private float biasy;
    private float biasz;
    private long bt;

    public static final class Builder {
        private float ugx;
        private float ugy;
        private float ugz;
        private float biasx;
        private float biasy;
        private float biasz;
        private long bt;

        public static Builder aSensorGyroUncalInput() {
            return new Builder();
        }

        public Builder withUgx(float ugx) {
            this.ugx = ugx;
            return this;
        }

        public Builder withUgy(float ugy) {
            this.ugy = ugy;
            return this;
        }

        public Builder withUgz(float ugz) {
            this.ugz = ugz;
            return this;
        }

        public Builder withBiasx(float biasx) {
            this.biasx = biasx;
            return this;
        }

        public Builder withBiasy(float biasy) {
            this.biasy = biasy;
            return this;
        }

        public Builder withBiasz(float biasz) {
            this.biasz = biasz;
            return this;
        }

        public Builder withBt(long bt) {
            this.bt = bt;
            return this;
        }

        public SensorGyroUncalInput build() {
            SensorGyroUncalInput input = new SensorGyroUncalInput();
            input.ugx = ugx;
            input.ugy = ugy;
            input.ugz = ugz;
            input.biasx = biasx;
            input.biasy = biasy;
            input.biasz = biasz;
            input.bt = bt;
            return input;
        }
    }
}
