/*
 * Places a node with a fixed 48 by 48 size at a single mouse press, so there is no drag sizing.
 * End, error-end and cancel-end nodes are labelled with a prefix plus a counter read from UIModel.
 * A new start node is dropped rather than added when the drawing already holds one.
 */
package com.lantavio.common.jbpmdesigner.ui;

import com.lantavio.common.jbpmdesigner.UIModel;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import org.jhotdraw.draw.Figure;
import org.jhotdraw.draw.tool.CreationTool;

public class NodeCreationTool extends CreationTool
{

	public NodeCreationTool(Figure prototype) {
        super(prototype);
    }

	/**
	 * Left empty so that dragging never changes the bounds set when the mouse was pressed.
	 */
	public void mouseDragged(MouseEvent e) {
    }

	public void mousePressed(MouseEvent e) {
		 getView().clearSelection();
	     createdFigure = createFigure();
	     boolean isStartNode = false;
	     if(createdFigure instanceof StartNodeFigure){
	    	 isStartNode = true;
	     }else if(createdFigure instanceof EndNodeFigure){
	    	 EndNodeFigure endNodeFigure = (EndNodeFigure)createdFigure;
	    	 endNodeFigure.setLabel("结束" + UIModel.getInstance().getEndNum());
	     }else if(createdFigure instanceof EndErrorNodeFigure){
	    	 EndErrorNodeFigure endErrorNodeFigure = (EndErrorNodeFigure)createdFigure;
	    	 endErrorNodeFigure.setLabel("异常结束" + UIModel.getInstance().getEndErrorNum());
	     }else if(createdFigure instanceof EndCancelNodeFigure){
	    	 EndCancelNodeFigure endCancelNodeFigure = (EndCancelNodeFigure)createdFigure;
	    	 endCancelNodeFigure.setLabel("取消结束" + UIModel.getInstance().getEndCancelNum());
	     }

	     // The anchor takes the press position first, so the node is placed where it was pressed.
	     anchor.x = e.getX();
	     anchor.y = e.getY();
	     Point2D.Double p = constrainPoint(viewToDrawing(anchor));
	     // For example, a constrained point of (100, 60) gives bounds running from (100, 60) to
	     // (148, 108).
	     createdFigure.setBounds(p, new Point2D.Double(p.getX()
	                     + 48.0, p.getY()
	                     + 48.0));
	     
	     
	     // only one start node is allowed per drawing
	     if(isStartNode){
	    	 for (int i = 0; i < getDrawing().getChildCount(); i++) {
	    		 Figure child = getDrawing().getChild(i);
	    		 if(child instanceof StartNodeFigure){
	    			 // Clearing createdFigure before returning keeps the new start node out of the
	    			 // drawing, so the existing start node stays the only one.
	    			 createdFigure = null;
	    			 return;
	    		 }
	    	 }
	     }

	     getDrawing().add(createdFigure);
    }

}
