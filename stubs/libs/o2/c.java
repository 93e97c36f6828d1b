// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// o2.c: OnFailureListener.
package o2;

public interface c extends com.huawei.hmf.tasks.OnFailureListener {
}
