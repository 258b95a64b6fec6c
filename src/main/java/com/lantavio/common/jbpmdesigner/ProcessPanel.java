/*
 * Builds the applet's editing panel: a scrollable drawing view in the centre and two non-floating
 * tool bars below it. One tool bar holds creation tools from the application model and the other
 * holds attribute buttons. The view is added to the panel's own editor before either tool bar is
 * built, and both tool bars are built with that editor. getDrawing and setDrawing pass straight
 * through to the view.
 */
package com.lantavio.common.jbpmdesigner;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.jhotdraw.draw.DefaultDrawing;
import org.jhotdraw.draw.DefaultDrawingEditor;
import org.jhotdraw.draw.DefaultDrawingView;
import org.jhotdraw.draw.Drawing;
import org.jhotdraw.draw.DrawingEditor;
import org.jhotdraw.draw.action.ButtonFactory;

/**
 * Drawing view of the applet, with its own editor and the creation and attributes tool bars.
 */
public class ProcessPanel extends JPanel {
	private DefaultDrawingView view = new DefaultDrawingView();
	private DrawingEditor editor = new DefaultDrawingEditor();

	public ProcessPanel() {
		setLayout(new BorderLayout());
		add(new JScrollPane(view), BorderLayout.CENTER);
		editor.add(view);
		// The panel starts with an empty drawing; setDrawing replaces it.
		view.setDrawing(new DefaultDrawing());

		JToolBar creationToolbar = new JToolBar();
		creationToolbar.setFloatable(false);
		new ProcessApplicationModel().addDefaultCreationButtonsTo(creationToolbar, editor,
				ButtonFactory.createDrawingActions(editor), ButtonFactory.createSelectionActions(editor));
		JToolBar attributesToolbar = new JToolBar();
		attributesToolbar.setFloatable(false);
		ButtonFactory.addAttributesButtonsTo(attributesToolbar, editor);

		// GridLayout(0, 1) gives one column with as many rows as components, so the two tool bars
		// stack at full width with the creation bar above the attributes bar.
		JPanel toolbars = new JPanel(new GridLayout(0, 1));
		toolbars.add(creationToolbar);
		toolbars.add(attributesToolbar);
		add(toolbars, BorderLayout.SOUTH);
	}

	public Drawing getDrawing() {
		return view.getDrawing();
	}

	public void setDrawing(Drawing d) {
		view.setDrawing(d);
	}
}
