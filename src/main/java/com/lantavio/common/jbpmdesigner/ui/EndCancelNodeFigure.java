/*
 * Node figure showing the cancel end-event image with a fixed default label.
 */
package com.lantavio.common.jbpmdesigner.ui;

public class EndCancelNodeFigure extends BaseImageNodeFigure {
	public EndCancelNodeFigure() {
		super(new BaseImageFigure(
				"com/lantavio/common/jbpmdesigner/imgs/end_event_cancel.png"));
		this.setLabel("取消结束");
	}
}
