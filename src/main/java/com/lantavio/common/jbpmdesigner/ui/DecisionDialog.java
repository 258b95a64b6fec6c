/*
 * Edits the condition texts that a decision node keeps for its outgoing connections. On
 * construction it scans the node's drawing for NodeConnections whose start figure is that node and
 * lays out one row per connection. Pressing the button copies every field back into the node's
 * condition map and hides the dialog, which ends the caller's modal wait.
 */
package com.lantavio.common.jbpmdesigner.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jhotdraw.draw.Drawing;
import org.jhotdraw.draw.Figure;

public class DecisionDialog extends javax.swing.JDialog implements
		ActionListener {

	private DecisionNodeFigure decisionNodeFigure;

	public DecisionNodeFigure getDecisionNodeFigure() {
		return decisionNodeFigure;
	}

	public void setDecisionNodeFigure(DecisionNodeFigure decisionNodeFigure) {
		this.decisionNodeFigure = decisionNodeFigure;
	}

	public DecisionDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/**
	 * The node is set before initComponents because the rows are built from it; the two-argument
	 * constructor leaves it null and builds an empty dialog.
	 */
	public DecisionDialog(java.awt.Frame parent, boolean modal,
			DecisionNodeFigure dec) {
		super(parent, modal);
		this.decisionNodeFigure = dec;
		initComponents();
	}

	// 初始化设置
	private void initComponents() {
		setTitle("分支条件设置");
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		if (this.decisionNodeFigure != null) {
			// 获取从本分支节点出发的连线
			List<NodeConnection> connList = new ArrayList<NodeConnection>();
			Drawing dd = this.decisionNodeFigure.getDrawing();
			int num = dd.getChildCount();
			for (int i = 0; i < num; i++) {
				Figure fig = dd.getChild(i);
				if (fig instanceof NodeConnection) {
					NodeConnection nl = (NodeConnection) fig;
					if (nl.getStartFigure() == this.decisionNodeFigure) {
						connList.add(nl);
					}
				}
			}

			// One row per connection plus a button row. With two connections this gives a 3 by 3
			// grid holding six row cells, the filler and the button.
			GridLayout gd = new GridLayout(connList.size() + 1, 3);
			Container contentPane = this.getContentPane();
			contentPane.setLayout(gd);
			Iterator<NodeConnection> it = connList.iterator();
			while (it.hasNext()) {
				NodeConnection nl = it.next();
				contentPane.add(new JLabel("条件设置"));

				JTextField text = new JTextField(15);
				// 填入已有的条件值
				String toID = nl.getLabelFigure().getText();
				String cond = decisionNodeFigure.getCondition().get(
						toID);
				text.setText(cond);

				contentPane.add(text);
				contentPane.add(new JLabel(toID));
			}

			JButton btn = new JButton("确定");
			btn.addActionListener(this);
			contentPane.add(new JComponent() {});
			contentPane.add(btn);
		}
		pack();
	}

	// 事件处理
	public void actionPerformed(ActionEvent e) {
		Component[] comps = this.getContentPane().getComponents();
		for (int i = 0; i < comps.length; i++) {
			Component comp = comps[i];
			if (comp instanceof JTextField) {
				JTextField txt = (JTextField) comp;
				// Each row is caption, field and key label, so the component after a field is the
				// label holding its key. Keys of connections that no longer exist stay in the map.
				JLabel txtLabel = (JLabel) comps[i + 1];
				this.decisionNodeFigure.getCondition().put(txtLabel.getText(),
						txt.getText());
			}
		}
		this.setVisible(false);
	}

}
