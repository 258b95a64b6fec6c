/*
 * Node figure showing the terminate end-event image with a fixed default label.
 */
package com.lantavio.common.jbpmdesigner.ui;

public class EndNodeFigure extends BaseImageNodeFigure {
	public EndNodeFigure() {
		super(new BaseImageFigure(
				"com/lantavio/common/jbpmdesigner/imgs/end_event_terminate.png"));
		this.setLabel("结束");
	}
}
