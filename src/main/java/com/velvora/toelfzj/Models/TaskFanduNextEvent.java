/*
 * Event object for moving to the next question. It carries either an isLast flag or an int
 * isRight, depending on which constructor built it.
 */
package com.velvora.toelfzj.Models;

/**
 * 下一题事件
 *
 */
public class TaskFanduNextEvent {

	private boolean isLast;

	public TaskFanduNextEvent(boolean isLast) {
		this.isLast = isLast;
	}

	public TaskFanduNextEvent() {
	}

	/**
	 * Sets only isRight, so isLast stays false; the boolean constructor in turn leaves isRight at
	 * 0.
	 */
	public TaskFanduNextEvent(int isRight) {
		this.isRight = isRight;
	}

	public int isRight;

	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

}
