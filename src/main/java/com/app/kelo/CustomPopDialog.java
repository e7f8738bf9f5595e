/*
 * Shows one bitmap in a dialog. The Builder holds the context and the image, and create() makes
 * the dialog and its ImageView together, so setImage must be called before create().
 */
package com.app.kelo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A dialog that shows one picture (the help picture of the drawer).
 */
public class CustomPopDialog extends Dialog {

    public CustomPopDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private Bitmap image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public CustomPopDialog create() {
            CustomPopDialog dialog = new CustomPopDialog(context);
            ImageView view = new ImageView(context);
            view.setImageBitmap(image);
            // The view keeps the picture's aspect ratio when it is scaled to fit the dialog.
            view.setAdjustViewBounds(true);
            dialog.setContentView(view);
            return dialog;
        }
    }
}
