/*
 * Checks that after a CustomDialog made by createDialog is shown and its window gains focus, the
 * given bitmap is the background of ll_sjh5_dialog and the window fills the screen both ways. The
 * bitmap is only compared by identity, so an 8x8 one is enough.
 */
package com.mirorix.h5pluseproject.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.world.whole.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    @Test
    public void bitmapBecomesFullScreenBackgroundOnFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        CustomDialog dialog = CustomDialog.createDialog(activity, bitmap);
        dialog.show();
        // the window gains focus, as the system tells a shown dialog
        dialog.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        assertTrue(dialog.isShowing());
        BitmapDrawable bg = (BitmapDrawable) dialog.findViewById(R.id.ll_sjh5_dialog).getBackground();
        // assertSame requires the very Bitmap passed in, so a copied or scaled bitmap would fail.
        assertSame(bitmap, bg.getBitmap());
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.height);
    }
}
