/*
 * Maps each class that a process drawing stores to the XML element name it is written and read
 * under, and does the same for three attribute enum types. Both tables hold plain pairs of class
 * and tag, and the constructor walks each table once to register every pair with the base DOM
 * factory.
 */
package com.lantavio.common.jbpmdesigner;

import com.lantavio.common.jbpmdesigner.ui.DecisionNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.EndCancelNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.EndErrorNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.EndNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.ForeachNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.ForkNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.JoinNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.NodeConnection;
import com.lantavio.common.jbpmdesigner.ui.StartNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.StateNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.TaskNodeFigure;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.DefaultDrawing;
import org.jhotdraw.draw.ImageFigure;
import org.jhotdraw.draw.TextFigure;
import org.jhotdraw.draw.connector.ChopRectangleConnector;
import org.jhotdraw.draw.decoration.ArrowTip;
import org.jhotdraw.xml.DefaultDOMFactory;

/**
 * Names the XML element of every storable in a process drawing.
 */
public class ProcessFigureFactory extends DefaultDOMFactory {
	/**
	 * Each row is {class, tag}, with the class at index 0 and the tag at index 1. The drawing
	 * itself is tagged process and transitions are tagged transition. Text, image, arrow tip and
	 * rectangle connector objects also get tags of their own.
	 */
	private static final Object[][] classTagArray = {
		{ DefaultDrawing.class, "process" },
		{ StartNodeFigure.class, "start" },
		{ EndNodeFigure.class, "end" },
		{ EndCancelNodeFigure.class, "end-cancel" },
		{ EndErrorNodeFigure.class, "end-error" },
		{ StateNodeFigure.class, "state" },
		{ TaskNodeFigure.class, "task" },
		{ DecisionNodeFigure.class, "decision" },
		{ ForkNodeFigure.class, "fork" },
		{ JoinNodeFigure.class, "join" },
		{ ForeachNodeFigure.class, "foreach" },
		{ NodeConnection.class, "transition" },
		{ TextFigure.class, "text" },
		{ ImageFigure.class, "image" },
		{ ArrowTip.class, "arrowTip" },
		{ ChopRectangleConnector.class, "rConnector" },
	};
	/**
	 * These enum attribute types are registered through addEnumClass rather than as storables, but
	 * their rows use the same {class, tag} layout.
	 */
	private static final Object[][] enumTagArray = {
		{ AttributeKeys.StrokeType.class, "strokeType" },
		{ AttributeKeys.StrokePlacement.class, "strokePlacement" },
		{ AttributeKeys.Underfill.class, "underfill" },
	};

	public ProcessFigureFactory() {
		for (Object[] o : classTagArray) {
			// addStorableClass takes the tag first and the class second, which is the reverse of
			// the row order, so the indexes are swapped here.
			addStorableClass((String) o[1], (Class) o[0]);
		}
		for (Object[] o : enumTagArray) {
			addEnumClass((String) o[1], (Class) o[0]);
		}
	}
}
