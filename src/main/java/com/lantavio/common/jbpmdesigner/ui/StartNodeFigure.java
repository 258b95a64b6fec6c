/*
 * A start node drawn from a fixed image and given a constant default label.
 */
package com.lantavio.common.jbpmdesigner.ui;

public class StartNodeFigure extends BaseImageNodeFigure
{
	public StartNodeFigure() {
		super(new BaseImageFigure("com/lantavio/common/jbpmdesigner/imgs/start_event_empty.png"));
		setLabel("开始");
	}
}
