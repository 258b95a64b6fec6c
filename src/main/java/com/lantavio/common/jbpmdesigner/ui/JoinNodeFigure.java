/*
 * Node figure using the parallel gateway image, which the fork node also uses.
 */
package com.lantavio.common.jbpmdesigner.ui;

public class JoinNodeFigure extends BaseImageNodeFigure {
	public JoinNodeFigure() {
		super(new BaseImageFigure(
				"com/lantavio/common/jbpmdesigner/imgs/gateway_parallel.png"));
		this.setLabel("汇集任务");
	}
}
