/*
 * Creates state nodes through text-area creation. On mouse release, before the superclass
 * finishes, the created figure is relabelled with a prefix plus UIModel's task counter.
 */
package com.lantavio.common.jbpmdesigner.ui;

import com.lantavio.common.jbpmdesigner.UIModel;

import java.awt.event.MouseEvent;

import org.jhotdraw.draw.TextHolderFigure;
import org.jhotdraw.draw.tool.TextAreaCreationTool;

public class StateNodeCreationTool extends TextAreaCreationTool
{

	public StateNodeCreationTool(TextHolderFigure prototype) {
		super(prototype);
		
	}

	public void mouseReleased(MouseEvent e) {
		if (createdFigure != null) {
			// The cast requires the prototype to produce a StateNodeFigure.
			StateNodeFigure stateNodeFigure = (StateNodeFigure)createdFigure;
			stateNodeFigure.setText("状态" + UIModel.getInstance().getTaskNum());
		}
		super.mouseReleased(e);
	}
}
