/*
 * Node figure reusing the decision node's exclusive gateway image, with its own label.
 */
package com.lantavio.common.jbpmdesigner.ui;

public class ForeachNodeFigure extends BaseImageNodeFigure {
	public ForeachNodeFigure() {
		super(new BaseImageFigure(
				"com/lantavio/common/jbpmdesigner/imgs/gateway_exclusive.png"));
		this.setLabel("循环");
	}
}
