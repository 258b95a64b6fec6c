/*
 * Starts the applet outside a browser with a stub whose only parameter is data, filled from the
 * sample process file. The tests then check what the applet shows and what survives a round trip.
 * start waits for loading and then flushes the event queue before returning. describe turns a
 * drawing into one string, listing each node as its type and label and each transition as its
 * label and start>end. The tests expect getData fed back to setData to reproduce the same drawing,
 * and text that is not a process to leave only an error text.
 */
package com.lantavio.common.jbpmdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantavio.common.jbpmdesigner.ui.INode;
import com.lantavio.common.jbpmdesigner.ui.NodeConnection;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jhotdraw.draw.Drawing;
import org.jhotdraw.draw.Figure;
import org.jhotdraw.draw.TextFigure;
import org.junit.Test;

/** The applet as a host runs it: parameters from its stub, then setData and getData. */
public class ProcessAppletTest {
	private static final File SAMPLE = new File("src/main/jnlp/sample.xml");

	@Test
	public void showsTheDataParameterAndGivesItBackThroughGetData() throws Exception {
		// The file is decoded as UTF-8 because the expected labels are non-ASCII.
		ProcessApplet applet = start(new String(Files.readAllBytes(SAMPLE.toPath()), "UTF-8"));
		String loaded = describe(applet.getDrawing());
		assertEquals("[start 开始, task 审批, decision 分支, state 补充材料, end 结束, 提交 开始>审批, "
				+ "审批完成 审批>分支, 通过 分支>结束, 退回 分支>补充材料, 重新提交 补充材料>审批]", loaded);

		paint(applet.getDrawing());
		// The round trip loads the saved text again, and it must describe the same drawing.
		applet.setData(applet.getData());
		assertEquals(loaded, describe(applet.getDrawing()));
	}

	@Test
	public void setDataWithTextThatIsNotAProcessShowsOnlyTheError() throws Exception {
		ProcessApplet applet = start(new String(Files.readAllBytes(SAMPLE.toPath()), "UTF-8"));
		applet.setData("not a process");
		List<Figure> figures = applet.getDrawing().getChildren();
		assertEquals(1, figures.size());
		// The error text only has to be non-empty; its wording is not fixed.
		assertTrue(((TextFigure) figures.get(0)).getText().length() > 0);
	}

	private static ProcessApplet start(final String data) throws Exception {
		ProcessApplet applet = new ProcessApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			public String getParameter(String name) {
				// Every other parameter is absent, and the base URLs and applet context are null.
				return "data".equals(name) ? data : null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		// Loading ends when the drawing the applet shows has been given its formats.
		for (int i = 0; i < 100 && applet.getDrawing().getInputFormats().isEmpty(); i++) {
			Thread.sleep(100);
		}
		// An empty task run through invokeAndWait returns only after everything queued before it
		// on the event thread has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return applet;
	}

	/** A transition measures its label with the graphics it was painted with, as on screen. */
	private static void paint(Drawing d) {
		Graphics2D g = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
		// The clip is set to the whole image, so draw has a bounded area to paint.
		g.setClip(0, 0, 800, 400);
		d.draw(g);
	}

	private static String describe(Drawing d) {
		List<String> result = new ArrayList<String>();
		for (Figure f : d.getChildren()) {
			if (f instanceof NodeConnection) {
				NodeConnection c = (NodeConnection) f;
				result.add(c.getLabelFigure().getText() + " " + ((INode) c.getStartFigure()).getLabel()
						+ ">" + ((INode) c.getEndFigure()).getLabel());
			} else {
				// The class name loses NodeFigure and is lower-cased, so TaskNodeFigure labelled
				// 审批 reads "task 审批".
				result.add(f.getClass().getSimpleName().replace("NodeFigure", "").toLowerCase() + " "
						+ ((INode) f).getLabel());
			}
		}
		return result.toString();
	}
}
