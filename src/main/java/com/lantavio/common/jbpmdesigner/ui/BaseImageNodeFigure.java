/*
 * Node figure built from a BaseImageFigure as its visible shape, plus a TextFigure label kept as
 * child 0. setLabel and getLabel go through that child. read and write store the bounds and the
 * label as x, y, w, h and name attributes, so a saved node reads back with the same box and text.
 */
package com.lantavio.common.jbpmdesigner.ui;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.GraphicalCompositeFigure;
import org.jhotdraw.draw.TextFigure;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

public class BaseImageNodeFigure extends GraphicalCompositeFigure implements
		INode {
	protected BaseImageFigure imageNodeFigure;

	public BaseImageNodeFigure(BaseImageFigure imageNodeFigure) {
		super();
		setPresentationFigure(imageNodeFigure);
		this.imageNodeFigure = imageNodeFigure;
		TextFigure label = new TextFigure("Label");
		// The all-zero matrix with translation (25, 37) moves the label's origin to (25, 37),
		// wherever it started.
		label.transform(new AffineTransform(0f, 0f, 0f, 0f, 25f, 37f));
		label.set(AttributeKeys.FONT_FACE, new Font("宋体", Font.PLAIN, 12));
		add(label);
	}

	public void setLabel(String label) {
		// Assumes child 0 is the label added in the constructor.
		TextFigure txt = (TextFigure) getChild(0);
		txt.setText(label);
	}

	public String getLabel() {
		TextFigure txt = (TextFigure) getChild(0);
		return txt.getText();
	}

	@Override
	public void read(DOMInput in) throws IOException {
		Rectangle2D.Double box = new Rectangle2D.Double();
		box.x = in.getAttribute("x", 0);
		box.y = in.getAttribute("y", 0);
		box.height = in.getAttribute("h", 0);
		box.width = in.getAttribute("w", 0);
		setBounds(box);

		this.setLabel(in.getAttribute("name", ""));

		readAttributes(in);
	}

	@Override
	public void write(DOMOutput out) throws IOException {
		Rectangle2D.Double box = getBounds();
		out.addAttribute("x", box.x);
		out.addAttribute("y", box.y);
		out.addAttribute("w", box.width);
		out.addAttribute("h", box.height);

		out.addAttribute("name", getLabel());

		writeAttributes(out);
	}
}
