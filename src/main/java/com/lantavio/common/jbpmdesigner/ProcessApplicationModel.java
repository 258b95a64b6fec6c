/*
 * Supplies the desktop designer's tools and file choosers. One lazily created DrawingEditor can be
 * shared by every ProcessView when the application shares tools, and three toolbars (creation,
 * attributes, alignment) are bound to the view's editor or to that shared one. The creation
 * toolbar holds the selection tool with a duplicate action, an arrow-tipped connection tool, and
 * one creation tool per node figure type, grouped by separators. Open and save both use choosers
 * filtered to .xml files.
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
import com.lantavio.common.jbpmdesigner.ui.NodeConnectionTool;
import com.lantavio.common.jbpmdesigner.ui.NodeCreationTool;
import com.lantavio.common.jbpmdesigner.ui.StartNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.StateNodeCreationTool;
import com.lantavio.common.jbpmdesigner.ui.StateNodeFigure;
import com.lantavio.common.jbpmdesigner.ui.TaskNodeCreationTool;
import com.lantavio.common.jbpmdesigner.ui.TaskNodeFigure;

import java.util.Collection;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.JToolBar;

import org.jhotdraw.app.Application;
import org.jhotdraw.app.DefaultApplicationModel;
import org.jhotdraw.app.View;
import org.jhotdraw.app.action.edit.DuplicateAction;
import org.jhotdraw.draw.AbstractAttributedFigure;
import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.DefaultDrawingEditor;
import org.jhotdraw.draw.DrawingEditor;
import org.jhotdraw.draw.action.ButtonFactory;
import org.jhotdraw.draw.decoration.ArrowTip;
import org.jhotdraw.gui.JFileURIChooser;
import org.jhotdraw.gui.URIChooser;
import org.jhotdraw.gui.filechooser.ExtensionFileFilter;
import org.jhotdraw.util.ResourceBundleUtil;

public class ProcessApplicationModel extends DefaultApplicationModel {

	/**
	 * Created on the first getSharedEditor call and never replaced, so every view given it shares
	 * one tool selection.
	 */
	private DefaultDrawingEditor sharedEditor;

	public DefaultDrawingEditor getSharedEditor() {
		if (sharedEditor == null) {
			sharedEditor = new DefaultDrawingEditor();
		}
		return sharedEditor;
	}

	@Override
	public void initView(Application a, View v) {
		// Without tool sharing the view keeps its own editor; the cast relies on every view being
		// a ProcessView, as Main configures.
		if (a.isSharingToolsAmongViews()) {
			ProcessView drawView = (ProcessView) v;
			drawView.setEditor(getSharedEditor());
		}
	}

	@Override
	public java.util.List<JToolBar> createToolBars(Application a, View p) {
		ResourceBundleUtil labels = ResourceBundleUtil.getBundle("com.lantavio.common.jbpmdesigner.Labels");
		ProcessView dv = (ProcessView) p;
		// A null view, such as toolbars built before any view exists, falls back to the shared
		// editor.
		DrawingEditor editor = (dv == null) ? getSharedEditor() : dv.getEditor();
		LinkedList<JToolBar> list = new LinkedList<JToolBar>();
		JToolBar tb;
		tb = new JToolBar();
		addCreationButtonsTo(tb, editor);
		tb.setName(labels.getString("window.drawToolBar.title"));
		list.add(tb);

		tb = new JToolBar();
		ButtonFactory.addAttributesButtonsTo(tb, editor);
		tb.setName(labels.getString("window.attributesToolBar.title"));
		list.add(tb);

		tb = new JToolBar();
		ButtonFactory.addAlignmentButtonsTo(tb, editor);
		tb.setName(labels.getString("window.alignmentToolBar.title"));
		list.add(tb);
		return list;
	}

	/**
	 * Adds creation tools to the tool bar.
	 */
	private void addCreationButtonsTo(JToolBar tb, DrawingEditor editor) {
		// Both collections end up in the selection tool's button, passed on by addSelectionToolTo.
		Collection<Action> transformActions = ButtonFactory.createDrawingActions(editor);
		Collection<Action> selectionActions = ButtonFactory.createSelectionActions(editor); 
		addDefaultCreationButtonsTo(tb, editor, transformActions, selectionActions);
	}

	/**
	 * Adds creation tools to the tool bar.
	 */
	public void addDefaultCreationButtonsTo(JToolBar tb, DrawingEditor editor, 
	    Collection<Action> transformActions, Collection<Action> selectionActions) {
		ResourceBundleUtil labels = ResourceBundleUtil.getBundle("com.lantavio.common.jbpmdesigner.Labels");
		// A null list becomes an empty one so DuplicateAction can always be appended; a list the
		// caller passes in is modified.
		if (selectionActions == null) {
			selectionActions = new LinkedList<Action>();
		}
		selectionActions.add(new DuplicateAction());
		ButtonFactory.addSelectionToolTo(tb, editor, transformActions, selectionActions);
		tb.addSeparator();

		NodeConnectionTool nodeConnectionTool = new NodeConnectionTool(new NodeConnection());
		ButtonFactory.addToolTo(tb, editor, nodeConnectionTool, "edit.createLineConnection", labels);
		// The prototype is the NodeConnection given to the tool, so each connection it draws is
		// cloned with this arrow end decoration; the cast fails if the prototype is not an
		// AbstractAttributedFigure.
		AbstractAttributedFigure prototype = (AbstractAttributedFigure) nodeConnectionTool.getPrototype();
		prototype.set(AttributeKeys.END_DECORATION, new ArrowTip(0.35, 12, 11.3));

		tb.addSeparator();
		// State and task nodes get dedicated creation tool subclasses, while the remaining node
		// types share the plain NodeCreationTool.
		ButtonFactory.addToolTo(tb, editor, new StateNodeCreationTool(new StateNodeFigure()), "edit.createStateNode", labels);
		ButtonFactory.addToolTo(tb, editor, new TaskNodeCreationTool(new TaskNodeFigure()), "edit.createTaskNode", labels);

		tb.addSeparator();
		// Each key such as "edit.createStartNode" picks the button's label settings from the
		// Labels bundle.
		ButtonFactory.addToolTo(tb, editor, new NodeCreationTool(new StartNodeFigure()), "edit.createStartNode", labels);
		ButtonFactory.addToolTo(tb, editor, new NodeCreationTool(new EndNodeFigure()), "edit.createEndNode", labels);
		ButtonFactory.addToolTo(tb, editor, new NodeCreationTool(new EndCancelNodeFigure()), "edit.createEndCancelNode", labels);
		ButtonFactory.addToolTo(tb, editor, new NodeCreationTool(new EndErrorNodeFigure()), "edit.createEndErrorNode", labels);

		tb.addSeparator();
		ButtonFactory.addToolTo(tb, editor, new NodeCreationTool(new DecisionNodeFigure()), "edit.createDecisionNode", labels);
		ButtonFactory.addToolTo(tb, editor, new NodeCreationTool(new ForkNodeFigure()), "edit.createForkNode", labels);
		ButtonFactory.addToolTo(tb, editor, new NodeCreationTool(new JoinNodeFigure()), "edit.createJoinNode", labels);
		ButtonFactory.addToolTo(tb, editor, new NodeCreationTool(new ForeachNodeFigure()), "edit.createForeachNode", labels);

	}
	@Override
	public URIChooser createOpenChooser(Application a, View v) {
		   // A new chooser is built on every call; the save chooser below uses the same single
		   // .xml filter.
		   JFileURIChooser chooser = new JFileURIChooser();
		   chooser.addChoosableFileFilter(new ExtensionFileFilter("Drawing .xml", "xml"));
		   return chooser;
	}
	@Override
	public URIChooser createSaveChooser(Application a, View v) {
		   JFileURIChooser chooser = new JFileURIChooser();
		   chooser.addChoosableFileFilter(new ExtensionFileFilter("Drawing .xml", "xml"));
		   return chooser;
	}
}
