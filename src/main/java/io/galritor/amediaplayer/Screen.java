/*
 * Base activity whose setScreen inflates a layout and makes it the content view. Subclasses call
 * it instead of setContentView. On API 30 and higher the window is first set to draw behind the
 * system bars. The root view is then padded by the system bar and display cutout insets.
 */
package io.galritor.amediaplayer;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/** Screen that draws edge to edge on API 30+ and pads its content for system bars and display cutouts. */
class Screen extends Activity {
    void setScreen(int layout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        }
        // With a null parent, the layout_ attributes on the layout's root element are ignored.
        View root = getLayoutInflater().inflate(layout, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            root.setOnApplyWindowInsetsListener(
                    (view, insets) -> {
                        Insets bars =
                                insets.getInsets(
                                        WindowInsets.Type.systemBars()
                                                | WindowInsets.Type.displayCutout());
                        // This padding replaces any padding set on the root in its layout.
                        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                        // The insets are returned unconsumed, so child views still receive them.
                        return insets;
                    });
        }
        setContentView(root);
    }
}
