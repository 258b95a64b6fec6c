/*
 * Contract for figures whose text label can be read and set.
 */
package com.lantavio.common.jbpmdesigner.ui;

public interface INode {
	public String getLabel();

	public void setLabel(String label);
}
