/*
 * A text-area node for a task that treats its text as its label. It starts with a default text and
 * font face. When written out, it adds the label as a name attribute and then lets the superclass
 * write the rest.
 */
package com.lantavio.common.jbpmdesigner.ui;

import java.awt.Font;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.TextAreaFigure;
import org.jhotdraw.xml.DOMOutput;

public class TaskNodeFigure extends TextAreaFigure implements INode
{
	protected RoundRectangle2D.Double roundrect;
	protected static final double DEFAULT_ARC = 20d;

	public TaskNodeFigure() {
		setText("任务");
		super.set(AttributeKeys.FONT_FACE,new Font("宋体", Font.PLAIN, 12));
	}

	
	public String getLabel() {
		return getText();
	}

	public void setLabel(String label) {
		System.out.println("~~label: " + label);
		setText(label);
	}

	public void write(DOMOutput out) throws IOException {
		// The label is the figure's current text, so any edit made in place shows up in the
		// written name.
		out.addAttribute("name", getLabel());
		super.write(out);
	}
}
