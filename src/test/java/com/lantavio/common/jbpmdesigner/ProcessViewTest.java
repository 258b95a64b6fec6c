/*
 * Exercises the desktop view end to end. The first test places one of each of the ten node kinds
 * in a row and links the decision to the task with a labelled transition and a condition. It
 * writes the drawing to a temporary XML file, clears it and reads it back, expecting the same
 * classes, labels, bounds, connection ends and condition in the same order. It then saves and
 * opens the read result once more. The second test builds the application as the desktop program
 * does and checks that Undo from the view's action map reverses an edit reported by the drawing.
 * drawing reaches the shown drawing through the view's editor, because ProcessView has no drawing
 * getter.
 */
package com.lantavio.common.jbpmdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lantavio.common.jbpmdesigner.ui.DecisionNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.EndCancelNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.EndErrorNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.EndNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.ForeachNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.ForkNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.INode;
import com.lantavio.common.jbpmdesigner.ui.JoinNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.NodeConnection;
import com.lantavio.common.jbpmdesigner.ui.StartNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.StateNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.TaskNodeFigure;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import org.jhotdraw.app.SDIApplication;
import org.jhotdraw.app.View;
import org.jhotdraw.app.action.edit.UndoAction;
import org.jhotdraw.draw.Drawing;
import org.jhotdraw.draw.Figure;
import org.jhotdraw.draw.connector.ChopRectangleConnector;
import org.junit.Test;

/** Save and open through the formats of the desktop program's view. */
public class ProcessViewTest {

	@Test
	public void savesAndOpensEveryNodeTransitionAndCondition() throws Exception {
		ProcessView view = new ProcessView();
		Drawing d = drawing(view);
		Figure[] nodes = { new StartNodeFigure(), new EndNodeFigure(), new EndCancelNodeFigure(),
				new EndErrorNodeFigure(), new StateNodeFigure(), new TaskNodeFigure(),
				new DecisionNodeFigure(), new ForkNodeFigure(), new JoinNodeFigure(), new ForeachNodeFigure() };
		for (int i = 0; i < nodes.length; i++) {
			// Node i spans x from i*60 to i*60+48; for example node 6, the decision, spans 360 to
			// 408, so the nodes sit 12 pixels apart.
			nodes[i].setBounds(new Point2D.Double(i * 60, 0), new Point2D.Double(i * 60 + 48, 48));
			((INode) nodes[i]).setLabel("n" + i);
			d.add(nodes[i]);
		}
		NodeConnection conn = new NodeConnection();
		conn.setLabel("yes");
		// nodes[6] is the decision and nodes[5] is the task, so the transition runs from decision
		// to task.
		conn.setStartConnector(new ChopRectangleConnector(nodes[6]));
		conn.setEndConnector(new ChopRectangleConnector(nodes[5]));
		conn.updateConnection();
		d.add(conn);
		((DecisionNodeFigure) nodes[6]).getCondition().put("yes", "a>1");
		// The connection measures its label with the graphics it was last painted with.
		conn.draw(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());

		File file = File.createTempFile("process", ".xml");
		file.deleteOnExit();
		// write and read do not use the chooser, so null is passed.
		view.write(file.toURI(), null);
		view.clear();
		// clear must leave an empty drawing, so every figure counted afterwards comes from the
		// file.
		assertEquals(0, drawing(view).getChildCount());
		view.read(file.toURI(), null);

		List<Figure> read = new ArrayList<Figure>(drawing(view).getChildren());
		// Ten nodes plus one transition make eleven figures.
		assertEquals(nodes.length + 1, read.size());
		for (int i = 0; i < nodes.length; i++) {
			// Children are expected in saved order, so index i of the read drawing matches
			// nodes[i].
			assertSame(nodes[i].getClass(), read.get(i).getClass());
			assertEquals("n" + i, ((INode) read.get(i)).getLabel());
			assertEquals(nodes[i].getBounds(), read.get(i).getBounds());
		}
		NodeConnection readConn = (NodeConnection) read.get(nodes.length);
		assertEquals("yes", readConn.getLabelFigure().getText());
		// The read transition must point at the read decision and task themselves, so connectors
		// are expected to be resolved to the new figures on reading.
		assertSame(read.get(6), readConn.getStartFigure());
		assertSame(read.get(5), readConn.getEndFigure());
		assertEquals("a>1", ((DecisionNodeFigure) read.get(6)).getCondition().get("yes"));

		// Saved again as it was opened, with its transition never painted, and opened again.
		view.write(file.toURI(), null);
		view.read(file.toURI(), null);
		assertEquals("a>1", ((DecisionNodeFigure) drawing(view).getChild(6)).getCondition().get("yes"));
	}

	@Test
	public void editUndoInTheDesktopProgramTakesBackTheLastEdit() {
		ProcessApplicationModel model = new ProcessApplicationModel();
		// The model creates views from this class name, so the application builds a ProcessView.
		model.setViewClassName(ProcessView.class.getName());
		SDIApplication app = new SDIApplication();
		app.setModel(model);
		app.init();
		View view = app.createView();
		app.add(view);
		final Drawing d = drawing((ProcessView) view);
		final Figure node = new StartNodeFigure();
		d.add(node);
		// An edit is reported directly to the drawing's listeners, and its undo removes the node
		// again.
		d.fireUndoableEditHappened(new AbstractUndoableEdit() {
			@Override
			public void undo() {
				super.undo();
				d.remove(node);
			}
		});
		// AbstractUndoableEdit is significant by default, so once the edit reaches the undo
		// manager the view should report unsaved changes.
		assertTrue(view.hasUnsavedChanges());

		// The Undo action is looked up through the application for this view, and it is expected
		// to be the one the view put in its action map.
		app.getActionMap(view).get(UndoAction.ID).actionPerformed(null);
		// The edit's undo removed the only child.
		assertEquals(0, d.getChildCount());
	}

	private static Drawing drawing(ProcessView view) {
		// The constructor adds exactly one drawing view to the editor, so the first one is the
		// view's own.
		return view.getEditor().getDrawingViews().iterator().next().getDrawing();
	}
}
