/*
 * Builds a Robolectric activity, hands CustomDialog.createDialog a solid blue 320x180 bitmap,
 * shows the dialog and, after giving its window focus, prints three facts: whether it is showing,
 * the window's width and height, and whether the ll_sjh5_dialog view's background is a
 * BitmapDrawable holding that same bitmap.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mirorix.h5pluseproject.plugins.CustomDialog;
import com.world.whole.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The H5 plug-in's waiting dialog: a bitmap in, and it becomes the full-screen background. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        // A solid fill gives the bitmap visible content, so a drawn background would not be blank.
        bitmap.eraseColor(Color.BLUE);

        CustomDialog dialog = CustomDialog.createDialog(activity, bitmap);
        dialog.show();
        // The window gains focus, as the system tells a shown dialog.
        dialog.getWindow().getDecorView().dispatchWindowFocusChanged(true);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Drawable bg = dialog.findViewById(R.id.ll_sjh5_dialog).getBackground();
        System.out.println("dialog showing: " + dialog.isShowing());
        System.out.println("window: " + size(lp.width) + " x " + size(lp.height));
        // The check uses ==, so it prints true only when the drawable holds this very Bitmap
        // object; a scaled or copied bitmap prints false.
        System.out.println("ll_sjh5_dialog background: " + bg.getClass().getSimpleName() + ", the given "
                + bitmap.getWidth() + "x" + bitmap.getHeight() + " bitmap: "
                + (bg instanceof BitmapDrawable && ((BitmapDrawable) bg).getBitmap() == bitmap));
    }

    private static String size(int value) {
        // MATCH_PARENT is -1, so -1 prints "full screen"; any other value prints as pixels, e.g.
        // 480 gives "480px" and WRAP_CONTENT (-2) gives "-2px".
        return value == ViewGroup.LayoutParams.MATCH_PARENT ? "full screen" : value + "px";
    }
}
