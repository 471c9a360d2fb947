/*
 * Registry of running ManagedTasks keyed by name, shared through one lazily created instance.
 * Tasks are registered and started by addOperationTask and remove themselves when they finish or
 * are cancelled, so an empty map means nothing is running. Every access to the map goes through
 * one lock object; the map is created on the first add.
 */
package com.common.arch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TaskManager {

	static TaskManager instance;

	private HashMap<String, ManagedTask> taskList;
	private Object lock = new Object();

	private TaskManager() {

	}

	public static TaskManager getInstance() {
		if (instance == null)
			instance = new TaskManager();
		return instance;
	}

	public void addOperationTask(String taskname, ManagedTask task) {
		task.setTaskName(taskname);
		synchronized (lock) {
			if (taskList == null)
				taskList = new HashMap<String, ManagedTask>();
			// A task added under an existing name replaces the earlier entry, though the earlier
			// task keeps running.
			taskList.put(taskname, task);
		}
		// execute is called outside the lock, so the listener's onPreExecute never runs while the
		// lock is held.
		task.execute();
	}

	public ManagedTask getTask(String name) {
		synchronized (lock) {
			if (taskList == null)
				return null;
			else {
				return taskList.get(name);
			}
		}
	}

	public void removeTask(ManagedTask task) {
		synchronized (lock) {
			if (taskList != null)
				taskList.remove(task.getTaskName());
		}
	}

	public boolean isAllTasksFinished() {
		synchronized (lock) {
			if (taskList == null || taskList.size() <= 0) {
				return true;
			} else
				return false;
		}
	}

	public void cancelAllTasks() {
		ManagedTask[] cancelTasks = null;
		// Tasks are copied into an array under the lock and cancelled after it is released, since
		// cancellation leads to removeTask, which changes the map.
		synchronized (lock) {
			if (taskList == null)
				return;
			if (taskList.size() > 0) {
				cancelTasks = new ManagedTask[taskList.size()];
				int count = 0;
				Set<Entry<String, ManagedTask>> set = taskList.entrySet();
				Iterator<Entry<String, ManagedTask>> it = set.iterator();
				while (it.hasNext()) {
					Map.Entry<String, ManagedTask> entry = it.next();
					ManagedTask task = entry.getValue();
					cancelTasks[count] = task;
					count++;
				}
			}
		}
		if (cancelTasks == null)
			return;
		for (int i = 0; i < cancelTasks.length; i++)
			cancelTasks[i].cancel(true);
	}

}
