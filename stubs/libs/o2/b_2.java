// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// o2.b_2: OnCompleteListener.
package o2;

public interface b_2 {
    void onComplete(e task);
}
