// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// o2.g: TaskExecutors; g.c.b is the main-thread executor.
package o2;

public final class g {
    public static final g c = new g();

    public final K0.e b = new K0.e();

    private g() {
    }
}
