package com.lantavio.common.jbpmdesigner;

/**
 * Counters that number the default labels of new transitions and nodes; each call gives the
 * next number of its kind.
 */
public class UIModel {
	/**
	 * One set of counters for the whole program. Nothing resets them, so numbers keep rising
	 * across drawings.
	 */
	private static final UIModel instance = new UIModel();

	private int connNum;
	private int endNum;
	private int endErrorNum;
	private int endCancelNum;
	private int taskNum;

	public static UIModel getInstance() {
		return instance;
	}

	public int getConnNum() {
		// Pre-increment, so the first call returns 1.
		return ++connNum;
	}

	public int getEndNum() {
		return ++endNum;
	}

	public int getEndErrorNum() {
		return ++endErrorNum;
	}

	public int getEndCancelNum() {
		return ++endCancelNum;
	}

	public int getTaskNum() {
		return ++taskNum;
	}
}
