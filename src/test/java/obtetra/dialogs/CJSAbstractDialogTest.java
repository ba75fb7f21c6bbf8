/*
 * Builds a dialog step whose Back and Cancel hooks return false, then on the event thread clicks
 * Back and sends a window-closing event, checking that the step keeps its model and stays showing.
 */
package obtetra.dialogs;

import static obtetra.CJSTestSupport.button;
import static obtetra.CJSTestSupport.onEdt;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JPanel;

import org.junit.Test;

import obtetra.CJSTestSupport;

/**
 * The hooks of a dialog step decide whether Back and closing the window end it.
 */
public class CJSAbstractDialogTest
{
	/** A step whose hooks keep it open. */
	private static class Step extends CJSAbstractDialog
	{
		Step(Object model)
		{
			super(null, "CJS Trainer v1.1", "Step", "", null, new JPanel(), BACK_NEXT_CANCEL, model);
		}

		protected boolean backActionPerformed()
		{
			return false;
		}

		protected boolean cancelActionPerformed()
		{
			return false;
		}

		/**
		 * Overridden with an empty body, so gaining focus does nothing in this step.
		 */
		public void windowGainedFocus(WindowEvent e)
		{
		}
	}

	@Test
	public void aRefusedBackOrCloseKeepsTheStepOpenWithItsModel()
	{
		final Object model = new Object();
		final Step step = new Step(model);
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				step.setVisible(true);
				button(step, "< Back").doClick(0);
				assertSame(model, step.getModel());
				step.dispatchEvent(new WindowEvent(step, WindowEvent.WINDOW_CLOSING));
				assertTrue(step.isShowing());
				// Disposed by hand because the refused close leaves the window showing.
				step.dispose();
			}
		});
	}
}
