/*
 * Base holding a task's priority.
 */
package app.concurrent2;

public abstract class TaskInfo {
	public int priority;
}
