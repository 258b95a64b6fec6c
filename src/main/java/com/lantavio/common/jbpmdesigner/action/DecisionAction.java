/*
 * Opens the condition dialog for a decision node. The action takes its drawing view from its
 * target or, when it has none, from the component holding permanent keyboard focus, and picks the
 * first selected DecisionNodeFigure there. A modal DecisionDialog with a hidden JFrame owner is
 * then shown, placed at the stored point when one was given, and setVisible blocks until the
 * dialog closes.
 */
package com.lantavio.common.jbpmdesigner.action;

import com.lantavio.common.jbpmdesigner.ui.DecisionDialog;
import com.lantavio.common.jbpmdesigner.ui.DecisionNodeFigure;

import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jhotdraw.app.action.edit.AbstractSelectionAction;
import org.jhotdraw.draw.DefaultDrawingView;
import org.jhotdraw.draw.Figure;
import org.jhotdraw.util.ResourceBundleUtil;

public class DecisionAction extends AbstractSelectionAction {

	/**
	 * Bundle key whose entries configureAction copies onto this action.
	 */
	private String ID = "jbpm.editor.decision";

	/**
	 * Set only through the Point constructor; while it is null the dialog stays at its default
	 * place.
	 */
	private Point startPoint;

	private void init() {
		ResourceBundleUtil labels = ResourceBundleUtil
				.getBundle("com.lantavio.common.jbpmdesigner.Labels");
		labels.configureAction(this, ID);
	}

	public DecisionAction(JComponent target) {
		super(target);
		init();
	}

	public DecisionAction() {
		super(null);
		init();
	}

	public DecisionAction(Point p) {
		this();
		startPoint = p;
	}

	public void actionPerformed(ActionEvent e) {
		JComponent c = target;
		if (c == null
				&& KeyboardFocusManager.getCurrentKeyboardFocusManager()
						.getPermanentFocusOwner() instanceof JComponent) {
			c = (JComponent) KeyboardFocusManager
					.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		}
		DecisionNodeFigure node = null;
		// Without a selected decision node, node stays null and the dialog opens with no condition
		// rows.
		if (c != null && c instanceof DefaultDrawingView) {
			Set<Figure> figures = ((DefaultDrawingView) c).getSelectedFigures();
			if (figures.size()>0) {
				Iterator<Figure> it = figures.iterator();
				// The first selected decision node is used; other selected figures are passed over.
				while (node == null && it.hasNext()) {
					Figure f = it.next();
					if (f instanceof DecisionNodeFigure) {
						node = (DecisionNodeFigure) f;
					}
				}
			}
		}

		JFrame owner = new JFrame();
		DecisionDialog dialog = new DecisionDialog(owner, true, node);
		if (startPoint!=null) {
			dialog.setLocation(startPoint);
		}
		dialog.setVisible(true);
		// The modal dialog has closed: its hidden owner is released, and the dialog with it.
		owner.dispose();
	}

}
