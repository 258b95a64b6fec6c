/*
 * Checks condition editing on a decision node: the name of its first context action, the dialog
 * built for it, and how conditions are keyed. The drawing holds one transition into the decision
 * and two out of it. Only the outgoing two are expected in the dialog, in the order they were
 * added, and the existing condition should appear in its field. The dialog's action then writes
 * every field back into the condition map.
 */
package com.lantavio.common.jbpmdesigner;

import static org.junit.Assert.assertEquals;

import com.lantavio.common.jbpmdesigner.ui.DecisionDialog;
import com.lantavio.common.jbpmdesigner.ui.DecisionNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.NodeConnection;
import com.lantavio.common.jbpmdesigner.ui.TaskNodeFigure;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jhotdraw.draw.DefaultDrawing;
import org.jhotdraw.draw.Drawing;
import org.jhotdraw.draw.Figure;
import org.jhotdraw.draw.connector.ChopRectangleConnector;
import org.junit.Test;

public class DecisionDialogTest {

	@Test
	public void listsTheTransitionsLeavingTheDecisionAndStoresTheirConditions() {
		Drawing d = new DefaultDrawing();
		DecisionNodeFigure decision = new DecisionNodeFigure();
		TaskNodeFigure a = new TaskNodeFigure();
		TaskNodeFigure b = new TaskNodeFigure();
		d.add(decision);
		d.add(a);
		d.add(b);
		connect(d, "in", a, decision);
		connect(d, "t1", decision, a);
		connect(d, "t2", decision, b);
		// Conditions are keyed by transition label, so t1 gets a value before the dialog is built,
		// which lets the test check that the value is shown.
		decision.getCondition().put("t1", "x>1");
		Action item = new ArrayList<Action>(decision.getActions(new Point2D.Double())).get(0);
		assertEquals("分支条件设置", item.getValue(Action.NAME));

		DecisionDialog dialog = new DecisionDialog(null, false, decision);
		Component[] comps = dialog.getContentPane().getComponents();
		List<JTextField> fields = new ArrayList<JTextField>();
		List<String> targets = new ArrayList<String>();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JTextField) {
				fields.add((JTextField) comps[i]);
				// The dialog is expected to place each text field directly before the label naming
				// its transition, so the component after a field gives that field's target.
				targets.add(((JLabel) comps[i + 1]).getText());
			}
		}
		// The incoming transition labelled in must not appear, because only t1 and t2 leave the
		// decision.
		assertEquals("[t1, t2]", targets.toString());
		assertEquals("x>1", fields.get(0).getText());

		fields.get(0).setText("x>2");
		fields.get(1).setText("x<=2");
		// Saving is triggered by calling the dialog's action directly with a null event.
		dialog.actionPerformed(null);
		// Comparing toString output also requires the condition map to list t1 before t2.
		assertEquals("{t1=x>2, t2=x<=2}", decision.getCondition().toString());
		dialog.dispose();
	}

	/**
	 * Only the label and the two end connectors are set. The connection is added to the drawing so
	 * that the decision can find it there.
	 */
	private static void connect(Drawing d, String label, Figure from, Figure to) {
		NodeConnection c = new NodeConnection();
		c.setLabel(label);
		c.setStartConnector(new ChopRectangleConnector(from));
		c.setEndConnector(new ChopRectangleConnector(to));
		d.add(c);
	}
}
