/*
 * Runs under Robolectric. It wraps an AlertDialog in CancelableDialogFragment, shows the fragment
 * through the activity's FragmentManager, and checks that the fragment shows that very dialog. It
 * also checks that cancelling the dialog reaches the given listener and closes it, and that
 * wrap(null, null) throws NullPointerException.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CancelableDialogFragmentTest {
    @Test
    public void showsTheWrappedDialogAndForwardsItsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new AlertDialog.Builder(activity).setMessage("Update needed").create();
        List<DialogInterface> cancelled = new ArrayList<>();
        CancelableDialogFragment fragment = CancelableDialogFragment.wrap(dialog, cancelled::add);
        fragment.show(activity.getFragmentManager(), "update");
        // executePendingTransactions commits the show at once, and idling the main looper runs the
        // queued work, so the dialog is showing before the asserts.
        activity.getFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertSame(dialog, fragment.getDialog());
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // Idling the looper again lets any cancel or dismiss work queued on the main thread run
        // before the listener's list and the dialog's state are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(dialog), cancelled);
        assertFalse(dialog.isShowing());

        assertThrows(NullPointerException.class, () -> CancelableDialogFragment.wrap(null, null));
    }
}
