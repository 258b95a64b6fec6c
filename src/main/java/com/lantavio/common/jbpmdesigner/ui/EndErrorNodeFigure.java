/*
 * Node figure showing the error end-event image with a fixed default label.
 */
package com.lantavio.common.jbpmdesigner.ui;

public class EndErrorNodeFigure extends BaseImageNodeFigure {
	public EndErrorNodeFigure() {
		super(new BaseImageFigure(
				"com/lantavio/common/jbpmdesigner/imgs/end_event_error.png"));
		this.setLabel("异常结束");
	}
}
