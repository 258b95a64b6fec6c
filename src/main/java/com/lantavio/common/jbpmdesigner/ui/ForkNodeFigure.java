/*
 * Node figure using the parallel gateway image, which the join node also uses.
 */
package com.lantavio.common.jbpmdesigner.ui;

public class ForkNodeFigure extends BaseImageNodeFigure {
	public ForkNodeFigure() {
		super(new BaseImageFigure(
				"com/lantavio/common/jbpmdesigner/imgs/gateway_parallel.png"));
		this.setLabel("同步任务");
	}
}
