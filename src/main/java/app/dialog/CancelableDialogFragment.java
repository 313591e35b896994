/*
 * Shows a caller-built Dialog through the fragment manager and forwards its cancellation to a
 * listener supplied in wrap. Instances meant to show something come from wrap, which stores the
 * dialog and listener that onCreateDialog and onCancel later read. A fragment without a stored
 * dialog shows nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.common.base.Preconditions;

public class CancelableDialogFragment extends DialogFragment {
	private Dialog dialog;
	private DialogInterface.OnCancelListener cancelListener;
	private Dialog fallbackDialog;
	public static CancelableDialogFragment wrap(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
		CancelableDialogFragment fragment = new CancelableDialogFragment();
		Dialog d = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
		// Listeners already on the dialog are dropped, so cancellation reaches callers only
		// through onCancel and the listener given here.
		d.setOnCancelListener(null);
		d.setOnDismissListener(null);
		fragment.dialog = d;
		if (cancelListener != null) {
			fragment.cancelListener = cancelListener;
		}
		return fragment;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (this.cancelListener != null) {
			this.cancelListener.onCancel(dialogInterface);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// With no stored dialog, as for an instance created without wrap, dialog display is
		// switched off and a blank dialog built from the activity is returned, created once and
		// then reused.
		if (this.dialog == null) {
			setShowsDialog(false);
			if (this.fallbackDialog == null) {
				this.fallbackDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
			}
			return this.fallbackDialog;
		}
		return this.dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}
}
