/*
 * Connection figure between process nodes, with an arrowhead and one editable text label as its
 * first child. canConnect refuses links that leave any of the three end node kinds or arrive at a
 * start node. Each draw paints the line and moves the first visible child so that its lower-right
 * corner sits at the middle of the path. write saves the interior bend points and the label offset
 * in a compact g attribute, and the label text as name.
 */
package com.lantavio.common.jbpmdesigner.ui;

import static org.jhotdraw.draw.AttributeKeys.*;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Iterator;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.Figure;
import org.jhotdraw.draw.LabeledLineConnectionFigure;
import org.jhotdraw.draw.TextFigure;
import org.jhotdraw.draw.connector.Connector;
import org.jhotdraw.draw.decoration.ArrowTip;
import org.jhotdraw.geom.BezierPath;
import org.jhotdraw.geom.BezierPath.Node;
import org.jhotdraw.geom.Dimension2DDouble;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

public class NodeConnection extends LabeledLineConnectionFigure implements
		PropertyChangeListener {
	/**
	 * 可否连接
	 */
	@Override
	public boolean canConnect(Connector start, Connector end) {
		if (start.getOwner() instanceof EndNodeFigure) {
			return false;
		}
		if (start.getOwner() instanceof EndCancelNodeFigure) {
			return false;
		}
		if (start.getOwner() instanceof EndErrorNodeFigure) {
			return false;
		}
		if (end.getOwner() instanceof StartNodeFigure) {
			return false;
		}
		return true;
	}

	public NodeConnection() {
		TextFigure label = new TextFigure("连线");
		// 初始化Decoration
		this.set(AttributeKeys.END_DECORATION, new ArrowTip(0.35, 12, 11.3));// 箭头设置
		label.setEditable(true);
		// The label must be added before getLabelFigure is called, since that method returns child
		// 0.
		this.add(label);
		// 设置一些属性
		this.labelFigure = this.getLabelFigure();
		this.labelFigure.set(AttributeKeys.FONT_FACE, new Font("宋体", Font.PLAIN, 12));
		// Any property change on the label calls changed() on this connection through
		// propertyChange.
		this.labelFigure.addPropertyChangeListener(this);
	}

	// -------------------------------------------------------
	protected Graphics2D graphic2D = null;
	protected TextFigure labelFigure;

	// 绘制连线及其文本
	@Override
	public void draw(Graphics2D g) {
		if (this.graphic2D == null) {
			// Keeps the first Graphics2D so write() can measure label text as it was painted.
			this.graphic2D = g;
		}
		if (get(FILL_COLOR) != null) {
			drawFill(g);
		}

		if (get(STROKE_COLOR) != null && get(STROKE_WIDTH) > 0) {
			g.setStroke(AttributeKeys.getStroke(this));
			g.setColor(get(STROKE_COLOR));
			drawStroke(g);
		}

		if (get(TEXT_COLOR) != null) {
			if (get(TEXT_SHADOW_COLOR) != null
					&& get(TEXT_SHADOW_OFFSET) != null) {
				Dimension2DDouble offset = get(TEXT_SHADOW_OFFSET);
				g.translate(offset.width, offset.height);
				g.setColor(get(TEXT_SHADOW_COLOR));
				drawText(g);
				g.translate(-offset.width, -offset.height);
			}
			g.setColor(get(TEXT_COLOR));
			drawText(g);
		}

		// 计算文本位置，将其放到正中间
		BezierPath path = this.getBezierPath();
		double markX = 0d;
		double markY = 0d;
		// The anchor is the middle node, or the average of the two middle nodes when the count is
		// even. With four nodes, nodes 1 and 2 are averaged; with three, node 1 is used.
		int markIdx = path.size();
		if (markIdx % 2 == 0) {// 偶数点，取中间两个点
			Node n1 = path.get(markIdx / 2 - 1);
			Node n2 = path.get(markIdx / 2);
			markX = (n1.x[0] + n2.x[0]) / 2d;
			markY = (n1.y[0] + n2.y[0]) / 2d;
		} else {// 奇数点,取中间一点
			Node node = path.get(markIdx / 2);
			markX = node.x[0];
			markY = node.y[0];
		}
		FontRenderContext frc = g.getFontRenderContext();
		// The text is measured with the current font of the Graphics2D, not with the label's own
		// font.
		Rectangle2D oBound = g.getFont().getStringBounds(
				this.labelFigure.getText(), frc);
		// 将第一个可见的文本字段放正中间
		for (Iterator<Figure> f = getChildren().iterator(); f.hasNext();) {
			Figure child = f.next();
			if (!child.isVisible()) {
				continue;
			}
			// The label box runs from the anchor minus the text width and height up to the anchor
			// itself.
			Point2D.Double p0 = new Point2D.Double(markX - oBound.getWidth(),
					markY - oBound.getHeight());
			Point2D.Double p1 = new Point2D.Double(markX, markY);
			child.setBounds(p0, p1);
			child.draw(g);
			break;
		}
	}

	public TextFigure getLabelFigure() {
		Figure fig = getChildren().get(0);
		if (fig != null) {
			return (TextFigure) fig;
		}
		return new TextFigure("未命名");

	}

	public void setLabel(String label) {
		getLabelFigure().setText(label);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		changed();
	}

	// 装载和保存操作
	
	@Override
	public void write(DOMOutput out) throws IOException {
		super.write(out);
		// 计算标签文本的尺寸
		// A connection not painted yet is measured on an image's graphics.
		Graphics2D g = graphic2D != null ? graphic2D
				: new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		FontRenderContext frc = g.getFontRenderContext();
		Rectangle2D oBound = g.getFont().getStringBounds(
				this.labelFigure.getText(), frc);
		double x = -oBound.getWidth();
		double y = -oBound.getHeight();
		BezierPath path = this.getBezierPath();
		// 计算出坐标数据
		String point = "";
		int size = path.size();
		// Only interior nodes are listed, as x,y pairs joined by ';', followed by ':' and the
		// offset. Nodes (0,0), (10,20), (30,40), (50,50) with a 40 by 15 label give
		// 10,20;30,40:-40,-15, and a straight two-node line gives just -40,-15.
		if (size > 2) {
			for (int i = 1; i < size - 1; i++) {
				if (i > 1) {
					point += ";";
				}
				Node node = path.get(i);
				point += (int) node.x[0] + "," + (int) node.y[0];
			}
			point += ":" + (int) x + "," + (int) y;
		} else {
			point += (int) x + "," + (int) y;
		}
		out.addAttribute("g", point);
		out.addAttribute("name", getLabelFigure().getText());
	}

	@Override
	public void read(DOMInput in) throws IOException {
		// 先读label标记值
		String label = in.getAttribute("name", "未命名");
		getLabelFigure().setText(label);
		super.read(in);
	}

}
