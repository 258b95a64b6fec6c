/*
 * Hosts the process drawing panel either as an applet or inside a frame built by main. init first
 * shows a placeholder ProcessPanel, then a background Worker loads a drawing from the "data"
 * parameter (inline XML) or the "datafile" URL; done or failed rebuilds the pane with a fresh
 * panel, and finished installs the XML, image and text formats on whatever drawing that panel
 * holds. setData and getData exchange the drawing as XML through ProcessFigureFactory, and parse
 * or write errors appear as a text figure in the drawing. A static field keeps the most recently
 * constructed instance for getInstance.
 */
package com.lantavio.common.jbpmdesigner;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.geom.Point2D;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jhotdraw.draw.Drawing;
import org.jhotdraw.draw.ImageFigure;
import org.jhotdraw.draw.TextFigure;
import org.jhotdraw.draw.io.DOMStorableInputOutputFormat;
import org.jhotdraw.draw.io.ImageInputFormat;
import org.jhotdraw.draw.io.ImageOutputFormat;
import org.jhotdraw.draw.io.TextInputFormat;
import org.jhotdraw.xml.NanoXMLDOMInput;
import org.jhotdraw.xml.NanoXMLDOMOutput;

/**
 * Applet hosting the process designer.
 */
public class ProcessApplet extends javax.swing.JApplet {
	/**
	 * Each constructor call overwrites this, so getInstance returns the last applet created, or
	 * null before any exists.
	 */
	private static ProcessApplet processApplet;
	private static final String NAME = "JBPM在线流程设计器";
	/**
	 * Retrieves a parameter.
	 *
	 * Returns null if the host environment throws a NullPointerException.
	 */
	@Override
	public String getParameter(String key) {
		// Applet.getParameter goes through the applet stub; when the applet runs through main no
		// stub is set and the call throws NullPointerException, so returning null lets init fall
		// through to an empty drawing.
		try {
			return super.getParameter(key);
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** Creates new form ProcessApplet */
	public ProcessApplet() {
		processApplet = this;
	}

	public static ProcessApplet getInstance() {
		return processApplet;
	}

	protected String getVersion() {
		return ProcessApplet.class.getPackage().getImplementationVersion();
	}

	/**
	 * Returns the parent Frame of this Component or null if this
	 * Component has no Frame among its parents.
	 *
	 * 
	 * We search our parent tree to find a Frame. 
	 */
	public Frame getFrame() {
		// Climbs the container chain until it reaches a Frame or the top; null means the applet is
		// not yet inside any window.
		Container cn = getParent();
		while (cn != null && !(cn instanceof Frame)) {
			cn = cn.getParent();
		}
		return (Frame) cn;
	}

	/**
	 * Initializes the applet.
	 */
	@Override
	public void init() {
		// Set the cross platform look and feel
		try {
			// A look-and-feel failure is ignored so the applet still starts with the default look.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Throwable ex) {
		}
		try {
			// Installs a fresh shared PopupFactory; any error here is swallowed as well.
			javax.swing.PopupFactory.setSharedInstance(new javax.swing.PopupFactory());
		} catch (Throwable t) {
		}

		Container pane = getContentPane();
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
		// This placeholder panel is shown only while the Worker loads, and done or failed replaces
		// it.
		drawingPanel = new ProcessPanel();
		add(drawingPanel);

		(new org.jhotdraw.gui.Worker<Drawing>() {

			@Override
			protected Drawing construct() throws IOException {
				Drawing d;
				// "data" wins over "datafile"; with neither set, d stays null and the panel keeps
				// its default drawing.
				if (getParameter("data") != null) {
					// Read data from parameter
					NanoXMLDOMInput in = new NanoXMLDOMInput(new ProcessFigureFactory(), new StringReader(getParameter("data")));
					// readObject(0) takes the first top-level element of the XML as the drawing.
					d = (Drawing) in.readObject(0);
				} else if (getParameter("datafile") != null) {
					// Read data from URL
					URL dataFileUrl;
					// A relative "datafile" value is resolved against the page's document base.
					dataFileUrl = new URL(getDocumentBase(), getParameter("datafile"));
					URLConnection con = dataFileUrl.openConnection();
					InputStream in = con.getInputStream();
					// The stream is closed even when parsing throws, and the exception then
					// reaches failed.
					try {
						NanoXMLDOMInput ni = new NanoXMLDOMInput(new ProcessFigureFactory(), in);
						d = (Drawing) ni.readObject(0);
					} finally {
						in.close();
					}
				} else {
					d = null;
				}
				return d;
			}

			@Override
			protected void done(Drawing d) {

				// BorderLayout lets the new panel fill the pane, and removeAll drops the
				// placeholder first.
				Container pane = getContentPane();
				pane.setLayout(new BorderLayout());

				pane.removeAll();
				drawingPanel = new ProcessPanel();
				pane.add(drawingPanel);
				initComponents();
				if (d != null) {
					setDrawing(d);
				}
			}

			@Override
			protected void failed(Throwable value) {
				// On a load error, the fresh panel's default drawing receives the exception text
				// as a figure.
				Container pane = getContentPane();
				pane.setLayout(new BorderLayout());

				pane.removeAll();
				drawingPanel = new ProcessPanel();
				pane.add(drawingPanel);
				value.printStackTrace();
				TextFigure text = new TextFigure(value.toString());
				getDrawing().add(text);
				value.printStackTrace();
			}

			@Override
			protected void finished() {
				// In JHotDraw's Worker this runs after done or failed, so the formats land on
				// whichever drawing the panel ended up with.
				Container pane = getContentPane();
				initDrawing(getDrawing());
				pane.validate();

			}
		}).start();
	}

	private void setDrawing(Drawing newDrawing) {
		drawingPanel.setDrawing(newDrawing);
	}

	public Drawing getDrawing() {
		return drawingPanel.getDrawing();
	}

	static void initDrawing(Drawing d) {
		// Clearing first keeps repeated calls from stacking duplicate formats, and one xmlFormat
		// instance serves both reading and writing so both use ProcessFigureFactory.
		d.setInputFormats(Collections.EMPTY_LIST);
		d.setOutputFormats(Collections.EMPTY_LIST);
		DOMStorableInputOutputFormat xmlFormat = new DOMStorableInputOutputFormat(new ProcessFigureFactory());
		d.addInputFormat(xmlFormat);
		d.addInputFormat(new ImageInputFormat(new ImageFigure()));
		d.addInputFormat(new TextInputFormat(new TextFigure()));
		d.addOutputFormat(xmlFormat);
		d.addOutputFormat(new ImageOutputFormat());
	}

	public void setData(String data) {
		// Null or empty data leaves the current drawing untouched.
		if (data == null || data.length() <= 0) {
			return;
		}
		StringReader sr = new StringReader(data);
		try {
			NanoXMLDOMInput in = new NanoXMLDOMInput(new ProcessFigureFactory(), sr);
			setDrawing((Drawing) in.readObject(0));
		} catch (Throwable t) {
			// On any parse failure the current drawing is emptied and shows the message in a text
			// box spanning (10,10) to (100,100).
			getDrawing().removeAllChildren();
			TextFigure text = new TextFigure();
			text.setText(t.getMessage());
			text.setBounds(new Point2D.Double(10, 10), new Point2D.Double(100, 100));
			getDrawing().add(text);
			t.printStackTrace();
		} finally {
			sr.close();
		}

	}

	public String getData() {
		// The drawing is serialized into an in-memory buffer; on an IOException the message is
		// added to the drawing and whatever was already written is returned.
		CharArrayWriter out = new CharArrayWriter();
		try {
			NanoXMLDOMOutput sw = new NanoXMLDOMOutput(new ProcessFigureFactory());
			sw.writeObject(getDrawing());
			sw.save(out);
		} catch (IOException e) {
			TextFigure text = new TextFigure();
			text.setText(e.getMessage());
			text.setBounds(new Point2D.Double(10, 10), new Point2D.Double(100, 100));
			getDrawing().add(text);
			e.printStackTrace();
		} finally {
			out.close();
		}
		return out.toString();
	}

	@Override
	public String[][] getParameterInfo() {
		// Describes the two parameters read in init.
		return new String[][]{
					// Parameter Name. Kind of Value.  Description.
					{"data", "String", "the data to be displayed by this applet."},
					{"datafile", "URL", "an URL to a file containing the data to be displayed by this applet."},
				};
	}

	@Override
	public String getAppletInfo() {
		return NAME +"\n"+
				"版本 1.0\n" +
				"\n"+
				"Copyright 1996-2012 (c) ";
	}

	/** Initializes the form components.
	 */
	private void initComponents() {
		// Called from done, after the final panel is in place.
		toolButtonGroup = new ButtonGroup();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(final String args[]) {
		// The frame is built on the event thread, and init and start are called by hand in place
		// of a browser; getParameter then yields null, so the applet opens empty at 620 by 400.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				// Frame
				javax.swing.JFrame frame = new javax.swing.JFrame("JBPM工作流设计器 1.0");
				frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);

				// Applet
				ProcessApplet applet = new ProcessApplet();
				frame.getContentPane().add(applet);
				applet.init();

				// Show it
				frame.setSize(620, 400);
				frame.setVisible(true);
				applet.start();
			}
		});
	}

	private ProcessPanel drawingPanel;
	private javax.swing.ButtonGroup toolButtonGroup;
}
