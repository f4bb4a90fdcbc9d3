/*
 * Callback interface with one method, runFinish, that signals completion.
 */
package com.valvavia.android.task;

public interface RunnableComplete {
	/**
	 * 任务完成
	 */
    void runFinish();
}
