/*
 * Connection tool that labels each NodeConnection it creates with a fixed prefix followed by the
 * number that UIModel's getConnNum returns. Other connection types are returned unchanged.
 */
package com.lantavio.common.jbpmdesigner.ui;

import com.lantavio.common.jbpmdesigner.UIModel;

import org.jhotdraw.draw.ConnectionFigure;
import org.jhotdraw.draw.LabeledLineConnectionFigure;
import org.jhotdraw.draw.tool.ConnectionTool;

public class NodeConnectionTool extends ConnectionTool {

	public NodeConnectionTool(LabeledLineConnectionFigure prototype) {
		super(prototype);
	}

	@Override
	protected ConnectionFigure createFigure() {
		ConnectionFigure c = super.createFigure();
		if (c instanceof NodeConnection) {
			NodeConnection l = (NodeConnection) c;
			l.setLabel("连线" + UIModel.getInstance().getConnNum());
		}
		return c;
	}
}
