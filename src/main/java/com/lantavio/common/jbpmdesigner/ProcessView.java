/*
 * Hosts one editable process in the desktop program: a scrollable drawing view attached to an
 * editor, with an undo manager listening to whichever drawing is shown. Every drawing, whether
 * new, cleared or read, comes from createDrawing, so it is set up by the same initDrawing the
 * applet uses. Read and clear build the new drawing first and swap it in on the event thread. Each
 * swap moves the undo listener to the new drawing and drops the old history. The unsaved-changes
 * flag and the undo manager's significant-edits flag are kept in step in both directions.
 */
package com.lantavio.common.jbpmdesigner;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jhotdraw.app.AbstractView;
import org.jhotdraw.app.action.edit.RedoAction;
import org.jhotdraw.app.action.edit.UndoAction;
import org.jhotdraw.draw.DefaultDrawing;
import org.jhotdraw.draw.DefaultDrawingEditor;
import org.jhotdraw.draw.DefaultDrawingView;
import org.jhotdraw.draw.Drawing;
import org.jhotdraw.draw.DrawingEditor;
import org.jhotdraw.gui.URIChooser;
import org.jhotdraw.undo.UndoRedoManager;

/**
 * View of one process in the desktop program; files are read and written through the
 * drawing's first input and output format, the same as the applet's.
 */
public class ProcessView extends AbstractView {
	private DefaultDrawingView view = new DefaultDrawingView();
	private DrawingEditor editor;
	private UndoRedoManager undo = new UndoRedoManager();

	public ProcessView() {
		setLayout(new BorderLayout());
		add(new JScrollPane(view), BorderLayout.CENTER);
		setEditor(new DefaultDrawingEditor());
		setDrawing(createDrawing());
		// Whenever the undo manager reports a property change, the dirty flag is reset from
		// whether it still holds significant edits.
		undo.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				setHasUnsavedChanges(undo.hasSignificantEdits());
			}
		});
	}

	/** The application gives the view its action map after construction; undo and redo go in here. */
	@Override
	public void init() {
		super.init();
		getActionMap().put(UndoAction.ID, undo.getUndoAction());
		getActionMap().put(RedoAction.ID, undo.getRedoAction());
	}

	private Drawing createDrawing() {
		Drawing d = new DefaultDrawing();
		ProcessApplet.initDrawing(d);
		return d;
	}

	private void setDrawing(Drawing d) {
		// The null check covers a view with no drawing yet. Otherwise the old drawing is detached
		// so that its edits stop reaching the manager.
		if (view.getDrawing() != null) {
			view.getDrawing().removeUndoableEditListener(undo);
		}
		view.setDrawing(d);
		d.addUndoableEditListener(undo);
		// Edits made on the previous drawing cannot be undone against the new one, so the history
		// is emptied.
		undo.discardAllEdits();
	}

	public DrawingEditor getEditor() {
		return editor;
	}

	public void setEditor(DrawingEditor newValue) {
		// The view leaves the old editor before joining the new one, so it is never registered
		// with both; passing null only detaches it.
		if (editor != null) {
			editor.remove(view);
		}
		editor = newValue;
		if (newValue != null) {
			newValue.add(view);
		}
	}

	@Override
	protected void setHasUnsavedChanges(boolean newValue) {
		super.setHasUnsavedChanges(newValue);
		// When the flag is set from outside, it is passed on to the undo manager so that its
		// significant-edits state matches.
		undo.setHasSignificantEdits(newValue);
	}

	public void write(URI uri, URIChooser chooser) throws IOException {
		Drawing d = view.getDrawing();
		// Writes through the first output format the drawing was given; the chooser argument is
		// not used.
		d.getOutputFormats().get(0).write(uri, d);
	}

	public void read(URI uri, URIChooser chooser) throws IOException {
		Drawing d = createDrawing();
		// The file is read into a fresh drawing before the shown one is touched, so an IOException
		// from the format leaves the current drawing on screen.
		d.getInputFormats().get(0).read(uri, d, true);
		replaceDrawing(d);
	}

	public void clear() {
		replaceDrawing(createDrawing());
	}

	/** Read and clear run on a worker thread; the view is changed on the event thread. */
	private void replaceDrawing(final Drawing d) {
		try {
			// invokeAndWait returns only after the swap has run, and it must not be called from
			// the event thread itself.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					setDrawing(d);
				}
			});
		} catch (InterruptedException e) {
			// Both failures are rethrown unchecked, because the callers declare only IOException
			// or nothing.
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean canSaveTo(URI uri) {
		// Only paths ending in .xml, compared case-sensitively, are accepted for saving.
		return uri.getPath().endsWith(".xml");
	}
}
