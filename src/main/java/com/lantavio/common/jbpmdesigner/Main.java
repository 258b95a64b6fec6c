package com.lantavio.common.jbpmdesigner;

import org.jhotdraw.app.Application;
import org.jhotdraw.app.OSXApplication;
import org.jhotdraw.app.SDIApplication;
import org.jhotdraw.util.ResourceBundleUtil;

public class Main {

	/**
	 * Main method.
	 */
	public static void main(String[] args) {
		ResourceBundleUtil.setVerbose(true);
		String os = System.getProperty("os.name").toLowerCase();
		Application app;
		// The os.name value was lower-cased, so "Mac OS X" matches the "mac" prefix.
		if (os.startsWith("mac")) {
		    app = new OSXApplication();
		} else if (os.startsWith("win")) {
		    app = new SDIApplication();
		} else { // For all other OS try single document interface.
		    app = new SDIApplication();
		}
		ProcessApplicationModel model = new ProcessApplicationModel();
		model.setName("JHotDraw Draw");
		// The version comes from the jar manifest and is null when the classes run unpacked.
		model.setVersion(Main.class.getPackage().getImplementationVersion());
		model.setCopyright("Copyright 2006-2009 (c) by the authors of JHotDraw and all its contributors.\n"
		    +"This software is licensed under LGPL or Creative Commons 3.0 Attribution.");
		model.setViewClassName("com.lantavio.common.jbpmdesigner.ProcessView");
		app.setModel(model);
		app.launch(args);
	}
}
