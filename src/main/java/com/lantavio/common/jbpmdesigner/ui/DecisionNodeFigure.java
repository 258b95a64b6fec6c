/*
 * Decision node that keeps a condition expression for each outgoing connection, keyed by that
 * connection's label text. DecisionDialog edits the live map that getCondition returns, and the
 * context menu adds a DecisionAction at the clicked point. read and write extend the base node's
 * XML with a conditions element holding one condition per entry.
 */
package com.lantavio.common.jbpmdesigner.ui;

import com.lantavio.common.jbpmdesigner.action.DecisionAction;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;

import org.jhotdraw.draw.Drawing;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

public class DecisionNodeFigure extends BaseImageNodeFigure {
	/**
	 * Insertion order is kept, so write emits conditions in the order they were first stored.
	 */
	private Map<String, String> condition = new LinkedHashMap<String, String>();

	public DecisionNodeFigure() {
		super(new BaseImageFigure(
				"com/lantavio/common/jbpmdesigner/imgs/gateway_exclusive.png"));
		this.setLabel("分支");
	}

	@Override
	public Collection<Action> getActions(Point2D.Double point) {
		Collection<Action> actions = super.getActions(point);
		//增加菜单项
		ArrayList<Action> result = new ArrayList<Action>(actions);
		// The coordinates are truncated to whole numbers for the dialog position.
		Point p = new Point((int) point.x, (int) point.y); 
		result.add(new DecisionAction(p));
		return result;
	}

	/** Public, so that the condition dialog finds the transitions leaving this node. */
	@Override
	public Drawing getDrawing() {
		return super.getDrawing();
	}

	public Map<String, String> getCondition() {
		return condition;
	}

	public void setCondition(Map<String, String> condition) {
		this.condition = condition;
	}

	@Override
	public void read(DOMInput in) throws IOException {
		super.read(in);
		// 条件数据
		in.openElement("conditions");
		int condnum = in.getElementCount("condition");
		for (int i = 0; i < condnum; i++) {
			in.openElement("condition", i);
			// Entries read here are added to the existing map, and a repeated "to" keeps the last
			// expr. The #{...} that write() puts around the expression is taken off again.
			String expr = in.getAttribute("expr", "");
			if (expr.startsWith("#{") && expr.endsWith("}")) {
				expr = expr.substring(2, expr.length() - 1);
			}
			this.condition.put(in.getAttribute("to", ""), expr);
			in.closeElement();
		}
		in.closeElement();
	}

	@Override
	public void write(DOMOutput out) throws IOException {
		super.write(out);
		// 写入一些属性,设置转出时的条件数据
		out.openElement("conditions");
		for(String to:this.condition.keySet()) {
			String expr = this.condition.get(to);
			out.openElement("condition");
			out.addAttribute("to", to);
			// The expression is saved inside #{...}: a>1 is written as #{a>1} and read back as
			// a>1.
			out.addAttribute("expr","#{"+expr+"}");
			out.closeElement();
		}
		out.closeElement();
	}
}
