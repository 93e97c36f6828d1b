// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// o2.d: OnSuccessListener.
package o2;

public interface d<T> extends com.huawei.hmf.tasks.OnSuccessListener<T> {
}
