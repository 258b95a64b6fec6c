/*
 * Drives the applet panel the way a user would: it clicks tool bar buttons found by their text,
 * sends synthetic mouse events straight to the drawing view, and reads the resulting figures back
 * from the drawing. JUnit builds a new instance for each test, so every test gets a fresh panel,
 * and the view field is found by searching that panel's component tree. The first test expects a
 * start node with a fixed 48 by 48 size at the press point, refusal of a second start node, and
 * end labels that count up by one. The second test expects numbered transition labels and no link
 * out of an end node or into the start node.
 */
package com.lantavio.common.jbpmdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantavio.common.jbpmdesigner.ui.DecisionNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.EndNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.NodeConnection;
import com.lantavio.common.jbpmdesigner.ui.StartNodeFigure;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.jhotdraw.draw.DefaultDrawingView;
import org.jhotdraw.draw.Drawing;
import org.jhotdraw.draw.Figure;
import org.junit.Test;

/** The creation and connection tools, used through the applet panel's tool bar. */
public class DrawingToolsTest {
	private final ProcessPanel panel = new ProcessPanel();
	private final DefaultDrawingView view = find(panel, DefaultDrawingView.class, null);

	@Test
	public void placesNodesWhereTheyArePressedWithOneStartNode() {
		use("开始");
		// Even after a 10-pixel drag, the node is expected at the press point with a fixed 48 by
		// 48 size.
		drag(100, 60, 110, 70);
		use("开始");
		// A second start node must not be created, wherever it is pressed.
		drag(300, 60, 300, 60);
		List<StartNodeFigure> starts = figures(StartNodeFigure.class);
		assertEquals(1, starts.size());
		assertEquals(new Rectangle2D.Double(100, 60, 48, 48), starts.get(0).getBounds());

		use("结束");
		drag(100, 200, 100, 200);
		use("结束");
		drag(200, 200, 200, 200);
		List<EndNodeFigure> ends = figures(EndNodeFigure.class);
		// The first end node's number is read from its label rather than assumed, and the second
		// end must be one higher, for example 结束3 followed by 结束4.
		int first = Integer.parseInt(ends.get(0).getLabel().substring("结束".length()));
		assertEquals("结束" + (first + 1), ends.get(1).getLabel());
	}

	@Test
	public void joinsNodesWithNumberedTransitionsButNotOutOfAnEndOrIntoTheStart() {
		Drawing d = panel.getDrawing();
		StartNodeFigure start = new StartNodeFigure();
		// The nodes are 48 pixels square and 200 apart, so (24,24), (224,24) and (424,24) are the
		// centres of start, decision and end.
		start.setBounds(new Point2D.Double(0, 0), new Point2D.Double(48, 48));
		DecisionNodeFigure decision = new DecisionNodeFigure();
		decision.setBounds(new Point2D.Double(200, 0), new Point2D.Double(248, 48));
		EndNodeFigure end = new EndNodeFigure();
		end.setBounds(new Point2D.Double(400, 0), new Point2D.Double(448, 48));
		d.add(start);
		d.add(decision);
		d.add(end);

		use("连线");
		// Centre to centre, start to decision and then decision to end; both drags are expected to
		// become transitions.
		drag(24, 24, 224, 24);
		use("连线");
		drag(224, 24, 424, 24);
		use("连线");
		// These two drags go out of the end node and into the start node, and neither is expected
		// to create a transition.
		drag(424, 24, 224, 24);
		use("连线");
		drag(224, 24, 24, 24);

		List<NodeConnection> conns = figures(NodeConnection.class);
		assertEquals(2, conns.size());
		assertEquals(start, conns.get(0).getStartFigure());
		assertEquals(decision, conns.get(0).getEndFigure());
		assertEquals(end, conns.get(1).getEndFigure());
		String first = conns.get(0).getLabelFigure().getText();
		// Only the pattern is checked, because this test does not fix the counter's value.
		assertTrue(first, first.matches("连线\\d+"));
	}

	private void use(String buttonText) {
		find(panel, AbstractButton.class, buttonText).doClick();
	}

	private void drag(int x1, int y1, int x2, int y2) {
		// A click is modelled as a drag that ends where it started.
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	private void mouse(int id, int x, int y) {
		// dispatchEvent delivers each event synchronously on the test thread, with the left button
		// held and coordinates in the view's own space.
		view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private <T> List<T> figures(Class<T> type) {
		List<T> result = new ArrayList<T>();
		// Results follow the drawing's child order, so index 0 is the first figure of that type in
		// the drawing.
		for (Figure f : panel.getDrawing().getChildren()) {
			if (type.isInstance(f)) {
				result.add(type.cast(f));
			}
		}
		return result;
	}

	/** The first component of the type, and with the text if one is given. */
	static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// When text is given, the component is read as an AbstractButton, so a text search
			// applies to button types.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			// The search is depth first, so a match inside an earlier child's subtree wins over a
			// later sibling.
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
